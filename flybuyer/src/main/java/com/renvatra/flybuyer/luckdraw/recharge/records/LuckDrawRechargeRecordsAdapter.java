/*
 * Binds recharge history entries to rows. The activity feeds it whole pages: setDatas replaces the
 * list and addDatas appends to it. Each row can show a month header, and its amount, divider and
 * top margin change with its content and its place in the list.
 */
package com.renvatra.flybuyer.luckdraw.recharge.records;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawRechargeRecordsAdapter extends RecyclerView.Adapter<LuckDrawRechargeRecordsAdapter.ItemHolder> {

    private Context context;
    /**
     * Flat list of every entry loaded so far, across all pages, in server order.
     */
    private List<LuckDrawRechargeRecordsBean.ListBean> datas;

    public LuckDrawRechargeRecordsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null page clears the list and shows it empty. A non-null page replaces everything shown.
     */
    public void setDatas(LuckDrawRechargeRecordsBean recordsBean) {
        datas.clear();
        if (recordsBean == null) {
            notifyDataSetChanged();
        } else {
            datas.addAll(recordsBean.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * A null page is ignored, so a failed or empty load-more leaves the list as it was.
     */
    public void addDatas(LuckDrawRechargeRecordsBean recordsBean) {
        if (recordsBean != null) {
            datas.addAll(recordsBean.getList());
            // Rebinds every row, not just the new ones. Without that, the row that used to be last
            // would keep its divider hidden.
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_recharge_records, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The total count is passed so the holder can tell whether it is binding the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvMonth, tvTitle, tvAdd, tvDate, tvSurplus;
        private View viewLine, viewMarginTop;

        public ItemHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvSurplus = (TextView) itemView.findViewById(R.id.tv_surplus);
            viewLine = itemView.findViewById(R.id.view_line);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
        }

        /**
         * The month label appears only on entries whose head object is set, so each month's header
         * shows on just the entries that carry one.
         */
        public void onBind(LuckDrawRechargeRecordsBean.ListBean bean, int itemCount) {
            if (bean.getHead() != null) {
                tvMonth.setVisibility(View.VISIBLE);
                tvMonth.setText(bean.getHead().getMonth());
            } else {
                tvMonth.setVisibility(View.GONE);
            }
            tvTitle.setText(bean.getContent().getTitle());
            tvDate.setText(bean.getContent().getDate());
            tvAdd.setText(bean.getContent().getAmount());
            // Amounts whose text contains "+" get one colour, and all others, including empty
            // ones, get the other. For example, "+50" takes the first colour and "-50" takes the
            // second.
            if (!TextUtils.isEmpty(bean.getContent().getAmount()) && bean.getContent().getAmount().contains("+")) {
                tvAdd.setTextColor(Color.parseColor("#68a95b"));
            } else {
                tvAdd.setTextColor(Color.parseColor("#2d2d2d"));
            }
            // Only the first row shows the top spacer.
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
            // The last row hides its divider but keeps its space (INVISIBLE). With 3 items, only
            // position 2 equals itemCount - 1.
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
