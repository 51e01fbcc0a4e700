/*
 * Holds the revenue rows for the list. setDatas replaces them and addDatas appends a page. Each
 * row shows date, amount and earnings, with a divider under every row except the last.
 */
package com.renvatra.flylamp.statistics.revenue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRevenueAdapter extends RecyclerView.Adapter<StatisticsRevenueAdapter.ItemHolder> {

    private Context context;
    private List<StatisticsRevenueBean.ListBean> datas;

    public StatisticsRevenueAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * A null bean leaves the list empty; for a non-null bean its getList() rows are added as they
     * are.
     */
    protected void setDatas(StatisticsRevenueBean revenueBean) {
        datas.clear();
        if(null == revenueBean) {
            notifyDataSetChanged();
        } else {
            datas.addAll(revenueBean.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * A null bean is ignored, so the current rows stay. notifyDataSetChanged rebinds every row, so
     * the divider on the row that used to be last becomes visible again.
     */
    protected void addDatas(StatisticsRevenueBean revenueBean) {
        if(null != revenueBean) {
            datas.addAll(revenueBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.dis_statistics_item_revenue, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Passes the current count so the holder can tell whether it is the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;
        private TextView tvSale;
        private TextView tvProfit;
        private View viewLine;

        protected ItemHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvSale = (TextView) itemView.findViewById(R.id.tv_sale);
            tvProfit = (TextView) itemView.findViewById(R.id.tv_profit);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        protected void onBind(StatisticsRevenueBean.ListBean bean, int itemCount) {
            // With 5 rows, position 4 hides its divider. INVISIBLE rather than GONE keeps the
            // divider's space in the layout.
            if(getAdapterPosition() == (itemCount - 1)) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            tvDate.setText(bean.getTime());
            tvSale.setText(bean.getAmount());
            // The earnings line is hidden when the value is null or empty.
            tvProfit.setVisibility(TextUtils.isEmpty(bean.getEarning()) ? View.GONE : View.VISIBLE);
            tvProfit.setText(bean.getEarning());
        }

    }

}
