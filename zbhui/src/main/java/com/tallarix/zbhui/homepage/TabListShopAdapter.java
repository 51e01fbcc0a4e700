/*
 * Adapts a growing list of tab items for a list view, always with the tab_list_item row layout.
 * Rows are sized from the screen width as in TabListAdapter. Tapping a row's image opens
 * ShopInfoActivity with that entry's id passed as "sid".
 */
package com.tallarix.zbhui.homepage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class TabListShopAdapter extends BaseAdapter
{
	private List<TabListItemObject> items;
	
	class ViewHolder
	{
		WebImageView imgView;
		TextView tv;
		ImageView period;
	}
	
	public TabListShopAdapter()
	{
		items = new ArrayList<TabListItemObject>();
	}
	
	/**
	 * Appends and keeps duplicates, then asks the list to redraw. A null argument throws from
	 * addAll.
	 */
	public void addTabListItemObject(List<TabListItemObject> addItems)
	{
		if (this.items == null)
		{
			this.items = new ArrayList<TabListItemObject>();
		}
		this.items.addAll(addItems);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Object getItem(int pos)
	{
		return items.get(pos);
	}
	
	@Override
	public long getItemId(int pos)
	{
		return pos;
	}
	
	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent)
	{
		ViewHolder holder;
		View view = convertView;
		
		if (view == null)
		{
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_list_item, null);
			
			holder = new ViewHolder();
			
			holder.imgView = (WebImageView) view.findViewById(R.id.tab_list_item_img);
			android.widget.LinearLayout.LayoutParams imgLay = new android.widget.LinearLayout.LayoutParams(
					GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth() * 28 / 75);
			holder.imgView.setLayoutParams(imgLay);
			
			holder.tv = (TextView) view.findViewById(R.id.tab_list_item_tv);
			android.widget.LinearLayout.LayoutParams tvLay = new android.widget.LinearLayout.LayoutParams(
					GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth() * 7 / 75);
			holder.tv.setPadding(
					parent.getContext().getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0, parent
							.getContext().getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0);
			holder.tv.setLayoutParams(tvLay);
			
			holder.period = (ImageView) view.findViewById(R.id.tab_list_item_period);
			android.widget.LinearLayout.LayoutParams periodLay = new android.widget.LinearLayout.LayoutParams(
					GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth() * 4 / 75);
			holder.period.setBackgroundColor(parent.getContext().getResources()
					.getColor(R.color.global_block_color_appbk));
			holder.period.setLayoutParams(periodLay);
			
			// The tag caches the holder, so a recycled view skips the lookups and sizing.
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		final TabListItemObject one = items.get(pos);
		// A null entry leaves the recycled row's old text, image and click target in place.
		if (one != null)
		{
			holder.tv.setText(one.getName());
			holder.imgView.setImageUrl(one.getImg());
			// Rebinding the listener on every call keeps the click tied to this row's current
			// entry.
			holder.imgView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View onView)
				{
					Intent intent = new Intent(parent.getContext(), ShopInfoActivity.class);
					intent.putExtra("sid", one.getId());//商家ID
					parent.getContext().startActivity(intent);
				}
			});
		}
		
		return view;
	}
}
