/*
 * Supplies delivery time periods to a list widget as rows that repeat without end. getCount
 * reports Integer.MAX_VALUE and each position is mapped onto the list with modulo, so scrolling
 * wraps from the last period back to the first. Each row shows the begin and end time in black.
 */
package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallarix.zbhui.R;

import java.util.List;

public class SubAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;

	private List<DeliTimePeriod> deliPeriod;
    private final int maxsize = 4;
    
    public SubAdapter(Context context,List<DeliTimePeriod> deliPeriod){
    	this.context = context;
    	this.deliPeriod = deliPeriod;
    	
    	layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	//将选项设置成int型的最大值，实现循环选择
	public int getCount() {
		   return Integer.MAX_VALUE ;
	  }
	
	 @Override
	  public Object getItem(int position) {

		// With three periods, position 7 gives 7 % 3 = 1, the second period. An empty list makes
		// the modulo divide by zero and throw ArithmeticException.
		return deliPeriod.get(position % deliPeriod.size());
	  }
	 
	 public long getItemId(int position) {

	    // Returns the raw position, not the wrapped index, so repeats of the same period get
	    // different ids.
	    return position;
	  }
	 
	 @Override
	  public View getView(int position, View convertView, ViewGroup parent) {

		int location = position %deliPeriod.size();
				   
        ViewHolder viewHolder;
		// A new row is inflated and its text size set once. Recycled rows reuse the holder stored
		// as the tag, so only the text and colour are set on each call.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.sublist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (MyTextView) convertView.findViewById(R.id.textview1);

			convertView.setTag(viewHolder);
			viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.global_font_size_title_item));
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(deliPeriod.get(location).getbTime() + " - " + deliPeriod.get(location).geteTime());
		viewHolder.textView.setTextColor(Color.BLACK);
		return convertView;
	}

	public static class ViewHolder {
		public MyTextView textView;
	}

}
