/*
 * Lists the user's exchange orders, one row per order. Each MyExchangeBean reply is flattened by
 * getDatas into ItemBean rows, which setData puts in place of the current rows and addData
 * appends. onBindViewHolder hands each row to its ViewHolder, which fills the image, title, spec,
 * price, count, fees and shop name. None of the list mutators notifies the RecyclerView, so the
 * caller must do that after changing the data.
 */
package com.renvatra.flybuyer.pointMall.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeAdapter extends RecyclerView.Adapter<MyExchangeAdapter.ViewHolder> {

    private final String TAG = MyExchangeAdapter.class.getSimpleName();

    private Context context;
    /**
     * Replaced wholesale by setData, so it is not the same list object across loads.
     */
    private List<MyExchangeBean.ItemBean> datas;

    public MyExchangeAdapter(Context context) {
        this.context = context;

        datas = new ArrayList<>();
    }

    public void clear() {
        datas.clear();
    }

    public void setData(MyExchangeBean bean) {
        datas.clear();
        datas = getDatas(bean);
    }

    public void addData(MyExchangeBean bean) {
        datas.addAll(getDatas(bean));
    }

    /**
     * Keeps only the first SKU of the first order info per order; e.g. an order with 2 order infos
     * of 3 SKUs each still gives a single row built from one SKU. An empty or null order list
     * gives an empty list, so setData then clears the adapter. The bean and its orders object are
     * dereferenced without checks.
     */
    private List<MyExchangeBean.ItemBean> getDatas(MyExchangeBean bean) {
        List<MyExchangeBean.ItemBean> datas = new ArrayList<>();

        if (bean.getOrders().getList() != null && bean.getOrders().getList().size() > 0) {
            for (MyExchangeBean.OrdersBean.ListBean listBean : bean.getOrders().getList()) {
                // Declared per order, so an order without order infos or SKUs shows empty fields
                // rather than the previous order's.
                String image = null;
                String title = null;
                int amount = 0;
                String skuDesc = null;
                String price = null;
                String shopName = null;
                // Shipping fee and total come from the order itself, so they are shown even when
                // it has no SKU.
                String shippingFee = listBean.getShippingFee();
                String totalPrice = listBean.getTotalPrice();

                if (listBean.getOrderInfos() != null && listBean.getOrderInfos().size() > 0) {
                    MyExchangeBean.OrdersBean.ListBean.OrderInfosBean orderInfosBean = listBean.getOrderInfos().get(0);

                    if (orderInfosBean.getSkuInfo() != null && orderInfosBean.getSkuInfo().size() > 0) {
                        MyExchangeBean.OrdersBean.ListBean.OrderInfosBean.SkuInfoBean skuInfoBean = orderInfosBean.getSkuInfo().get(0);
                        image = skuInfoBean.getImage();
                        title = skuInfoBean.getTitle();
                        amount = skuInfoBean.getAmount();
                        skuDesc = skuInfoBean.getSkuDesc();
                        price = skuInfoBean.getPrice();

                        // The shop name is taken only when a SKU was found, so an order info
                        // without SKUs leaves it null.
                        shopName = orderInfosBean.getShopName();
                    }
                }

                MyExchangeBean.ItemBean itemBean = new MyExchangeBean.ItemBean(image, title, amount, skuDesc, price, shippingFee, totalPrice);
                itemBean.setShopName(shopName);
                datas.add(itemBean);
            }
        }

        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindViewHolder(context, datas.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvDesc;
        TextView tvPrice;
        TextView tvCount;
        TextView tvFee;
        TextView tvTotal;
        TextView tvShopName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_my_exchange_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_my_exchange_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_my_exchange_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_my_exchange_price);
            tvCount = (TextView) itemView.findViewById(R.id.tv_my_exchange_count);
            tvFee = (TextView) itemView.findViewById(R.id.tv_my_exchange_ship);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_my_exchange_total_price);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);

        }

        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(Context context, MyExchangeBean.ItemBean item) {
            Picasso.with(context).load(item.getImage()).into(ivPic);
            tvName.setText(item.getTitle());
            // Only the spec gets an explicit empty string for null; the other fields go to setText
            // as they are.
            if (item.getSkuDesc() == null) {
                tvDesc.setText("");
            } else {
                tvDesc.setText(item.getSkuDesc());
            }
            tvPrice.setText(item.getPrice());
            // Concatenated to a String because setText(int) would look the number up as a string
            // resource id.
            tvCount.setText(item.getAmount() + "");
            // The label is appended to the fee so the total in tvTotal reads after it, e.g. a fee
            // of 0 shows "0  合计: ".
            tvFee.setText(item.getShippingFee() + "  合计: ");
            tvTotal.setText(item.getTotalPrice());
            tvShopName.setText(item.getShopName());
        }
    }
}
