/*
 * Shows a list of distributors in a RecyclerView, one row per DistributorHomeBean.ListBean.
 * setData replaces the whole list and addData appends a later page, and each notifies the view so
 * rows rebind through onBindViewHolder and ItemHolder.bindData. Tapping a row dispatches a route
 * carrying the item's userId. Taps on the urge icon go to the OnClickChildListener that the owner
 * registers.
 */
package com.renvatra.flylamp.distributormanage.distributorhome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class DistributorHomeAdapter extends RecyclerView.Adapter<DistributorHomeAdapter.ItemHolder> {
    private Context context;
    /**
     * Owned by the adapter and never null, since the constructor creates it and setData and
     * addData only clear it or add to it.
     */
    private List<DistributorHomeBean.ListBean> dataList;
    private OnClickChildListener onClickChildListener;

    public DistributorHomeAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_distributormanage_home, parent, false);
        return new ItemHolder(itemView);
    }

    public void setData(DistributorHomeBean bean) {
        // The list is cleared before the null check, so a null bean empties the list instead of
        // leaving stale rows; a bean with a null or empty list does the same.
        this.dataList.clear();
        if (bean == null) {
            notifyDataSetChanged();
            return;
        }
        if (bean.getList() != null && bean.getList().size() > 0) {
            this.dataList.addAll(bean.getList());
        }
        notifyDataSetChanged();

    }

    public void addData(DistributorHomeBean bean) {
        // With nothing to append, the method returns without notifying and leaves the current rows
        // untouched; for example, an empty last page from a pull-up adds no rows.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        dataList.addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvdesc;
        private final TextView tvtitle;
        private final RoundedImageView ivphoto;
        private ImageView ivRank;
        private ImageView ivUrge;

        public ItemHolder(View itemView) {
            super(itemView);
            tvdesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvtitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivphoto = (RoundedImageView) itemView.findViewById(R.id.iv_photo);
            ivRank = (ImageView) itemView.findViewById(R.id.iv_rank);
            ivUrge = (ImageView) itemView.findViewById(R.id.iv_urge);
        }

        /**
         * Runs on every bind, including for recycled holders, so each listener and visibility set
         * here replaces whatever the previous item left.
         */
        public void bindData(final DistributorHomeBean.ListBean itemBean) {

            PicassoUtil.setCenterCropImage(context, itemBean.getAvatar(), ivphoto);
            tvtitle.setText(itemBean.getName());
            tvdesc.setText(itemBean.getDesc());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a userId stay tappable but do nothing, so no route is
                    // dispatched with an empty userId parameter.
                    if (!TextUtils.isEmpty(itemBean.getUserId())) {
                        UriDispatcher.getInstance().dispatch(context, "zbhdis://distributorData?userId=" + itemBean.getUserId());
                    }
                }
            });
            // Both icons are reset to GONE before the checks, because a recycled holder may still
            // show the icons of an earlier item that had them.
            ivRank.setVisibility(View.GONE);
            ivUrge.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(itemBean.getVipIcon())) {
                ivRank.setVisibility(View.VISIBLE);
                PicassoUtil.setCenterInsideImage(context, itemBean.getVipIcon(), ivRank);
            }
            if (!TextUtils.isEmpty(itemBean.getUrgeIcon())) {
                ivUrge.setVisibility(View.VISIBLE);
                PicassoUtil.setCenterInsideImage(context, itemBean.getUrgeIcon(), ivUrge);
            }
            // Set even when the icon is hidden; the callback passes the row's userId, which may be
            // null or empty, and is skipped while no listener is registered.
            ivUrge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickUrge(itemBean.getUserId());
                    }
                }
            });

        }
    }

    protected void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Lets the owning screen handle urge-icon taps; it is registered through
     * setOnClickChildListener.
     */
    interface OnClickChildListener{
        void onClickUrge(String id);

    }
}
