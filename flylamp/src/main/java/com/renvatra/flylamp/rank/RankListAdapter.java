/*
 * Holds ranking rows in a list and binds each one to its row views. setData clears the list and
 * then reuses addData, so a refresh and a further page share the same append-and-redraw path.
 */
package com.renvatra.flylamp.rank;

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
 * Ranking rows: place, logo, shop name and visitors; the owner's own shop is marked.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.ItemHolder> {
    private Context context;
    private List<RankListBean.ListBean> dataList = new ArrayList<>();

    public RankListAdapter(Context context) {
        this.context = context;
    }

    public void setData(RankListBean bean) {
        dataList.clear();
        // Delegating keeps the null check and notifyDataSetChanged in one place.
        addData(bean);
    }

    public void addData(RankListBean bean) {
        // bean itself must not be null, since getList is called on it. Only a null list is
        // tolerated, and it still triggers a redraw.
        if (bean.getList() != null) {
            dataList.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_rank_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        RankListBean.ListBean bean = dataList.get(position);
        // rank is an int, so it is turned into text first, because setText with a bare int is read
        // as a resource id.
        holder.tvRank.setText(String.valueOf(bean.getRank()));
        PicassoUtil.setCenterCropImage(context, bean.getLogo(), holder.ivLogo);
        holder.tvName.setText(bean.getName());
        holder.tvUv.setText(bean.getUv());
        // Selected state marks the owner's own shop. It is set on every bind so that recycled rows
        // lose a stale mark.
        holder.itemView.setSelected(bean.isMine());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvRank, tvName, tvUv;
        private final ImageView ivLogo;

        ItemHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUv = (TextView) itemView.findViewById(R.id.tv_uv);
        }
    }
}
