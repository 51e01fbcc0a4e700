/*
 * Supplies rows for a ListView from a list of ShopSearchItem entries, each row showing a search
 * character and a class name. getView inflates a row layout only when the list offers no recycled
 * view, sets its height from a dimension resource, and stores the looked-up child views in a
 * ViewHolder kept as the view's tag, so recycled rows skip findViewById.
 */
package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.R;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {
	private List<ShopSearchItem> itemList;
	Context context;
	LayoutInflater inflater;

	public SearchItemAdapter(Context context, List<ShopSearchItem> objects) {
		this.context = context;
		// The list is kept by reference, not copied, so getCount and getView reflect later changes
		// made to it.
		this.itemList = objects;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itemList.size();
	}

	public Object getItem(int position) {
		return itemList.get(position);
	}

	public long getItemId(int position) {
		// The row position serves as its id, so an id follows the position, not the item, if the
		// list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout's own root size is not applied; the
			// LayoutParams below give every row full width and a fixed height.
			convertView = inflater.inflate(R.layout.shop_item_search, null);
			holder = new ViewHolder();
			holder.searchChar = (TextView) convertView
					.findViewById(R.id.shop_item_search_char);
			holder.className = (TextView) convertView
					.findViewById(R.id.shop_item_search_name);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.deli_time_select_dialog_item_height));
			
			convertView.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.searchChar.setText(itemList.get(position).getSearchChar());
		holder.className.setText(itemList.get(position).getClassName());
		// classId is stored on the holder so code reading the row's tag gets the id of the item
		// currently bound to that row.
		holder.classId = itemList.get(position).getClassId();
		return convertView;
	}

	public static class ViewHolder {
		public TextView searchChar;
		public int classId;
		public TextView className;
		public LinearLayout layout;

	}

}
