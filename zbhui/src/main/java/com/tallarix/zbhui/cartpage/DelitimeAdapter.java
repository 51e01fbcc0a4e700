/*
 * Feeds a ListView either the delivery days or one day's periods, depending on type. With type 0
 * it shows every day by name; with any other value it shows the periods of the day at dayPos as
 * begin-end text. Tapping a row's text calls the listener's onClick(type, position) and then
 * viewDismiss, in that order, so the listener can store the choice before its dialog closes.
 */
package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.zbhui.R;

import java.util.List;

public class DelitimeAdapter extends BaseAdapter{
	
	private Context context;
	private List<DeliTimeDay> deliDays;
	private int dayPos;
	private int type;
	private LayoutInflater inflater;
	private DeliTimeSelectRstListener rstListener;
	
	public DelitimeAdapter(Context context , List<DeliTimeDay> deliDays , int type ,int dayPos, DeliTimeSelectRstListener rstListener) {
		super();
		this.context = context;
		this.deliDays = deliDays;
		this.type = type;
		this.dayPos = dayPos;
		this.rstListener = rstListener;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// dayPos is fixed at construction, so a different day needs a new adapter, which the
		// dialogs create on each tap.
		return type==0?deliDays.size():deliDays.get(dayPos).getDeliTimePeriods().size();
	}

	@Override
	public Object getItem(int position) {
		return type==0?deliDays.get(position):deliDays.get(dayPos).getDeliTimePeriods().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected class Holder{
		TextView name;
	}
	
	/*
	 * 获得偏移位置的名字
	 */
	private String getItemNameByPos(int position){
		// Period text joins the begin and end times with a bare hyphen, while the dialog rows use
		// " - ".
		return type == 0? deliDays.get(position).getName() : deliDays.get(dayPos).getDeliTimePeriods().get(position).getbTime()+"-"+deliDays.get(dayPos).getDeliTimePeriods().get(position).geteTime();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// An inflated row keeps its Holder as a tag, so a recycled row skips findViewById.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.delitime_option_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		holder.name.setText(getItemNameByPos(position));//设置名字
		
		// The click listener is reattached on every bind, because a recycled row now stands for a
		// different position.
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rstListener.onClick(type , position);
				rstListener.viewDismiss();
			}
		});
		
		return convertView;
	}

}
