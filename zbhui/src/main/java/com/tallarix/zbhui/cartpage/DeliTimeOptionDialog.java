/*
 * Shows a popup centred on a given view, with one row for the delivery day, one for the delivery
 * period, and cancel and OK buttons. Building the object shows the popup at once. Tapping either
 * row opens an AlertDialog that lists the days or the current day's periods through
 * DelitimeAdapter. Its callback writes daySelectPos or timeSelectPos and refreshes that row's
 * text. OK sends the period at those two indexes to rstListener, and each close of the popup,
 * whether by either button or by an outside touch, ends in rstListener.viewDismiss().
 */
package com.tallarix.zbhui.cartpage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarix.zbhui.R;

import java.util.List;

public class DeliTimeOptionDialog {

	/**
	 * Index into deliDays; it is set from the day list callback and read by the period list and
	 * the OK button.
	 */
	private int daySelectPos;//日期选择的下标
	/**
	 * Index into the periods of the day at daySelectPos; it goes back to 0 whenever a new day is
	 * picked, so it never carries an index over from the previous day.
	 */
	private int timeSelectPos;//时间选择下标

	private final Context ctx;
	private final List<DeliTimeDay> deliDays;//送货时间域
	
	private final DeliTimeSelectRstListener rstListener;//点击按钮事件监听
	private View layout;
	
	private final View showView;//显示在改控件上
	private int offX;//偏移量X
	private int offY;//偏移量Y
	
	private PopupWindow addrSelectWindow;
	
	public DeliTimeOptionDialog(Context ctx , List<DeliTimeDay> deliDays ,
			DeliTimeSelectRstListener rstListener ,View showView ,int offX ,int offY){
		this.ctx = ctx;
		this.deliDays = deliDays;
		this.rstListener = rstListener;
		this.daySelectPos = 0;
		this.timeSelectPos = 0;
		
		this.showView = showView;
		this.offX = offX;
		this.offY = offY;
		
		//最大长度
		final int maxItemWidth = ctx.getResources().getDimensionPixelSize(R.dimen.deli_time_select_dialog_item_width);
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);  
		int windowWidth = wm.getDefaultDisplay().getWidth();
		int windowHeight = wm.getDefaultDisplay().getHeight();
		// The popup width is the screen width less a margin on each side, and each pick dialog
		// later takes half of it. For example, a 1080 px screen with a 40 px margin gives 1000, so
		// each pick dialog is 500 px wide.
		int dialogWidth = wm.getDefaultDisplay().getWidth()-ctx.getResources().getDimensionPixelSize(R.dimen.global_width_35)*2;

		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.deli_time_option_dialog,null,false);

		//生成日期
		final TextView dayTV = (TextView)layout.findViewById(R.id.deli_time_select_day);
		// deliDays must be non-empty, because index 0 is read here without a check.
		dayTV.setText(deliDays.get(daySelectPos).getName());
		LinearLayout daySelectLine = (LinearLayout)layout.findViewById(R.id.deli_time_select_day_line);
		// Each tap builds a new AlertDialog and adapter, so the list always reflects the current
		// deliDays.
		daySelectLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				
				LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.delitime_option_listview, null);
				ListView myListView = (ListView) layout.findViewById(R.id.mylistview);
				LinearLayout.LayoutParams myListViewLP = new LinearLayout.LayoutParams(maxItemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
				myListView.setLayoutParams(myListViewLP);
				builder.setView(layout);
				
				final AlertDialog alertDialog = builder.create();
				Log.i("日期", "个数："+deliDays.size());
				// Type 0 lists every day, so the dayPos argument of 0 has no effect for this list.
				DelitimeAdapter adapter = new DelitimeAdapter(ctx, deliDays, 0, 0, new DeliTimeSelectRstListener() {
					@Override
					public void onClick(DeliTimePeriod selectTime) {
					}
					@Override
					public void onClick(int type, int pos) {
						// A day picked here resets the period to the first one of that day and
						// refreshes the period row.
						daySelectPos = pos;
						timeSelectPos = 0;
						dayTV.setText(deliDays.get(pos).getName());
						// The lookup must go through the outer instance, because the local
						// variable named layout in this listener is the list dialog's view and
						// does not contain the period row.
						TextView periodRow = (TextView)DeliTimeOptionDialog.this.layout.findViewById(R.id.deli_time_select_period);
						// For a day without periods, the period row keeps its old text while
						// timeSelectPos is already 0.
						if (!deliDays.get(pos).getDeliTimePeriods().isEmpty()) {
							periodRow.setText(deliDays.get(pos).getDeliTimePeriods().get(0).getbTime()+" - "+deliDays.get(pos).getDeliTimePeriods().get(0).geteTime());
						}
					}
					@Override
					public void viewDismiss() {
						// The adapter calls this right after onClick(type, pos), so the new day is
						// stored before the list dialog closes.
						alertDialog.dismiss();
					}
				});
				myListView.setAdapter(adapter);
				
				alertDialog.show();
				//左下角
                WindowManager.LayoutParams lp1 = alertDialog.getWindow().getAttributes();
                alertDialog.getWindow().setGravity(Gravity.LEFT|Gravity.BOTTOM);
                //设置对话框宽高
                lp1.width = dialogWidth/2;
                lp1.height = windowHeight/2-80;
                //设置位置
                lp1.y = -1*windowHeight/2-80;
                alertDialog.getWindow().setAttributes(lp1);
			}
		});
		
		//生成时间
		final TextView peroiodTV = (TextView)layout.findViewById(R.id.deli_time_select_period);
		// The first day must have at least one period, or this get(0) throws before the popup is
		// shown.
		peroiodTV.setText(deliDays.get(daySelectPos).getDeliTimePeriods().get(timeSelectPos).getbTime()+" - "+deliDays.get(daySelectPos).getDeliTimePeriods().get(timeSelectPos).geteTime());
		LinearLayout periodSelectLine = (LinearLayout)layout.findViewById(R.id.deli_time_select_period_line);
		periodSelectLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				
				LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.delitime_option_listview, null);
				ListView myListView = (ListView) layout.findViewById(R.id.mylistview);
				LinearLayout.LayoutParams myListViewLP = new LinearLayout.LayoutParams(maxItemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
				myListView.setLayoutParams(myListViewLP);
				builder.setView(layout);
				
				final AlertDialog alertDialog = builder.create();
				// daySelectPos is read at the moment of the tap, so the period list follows the
				// most recent day choice.
				DelitimeAdapter adapter = new DelitimeAdapter(ctx, deliDays, 1, daySelectPos, new DeliTimeSelectRstListener() {
					@Override
					public void onClick(DeliTimePeriod selectTime) {
					}
					@Override
					public void onClick(int type, int pos) {
						// pos indexes the periods of daySelectPos, the same day the adapter was
						// built for.
						timeSelectPos = pos;
						peroiodTV.setText(deliDays.get(daySelectPos).getDeliTimePeriods().get(pos).getbTime()+" - "+deliDays.get(daySelectPos).getDeliTimePeriods().get(pos).geteTime());
					}
					@Override
					public void viewDismiss() {
						alertDialog.dismiss();
					}
				});
				myListView.setAdapter(adapter);
				
				alertDialog.show();
				//右上角
                WindowManager.LayoutParams lp1 = alertDialog.getWindow().getAttributes();
                // The sizing matches the day dialog, but the anchor is the top-right corner.
                alertDialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
                //设置对话框宽高
                lp1.width = dialogWidth/2;
                lp1.height = windowHeight/2-80;
                //设置位置
                lp1.y = -1*windowHeight/2-80;
                alertDialog.getWindow().setAttributes(lp1);
			}
		});
		
		// dismiss is overridden so that cancel, OK and outside touches all close the window first
		// and then notify viewDismiss.
		addrSelectWindow=new PopupWindow(layout, dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT){
			@Override
			public void dismiss() {
				super.dismiss();
				rstListener.viewDismiss();
			}
		};
		addrSelectWindow.setFocusable(true);
		addrSelectWindow.setOutsideTouchable(true);
		// The background is the transparent oval from getDrawable.
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		addrSelectWindow.update();
		// The popup is shown inside the constructor, before the cancel and OK listeners below are
		// attached.
		addrSelectWindow.showAtLocation(showView, Gravity.CENTER, offX,offY);	
		
		TextView cancel = (TextView)layout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel closes the popup without reporting a period, so the listener only
				// receives viewDismiss.
				addrSelectWindow.dismiss();
			}
		});
		
		TextView ok = (TextView)layout.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("选择：", "daySelectPos="+daySelectPos+";timeSelectPos="+timeSelectPos);
				// The period is reported before dismiss, so the listener gets onClick(period)
				// first and viewDismiss after it.
				rstListener.onClick(deliDays.get(daySelectPos).getDeliTimePeriods().get(timeSelectPos));
				addrSelectWindow.dismiss();
			}
		});
	}
	
	private Drawable getDrawable(){
		//设置球
		ShapeDrawable bgdrawable=new ShapeDrawable(new OvalShape());
		// The paint is transparent, so the oval draws nothing visible.
		bgdrawable.getPaint().setColor(ctx.getResources().getColor(android.R.color.transparent));
		
		return bgdrawable;
	}
	
	/**
	 * 拿到空数据
	 */
	private DeliTimeDay getBlankDeliTimeDay(){
		DeliTimeDay d = new DeliTimeDay();
		d.setDay("");
		d.setName("");
		return d;
	}
	
	private void showSelectPop(){
	}
}
