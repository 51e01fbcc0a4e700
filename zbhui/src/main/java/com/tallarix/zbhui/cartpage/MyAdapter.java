/*
 * Feeds a list view an apparently endless run of day names by reporting Integer.MAX_VALUE rows and
 * mapping each row position back onto deliDays with the remainder. The caller marks a day through
 * setSelectedPosition, and getView compares that value against the wrapped index.
 */
package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallarix.zbhui.R;

import java.util.List;

/**
 * The day column of the delivery-time picker. Like SubAdapter it wraps around (positions are taken
 * modulo the day count); the selected day is shown in red.
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<DeliTimeDay> deliDays;
	/**
	 * -1 never equals a wrapped index, which is always 0 or more, so no day is red until a day is
	 * set.
	 */
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<DeliTimeDay> deliDays) {
		this.deliDays = deliDays;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// An empty deliDays makes the remainder divide by zero and throw ArithmeticException.
		return deliDays.get(position % deliDays.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.sublist_item, null);
		}
		int location = position % deliDays.size();
		MyTextView textView = (MyTextView) convertView.findViewById(R.id.textview1);
		textView.setText(deliDays.get(location).getName());
		// The selected value must be a wrapped index: with 3 days, position 7 gives 7 % 3 = 1, so
		// a stored 1 turns this row red.
		textView.setTextColor(location == selectedPosition ? Color.RED : Color.BLACK);
		return convertView;
	}
}
