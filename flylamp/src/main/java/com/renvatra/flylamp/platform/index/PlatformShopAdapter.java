/*
 * Lays out a fixed row at position 0, followed by one row per module. Every position past 0
 * therefore maps to modules.get(position - 1), and the count is modules.size() + 1. The first row
 * reports taps through OnClickChildListener, while module rows open their own link through
 * UriDispatcherUtil directly. setDatas replaces the modules and redraws.
 */
package com.renvatra.flylamp.platform.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台店铺—适配器: the "拓展" (share) row, then one row per module that opens its link and shows
 * its badge.
 */
public class PlatformShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SHARE = 0;
    private static final int TYPE_MODULE = 1;

    private Context context;
    private OnClickChildListener onClickChildListener;
    /**
     * Never null; setDatas clears and refills this same list.
     */
    private List<PlatformShopBean.ModulesBean> modules = new ArrayList<>();

    public PlatformShopAdapter(Context context) {
        this.context = context;
    }

    protected void setDatas(PlatformShopBean bean) {
        modules.clear();
        if (bean != null && bean.getModules() != null) {
            modules.addAll(bean.getModules());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets TYPE_SHARE. This must stay in step with the position - 1 offset in
        // onBindViewHolder.
        return position == 0 ? TYPE_SHARE : TYPE_MODULE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SHARE ? R.layout.platform_item_shop_share : R.layout.platform_item_shop_module;
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views
        // are looked up on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (position == 0) {
            itemView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickShare();
                    }
                }
            });
            // Returns here so the first row never reads from modules.
            return;
        }
        final PlatformShopBean.ModulesBean module = modules.get(position - 1);
        PicassoUtil.setCenterInsideImage(context, module.getImage(), (ImageView) itemView.findViewById(R.id.iv_icon));
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(module.getName());
        TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        // INVISIBLE, not GONE, so the row keeps its layout space when the badge is 0 or negative.
        tvCount.setVisibility(module.getBadge() < 1 ? View.INVISIBLE : View.VISIBLE);
        // Counts above 9 collapse to a label: badge 3 shows 3 and badge 12 shows 9+. The text is
        // set even while the counter is hidden.
        tvCount.setText(module.getBadge() < 10 ? String.valueOf(module.getBadge()) : "9+");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, module.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modules.size() + 1;
    }

    protected interface OnClickChildListener {
        void onClickShare();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }
}
