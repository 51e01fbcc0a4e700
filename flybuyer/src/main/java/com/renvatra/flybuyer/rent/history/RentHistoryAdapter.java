/*
 * Lists renewal history events in a RecyclerView, flattening the response's grouped event lists
 * into one sequence. setData replaces the sequence and addData appends a page. Each event's
 * isIsCustomer flag picks a buyer or seller row layout, and both holder types bind the same date,
 * title, content and optional detail link.
 */
package com.renvatra.flybuyer.rent.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class RentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Flat list of RentHistoryBean.EventsBean elements, typed as Object, so each read casts back
     * to EventsBean.
     */
    private List<Object> datas;
    public static final int VIEW_TYPE_BUYER = 0;
    public static final int VIEW_TYPE_SELLER = 1;

    public RentHistoryAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears before the null check, so a null bean or null events empties the list. For example,
     * groups [[a, b], [c]] become rows a, b, c in order.
     */
    public void setData(RentHistoryBean bean) {
        datas.clear();
        if (bean != null && bean.getEvents() != null) {
            for (List<RentHistoryBean.EventsBean> eventsBeanList : bean.getEvents()) {
                datas.addAll(eventsBeanList);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * A null bean or null events leaves the list untouched and skips the notify.
     */
    public void addData(RentHistoryBean bean) {
        if (bean != null && bean.getEvents() != null) {
            for (List<RentHistoryBean.EventsBean> eventsBeanList : bean.getEvents()) {
                datas.addAll(eventsBeanList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the two constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_BUYER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_history_buyer, parent, false);
            holder = new BuyerHolder(itemView);
        } else if (VIEW_TYPE_SELLER == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_history_seller, parent, false);
            holder = new SellerHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        RentHistoryBean.EventsBean item = (RentHistoryBean.EventsBean) datas.get(position);
        // Events flagged as customer use the buyer layout (type 0); all others use the seller
        // layout (type 1).
        return item.isIsCustomer() ? VIEW_TYPE_BUYER : VIEW_TYPE_SELLER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data, so the cast matches the holder onCreateViewHolder
        // built for this type.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_BUYER) {
            ((BuyerHolder) holder).onBind((RentHistoryBean.EventsBean) datas.get(position));
        } else if (VIEW_TYPE_SELLER == viewType) {
            ((SellerHolder) holder).onBind((RentHistoryBean.EventsBean) datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Inner (non-static) so its click listener can reach the adapter's context.
     */
    public class BuyerHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvDetail;

        public BuyerHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_relet_history_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_relet_history_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_relet_history_content);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_relet_history_detail);
        }

        public void onBind(final RentHistoryBean.EventsBean bean) {
            tvTime.setText(bean.getDate());
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            // Visibility is set in both branches because holders are reused; otherwise a row bound
            // after one with a detail button would keep that button.
            if (bean.isShowDetailButton()) {
                tvDetail.setVisibility(View.VISIBLE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }
            // The listener is reset on every bind so it captures this position's bean, not the one
            // a reused holder last showed.
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }

    /**
     * Same bindings as BuyerHolder with the same view ids; only the inflated layout differs.
     */
    public class SellerHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvDetail;

        public SellerHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_relet_history_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_relet_history_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_relet_history_content);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_relet_history_detail);
        }

        public void onBind(final RentHistoryBean.EventsBean bean) {
            tvTime.setText(bean.getDate());
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            if (bean.isShowDetailButton()) {
                tvDetail.setVisibility(View.VISIBLE);
            } else {
                tvDetail.setVisibility(View.GONE);
            }
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }

}
