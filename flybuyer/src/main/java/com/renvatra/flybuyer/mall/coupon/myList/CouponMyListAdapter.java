/*
 * Holds the rows for one tab of claimed coupons. setDataList replaces all rows, addDataList
 * appends a further page, and both redraw the whole list. The single status value gives every row
 * the same activated style. Tapping a row opens the detail screen with a local-scheme URI that
 * carries the coupon ID.
 */
package com.renvatra.flybuyer.mall.coupon.myList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 已领优惠券列表页Adapter
 */
public class CouponMyListAdapter extends RecyclerView.Adapter<CouponMyListAdapter.ItemHolder>{

    //上下文
    private Context context;

    //列表数据
    private List<CouponMyListBean.ListBean> dataList;

    //优惠券状态，为1时列表项显示为激活样式，默认为0
    private int status = 0;

    /**
     * The list starts empty, not null, so getItemCount returns 0 before any data arrives.
     */
    public CouponMyListAdapter(Context context){

        this.context = context;

        this.dataList = new ArrayList<>();
    }

    /**
     * 设置初始化数据
     */
    protected void setDataList(CouponMyListBean listBean){

        // The list is cleared before the null check, so a null result or an empty page also
        // empties the list on screen.
        this.dataList.clear();

        if(listBean == null){

            notifyDataSetChanged();
        }else {

            if(listBean.getList() != null && listBean.getList().size() > 0){

                this.dataList.addAll(listBean.getList());
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 添加更多数据
     */
    protected void addDataList(CouponMyListBean listBean){

        // Nothing is appended and no redraw is requested when the page is null or has no items,
        // because nothing changed.
        if(listBean != null && listBean.getList() != null && !listBean.getList().isEmpty()){

            this.dataList.addAll(listBean.getList());

            notifyDataSetChanged();
        }
    }

    /**
     * 设置优惠券状态
     */
    protected void setStatus(int status){

        // No redraw is triggered here, so only rows bound afterwards pick up the new value; the
        // fragment sets it before attaching the adapter.
        this.status = status;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.coupon_item_my_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {

        return dataList.size();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder{

        //列表单项布局
        private LinearLayout llItem;

        //优惠券名称
        private TextView tvName;

        //优惠券面值
        private TextView tvPrice;

        //优惠券使用时间
        private TextView tvTime;

        //优惠券状态
        private TextView tvDesc;

        //优惠券使用条件
        private TextView tvCondition;

        public ItemHolder(View itemView) {
            super(itemView);

            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvCondition = itemView.findViewById(R.id.tv_condition);
        }

        protected void onBind(final CouponMyListBean.ListBean bean){

            // Only the value 1 activates the row; for example, status 0 or 2 draws every row in
            // the normal style.
            llItem.setActivated(status == 1);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For couponId "42" this builds "<scheme>://couponMyDetail?couponId=42", and
                    // the detail activity reads it back with getQueryParameter("couponId").
                    UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME+"://couponMyDetail?couponId="+bean.getCouponId());
                }
            });

            tvName.setText(bean.getCouponName());
            tvPrice.setText(bean.getFaceWorth());
            tvTime.setText(bean.getTime());
            // Unlike the adapter's int status, each item's status is display text; the label is
            // hidden when that text is null or empty.
            tvDesc.setVisibility(TextUtils.isEmpty(bean.getStatus()) ? View.GONE : View.VISIBLE);
            tvDesc.setText(bean.getStatus());
            tvCondition.setText(bean.getCondition());
        }
    }
}
