/*
 * RecyclerView adapter that renders one SalesCouponListBean's item list as coupon cards. setData
 * replaces the whole bean, addData appends another page's items into the held bean's list, and
 * both refresh every row. The isInvalide flag, fixed at construction, switches the card background
 * and hides the deliver button. A visible deliver button forwards the item's share info and coupon
 * id to the registered listener.
 */
package com.renvatra.flylamp.marketing.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.widgets.DialogShareFragment;

public class SalesCouponListItemAdapter extends RecyclerView.Adapter<SalesCouponListItemAdapter.ItemHolder> {
    private Context context;
    /**
     * A single bean holds all loaded pages; its list grows each time addData runs.
     */
    private SalesCouponListBean bean;
    private boolean isInvalide;
    public OnItemClickListener listener;

    public SalesCouponListItemAdapter(Context context, boolean isInvalide) {
        this.context = context;
        this.isInvalide = isInvalide;
    }

    public void setData(SalesCouponListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(SalesCouponListBean newBean) {
        // Requires setData to have stored a bean with a non-null list first; the new page's items
        // go to the end.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dis_coupon_item_list, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Indexes the bean's combined list, so positions run across all appended pages.
        final SalesCouponListBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);

    }

    @Override
    public int getItemCount() {
        // Zero rows until setData runs or while the bean has no list, so no row is bound in that
        // state.
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvCouponName;
        private TextView tvPrice;
        private TextView tvCondition;
        private TextView tvCouponInfo;
        private TextView tvTime;
        private TextView tvRemain;
        private TextView tvDeliver;
        private LinearLayout rlCoupon;

        public ItemHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCondition = itemView.findViewById(R.id.tv_condition);
            tvCouponInfo = itemView.findViewById(R.id.tv_coupon_info);
            tvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRemain = itemView.findViewById(R.id.tv_remain);
            tvDeliver = itemView.findViewById(R.id.tv_deliver);
            rlCoupon = itemView.findViewById(R.id.rl_coupon);
        }

        public void bindData(final SalesCouponListBean.ListBean itemBean) {

            tvCouponName.setText(itemBean.getName());
            tvPrice.setText(itemBean.getFaceWorth());
            tvCondition.setText(itemBean.getCondition());
            // Shows sent over total, e.g. 3 sent of 10 gives "3/10".
            tvCouponInfo.setText(itemBean.getSendNum() + "/" + itemBean.getTotalNum());
            tvTime.setText(itemBean.getTime());
            tvRemain.setText(itemBean.getRemainderNum());
            // Expired pages get the expired background and no deliver button, so they cannot start
            // a share.
            rlCoupon.setBackgroundResource(isInvalide ? R.drawable.dis_coupon_ic_invalide_bg : R.drawable.dis_coupon_ic_usable_bg);
            tvDeliver.setVisibility(isInvalide ? View.GONE : View.VISIBLE);

            // A new click listener is set on every bind so a recycled holder shares the item now
            // bound to it, not the one it first showed.
            tvDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setOnItemClickListener is called do nothing.
                    if (listener != null) {
                        listener.onClickShare(itemBean.getShare(), itemBean.getCouponId());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickShare(DialogShareFragment.ShareInfo shareInfo,String couponId);
    }
}
