/*
 * Backs the renewal detail ListView with three fixed rows built from one RentDetailBean: a shop
 * header, an item row with image, price and day count, and a summary row with days, damage amount,
 * order number, submit time and optional payment method and time. setOrderDetailBean stores the
 * bean once per view type, so getCount, getItemViewType and getView all work from position 0, 1 or
 * 2. Each row type inflates its own layout once and keeps its views in a holder stored as the
 * view's tag for reuse.
 */
package com.renvatra.flybuyer.rent.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class RentDetailAdapter extends BaseAdapter {
    /**
     * 商品行Item
     */
    private static final int VIEW_TYPE_SKU = 1;
    /**
     * View type ids double as row positions: 0 is the shop row, 1 the item row and 2 the price
     * summary. ListView requires them to stay within 0 to getViewTypeCount() minus 1.
     */
    private static final int VIEW_TYPE_SHOP = 0;
    private static final int VIEW_TYPE_TOTAL_PRICE = 2;
    private String orderId;
    private Context context;
    /**
     * Holds the same bean repeated once per row; it is empty until setOrderDetailBean is first
     * called, so the list shows nothing before data loads.
     */
    private List<RentDetailBean> datas;

    public RentDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clearing first makes repeated loads replace the rows instead of growing the list. The loop
     * ties the row count to getViewTypeCount; for example, 3 types give 3 references to
     * orderConfirmResult.
     */
    public void setOrderDetailBean(RentDetailBean orderConfirmResult) {
        datas.clear();
        for (int i = 0; i < getViewTypeCount(); i ++) {
            datas.add(orderConfirmResult);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SHOP;
        } else if (position == 1) {
            return VIEW_TYPE_SKU;
        } else if (position == 2) {
            return VIEW_TYPE_TOTAL_PRICE;
        }
        // Positions beyond 2 do not arise while getCount is 3.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns; raising it also adds a
        // row in setOrderDetailBean.
        return 3;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout and which holder class the tag holds. ListView only
        // recycles a convertView into a position of the same type, so each tag cast meets the
        // holder made for that type.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_SHOP) {
            ShopViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rent_item_detail_shop, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }
            holder.tvShopName.setText(datas.get(position).getShopName());
        } else if (viewType == VIEW_TYPE_SKU) {
            final SkuViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rent_item_detail_sku, parent, false);
                holder = new SkuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuViewHolder) convertView.getTag();
            }
            final RentDetailBean detailBean = datas.get(position);
            PicassoUtil.setCenterCropImage(context, detailBean.getImage(), holder.ivPic);
            holder.tvName.setText(detailBean.getTitle());
            holder.tvSkuDesc.setText(detailBean.getSkuDesc());
            holder.tvPrice.setText(detailBean.getPrice());
            // Builds the quantity label from the day count; for example, days 7 gives "x7天".
            holder.tvCount.setText("x" + detailBean.getDays() + "天");

        } else if (viewType == VIEW_TYPE_TOTAL_PRICE) {
            TotalPriceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rent_item_detail_price, parent, false);
                holder = new TotalPriceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TotalPriceViewHolder) convertView.getTag();
            }
            final RentDetailBean detailBean = datas.get(position);
            holder.tvDayCount.setText(detailBean.getDays() + "天");
            holder.tvPricePunish.setText(detailBean.getDamage());
            holder.tvOrderId.setText(String.format("订单编号: %s", detailBean.getOrderId()));
            holder.tvOrderTime.setText(String.format("提交时间: %s", detailBean.getSubmitTime()));
            // Both payment rows are hidden before the checks, so a row appears only when its value
            // is non-empty. For example, a payment method with no payment time shows just the
            // method line.
            holder.tvPayMethod.setVisibility(View.GONE);
            holder.tvPayTime.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(detailBean.getPayMethod())) {
                holder.tvPayMethod.setVisibility(View.VISIBLE);
                holder.tvPayMethod.setText("付款方式：" + detailBean.getPayMethod());
            }
            if (!TextUtils.isEmpty(detailBean.getPayTime())) {
                holder.tvPayTime.setVisibility(View.VISIBLE);
                holder.tvPayTime.setText("付款时间：" + detailBean.getPayTime());
            }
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
     * Caches the shop header views so findViewById runs only when the row is inflated.
     */
    private static class ShopViewHolder {
        private RoundedImageView rivShopLogo;
        private TextView tvShopName;

        public ShopViewHolder(View view) {
            rivShopLogo = (RoundedImageView) view.findViewById(R.id.iv_shop_logo);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        }
    }

    private static class SkuViewHolder {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvSkuDesc;
        private TextView tvCount;
        private TextView tvOPrice;

        public SkuViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSkuDesc = (TextView) view.findViewById(R.id.tv_sku_desc);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvCount = (TextView) view.findViewById(R.id.tv_amount);
            tvOPrice = (TextView) view.findViewById(R.id.tv_oprice);
        }
    }

    private static class TotalPriceViewHolder {
        private TextView tvDayCount;
        private TextView tvPricePunish;
        private TextView tvOrderId;
        private TextView tvOrderTime;
        private TextView tvPayMethod;
        private TextView tvPayTime;

        public TotalPriceViewHolder(View view) {
            tvDayCount = (TextView) view.findViewById(R.id.tv_relet_day_count);
            tvPricePunish = (TextView) view.findViewById(R.id.tv_price_punish);
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            tvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
            tvPayMethod = (TextView) view.findViewById(R.id.tv_pay_method);
            tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
        }
    }
}
