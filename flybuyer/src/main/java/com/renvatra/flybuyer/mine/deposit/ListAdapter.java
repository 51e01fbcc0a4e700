/*
 * Turns a deposit Bean into a RecyclerView list. The first row shows the balance, and each row
 * after it shows one Bean.ListBean record. setDataList rebuilds the list on refresh and puts a
 * RemainBean wrapper at index 0. addDataList appends later pages below the existing rows.
 * getItemViewType picks each row's type from the runtime class of its entry. onCreateViewHolder
 * and onBindViewHolder switch on that type to inflate and fill the matching holder.
 */
package com.renvatra.flybuyer.mine.deposit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list. After a non-null setDataList it holds a RemainBean at index 0 followed by
     * Bean.ListBean rows. After a null refresh it is empty.
     */
    private List<Object> dataList;
    private Context context;

    private static final int VIEW_TYPE_REMAIN = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    ListAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    /**
     * On a null bean the list stays empty, so not even the balance row is shown. Otherwise the
     * balance row is added even when the page has no records, so a non-null bean always yields at
     * least one row.
     */
    void setDataList(Bean bean) {
        dataList.clear();
        if (bean == null) {
            notifyDataSetChanged();
        } else {
            dataList.add(new RemainBean(bean.getBalance()));
            if (bean.getList() != null && bean.getList().size() > 0) {
                dataList.addAll(bean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends records only. The balance row from the first page is kept and this page's balance is
     * ignored. A null bean or an empty page changes nothing and skips the notification.
     */
    void addDataList(Bean bean) {
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {

            dataList.addAll(bean.getList());

            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_REMAIN:
                itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_deposit_top, parent, false);
                holder = new RemainHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_deposit_detail, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_REMAIN:
                ((RemainHolder) holder).onBind((RemainBean) dataList.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((Bean.ListBean) dataList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The type comes from the entry's class, so entry order decides each row's layout. For
     * example, [RemainBean, ListBean, ListBean] gives types 1, 2, 2.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        Object item = dataList.get(position);
        if (item instanceof RemainBean) {
            viewType = VIEW_TYPE_REMAIN;
        } else if (item instanceof Bean.ListBean) {
            viewType = VIEW_TYPE_ITEM;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    class RemainHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvCount;

        RemainHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }

        void onBind(RemainBean bean) {
            tvTitle.setText("待退金额（元）");
            tvCount.setText(bean.remain);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private TextView tvDeposit;
        private TextView tvReturn;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDeposit = (TextView) itemView.findViewById(R.id.tv_deposit);
            tvReturn = (TextView) itemView.findViewById(R.id.tv_return);
        }

        void onBind(Bean.ListBean bean) {
            tvName.setText(bean.getTitle());
            tvTime.setText(bean.getDate());
            tvDeposit.setText(bean.getDesc());
            // The row is hidden when the sub description is null or empty. The text is still set,
            // so a recycled holder does not keep the previous row's value.
            tvReturn.setVisibility(TextUtils.isEmpty(bean.getSubDesc()) ? View.GONE : View.VISIBLE);
            tvReturn.setText(bean.getSubDesc());
            // A new listener is attached on every bind, so a tap follows the link of the record
            // currently bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }

    /**
     * Wraps the balance string so getItemViewType can tell the header row from record rows by
     * class alone.
     */
    private class RemainBean {
        String remain;

        RemainBean(String remain) {
            this.remain = remain;
        }
    }
}
