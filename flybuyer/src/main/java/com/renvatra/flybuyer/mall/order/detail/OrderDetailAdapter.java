/*
 * Turns one order-detail object into a flat list of mixed rows and renders each row with its own
 * layout in a list view. setOrderDetailBean builds the row list in a fixed order: status,
 * consignee, then for each order item its shop, its SKUs and its totals, and finally any
 * order-wide promotions. getItemViewType picks a layout by the runtime class of each row object,
 * and getView inflates or reuses a view and its holder for that type. Order-level data, such as
 * remarks, express, pay time and points, is read from the stored order object instead of from the
 * row.
 */
package com.renvatra.flybuyer.mall.order.detail;

import android.content.Context;
import android.graphics.Color;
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

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.DialogReductionsFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    /**
     * These values are used directly as view type indexes, so each must stay in the range 0 to
     * getViewTypeCount() - 1; 5 to 8 are not used.
     */
    private static final int VIEW_TYPE_CONSIGNEE = 0;
    private static final int VIEW_TYPE_SHOP = 1;
    private static final int VIEW_TYPE_SKU = 2;
    private static final int VIEW_TYPE_TOTAL_PRICE = 3;
    private static final int VIEW_TYPE_ORDER_STATE = 4;
    private static final int VIEW_TYPE_TOTAL_PROMOTION = 9;
    /**
     * Used to inflate rows and to dispatch links. The reductions click also casts it to
     * OrderDetailActivity.
     */
    private Context context;
    /**
     * Holds rows of different classes; the class of each entry alone decides its layout in
     * getItemViewType.
     */
    private List<Object> datas;
    /**
     * Set from outside through setOrderId, and null until then. It feeds the express link and the
     * order-number text, not the per-item ids set in setOrderDetailBean.
     */
    private String orderId;
    /**
     * Kept so getView can read order-wide fields while binding any row type.
     */
    private OrderDetailBean orderDetailBean;
    private OrderDetailBean.ConsigneeInfoBean consigneeInfoBean;

    public OrderDetailAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Rebuilds the rows from scratch. Example: one item with two SKUs and no promotions gives
     * status, consignee, shop, sku, sku, totals, which is 6 rows. It does not notify observers, so
     * the list only redraws after notifyDataSetChanged is called.
     */
    public void setOrderDetailBean(OrderDetailBean orderConfirmResult) {
        datas.clear();
        orderDetailBean = orderConfirmResult;
        datas.add(orderDetailBean.getStatus());
        // May be null. A null entry still works because the base class's getItemViewType returns
        // 0, which is VIEW_TYPE_CONSIGNEE, and getView then shows the empty child of the switcher.
        consigneeInfoBean = orderConfirmResult.getConsigneeInfo();
        datas.add(consigneeInfoBean);
        for (OrderDetailBean.OrderInfosBean itemInfos : orderConfirmResult.getItemInfos()) {
            datas.add(itemInfos.getShopInfo());
            for (OrderDetailBean.OrderInfosBean.SkuInfoBean sku : itemInfos.getSkuInfo()) {
                datas.add(sku);
            }
            // Every item gets the payment id of the whole order as its order id.
            itemInfos.setOrderId(orderConfirmResult.getPayId());
            datas.add(itemInfos);
        }
        // An order-wide promotions row is added only for a non-empty list, so a null or empty list
        // adds no row.
        if (orderConfirmResult.getPromotions() != null && orderConfirmResult.getPromotions().size() > 0) {
            datas.add(orderConfirmResult.getPromotions());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks matters only because the row classes differ. A List
        // entry can only be the promotions list added last in setOrderDetailBean.
        Object item = getItem(position);
        if (item instanceof String) {
            return VIEW_TYPE_ORDER_STATE;
        } else if (item instanceof OrderDetailBean.ConsigneeInfoBean) {
            return VIEW_TYPE_CONSIGNEE;
        } else if (item instanceof OrderDetailBean.OrderInfosBean.ShopInfoBean) {
            return VIEW_TYPE_SHOP;
        } else if (item instanceof OrderDetailBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU;
        } else if (item instanceof OrderDetailBean.OrderInfosBean) {
            return VIEW_TYPE_TOTAL_PRICE;
        } else if (item instanceof List) {
            return VIEW_TYPE_TOTAL_PROMOTION;
        }
        // Reached for null rows and returns 0, the consignee type.
        return super.getItemViewType(position);
    }

    /**
     * ListView needs every type returned by getItemViewType to be below this count, so the count
     * is the largest constant plus one, which is 10.
     */
    @Override
    public int getViewTypeCount() {
        // view types must be below this count
        return VIEW_TYPE_TOTAL_PROMOTION + 1;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * Each row reports id 0, so the list cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView always comes from a row of the same type, so the tag cast in each
        // branch matches the holder that branch creates.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ORDER_STATE) {
            OrderStateHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_order_detail_orderstate, parent, false);
                holder = new OrderStateHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OrderStateHolder) convertView.getTag();
            }
            // Shows the status description from the order, not the status string stored as the row
            // object.
            holder.tvOrderState.setText(orderDetailBean.getStatusDesc());
        } else if (viewType == VIEW_TYPE_CONSIGNEE) {
            ConsigneeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_order_detail_consignee, parent, false);
                holder = new ConsigneeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ConsigneeViewHolder) convertView.getTag();
            }
            // Child 0 of the switcher is the no-consignee view and child 1 is the filled address
            // view.
            if (consigneeInfoBean == null) {
                holder.vs.setDisplayedChild(0);
            } else {
                holder.vs.setDisplayedChild(1);
                holder.tvName.setText(String.format("收货人: %s %s", consigneeInfoBean.getName(), consigneeInfoBean.getPhone()));
                holder.tvAddress.setText(String.format("收货地址: %s", consigneeInfoBean.getAddress()));
            }

            if (TextUtils.isEmpty(orderDetailBean.getBuyerRemark())) {
                holder.llLeftMsg.setVisibility(View.GONE);
            } else {
                holder.llLeftMsg.setVisibility(View.VISIBLE);
                holder.tvLefMsg.setText(orderDetailBean.getBuyerRemark());
            }

            // The express row is shown only when a company name exists. Its click opens the
            // express page with the adapter's orderId, which is read at click time.
            if (orderDetailBean.getExpress() == null || TextUtils.isEmpty(orderDetailBean.getExpress().getCompany())) {
                holder.llPostinfo.setVisibility(View.GONE);
            } else {
                holder.llPostinfo.setVisibility(View.VISIBLE);
                holder.tvPostId.setText(orderDetailBean.getExpress().getIdentity());
                holder.tvPostSrc.setText(orderDetailBean.getExpress().getCompany());
                holder.llPostinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://expressDetail?orderId=" + orderId);
                    }
                });
            }
        } else if (viewType == VIEW_TYPE_SHOP) {
            ShopViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_order_detail_shop, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            // The captured shop is used by the click listener, so every reuse of the view installs
            // a new listener for the current shop.
            final OrderDetailBean.OrderInfosBean.ShopInfoBean shop = (OrderDetailBean.OrderInfosBean.ShopInfoBean) getItem(position);
            holder.tvShopName.setText(shop.getShopName());
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, shop.getShopLink());
                }
            });

            // Reset to hidden first because a recycled view may still show rent info from an
            // earlier order. Overdue and informing are order-level fields, so every shop row shows
            // the same text.
            holder.llRentInfo.setVisibility(View.GONE);
            holder.tvRentOverdue.setVisibility(View.GONE);
            holder.tvRentInfo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderDetailBean.getOverdue())) {
                holder.llRentInfo.setVisibility(View.VISIBLE);
                holder.tvRentOverdue.setVisibility(View.VISIBLE);
                holder.tvRentOverdue.setText(orderDetailBean.getOverdue());
            }
            if (!TextUtils.isEmpty(orderDetailBean.getInforming())) {
                holder.llRentInfo.setVisibility(View.VISIBLE);
                holder.tvRentInfo.setVisibility(View.VISIBLE);
                holder.tvRentInfo.setText(orderDetailBean.getInforming());
            }

        } else if (viewType == VIEW_TYPE_SKU) {
            SkuViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_order_detail_sku, parent, false);
                holder = new SkuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuViewHolder) convertView.getTag();
            }
            final OrderDetailBean.OrderInfosBean.SkuInfoBean sku = (OrderDetailBean.OrderInfosBean.SkuInfoBean) getItem(position);
            PicassoUtil.setCenterCropImage(context, sku.getImage(), holder.ivPic);
            holder.tvName.setText(sku.getTitle());
            holder.tvSkuDesc.setText(sku.getSkuDesc());
            holder.tvOPrice.setText(sku.getOPrice());
            // ORs in the strike-through flag so the text view's other paint flags are kept.
            // Setting it again on a reused view has no further effect.
            holder.tvOPrice.setPaintFlags(holder.tvOPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrice.setText(sku.getPrice());
            holder.tvCount.setText("x" + sku.getAmount());
            // The refund label shows only when a refund link exists. The listener is attached in
            // both cases, but a hidden view gets no clicks.
            holder.tvRefundStatus.setVisibility(TextUtils.isEmpty(sku.getRefundLink()) ? View.GONE : View.VISIBLE);
            holder.tvRefundStatus.setText(sku.getRefundStatusShow());
            holder.tvRefundStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, sku.getRefundLink());
                }
            });
            holder.llSkuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, sku.getItemLink());
                }
            });

            // All rental views start hidden so a reused view shows only this SKU's days and
            // deposit. The policy text is never shown again.
            holder.tvPolicy.setVisibility(View.GONE);
            holder.tvDays.setVisibility(View.GONE);
            holder.llRentDeposit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sku.getDays())) {
                holder.tvDays.setVisibility(View.VISIBLE);
                holder.tvDays.setText(sku.getDays());
            }
            if (!TextUtils.isEmpty(sku.getDeposit())) {
                holder.llRentDeposit.setVisibility(View.VISIBLE);
                holder.tvRentDeposit.setText(sku.getDeposit());
            }
        } else if (viewType == VIEW_TYPE_TOTAL_PRICE) {
            TotalPriceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_order_detail_total_price, parent, false);
                holder = new TotalPriceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TotalPriceViewHolder) convertView.getTag();
            }
            // Per-item fees and totals come from the row, while pay time, points and pay method
            // come from the whole order and repeat on each totals row.
            final OrderDetailBean.OrderInfosBean itemInfos = (OrderDetailBean.OrderInfosBean) getItem(position);
            holder.tvShippingFee.setText(itemInfos.getShippingFee());
            holder.tvTotalPrice.setText(itemInfos.getTotalPrice());
            // Uses the adapter's orderId field, so every totals row shows the same number, and it
            // stays null until setOrderId is called.
            holder.tvOrderId.setText(String.format("订单编号：%s", getOrderId()));
            String payTime = orderDetailBean.getPayTime();
            if (TextUtils.isEmpty(payTime)) {
                holder.tvPayTime.setVisibility(View.GONE);
            } else {
                holder.tvPayTime.setVisibility(View.VISIBLE);
                holder.tvPayTime.setText("支付时间：" + payTime);
            }

            if (TextUtils.isEmpty(orderDetailBean.getTransientPoint())) {
                holder.tvTransientPoint.setVisibility(View.GONE);
            } else {
                holder.tvTransientPoint.setVisibility(View.VISIBLE);
                // The transient-points text starts with padding spaces before its label, unlike
                // the permanent-points text below.
                holder.tvTransientPoint.setText("        积分：" + orderDetailBean.getTransientPoint());
            }

            if (TextUtils.isEmpty(orderDetailBean.getPermanentPoint())) {
                holder.tvPermanentPoint.setVisibility(View.GONE);
            } else {
                holder.tvPermanentPoint.setVisibility(View.VISIBLE);
                holder.tvPermanentPoint.setText("永久积分：" + orderDetailBean.getPermanentPoint());
            }

            holder.tvTime.setText(String.format("提交时间：%s", itemInfos.getOrderTime()));
            if (TextUtils.isEmpty(orderDetailBean.getPayMethod())) {
                holder.llPayMethod.setVisibility(View.GONE);
            } else {
                holder.llPayMethod.setVisibility(View.VISIBLE);
                holder.tvPayMethod.setText(orderDetailBean.getPayMethod());
            }
            // The bottom spacer shows only on the final row. In the six-row example from
            // setOrderDetailBean, position 5 matches 6 - 1. If a promotions row is added, that row
            // is last and no totals row shows the spacer.
            if (getCount() - 1 == position) {
                holder.viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                holder.viewMarginBottom.setVisibility(View.GONE);
            }

            // The service-fee block is always hidden. Coupon and reduction blocks are also reset
            // to hidden before the conditional checks, because the view may be reused.
            holder.llServiceFee.setVisibility(View.GONE);

            holder.llReductionInfo.setVisibility(View.GONE);
            holder.llCouponInfo.setVisibility(View.GONE);
            if (itemInfos.getPromotions() != null) {
                holder.llCouponInfo.setVisibility(View.VISIBLE);
                holder.tvCouponTitle.setText(itemInfos.getPromotions().getTitle());
                holder.tvCouponDesc.setText(itemInfos.getPromotions().getDesc());
                holder.tvCouponPrice.setText(itemInfos.getPromotions().getEffect());
            }
            // Only the first reduction is shown inline; a click opens a dialog with the full list.
            // The click casts the context to OrderDetailActivity, so the adapter must be built
            // with that activity, or the cast throws.
            if (itemInfos.getReductions() != null && itemInfos.getReductions().size() > 0) {
                holder.llReductionInfo.setVisibility(View.VISIBLE);
                holder.llReductionInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogReductionsFragment.show(((OrderDetailActivity) context).getSupportFragmentManager(), itemInfos.getReductions());
                    }
                });
                holder.tvReductionTitle.setText(itemInfos.getReductions().get(0).getTitle());
                holder.tvReductionDesc.setText(itemInfos.getReductions().get(0).getDesc());
                holder.tvReductionPrice.setText(itemInfos.getReductions().get(0).getPrice());
            }

            holder.llGroupbuyInfo.setVisibility(View.GONE);
            // The group-buy link is read again from the item when it is clicked, not when the row
            // is bound.
            if (itemInfos.getPintuanInfo() != null) {
                holder.llGroupbuyInfo.setVisibility(View.VISIBLE);
                holder.tvGroupbuyStatus.setText(itemInfos.getPintuanInfo().getProgress());
                holder.tvGroupbuyDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, itemInfos.getPintuanInfo().getLink());
                    }
                });
            }

        } else if (viewType == VIEW_TYPE_TOTAL_PROMOTION) {
            TotalPromotionHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mod_item_total_promotion, parent, false);
                holder = new TotalPromotionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TotalPromotionHolder) convertView.getTag();
            }
            // The cast relies on the promotions list being an ArrayList; the generic element type
            // is not checked at runtime.
            List<OrderDetailBean.PromotionsBean> promotionsBeanList = (ArrayList<OrderDetailBean.PromotionsBean>) getItem(position);
            holder.onBind(promotionsBeanList);
        }
        return convertView;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Caches the views of the totals layout so recycled rows skip repeated lookups.
     */
    private static class TotalPriceViewHolder {
        private TextView tvShippingFee;
        private TextView tvServiceFee;
        private TextView tvTotalPrice;
        private TextView tvOrderId;
        private TextView tvTransientPoint;
        private TextView tvPermanentPoint;
        private TextView tvTime;
        private final TextView tvPayTime;
        private final LinearLayout llPayMethod;
        private final TextView tvPayMethod;
        private View viewMarginBottom;
        private LinearLayout llServiceFee;
        private LinearLayout llReductionInfo;
        private TextView tvReductionTitle;
        private TextView tvReductionDesc;
        private TextView tvReductionPrice;
        private LinearLayout llCouponInfo;
        private TextView tvCouponTitle;
        private TextView tvCouponDesc;
        private TextView tvCouponPrice;
        private LinearLayout llGroupbuyInfo;
        private TextView tvGroupbuyStatus;
        private TextView tvGroupbuyDetail;

        public TotalPriceViewHolder(View view) {
            tvShippingFee = (TextView) view.findViewById(R.id.tv_shipping_fee);
            tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvTransientPoint = (TextView) view.findViewById(R.id.tv_transient_point);
            tvPermanentPoint = (TextView) view.findViewById(R.id.tv_permanent_point);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llPayMethod = (LinearLayout) view.findViewById(R.id.ll_paymethod);
            tvPayMethod = (TextView) view.findViewById(R.id.tv_paymethod);
            tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
            viewMarginBottom = view.findViewById(R.id.view_margin_bottom);

            tvServiceFee = (TextView) view.findViewById(R.id.tv_service_fee);
            llServiceFee = (LinearLayout) view.findViewById(R.id.ll_service_fee);

            llReductionInfo = (LinearLayout) view.findViewById(R.id.ll_reduction_info);
            tvReductionTitle = (TextView) view.findViewById(R.id.tv_reduction_title);
            tvReductionDesc = (TextView) view.findViewById(R.id.tv_reduction_desc);
            tvReductionPrice = (TextView) view.findViewById(R.id.tv_reduction_price);

            llCouponInfo = (LinearLayout) view.findViewById(R.id.ll_coupon_info);
            tvCouponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
            tvCouponDesc = (TextView) view.findViewById(R.id.tv_coupon_desc);
            tvCouponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);

            llGroupbuyInfo = (LinearLayout) view.findViewById(R.id.ll_groupbuy_info);
            tvGroupbuyStatus = (TextView) view.findViewById(R.id.tv_groupbuy_status);
            tvGroupbuyDetail = (TextView) view.findViewById(R.id.tv_groupbuy_detail);
            // The theme color is applied once, when the holder is created, so recycled views keep
            // the color in effect at their creation.
            refreshColor();
        }

        /**
         * Skips coloring when the preference is empty. Color.parseColor throws
         * IllegalArgumentException on a value it cannot parse, which would fail the inflation of
         * this row.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                int color = Color.parseColor(Preferences.getString("key_mall_theme_color"));
                tvTotalPrice.setTextColor(color);
                tvReductionPrice.setTextColor(color);
                tvCouponPrice.setTextColor(color);
                tvGroupbuyStatus.setTextColor(color);
            }
        }
    }

    /**
     * Caches the views of one SKU row. Its click targets are the whole row for the item link and
     * the refund label for the refund link.
     */
    private static class SkuViewHolder {
        private final LinearLayout llSkuItem;
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private final TextView tvOPrice;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvRefundStatus;
        private LinearLayout llRentDeposit;
        private TextView tvRentDeposit;
        private TextView tvPolicy;
        private TextView tvDays;

        public SkuViewHolder(View view) {
            llSkuItem = (LinearLayout) view.findViewById(R.id.ll_sku_item);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSkuDesc = (TextView) view.findViewById(R.id.tv_sku_desc);
            tvOPrice = (TextView) view.findViewById(R.id.tv_oprice);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvRefundStatus = (TextView) view.findViewById(R.id.tv_refund_status);
            tvPolicy = (TextView) view.findViewById(R.id.tv_policy);
            tvDays = (TextView) view.findViewById(R.id.tv_days);
            llRentDeposit = (LinearLayout) view.findViewById(R.id.ll_rent_deposit);
            tvRentDeposit = (TextView) view.findViewById(R.id.tv_rent_deposit);
        }
    }

    /**
     * Caches the shop-name row with its optional rental notice area.
     */
    private static class ShopViewHolder {
        private final LinearLayout llItem;
        private TextView tvShopName;
        private LinearLayout llRentInfo;
        private TextView tvRentOverdue;
        private TextView tvRentInfo;

        public ShopViewHolder(View view) {
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
            llRentInfo = (LinearLayout) view.findViewById(R.id.ll_rent_info);
            tvRentOverdue = (TextView) view.findViewById(R.id.tv_rent_overdue);
            tvRentInfo = (TextView) view.findViewById(R.id.tv_rent_info);
        }
    }

    /**
     * Caches the address switcher plus the optional express and buyer-remark blocks.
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

    /**
     * Holds the status banner; the theme color, when set, becomes its background instead of its
     * text color.
     */
    private static class OrderStateHolder {

        private final TextView tvOrderState;

        public OrderStateHolder(View view) {
            tvOrderState = (TextView) view.findViewById(R.id.tv_orderstate);
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvOrderState.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }
    }

    /**
     * Not static, unlike the other holders, because onBind uses the adapter's context to inflate
     * child views.
     */
    private class TotalPromotionHolder {
        private LinearLayout llItem;

        public TotalPromotionHolder(View itemView) {
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        /**
         * Removes old children first because the container may hold rows from an earlier binding.
         * It then adds one inflated child per promotion. Inflating with a null parent means the
         * child's root layout parameters are not applied. The description is shown in the price
         * view.
         */
        private void onBind(List<OrderDetailBean.PromotionsBean> list) {
            llItem.removeAllViews();
            if (list == null || list.isEmpty()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                OrderDetailBean.PromotionsBean bean = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.mod_item_total_promotion_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvTitle.setText(bean.getTitle());
                tvPrice.setText(bean.getDesc());
                llItem.addView(view);
            }
        }
    }
}
