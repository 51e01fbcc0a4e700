/*
 * Backs the coupon-select list: it keeps coupon rows, inflates one layout per row and fills in
 * price, condition, name, time and reason text. setDataList replaces all rows and addDataList
 * appends a page. A flag shared across binds marks the first unusable coupon bound after a reset
 * so that row shows a section title. The row whose id equals selectedCouponId shows a checkmark,
 * and a tap on a row passes its id to the OnClickChildListener.
 */
package com.renvatra.flybuyer.mall.coupon.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectListAdapter extends RecyclerView.Adapter<CouponSelectListAdapter.ItemHolder> {
    private Context context;
    private List<CouponSelectListBean.ListBean> dataList;
    /**
     * Becomes true once an unusable coupon has been marked to carry the title header; setDataList
     * clears it so a new list can mark one again.
     */
    private boolean showUnUsable = false;
    private OnClickChildListener onClickChildListener;//监听器
    private String selectedCouponId;//选中优惠券id

    public CouponSelectListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null bean or an empty list leaves the adapter empty; notifyDataSetChanged runs in every
     * case so old rows are removed.
     */
    protected void setDataList(CouponSelectListBean listBean) {
        dataList.clear();
        showUnUsable = false;
        if (listBean == null) {
            notifyDataSetChanged();
        } else {
            if (listBean.getList() != null && listBean.getList().size() > 0) {
                dataList.addAll(listBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty page changes nothing and sends no change notification.
     */
    protected void addDataList(CouponSelectListBean listBean) {
        if (listBean != null && listBean.getList() != null && !listBean.getList().isEmpty()) {
            dataList.addAll(listBean.getList());
            notifyDataSetChanged();
        }
    }

    protected void setSelectedCouponId(String couponId){
        selectedCouponId = couponId;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.coupon_item_select_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The mark is stored on the bean, so the title stays with that coupon when its row is
        // rebound; after that the flag stops any other row from being marked. Example: rows
        // usable, usable, unusable, unusable give the title only to the third row, provided it is
        // bound first among the unusable rows.
        if (!showUnUsable && !dataList.get(position).isIsUsable()) {//有不可用的券
            //标记第一个不可用券，显示标题
            dataList.get(position).setShowUnUsable(true);
            showUnUsable = true;
        }
        // The item count is passed so the holder can recognise the last row.
        holder.onBind(dataList.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 点击监听器接口
     */
    interface OnClickChildListener {
        void onClickItem(String couponId);
    }

    /**
     * 注入监听器
     *
     * @param onClickChildListener
     */
    protected void setOnClickChildListner(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTitle;
        private LinearLayout llItem;
        private TextView tvPrice;
        private TextView tvCondition;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvDesc;
        private View viewBottom;
        private ImageView ivSelected;

        public ItemHolder(View itemView) {
            super(itemView);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCondition = (TextView) itemView.findViewById(R.id.tv_condition);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            viewBottom = itemView.findViewById(R.id.view_margin_bottom);
            ivSelected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }

        protected void onBind(final CouponSelectListBean.ListBean bean, int itemCount) {
            // Both visibilities are set explicitly because holders are recycled, and a reused view
            // must not keep a title from another coupon.
            llTitle.setVisibility(bean.isShowUnUsable() ? View.VISIBLE : View.GONE);
            // A disabled view does not fire its click listener on touch, so unusable coupons
            // cannot be picked.
            llItem.setEnabled(bean.isIsUsable());
            tvPrice.setText(bean.getCutPrice());
            tvCondition.setText(bean.getCondition());
            tvName.setText(bean.getName());
            tvTime.setText(bean.getTime());
            tvDesc.setText(bean.getReason());

            // Reset to GONE before the check so a recycled holder does not keep the checkmark of
            // the coupon it showed before.
            ivSelected.setVisibility(View.GONE);
            if(TextUtils.equals(bean.getId(), selectedCouponId)){
                ivSelected.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on each bind and captures this bean, so the reported id
            // always matches the row currently shown.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean.getId());
                    }
                }
            });
            // Only the last row shows the bottom spacer; with 5 items, position 4 shows it and
            // positions 0 to 3 hide it.
            if (getAdapterPosition() == itemCount - 1) {//是最后一项
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewBottom.setVisibility(View.GONE);
            }
        }
    }
}
