/*
 * Backs the platform goods list with one growing row list. setDataList either clears and refills
 * it or appends to it, then redraws the whole list. Each row shows a centre-cropped image, the
 * title and the price with a ¥ prefix.
 */
package com.renvatra.flylamp.platform.detail;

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
 * 平台商品—适配器
 */
public class PlatformDetailAdapter extends RecyclerView.Adapter<PlatformDetailAdapter.ItemHolder> {

    private Context context;
    /**
     * Created empty here and never replaced, so setDataList can clear and add to it without a null
     * check.
     */
    private List<PlatformDetailBean.ListBean> dataList = new ArrayList<>();

    public PlatformDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows on a refresh and appends them for a further page.
     */
    protected void setDataList(PlatformDetailBean bean, boolean isRefresh) {
        if (isRefresh) {
            dataList.clear();
        }
        // A null bean or a null list adds nothing; on a refresh this leaves the list empty.
        if (bean != null && bean.getList() != null) {
            dataList.addAll(bean.getList());
        }
        // Redraws every row even for an append, since no inserted range is reported.
        notifyDataSetChanged();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;

        public ItemHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.platform_item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PlatformDetailBean.ListBean bean = dataList.get(position);
        PicassoUtil.setCenterCropImage(context, bean.getImage(), holder.ivImage);
        holder.tvTitle.setText(bean.getTitle());
        // The sign is joined to the raw text, so "12.50" shows as ¥12.50 and a null price shows as
        // ¥null.
        holder.tvPrice.setText("¥" + bean.getPrice());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
