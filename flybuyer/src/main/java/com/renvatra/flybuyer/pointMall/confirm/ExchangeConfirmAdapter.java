/*
 * Feeds a ListView the rows of a points-exchange confirmation: a consignee row, the shop, one SKU
 * and a price summary. Each row is inflated from its own layout and keeps a holder stored as the
 * view's tag. setConfirmBean fills the row list from a loaded bean, getItemViewType maps each
 * position to a row type, and getView binds that type. The consignee row reads the
 * consigneeInfoBean field rather than its list entry, so setConsigneeInfoBean followed by
 * notifyDataSetChanged changes what it shows. Tapping that row calls the listener given to the
 * constructor.
 */
package com.renvatra.flybuyer.pointMall.confirm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExchangeConfirmAdapter extends BaseAdapter {


    private Context context;
    /**
     * Row models in display order; empty until setConfirmBean, so the list shows no rows before
     * then.
     */
    private List<Object> datas;

    private ExchangeConfirmBean confirmBean;
    /**
     * The consignee the first row shows; may be null, and can be replaced without touching datas.
     */
    private ExchangeConfirmBean.ConsigneeInfoBean consigneeInfoBean;
    private ExchangeConfirmBean.OrderInfosBean.ShopInfoBean shopInfoBean;
    private ExchangeConfirmBean.OrderInfosBean.SkuInfoBean skuInfoBean;
    private ExchangeConfirmBean.PriceInfoBean priceInfoBean;

    /**
     * Row type ids; they must stay within 0 to getViewTypeCount() - 1 because ListView uses them
     * to pick its recycle pools.
     */
    private static final int VIEW_TYPE_CONSIGNEE = 0;
    private static final int VIEW_TYPE_SHOP = 1;
    private static final int VIEW_TYPE_SKU = 2;
    private static final int VIEW_TYPE_TOTAL_PRICE = 3;

    /**
     * getView calls this on a consignee-row tap without a null check, so it must be non-null by
     * then.
     */
    private OnOpenConsigneeListListener listener;

    public ExchangeConfirmAdapter(Context context, OnOpenConsigneeListListener listener) {
        this.context = context;
        this.listener = listener;
        datas = new ArrayList<>();
    }

    /**
     * Rebuilds the four rows from a loaded bean, dropping earlier rows and any consignee set
     * before. Only the first order and its first SKU are shown; an empty order or SKU list makes
     * get(0) throw IndexOutOfBoundsException, and a null bean throws after the old rows are
     * already cleared. The list only redraws after notifyDataSetChanged.
     */
    public void setConfirmBean(ExchangeConfirmBean confirmBean) {
        datas.clear();

        this.confirmBean = confirmBean;
        consigneeInfoBean = confirmBean.getConsigneeInfo();
        shopInfoBean = confirmBean.getOrderInfos().get(0).getShopInfo();
        skuInfoBean = confirmBean.getOrderInfos().get(0).getSkuInfo().get(0);
        priceInfoBean = confirmBean.getPriceInfoBean();

        // Insertion order fixes the positions: 0 consignee, 1 shop, 2 SKU, 3 price.
        datas.add(consigneeInfoBean);
        datas.add(shopInfoBean);
        datas.add(skuInfoBean);
        datas.add(priceInfoBean);
    }

    /**
     * Changes only the field the consignee row reads, not the entry at position 0, so row count
     * and types stay the same; a notifyDataSetChanged is needed to redraw.
     */
    public void setConsigneeInfoBean(ExchangeConfirmBean.ConsigneeInfoBean infoBean) {
        this.consigneeInfoBean = infoBean;
    }

    /**
     * Returns the current consignee, whether it came from the loaded bean or was set later; null
     * when none is set.
     */
    public ExchangeConfirmBean.ConsigneeInfoBean getConsigneeInfoBean() {
        return consigneeInfoBean;
    }

    @Override
    public int getItemViewType(int position) {

        Object item = getItem(position);

        // Position 0 is tested by index because its entry may be null, and a null item matches no
        // instanceof test.
        if (position == 0) {
            return VIEW_TYPE_CONSIGNEE;
        } else if (item instanceof ExchangeConfirmBean.OrderInfosBean.ShopInfoBean) {
            return VIEW_TYPE_SHOP;
        } else if (item instanceof ExchangeConfirmBean.OrderInfosBean.SkuInfoBean) {
            return VIEW_TYPE_SKU;
        } else if (item instanceof ExchangeConfirmBean.PriceInfoBean) {
            return VIEW_TYPE_TOTAL_PRICE;
        }
        // Any other item falls back to BaseAdapter's default type.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // One type per row kind, so each kind only recycles views of its own layout.
        return 4;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each branch inflates its layout only when no recycled view is passed; ListView hands
        // back only views of the same type, so the tag cast matches the branch.
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_CONSIGNEE) {
            ConsigneeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_points_exchange_address, parent, false);
                holder = new ConsigneeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ConsigneeViewHolder) convertView.getTag();
            }


            // Child 0 of the switcher is shown when no consignee is set; child 1 holds the name,
            // phone and address.
            if (consigneeInfoBean == null) {
                holder.vs.setDisplayedChild(0);
            } else {
                holder.vs.setDisplayedChild(1);

                // Name and phone share one label, separated by a space; a null value is printed by
                // String.format as the text null.
                holder.tvName.setText(String.format("收货人: %s %s", consigneeInfoBean.getName(), consigneeInfoBean.getPhone()));
                holder.tvAddress.setText(String.format("收货地址: %s", consigneeInfoBean.getAddress()));
            }

            // Set on every bind, whether or not a consignee is shown, so the row always leads to
            // the consignee list.
            holder.vs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenConsigneeList();
                }
            });
        } else if (itemViewType == VIEW_TYPE_SHOP) {
            ShopViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_points_exchange_shop, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }

            ExchangeConfirmBean.OrderInfosBean.ShopInfoBean shop = (ExchangeConfirmBean.OrderInfosBean.ShopInfoBean) getItem(position);

            // Picasso loads the logo asynchronously; a new load into a recycled view replaces the
            // earlier request for that target.
            Picasso.with(context).load(shop.getLogo()).into(holder.rivShopLogo);
            holder.tvShopName.setText(shop.getShopName());


        } else if (itemViewType == VIEW_TYPE_SKU) {
            SkuViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_points_exchange_sku, parent, false);
                holder = new SkuViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SkuViewHolder) convertView.getTag();
            }

            ExchangeConfirmBean.OrderInfosBean.SkuInfoBean sku = (ExchangeConfirmBean.OrderInfosBean.SkuInfoBean) getItem(position);

            Picasso.with(context).load(sku.getImage()).into(holder.ivPic);
            holder.tvName.setText(sku.getTitle());
            holder.tvPrice.setText(sku.getPrice());
            // Prefixes the quantity with x, e.g. an amount of 2 shows x2.
            holder.tvCount.setText(String.format("x%s", sku.getAmount()));

        } else if (itemViewType == VIEW_TYPE_TOTAL_PRICE) {
            TotalPriceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_points_exchange_total_price,
                        parent, false);
                holder = new TotalPriceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TotalPriceViewHolder) convertView.getTag();
            }

            ExchangeConfirmBean.PriceInfoBean itemInfos = (ExchangeConfirmBean.PriceInfoBean) getItem(position);
            // Concatenating with an empty string hands setText text, whatever type the fee getter
            // returns.
            holder.tvShippingFee.setText("" + itemInfos.getShippingFee());
            holder.tvTotalPrice.setText(itemInfos.getTotalPrice());
        }
        return convertView;

    }


    /**
     * Holders cache each row's views so rebinding a recycled row skips findViewById.
     */
    private class ConsigneeViewHolder {
        private ViewSwitcher vs;
        private TextView tvName;
        private TextView tvAddress;

        public ConsigneeViewHolder(View view) {
            vs = (ViewSwitcher) view.findViewById(R.id.vs);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
        }
    }

    private class ShopViewHolder {
        private RoundedImageView rivShopLogo;
        private TextView tvShopName;

        public ShopViewHolder(View view) {
            rivShopLogo = (RoundedImageView) view.findViewById(R.id.iv_shop_logo);
            tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        }
    }

    private class SkuViewHolder {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvPrice;
        private TextView tvCount;


        public SkuViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvSkuDesc = (TextView) view.findViewById(R.id.tv_sku_desc);
            // Hidden once when the holder is created; nothing binds it afterwards, so recycled SKU
            // rows keep it hidden.
            tvSkuDesc.setVisibility(View.GONE);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    private class TotalPriceViewHolder {
        private TextView tvShippingFee;
        private TextView tvTotalPrice;

        public TotalPriceViewHolder(View view) {
            tvShippingFee = (TextView) view.findViewById(R.id.tv_shipping_fee);
            tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        }
    }


    /**
     * Implemented by the screen owning the list to react to taps on the consignee row.
     */
    public interface OnOpenConsigneeListListener {
        void onOpenConsigneeList();
    }
}
