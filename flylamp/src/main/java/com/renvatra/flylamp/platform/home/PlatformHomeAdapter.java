/*
 * Lists followed platforms with logo, name and description, and passes taps back through one
 * OnClickChildListener. The tv_unsubscribe view reports onClickUnSubscribe and the rest of the row
 * reports onClickPlatform, both with that row's platformId. setDataList replaces all rows and
 * addDataList appends a non-empty page; both redraw the whole list. The listener can be set at any
 * time, because each click reads the field when it fires.
 */
package com.renvatra.flylamp.platform.home;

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
 * 关注的平台—适配器
 */
public class PlatformHomeAdapter extends RecyclerView.Adapter<PlatformHomeAdapter.ItemHolder> {

    private Context context;
    private OnClickChildListener onClickChildListener;
    /**
     * Allocated in the constructor and afterwards only cleared or added to, so it is never null.
     */
    private List<PlatformHomeBean.ListBean> dataList;

    public PlatformHomeAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    protected void setDataList(PlatformHomeBean homeBean) {
        // Clears before the null check, so a null answer empties the list instead of keeping the
        // old rows.
        dataList.clear();
        if (homeBean != null && homeBean.getList() != null) {
            dataList.addAll(homeBean.getList());
        }
        notifyDataSetChanged();
    }

    protected void addDataList(PlatformHomeBean homeBean) {
        // Returns without a redraw when there is nothing to append, unlike setDataList, which
        // redraws even when the list ends up empty.
        if (homeBean == null || homeBean.getList() == null || homeBean.getList().isEmpty()) {
            return;
        }
        dataList.addAll(homeBean.getList());
        notifyDataSetChanged();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvUnsubscribe;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvUnsubscribe = itemView.findViewById(R.id.tv_unsubscribe);
        }

        protected void onBind(final PlatformHomeBean.ListBean bean) {
            tvName.setText(bean.getName());
            tvDesc.setText(bean.getDesc());
            PicassoUtil.setCenterInsideImage(context, bean.getLogo(), ivIcon);
            // Listeners are set again on every bind because holders are recycled. The final bean
            // ties each click to the platform shown at bind time, not to whatever the holder
            // showed before.
            tvUnsubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that comes before setOnClickChildListener, or after the listener is
                    // set to null, is dropped.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickUnSubscribe(bean.getPlatformId());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickPlatform(bean.getPlatformId());
                    }
                }
            });
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.platform_item_home, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected interface OnClickChildListener {
        void onClickUnSubscribe(String platformId);

        void onClickPlatform(String platformId);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }
}
