/*
 * Adapts a growing list of tab items for a list view. Each row has a web image, a title and a
 * separator strip, all sized from the screen width. A constructor flag picks one of two row
 * layouts. Tapping a row's image opens ItemInfoActivity for that item's id.
 */
package com.tallarix.zbhui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.model.AppConnection;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class TabListAdapter extends BaseAdapter
{
	private List<TabListItemObject> items;
	private AppConnection conn;
	/**
	 * The flag is fixed at construction, so every row this adapter creates or recycles uses the
	 * same layout.
	 */
	private boolean isTabAll = false;
	
	class ViewHolder
	{
		WebImageView imgView;
		TextView tv;
		ImageView period;
	}
	
	public TabListAdapter(AppConnection conn)
	{
		this.conn = conn;
		items = new ArrayList<TabListItemObject>();
	}
	
	public TabListAdapter(AppConnection conn, boolean tabType)
	{
		this.conn = conn;
		this.isTabAll = tabType;
		items = new ArrayList<TabListItemObject>();
	}
	
	/**
	 * Appends rather than replaces, so duplicates are kept. A null list makes addAll throw
	 * NullPointerException.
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
		// Positions serve as ids. They stay valid because items are only appended, never inserted
		// or removed.
		return pos;
	}
	
	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent)
	{
		ViewHolder holder;
		View view = convertView;
		
		if (view == null)
		{
			if (isTabAll)
			{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_all_list_item, null);
			}
			else
			{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_list_item, null);
			}
			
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
			
			// Storing the holder as the tag lets recycled rows skip the lookups and resizing
			// above.
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		final TabListItemObject one = items.get(pos);
		// A null entry leaves a recycled row showing whatever it displayed before.
		if (one != null)
		{
			holder.tv.setText(one.getName());
			holder.imgView.setImageUrl(one.getImg());
			// A new listener is set on every bind so the click opens this row's item, not the item
			// from the row's earlier use. Only the image is clickable.
			holder.imgView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View onView)
				{
					// Only the id is set on the Item, which reaches ItemInfoActivity as the
					// Serializable extra "item".
					Item item = new Item();
					item.setSiid(one.getId());
					Intent intent = new Intent(parent.getContext(), ItemInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("item", item);
					intent.putExtras(bundle);
					parent.getContext().startActivity(intent);
				}
			});
		}
		
		return view;
	}
}
