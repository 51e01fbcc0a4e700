/*
 * Shows one row per withdrawal record and, on a tap, dispatches a detail URI built from that row's
 * id. Pages arrive through setData, which replaces the rows, or addData, which appends them. Both
 * methods end in a full notifyDataSetChanged. The settled and pending withdrawal screens both use
 * this adapter.
 */
package com.renvatra.flylamp.assets.cashrecord.cashrecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal rows; a tap opens the withdrawal's detail.
 */
public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.ItemHolder> {
    private Context context;
    /**
     * The adapter owns this list. Callers' pages are copied in with addAll, so clearing it never
     * touches the list that was passed in.
     */
    private List<CashRecordBean.ListBean> dataList = new ArrayList<>();

    public CashRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first and then delegates to addData, so a null list leaves the adapter empty instead
     * of keeping the old rows.
     */
    public void setData(List<CashRecordBean.ListBean> list) {
        dataList.clear();
        addData(list);
    }

    public void addData(List<CashRecordBean.ListBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // Runs even when list is null, so the view still redraws after a refresh that emptied the
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_cashrecord, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Declared final so the click listener below can capture this row's bean. Each bind
        // installs a new listener, so a recycled holder always points at its current row.
        final CashRecordBean.ListBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvAmount.setText(bean.getAmount());
        holder.tvStatus.setText(bean.getStatus());
        holder.tvTime.setText(bean.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is appended as it is. For example, id 42 makes the URI end in ?id=42.
                UriDispatcherUtil.jump(context, "zbhdis://cashRecordDetail?id=" + bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, tvAmount, tvStatus, tvTime;

        ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
