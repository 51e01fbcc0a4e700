/*
 * Shows the matching platforms in a RecyclerView and forwards taps to one listener by platform id.
 * setDataList replaces the rows for a fresh search, and addDataList appends a further page. Both
 * end with notifyDataSetChanged, so the list redraws. Each bound row wires two click handlers: one
 * on the unfollow button and one on the whole row.
 */
package com.renvatra.flylamp.platform.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索平台—适配器: rows as on the platform tab; the row selects the platform, the button unfollows it.
 */
public class PlatformSearchAdapter extends RecyclerView.Adapter<PlatformSearchAdapter.ItemHolder>
{
	private Context context;
	private OnClickChildListener onClickChildListener;
	/**
	 * Rows in display order. The list is never null, so getItemCount works before any data
	 * arrives.
	 */
	private List<PlatformSearchBean.ListBean> dataList = new ArrayList<>();

	public PlatformSearchAdapter(Context context)
	{
		this.context = context;
	}

	protected void setDataList(PlatformSearchBean bean)
	{
		// Clearing first means a null bean or a null list empties the screen instead of keeping
		// old rows.
		dataList.clear();
		if (bean != null && bean.getList() != null)
		{
			dataList.addAll(bean.getList());
		}
		notifyDataSetChanged();
	}

	protected void addDataList(PlatformSearchBean bean)
	{
		// An empty or missing page changes nothing and skips the redraw, so the rows already shown
		// stay.
		if (bean == null || bean.getList() == null || bean.getList().isEmpty())
		{
			return;
		}
		dataList.addAll(bean.getList());
		notifyDataSetChanged();
	}

	protected class ItemHolder extends RecyclerView.ViewHolder
	{
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvDesc;
		private TextView tvUnsubscribe;

		public ItemHolder(View itemView)
		{
			super(itemView);
			ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
			tvUnsubscribe = (TextView) itemView.findViewById(R.id.tv_unsubscribe);
		}

		protected void onBind(final PlatformSearchBean.ListBean bean)
		{
			tvName.setText(bean.getName());
			tvDesc.setText(bean.getDesc());
			PicassoUtil.setCenterInsideImage(context, bean.getLogo(), ivIcon);
			// Listeners are set again on every bind because recycled holders keep the previous
			// row's listeners. The captured bean makes each click report this row's id.
			tvUnsubscribe.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The listener may be unset, and taps are then ignored.
					if (onClickChildListener != null)
					{
						onClickChildListener.onClickUnSubscribe(bean.getPlatformId());
					}
				}
			});
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (onClickChildListener != null)
					{
						onClickChildListener.onClickPlatform(bean.getPlatformId());
					}
				}
			});
		}
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot is false because RecyclerView attaches the row view itself.
		return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.platform_item_home, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position)
	{
		holder.onBind(dataList.get(position));
	}

	@Override
	public int getItemCount()
	{
		return dataList.size();
	}

	protected interface OnClickChildListener
	{
		void onClickUnSubscribe(String platformId);

		void onClickPlatform(String platformId);
	}

	public void setOnClickChildListener(OnClickChildListener onClickChildListener)
	{
		this.onClickChildListener = onClickChildListener;
	}
}
