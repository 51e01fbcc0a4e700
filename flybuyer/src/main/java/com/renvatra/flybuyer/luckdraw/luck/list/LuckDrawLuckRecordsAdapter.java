/*
 * Binds lucky-draw record rows into a RecyclerView from a list the adapter owns. The activity
 * calls setDatas to replace the list with a first page and addDatas to append a later page, and
 * both redraw the whole list. Each ItemHolder looks up its row views once, and onBind fills them
 * from one record. It hides the status text and its divider when a record has no status, and it
 * opens the record's link on tap.
 */
package com.renvatra.flybuyer.luckdraw.luck.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawLuckRecordsAdapter extends RecyclerView.Adapter<LuckDrawLuckRecordsAdapter.ItemHolder> {

    private Context context;
    /**
     * Created empty in the constructor and never reassigned; only setDatas and addDatas change its
     * content.
     */
    private List<LuckDrawLuckRecordsBean.ListBean> datas;

    public LuckDrawLuckRecordsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(LuckDrawLuckRecordsBean recordsBean) {
        datas.clear();
        // A null response empties the list rather than keeping stale rows.
        if (recordsBean == null) {
            notifyDataSetChanged();
        } else {
            datas.addAll(recordsBean.getList());
            notifyDataSetChanged();
        }
    }

    public void addDatas(LuckDrawLuckRecordsBean recordsBean) {
        // A null page is ignored, leaving the existing rows untouched.
        if (recordsBean != null) {
            datas.addAll(recordsBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_luck_draw_luck_records, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvGoodsName;
        private TextView tvTotal;
        private TextView tvLuckNum;
        private TextView tvParticipate;
        private TextView tvDate;
        private TextView tvStatus;
        private View viewLineDesc;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            tvLuckNum = (TextView) itemView.findViewById(R.id.tv_luck_draw_number);
            tvParticipate = (TextView) itemView.findViewById(R.id.tv_participate);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            viewLineDesc = itemView.findViewById(R.id.view_line_desc);
        }

        public void onBind(final LuckDrawLuckRecordsBean.ListBean bean) {
            try {
                // Image loading errors are caught and logged so that the text fields below are
                // still filled.
                Picasso.with(context).load(bean.getImg()).into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvGoodsName.setText(bean.getTitle());
            tvTotal.setText(bean.getRequired());
            tvLuckNum.setText(bean.getNumber());
            tvParticipate.setText(bean.getTimes());
            tvDate.setText(bean.getDate());

            // When a record has no status, both the status text and its divider are hidden;
            // setting visibility in both branches stops a recycled holder from keeping an earlier
            // row's status.
            if (bean.getStatus() != null) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(bean.getStatus().getDesc());
                viewLineDesc.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
                viewLineDesc.setVisibility(View.GONE);
            }
            // The listener is set on every bind because holders are recycled. The final bean makes
            // a tap open this row's link, and dispatch errors are only logged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
