/*
 * Shows a list of return addresses in a RecyclerView and reports which one the user taps. The
 * owner passes a ReturnAddressBean to setData, which replaces the whole list and redraws it. Each
 * row is inflated in onCreateViewHolder and filled by AddressHolder.onBind, which also wires the
 * row click. The click listener is a single adapter field read at tap time, so setting it after
 * rows are bound still takes effect for them.
 */
package com.renvatra.flybuyer.rent._return;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

import java.util.ArrayList;
import java.util.List;

public class ReturnAddressAdapter extends RecyclerView.Adapter<ReturnAddressAdapter.AddressHolder> {

    private Context context;
    /**
     * Owned by the adapter and cleared and refilled rather than replaced, so it is never null.
     */
    private List<ReturnAddressBean.AddressesBean> datas;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnClickChildListener onClickChildListener;

    public ReturnAddressAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces every row with the bean's addresses. A null bean or a null address list leaves the
     * list empty, and both paths call notifyDataSetChanged so stale rows disappear.
     */
    public void setData(ReturnAddressBean returnAddressBean) {
        datas.clear();
        if (returnAddressBean == null || returnAddressBean.getAddresses() == null) {
            notifyDataSetChanged();
        } else {
            datas.addAll(returnAddressBean.getAddresses());
            notifyDataSetChanged();
        }
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the row gets RecyclerView layout params without
        // being added to the parent here; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_return_address, parent, false);
        AddressHolder addressHolder = new AddressHolder(itemView);
        return addressHolder;
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class AddressHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvAddress;
        private TextView tvZip;

        public AddressHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvZip = (TextView) itemView.findViewById(R.id.tv_zip);
        }

        /**
         * Writes name and phone, then province, city, district and street joined with no
         * separator, then the zip, each after a fixed label. The click listener is set again on
         * every bind so a recycled row reports its current bean rather than the one it showed
         * before.
         */
        public void onBind(final ReturnAddressBean.AddressesBean bean) {
            tvName.setText("收件人: " + bean.getName() + " " + bean.getPhone());
            tvAddress.setText("收件地址: " + bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
            tvZip.setText("邮政编码: " + bean.getZip());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean);
                    }
                }
            });
        }
    }

    void setOnClickChildListener(ReturnAddressAdapter.OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Callback for a tapped address row; it receives the bean bound to that row.
     */
    interface OnClickChildListener {
        void onClickItem(ReturnAddressBean.AddressesBean bean);
    }
}
