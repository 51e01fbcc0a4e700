/*
 * Adapter that keeps a growing list of item rows and draws each one as a full-width image, a title
 * bar and a spacer strip, all sized from the screen width. addTabListItemObject appends a batch
 * and refreshes the list. getView reuses rows through a ViewHolder stored as the view tag, and
 * tapping a row's image opens BannerInfoActivity for that row.
 */
package com.tallarix.zbhui.homepage;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.zbhui.R;
import com.tallarix.zbhui.util.GNWUtil;
import com.tallarix.zbhui.util.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类 主要作用是定义适配器
 *
 */
public class BannerInfoAdapter extends BaseAdapter{

	private List<TabListItemObject> items = new ArrayList<TabListItemObject>();
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the id.
		return arg0;
	}
	public void addTabListItemObject(List<TabListItemObject> addItems){
		if (items == null){
			items = new ArrayList<TabListItemObject>();
		}
		// Appends rather than replaces, so each call adds one page after the rows already shown.
		items.addAll(addItems);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Sizes, padding and colour are set only when a row is first inflated; a recycled view
		// keeps them and only gets new text, image and click handler.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_list_item, null);
			
			holder = new ViewHolder();
			
			holder.imgView = (WebImageView)convertView.findViewById(R.id.tab_list_item_img);
			// Image height is width*28/75 in integer math; on a 1080-pixel-wide screen that is
			// 30240/75, truncated to 403.
			LinearLayout.LayoutParams img_lay = new LinearLayout.LayoutParams(GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth()*28/75);
			holder.imgView.setLayoutParams(img_lay);
		
			holder.tv = (TextView) convertView.findViewById(R.id.tab_list_item_tv);
			// Likewise the title is width*7/75 tall (100 on a 1080-pixel screen) and the spacer
			// below it width*4/75 (57).
			LinearLayout.LayoutParams tv_lay = new LinearLayout.LayoutParams(GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth()*7/75);
			holder.tv.setPadding(parent.getContext().getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.global_text_marginleft), 0);
			holder.tv.setLayoutParams(tv_lay);
			
			holder.period = (ImageView)convertView.findViewById(R.id.tab_list_item_period);
			LinearLayout.LayoutParams period_lay = new LinearLayout.LayoutParams(GNWUtil.getWinScreenWidth(), GNWUtil.getWinScreenWidth()*4/75);
			holder.period.setBackgroundColor(parent.getContext().getResources().getColor(R.color.global_block_color_appbk));
			holder.period.setLayoutParams(period_lay);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final TabListItemObject one = items.get(position);
		if(one != null){
			holder.tv.setText(one.getName());
			holder.imgView.setImageUrl(one.getImg());
			// Set on every bind, because a recycled view would otherwise open the row it last
			// showed.
			holder.imgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Item item = new Item();
					item.setSiid(one.getId());
					Intent intent = new Intent(parent.getContext(), BannerInfoActivity.class);	
					// The row's id goes out as the "bid" extra and its name as the next screen's
					// title.
					intent.putExtra("bid", one.getId());
					intent.putExtra("banner_name", one.getName());
					Log.i("活动", "点击活动");
					parent.getContext().startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder{
		WebImageView imgView;
		TextView tv;
		ImageView period;
	}
}
