/*
 * Keeps the platform rows for the list and binds each one to an item layout. The activity fills it
 * with setDataList for a fresh first page and with addDataList for later pages; both call
 * notifyDataSetChanged, so every visible row is rebound. Tapping a row opens the platform's detail
 * page through UriDispatcherUtil. Tapping subscribe goes to the listener set by
 * setOnClickChildListener, and changeSelectedStatus later flips that row to followed.
 */
package com.renvatra.flylamp.platform.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐平台—适配器
 *
 */
public class PlatformMoreAdapter extends RecyclerView.Adapter<PlatformMoreAdapter.ItemHolder> {

    private Context context;
    private OnClickChildListener onClickChildListener;
    /**
     * Created empty in the constructor and never replaced, only cleared and refilled, so it is
     * never null.
     */
    private List<PlatformMoreBean.ListBean> dataList;

    public PlatformMoreAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null bean, or a null or empty list, leaves the adapter empty; the clear that runs first
     * means old rows never survive a refresh.
     */
    protected void setDataList(PlatformMoreBean homeBean) {
        dataList.clear();
        if (homeBean == null) {
            notifyDataSetChanged();
        } else {
            if (homeBean.getList() != null && homeBean.getList().size() > 0) {
                dataList.addAll(homeBean.getList());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty page is ignored without notifying, so the current rows stay as they are.
     */
    protected void addDataList(PlatformMoreBean homeBean) {
        if (homeBean == null
                || homeBean.getList() == null
                || homeBean.getList().isEmpty()) {
            return;
        }

        dataList.addAll(homeBean.getList());
        notifyDataSetChanged();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;
        private ImageView ivRank;
        private TextView tvSubscribe;
        private TextView tvSubscribed;
        private LinearLayout llItem;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivRank = itemView.findViewById(R.id.iv_rank);
            tvSubscribe = itemView.findViewById(R.id.tv_subscribe);
            tvSubscribed = itemView.findViewById(R.id.tv_subscribed);
            llItem = itemView.findViewById(R.id.ll_item);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        protected void onBind(final PlatformMoreBean.ListBean bean, int itemCount) {
            tvName.setText(bean.getName());
            tvDesc.setText(bean.getDesc());

            PicassoUtil.setCenterInsideImage(context, bean.getLogo(), ivIcon);

            // Hidden first so a recycled holder does not keep the previous row's badge; it is
            // shown again only when this bean has an icon URL.
            ivRank.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getIcon())) {
                ivRank.setVisibility(View.VISIBLE);
                PicassoUtil.setCenterInsideImage(context, bean.getIcon(), ivRank);
            }

            // An isFollow of exactly 1 shows the followed label; any other value shows the
            // subscribe button.
            tvSubscribe.setVisibility(bean.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
            tvSubscribed.setVisibility(bean.getIsFollow() == 1 ? View.VISIBLE : View.GONE);
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        // Only the platform id goes to the listener; the adapter does not change
                        // the row until changeSelectedStatus is called.
                        onClickChildListener.onClickSubscribe(bean.getPlatformId());
                    }
                }
            });

            // Only the last row gets the bottom spacer: with 5 items, position 4 matches 5 - 1.
            // Adding a page rebinds every row, so the old last row loses its spacer.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page is reached through a URI that carries the platform id as a
                    // query parameter.
                    UriDispatcherUtil.jump(context, "zbhdis://platformDetail?platformId="
                            + bean.getPlatformId());
                }
            });
        }
    }

    protected void changeSelectedStatus(String platformId) {
        for (PlatformMoreBean.ListBean bean : dataList) {
            // Only the first row with an equal id is updated; TextUtils.equals also treats two
            // null ids as equal.
            if (TextUtils.equals(bean.getPlatformId(), platformId)) {
                bean.setIsFollow(1);
                notifyItemChanged(dataList.indexOf(bean));
                break;
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.platform_item_more, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(dataList.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected interface OnClickChildListener {
        void onClickSubscribe(String platformId);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }
}
