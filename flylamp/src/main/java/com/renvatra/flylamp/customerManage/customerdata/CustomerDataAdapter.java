/*
 * Turns a CustomerDataBean into label-value rows: two fixed rows for the customer's name and
 * phone, then one row per InfoBean in server order. Each row is a three-slot array of label, value
 * and link. A row with an empty link gets no click handler; any other row dispatches its link when
 * tapped. setData rebuilds the whole list each time.
 */
package com.renvatra.flylamp.customerManage.customerdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's rows: name, phone, then the order figures, each as label and value; a figure with
 * a link (the order count) opens it when tapped.
 */
public class CustomerDataAdapter extends RecyclerView.Adapter<CustomerDataAdapter.ItemHolder> {
    private Context context;
    /**
     * Each entry is {label, value, link}. The link slot is null for the two fixed rows.
     */
    private List<String[]> rows = new ArrayList<>();

    public CustomerDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(CustomerDataBean bean) {
        rows.clear();
        // These two rows are always added, so with infos null or empty the list holds exactly two
        // rows. With three infos it holds five.
        rows.add(new String[]{"姓名", bean.getUserInfo().getName(), null});
        rows.add(new String[]{"手机", bean.getUserInfo().getPhone(), null});
        if (bean.getInfos() != null) {
            for (CustomerDataBean.InfoBean info : bean.getInfos()) {
                rows.add(new String[]{info.getName(), info.getValue(), info.getLink()});
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_customer_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.tvName.setText(rows.get(position)[0]);
        holder.tvValue.setText(rows.get(position)[1]);
        final String link = rows.get(position)[2];
        // The null branch is needed because holders are recycled. Without it, a row with no link
        // could keep the listener of a linked row bound earlier.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(link) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvName, tvValue;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
