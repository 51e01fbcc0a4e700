/*
 * A ListView that reports where the user's scroll has come to rest. Each touch down, move and up
 * event posts a message, delayed by 100 ms, that carries the previously recorded Y, and then
 * records the current Y. On delivery, the listener fires only if that carried Y equals the most
 * recently recorded Y. It receives the first visible position, reduced modulo itemNum unless the
 * list is first-class. The listener must be set before the first touch.
 */
package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tallarix.zbhui.R;

/**
 * 重写listview 
 */
public class MyListView extends ListView{
	
	private ListViewScroolOverListener lintener;
	private boolean isFirstClass;
	/**
	 * Starts at 1 so the modulo operations work before setItemNum is called; a value of 0 would
	 * throw on any touch.
	 */
	private int itemNum = 1;
	//触碰的坐标
	private float mLastDownY = 0;
	//移动的距离
	private int mDistance = 0;
	//自定义消息通知
	private int MSG = 1646608;
	/**
	 * Created in every constructor.
	 */
	private Handler handler;
	
	public MyListView(Context context) {
		super(context);
		handler = createHandler();
	}
	public MyListView(Context context , AttributeSet attrs) {
		super(context,attrs);
		handler = createHandler();
	}
	public MyListView(Context context ,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = createHandler();
	}
	private Handler createHandler() {
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG){
					// obj holds a boxed Float, which is unboxed here and compared by value with
					// the latest recorded Y.
					float y = (Float)msg.obj;
					if(y == mLastDownY){//延时相等 判断位置。
						Log.i("滚动消息", "结束");
						if(isFirstClass){
							// First-class lists pass the raw position, and the owner applies its
							// own modulo.
							lintener.toPosition(getFirstVisiblePosition());
						}else{
							// For example, itemNum 3 and a first visible position of 1073741823
							// give 0.
							lintener.toPosition(getFirstVisiblePosition()%itemNum);
						}
						
					}	
				}
			}
		};
	}
	
	public boolean isFirstClass() {
		return isFirstClass;
	}
	public ListViewScroolOverListener getLintener() {
		return lintener;
	}
	public void setLintener(ListViewScroolOverListener lintener) {
		this.lintener = lintener;
	}
	public void setFirstClass(boolean isFirstClass) {
		this.isFirstClass = isFirstClass;
	}
	public int getItemNum() {
		return itemNum;
	}
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	
	/**
	 * 根据单击屏幕,移动和滚动时列表对齐问题
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = true;
		switch (event.getAction()){
		// On lift, the list scrolls smoothly back to the first visible row and schedules a settle
		// check.
		case MotionEvent.ACTION_UP:
			//滚动到该位置	//获取当前的位置
			int dpi = getFirstVisiblePosition()%itemNum;
			boolean ll = getChildAt(getFirstVisiblePosition()%itemNum) instanceof LinearLayout;
			smoothScrollToPosition(getFirstVisiblePosition());
			mDistance = (int) (mLastDownY - event.getY());
			Message msg = new Message();
			msg.what = MSG;
			msg.obj = mLastDownY;
			mLastDownY = event.getY();
			handler.sendMessageDelayed(msg, 100);
			// The up event reaches super only when its Y equals the recorded one. Otherwise this
			// method returns true and the ListView never sees the lift.
			if(mDistance ==0){
				mDistance = 0;
			}
			else
			{
				//移动过则自行消费事件
				return b;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Message msg2 = new Message();
			msg2.what = MSG;
			msg2.obj = mLastDownY;
			mLastDownY = event.getY();
			handler.sendMessageDelayed(msg2, 100);
			break;
		// A touch down scrolls one row back and schedules a check. Its Y is compared with where
		// the previous gesture ended, or with 0 on the first touch.
		case MotionEvent.ACTION_DOWN:
			//滚动到该位置	//获取当前的位置
			final int dpi2 = getFirstVisiblePosition()%itemNum;
			smoothScrollToPosition(getFirstVisiblePosition()-1);
			mDistance = (int) (mLastDownY - event.getY());
			Message msg3 = new Message();
			msg3.what = MSG;
			msg3.obj = mLastDownY;
			mLastDownY = event.getY();
			handler.sendMessageDelayed(msg3, 100);
			if(mDistance ==0){
				mDistance = 0;
			}
			else
			{
				// A down at a different Y is consumed here without calling super.
				return b;
			}
			break;
		default:
			break;
		}
		// Move events, other actions, and up or down events with no Y change are handled by the
		// ListView itself.
		b = super.onTouchEvent(event);
		return b;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	/**
	 * Draws a rectangle over the whole view with a desaturating filter, alpha 20, and SRC_IN
	 * blending.
	 */
	private void test(Canvas canvas) { 
		Paint paint=new Paint();

		//1.绘制灰度  
		ColorMatrix cm = new ColorMatrix();  
	    cm.setSaturation(0); 
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
	    paint.setColorFilter(f); 
	    paint.setColor(getResources().getColor(R.color.transparent));
	    paint.setAlpha(20); 
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

	}
	/*
	 * 设置渐变
	 */
	private void setBackGround(Canvas canvas){
		// The grey bands cover the first and third rows of item height, leaving the middle row
		// unshaded.
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.deli_time_select_dialog_item_height);
		Paint paint=new Paint();
		
		Log.i("画布",getMeasuredHeight()+";"+getMeasuredWidth());
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getMeasuredWidth(),
				new int[] {Color.BLUE, Color.RED}, new float[] {0.5f, 0.5f},Shader.TileMode.CLAMP);

		Matrix mGradientMatrix = new Matrix();

		mLinearGradient.setLocalMatrix(mGradientMatrix);

		paint.setARGB(255, 192, 192, 192);
		
		canvas.drawRect(0, 0, getMeasuredWidth(), itemHeight, paint);//上
		canvas.drawRect(0, itemHeight*2, getMeasuredWidth(), itemHeight*3, paint);//下
	}
	
	

}
