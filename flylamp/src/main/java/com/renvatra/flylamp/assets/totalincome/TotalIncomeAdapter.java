/*
 * Shows income or refund rows from TotalIncomeBean pages. isIncome, fixed at construction, picks
 * the sign, so one instance serves only one of the two lists. setData replaces the rows and
 * addData appends them.
 */
package com.renvatra.flylamp.assets.totalincome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Income rows ("+amount") or refund rows ("-amount").
 */
public class TotalIncomeAdapter extends RecyclerView.Adapter<TotalIncomeAdapter.ItemHolder> {
    private Context context;
    /**
     * Chooses the sign prefix in onBindViewHolder and cannot change after construction.
     */
    private boolean isIncome;
    private List<TotalIncomeBean.ListBean> dataList = new ArrayList<>();

    public TotalIncomeAdapter(Context context, boolean isIncome) {
        this.context = context;
        this.isIncome = isIncome;
    }

    public void setData(TotalIncomeBean bean) {
        dataList.clear();
        addData(bean);
    }

    public void addData(TotalIncomeBean bean) {
        // A page whose list is null adds nothing but still triggers a redraw.
        if (bean.getList() != null) {
            dataList.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_totalincome, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TotalIncomeBean.ListBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDesc());
        // The server amount follows the sign unchanged. For example, "12.50" becomes "+12.50" for
        // income and "-12.50" for refunds, so the amount is expected to carry no sign of its own.
        holder.tvAmount.setText((isIncome ? "+" : "-") + bean.getAmount());
        holder.tvTime.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, tvDesc, tvAmount, tvTime;

        ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
