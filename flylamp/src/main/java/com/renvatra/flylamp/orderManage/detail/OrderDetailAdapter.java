/*
 * Flattens one order-detail response into a single mixed-type list for a ListView and binds each
 * entry to one of five row layouts. setOrderDetailBean rebuilds the backing list in display order:
 * an optional status entry, the consignee, then for each order item its shop, its SKUs and the
 * item itself as a totals row. getItemViewType picks the row kind from the runtime class of each
 * entry. getView inflates a row of that kind or reuses one through a view holder kept in the
 * view's tag. The stored order bean and the id given to setOrderId are read while binding,
 * alongside the list entries.
 */
package com.renvatra.flylamp.orderManage.detail;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvatra.flylamp.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    /**
     * Row kinds run from 0 to 4, so getViewTypeCount must return 5. Consignee is 0, which is also
     * BaseAdapter's default type.
     */
    private static final int VIEW_TYPE_CONSIGNEE = 0;
    private static final int VIEW_TYPE_SHOP = 1;
    private static final int VIEW_TYPE_SKU = 2;
    private static final int VIEW_TYPE_TOTAL_PRICE = 3;
    private static final int VIEW_TYPE_ORDER_STATE = 4;
    private Context context;
    /**
     * Holds Strings, consignee, shop, SKU and order-item beans side by side. The class of each
     * entry is the only thing that decides which row it becomes.
     */
    private List<Object> datas;
    private OrderDetailBean orderDetailBean;
    private OrderDetailBean.ConsigneeInfoBean consigneeInfoBean;
    private String orderId;
    /**
     * Recomputed on every setOrderDetailBean call; it only decides whether the group-buying status
     * entry is placed at index 0.
     */
    private boolean hasGroupBuying = false;
    private int groupBuyingStatus = 0;

    public OrderDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears and refills the list in display order. The method itself does not call
     * notifyDataSetChanged.
     */
    public void setOrderDetailBean(OrderDetailBean orderConfirmResult) {
        datas.clear();
        this.orderDetailBean = orderConfirmResult;
        // Adding the status first keeps it at index 0, where the group-buying step below expects
        // to find it.
        if(!TextUtils.isEmpty(orderDetailBean.getStatusDesc())){
            datas.add(orderDetailBean.getStatusDesc());
        }
        this.consigneeInfoBean = orderConfirmResult.getConsigneeInfo();
        // Added even when null. A null entry matches no instanceof test, so getItemViewType falls
        // back to the default 0, which is VIEW_TYPE_CONSIGNEE. getView then shows the empty child
        // of the switcher.
        datas.add(consigneeInfoBean);
        hasGroupBuying = false;
        // Example: no status, one item with 2 SKUs gives [consignee, shop, sku, sku, item]. Each
        // item's totals row follows its last SKU.
        for (OrderDetailBean.OrderInfosBean itemInfos : orderConfirmResult.getItemInfos()) {
            datas.add(itemInfos.getShopInfo());
            for (OrderDetailBean.OrderInfosBean.SkuInfoBean sku : itemInfos.getSkuInfo()) {
                datas.add(sku);
            }
            // Stamps every item with the bean's pay id. The totals row prints the adapter's own
            // orderId instead.
            itemInfos.setOrderId(orderConfirmResult.getPayId());
            datas.add(itemInfos);
            if(itemInfos.getPintuanInfo() != null && itemInfos.getPintuanInfo().isShowInvite()){
                hasGroupBuying = true;
            }
        }
        // With a status present, index 0 already holds a String and is overwritten. Without one,
        // the group-buying text is inserted, so [consignee, shop, sku, item] becomes five entries
        // with the String first.
        if(!TextUtils.isEmpty(orderDetailBean.getStatusDesc()) && hasGroupBuying){
            datas.set(0,"拼团还未成功");
        }else if(TextUtils.isEmpty(orderDetailBean.getStatusDesc()) && hasGroupBuying){
            datas.add(0,"拼团还未成功");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order of checks matters only for the String case. The bean types are tested by their
        // exact nested classes.
        Object item = getItem(position);
        if(item instanceof String){
            return VIEW_TYPE_ORDER_STATE;
        }else
        if (item instanceof OrderDetailBean.ConsigneeInfoBean) {
            return VIEW_TYPE_CONSIGNEE;
        } else if (item instanceof OrderDetailBean.OrderInfosBean.ShopInfoBean) {
            return VIEW_TYPE_SHOP;
        } else if (item instanceof OrderDetailBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU;
        } else if (item instanceof OrderDetailBean.OrderInfosBean) {
            return VIEW_TYPE_TOTAL_PRICE;
        }
        // Reached for null entries; BaseAdapter returns 0 here, so they render as the consignee
        // row.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Entries carry no identity; every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);
        // Each branch inflates its layout only when no recycled view is given. The ListView passes
        // back views of the same type, so the tag cast matches.
        if(viewType == VIEW_TYPE_ORDER_STATE){
            OrderStateHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mod_item_order_detail_orderstate, viewGroup, false);
                holder = new OrderStateHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderStateHolder) convertView.getTag();
            }
            // Text comes from the bean's status description, not from the list entry. The
            // group-buying String at index 0 only makes the row exist.
            holder.tvOrderState.setText(orderDetailBean.getStatusDesc());
        }else
        if (viewType == VIEW_TYPE_CONSIGNEE) {
            ConsigneeViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mod_item_order_detail_consignee, viewGroup, false);
                holder = new ConsigneeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ConsigneeViewHolder) convertView.getTag();
            }
            if (consigneeInfoBean == null) {
                holder.vs.setDisplayedChild(0);
            } else {
                holder.vs.setDisplayedChild(1);
                holder.tvName.setText(String.format("收货人: %s %s", consigneeInfoBean.getName(), consigneeInfoBean.getPhone()));
                holder.tvAddress.setText(String.format("收货地址: %s", consigneeInfoBean.getAddress()));
                // Both branches set visibility explicitly, so a recycled row never keeps the
                // previous order's remark or express block.
                if(TextUtils.isEmpty(orderDetailBean.getBuyerRemark())){
                    holder.llLeftMsg.setVisibility(View.GONE);
                }else {
                    holder.llLeftMsg.setVisibility(View.VISIBLE);
                    holder.tvLefMsg.setText(orderDetailBean.getBuyerRemark());
                }
                if(orderDetailBean.getExpress()!=null && !TextUtils.isEmpty(orderDetailBean.getExpress().getCompany())){
                    holder.llPostinfo.setVisibility(View.VISIBLE);
                    holder.tvPostId.setText(orderDetailBean.getExpress().getIdentity());
                    holder.tvPostSrc.setText(orderDetailBean.getExpress().getCompany());
                }else {
                    holder.llPostinfo.setVisibility(View.GONE);
                }
            }
        } else if (viewType == VIEW_TYPE_SHOP) {
            ShopViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mod_item_order_detail_shop, viewGroup, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            final OrderDetailBean.OrderInfosBean.ShopInfoBean shop = (OrderDetailBean.OrderInfosBean.ShopInfoBean) getItem(position);
            holder.tvShopName.setText(shop.getShopName());
        } else if (viewType == VIEW_TYPE_SKU) {
            SkuViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mod_item_order_detail_sku, viewGroup, false);
                holder = new SkuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuViewHolder) convertView.getTag();
            }
            final OrderDetailBean.OrderInfosBean.SkuInfoBean sku = (OrderDetailBean.OrderInfosBean.SkuInfoBean) getItem(position);
            // fit() waits until the ImageView is measured, then scales the image to its bounds;
            // centerCrop trims the overflow.
            Picasso.with(context).load(sku.getImage()).centerCrop().fit().into(holder.ivPic);
            holder.tvName.setText(sku.getTitle());
            holder.tvSkuDesc.setText(sku.getSkuDesc());
            holder.tvOPrice.setText(sku.getOPrice());
            holder.tvPrice.setText(sku.getPrice());
            holder.tvCount.setText("x" + sku.getAmount());
            // Shown only when a refund link exists; the label text comes from a separate field.
            holder.tvRefundStatus.setVisibility(TextUtils.isEmpty(sku.getRefundLink()) ? View.GONE : View.VISIBLE);
            holder.tvRefundStatus.setText(sku.getRefundStatusShow());
            // A new listener replaces the old one on each bind, so the click uses this row's SKU,
            // captured as final.
            holder.tvRefundStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, sku.getRefundLink());
                }
            });
            if(!TextUtils.isEmpty(sku.getDistributionPolicy())){
                holder.tvDistribute.setVisibility(View.VISIBLE);
                holder.tvDistribute.setText("分销策略："+sku.getDistributionPolicy());
            }else {
                // INVISIBLE rather than GONE keeps the row height stable whether or not a policy
                // exists.
                holder.tvDistribute.setVisibility(View.INVISIBLE);
            }
            // Reset before the checks below, because a recycled row may still show a previous
            // SKU's days or deposit.
            holder.tvDays.setVisibility(View.GONE);
            holder.llRentDeposit.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(sku.getDays())){
                holder.tvDays.setVisibility(View.VISIBLE);
                holder.tvDays.setText(sku.getDays());
            }
            if(!TextUtils.isEmpty(sku.getDeposit())){
                holder.llRentDeposit.setVisibility(View.VISIBLE);
                holder.tvRentDeposit.setText(sku.getDeposit());
            }
        } else if (viewType == VIEW_TYPE_TOTAL_PRICE) {
            TotalPriceViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dis_mod_item_order_detail_total_price, viewGroup, false);
                holder = new TotalPriceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TotalPriceViewHolder) convertView.getTag();
            }
            final OrderDetailBean.OrderInfosBean itemInfos = (OrderDetailBean.OrderInfosBean) getItem(position);
            holder.tvShippingFee.setText(itemInfos.getShippingFee());
            holder.tvTotalPrice.setText(itemInfos.getTotalPrice());
            // Uses the id set through setOrderId, not the pay id stamped on the item. A null id
            // prints as text.
            holder.tvOrderId.setText(String.format("订单编号：%s", getOrderId()));
            String payTime = orderDetailBean.getPayTime();
            if (TextUtils.isEmpty(payTime)) {
                holder.tvPayTime.setVisibility(View.GONE);
            }else {
                holder.tvPayTime.setVisibility(View.VISIBLE);
                holder.tvPayTime.setText("支付时间："+payTime);
            }
            List<OrderDetailBean.OrderInfosBean.PointBean> points = itemInfos.getPoint();
            // Drops point rows added in earlier binds and keeps the layout's own children.
            // Example: base 2 and childCount 5 removes 3 views starting at index 2, then one
            // TextView per point is appended.
            holder.llPoint.removeViews(holder.pointBaseCount, holder.llPoint.getChildCount() - holder.pointBaseCount);
            if(points!=null && points.size()>0){
                for (int i = 0; i < points.size(); i++) {
                    OrderDetailBean.OrderInfosBean.PointBean point = points.get(i);
                    addTextView(holder.llPoint, point.getName()+"："+point.getValue());
                }
            }
            holder.tvTime.setText(String.format("提交时间：%s", itemInfos.getOrderTime()));
            if(TextUtils.isEmpty(orderDetailBean.getPayMethod())){
                holder.llPayMethod.setVisibility(View.GONE);
            }else {
                holder.llPayMethod.setVisibility(View.VISIBLE);
                holder.tvPayMethod.setText(orderDetailBean.getPayMethod());
            }
            // 拼团信息
            holder.llGroupBuyDetail.setVisibility(View.GONE);
            // Hidden first so a recycled row from an order with group-buying info does not keep
            // showing it.
            if(itemInfos.getPintuanInfo()!=null){
                holder.llGroupBuyDetail.setVisibility(View.VISIBLE);
                holder.tvGroupBuyInfo.setText(itemInfos.getPintuanInfo().getProgress());
                holder.tvGroupBuyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the link at click time from the captured item.
                        UriDispatcherUtil.jump(context, itemInfos.getPintuanInfo().getLink());
                    }
                });
            }
            // 优惠券信息
            holder.llCouponInfo.setVisibility(View.GONE);
            // Same reset-then-show pattern as group buying, for promotions.
            if(itemInfos.getPromotions()!=null){
                holder.llCouponInfo.setVisibility(View.VISIBLE);
                holder.tvCouponTitle.setText(itemInfos.getPromotions().getTitle());
                holder.tvCouponDesc.setText(itemInfos.getPromotions().getDesc());
                holder.tvCouponPrice.setText(itemInfos.getPromotions().getEffect());
            }
        }
        return convertView;
    }

    /**
     * Appends a point line. The margin is set after addView, because LinearLayout assigns its
     * margin-capable layout params when the child is added.
     */
    private void addTextView(LinearLayout llPoint, String desc) {
        TextView tvMofen = new TextView(context);
        tvMofen.setText(desc);
        llPoint.addView(tvMofen);
        setMargin(0,0, ScreenUtils.dp2px(5), 0 ,tvMofen);
    }

    /**
     * 设置margin
     */
    private void setMargin(int left, int top, int right, int bottom, View view) {
        // No view means no params to change, so the call does nothing.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // Copies the width and height of plain params into margin params. setLayoutParams then
            // applies the result.
            mlp = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        mlp.setMargins(left, top, right, bottom);
        view.setLayoutParams(mlp);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Hides the group-buy block once at inflation; binding never changes it afterwards.
     */
    private static class OrderStateHolder{
        private final TextView tvOrderState;
        private LinearLayout llGroupBuyInfo;

        public OrderStateHolder(View view) {
            tvOrderState = (TextView) view.findViewById(R.id.tv_orderstate);
            llGroupBuyInfo = (LinearLayout) view.findViewById(R.id.ll_group_buy_info);
            llGroupBuyInfo.setVisibility(View.GONE);
        }
    }
    /**
     * Field references for the consignee row, whose ViewSwitcher toggles between the empty child 0
     * and the filled child 1.
     */
    private static class ConsigneeViewHolder {
        private ViewSwitcher vs;
        private TextView tvName;
        private TextView tvAddress;
        private final LinearLayout llPostinfo;
        private final TextView tvPostSrc;
        private final TextView tvPostId;
        private final LinearLayout llLeftMsg;
        private final TextView tvLefMsg;

        public ConsigneeViewHolder(View view) {
            vs = (ViewSwitcher) view.findViewById(R.id.vs);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            llPostinfo = (LinearLayout) view.findViewById(R.id.ll_post);
            tvPostSrc = (TextView) view.findViewById(R.id.tv_post_src);
            tvPostId = (TextView) view.findViewById(R.id.tv_post_id);
            llLeftMsg = (LinearLayout) view.findViewById(R.id.ll_leftmsg);
            tvLefMsg = (TextView) view.findViewById(R.id.tv_leftmsg);
        }
    }

    private static class ShopViewHolder {
        private final LinearLayout llItem;
        private TextView tvShopName;

        public ShopViewHolder(View view) {
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);

        }
    }

    private static class SkuViewHolder {
        private LinearLayout llSkuItem;
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvOPrice;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvRefundStatus;
        private TextView tvDistribute;
        private TextView tvDays;
        private LinearLayout llRentDeposit;
        private TextView tvRentDeposit;

        public SkuViewHolder(View view) {
            llSkuItem = (LinearLayout) view.findViewById(R.id.ll_sku_item);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSkuDesc = (TextView) view.findViewById(R.id.tv_sku_desc);
            tvOPrice = (TextView) view.findViewById(R.id.tv_oprice);
            // Adds strike-through to the original-price paint once per inflated view, so rebinds
            // keep it without setting it again.
            tvOPrice.getPaint().setFlags(tvOPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvRefundStatus = (TextView) view.findViewById(R.id.tv_refund_status);
            tvDistribute = (TextView) view.findViewById(R.id.tv_distribute);
            tvDays = (TextView) view.findViewById(R.id.tv_days);
            llRentDeposit = (LinearLayout) view.findViewById(R.id.ll_rent_deposit);
            tvRentDeposit = (TextView) view.findViewById(R.id.tv_rent_deposit);
        }
    }

    private static class TotalPriceViewHolder {
        private TextView tvShippingFee;
        private TextView tvTotalPrice;
        private TextView tvOrderId;
        private TextView tvTime;
        private final LinearLayout llPayMethod;
        private final TextView tvPayMethod;
        private final TextView tvPayTime;
        private final LinearLayout llPoint;
        /**
         * Child count of the point layout as inflated, taken before any rows are added. getView
         * trims back to it on every bind.
         */
        private final int pointBaseCount;
        private LinearLayout llGroupBuyDetail;
        private TextView tvGroupBuyDetail;
        private TextView tvGroupBuyInfo;
        private LinearLayout llOrderInfo;
        private LinearLayout llCouponInfo;
        private TextView tvCouponTitle;
        private TextView tvCouponDesc;
        private TextView tvCouponPrice;

        public TotalPriceViewHolder(View view) {
            tvShippingFee = (TextView) view.findViewById(R.id.tv_shipping_fee);
            tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llPayMethod = (LinearLayout) view.findViewById(R.id.ll_paymethod);
            tvPayMethod = (TextView) view.findViewById(R.id.tv_paymethod);
            tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
            llPoint = (LinearLayout) view.findViewById(R.id.ll_point);
            pointBaseCount = llPoint.getChildCount();
            llGroupBuyDetail = (LinearLayout) view.findViewById(R.id.ll_group_buy_detail);
            tvGroupBuyDetail = (TextView) view.findViewById(R.id.tv_group_buy_detail);
            tvGroupBuyInfo = (TextView) view.findViewById(R.id.tv_group_buy_info);
            llOrderInfo = (LinearLayout) view.findViewById(R.id.ll_order_info);
            llCouponInfo = (LinearLayout) view.findViewById(R.id.ll_coupon_info);
            tvCouponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
            tvCouponDesc = (TextView) view.findViewById(R.id.tv_coupon_desc);
            tvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
        }
    }
}
