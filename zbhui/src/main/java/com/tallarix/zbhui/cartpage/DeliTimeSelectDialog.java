/*
 * Shows a popup centred on a given view as soon as the object is built, with a MyListView of days
 * and a second MyListView of the chosen day's periods. Day lists of one or two entries are padded
 * with blank days first, and defaultPos marks the first real day. When a list's scroll settles,
 * MyListView reports a position, which the callbacks here turn into daySelectPos or timeSelectPos;
 * a day change rebuilds the period list. OK reports the period at those indexes, and each close
 * ends in rstListener.viewDismiss().
 */
package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarix.zbhui.R;

import java.util.List;

public class DeliTimeSelectDialog {
	private int defaultPos;//当前日期的偏移量
	private int daySelectPos;//日期选择的下标
	private int timeSelectPos;//时间选择下标

	private Context ctx;
	private MyAdapter myAdapter;
	private SubAdapter subAdapter;
	private final List<DeliTimeDay> deliDays;//送货时间域
	
	private final DeliTimeSelectRstListener rstListener;//点击按钮事件监听
	private View layout;
	
	private View showView;//显示在改控件上
	private int offX;//偏移量X
	private int offY;//偏移量Y
	
	private PopupWindow addrSelectWindow;
	
	private MyListView listView;//日期listview
	private MyListView subListView;//时间listview
	
	public DeliTimeSelectDialog(Context ctx , List<DeliTimeDay> deliDays ,
			DeliTimeSelectRstListener rstListener ,View showView ,int offX ,int offY){
		this.ctx = ctx;
		this.deliDays = deliDays;
		this.rstListener = rstListener;
		
		//处理默认样式与截取日期
		if(this.deliDays.size()==2){
			this.deliDays.add(0, getBlankDeliTimeDay());
			this.deliDays.add(getBlankDeliTimeDay());
			defaultPos = 1;
		}else if(this.deliDays.size()==1){
			this.deliDays.add(0, getBlankDeliTimeDay());
			defaultPos = 1;
		}else{
			defaultPos = 0;
		}
		daySelectPos = defaultPos;
		
		
		this.showView = showView;
		this.offX = offX;
		this.offY = offY;
		
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.deli_time_select_dialog, null);
		ImageView view = (ImageView)layout.findViewById(R.id.deli_time_select_option_bk);
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);  
		
		listView = (MyListView)layout.findViewById(R.id.listView);
		listView.setFirstClass(true);//联动顺序设置（日期）
		subListView = (MyListView)layout.findViewById(R.id.subListView);
		subListView.setFirstClass(false);//联动顺序设置（时间）
		
		
		// The popup wraps its content. Its dismiss closes the window and then calls viewDismiss,
		// so every close path notifies the listener.
		addrSelectWindow=new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT){
			@Override
			public void dismiss() {
				super.dismiss();
				rstListener.viewDismiss();
			}
		};
		addrSelectWindow.setFocusable(true);
		addrSelectWindow.setOutsideTouchable(true);
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		
		// This call also shows the popup, so the cancel and OK listeners below are wired after it
		// is on screen.
		showDeliTimePeriod();
		
		TextView cancel = (TextView)layout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addrSelectWindow.dismiss();
			}
		});
		
		TextView ok = (TextView)layout.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("选择：", "daySelectPos="+daySelectPos+";timeSelectPos="+timeSelectPos);
				// The indexes are the ones last written by the scroll callbacks, or by
				// selectDefult if the user has not scrolled.
				rstListener.onClick(deliDays.get(daySelectPos).getDeliTimePeriods().get(timeSelectPos));
				addrSelectWindow.dismiss();
			}
		});
	}
	
	/*
	 * 显示送货时间和具体送货时段
	 */
	private void showDeliTimePeriod(){
        // The day adapter is built once. selectDefult then sets up the periods for defaultPos
        // before any scroll can happen.
        myAdapter = new MyAdapter(ctx, deliDays);
        listView.setAdapter(myAdapter);
        selectDefult();

        listView.setLintener(new ListViewScroolOverListener() {

                @Override
                public void toPosition(int pos) {
                	//获取当前日期对应位置
                        daySelectPos = (pos+1)%deliDays.size();
                        // A new day rebuilds the period list and resets timeSelectPos to match it.
                        setSubListView(daySelectPos);//重置时间
                }
        });

        subListView.setLintener(new ListViewScroolOverListener() {

                @Override
                public void toPosition(int pos) {
                	//获取当前时间对应位置
                        timeSelectPos = (pos+1)%deliDays.get(daySelectPos).getDeliTimePeriods().size();
                }
        });
        
		addrSelectWindow.update();
		addrSelectWindow.showAtLocation(showView,Gravity.CENTER, offX,offY);	
	}
	
	private void setSubListView(int position){
        // setItemNum must equal the period count so that the modulo in MyListView lines up with
        // the index computed here.
        subAdapter = new SubAdapter(ctx,deliDays.get(position).getDeliTimePeriods());
        subListView.setAdapter(subAdapter);
        subListView.setItemNum(deliDays.get(position).getDeliTimePeriods().size());// 为了取下标
        subListView.setDivider(null); 
        subListView.setSelection(Integer.MAX_VALUE/2);
        // Example: MAX_VALUE/2 = 1073741823, and the next row is used. That gives index 1 for 3 periods and 0 for 4 periods.
        // A day with no periods throws ArithmeticException.
        timeSelectPos = (Integer.MAX_VALUE/2 + 1) %deliDays.get(position).getDeliTimePeriods().size();
	}
	
	/*
	 * （默认选择）
	 */
	private void selectDefult(){
		// This local copy hides the field but has the same value.
		int defaultPos = this.defaultPos;
		// The day adapter's selected position is set only here; later day scrolls change
		// daySelectPos but not this mark.
		myAdapter.setSelectedPosition(defaultPos);
		myAdapter.notifyDataSetInvalidated();
    	// This repeats setSubListView for defaultPos but uses the application context. With 2
    	// periods, timeSelectPos is (1073741823 + 1) % 2 = 0.
    	subAdapter = new SubAdapter(ctx.getApplicationContext(),deliDays.get(defaultPos).getDeliTimePeriods());
        subListView.setAdapter(subAdapter);
        subListView.setItemNum(deliDays.get(defaultPos).getDeliTimePeriods().size());// 为了取下标
        subListView.setDivider(null); 
        subListView.setSelection(Integer.MAX_VALUE/2);
        timeSelectPos = (Integer.MAX_VALUE/2 + 1) %deliDays.get(defaultPos).getDeliTimePeriods().size();
	}
	
	private Drawable getDrawable(){
		//设置球
		ShapeDrawable bgdrawable=new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(ctx.getResources().getColor(android.R.color.transparent));
		
		return bgdrawable;
	}
	
	/**
	 * 拿到空数据
	 */
	private DeliTimeDay getBlankDeliTimeDay(){
		// Builds a padding entry whose day and name are empty strings; no periods are assigned
		// here.
		DeliTimeDay d = new DeliTimeDay();
		d.setDay("");
		d.setName("");
		return d;
	}
}
