/*
 * Shows the sort options and reports choices through one listener. setData stores the list and
 * reports each selected option, then redraws; a tap reports only the tapped option. The highlight
 * comes from each option's isIsSelected at bind time, so a tap does not move it until new data is
 * set.
 */
package com.renvatra.flylamp.market.home.subcategory;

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
 * The sort menu. setData reports the selected option with isFirst = true (the label only); a tap
 * reports the tapped one with isFirst = false (sort again).
 */
public class SortMenuRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The option's value arrives as general and its name as desc.
     */
    public interface OnSortMenuClickListener {
        void OnSortMenuClicked(String general, String desc, boolean isFirst);
    }

    private final Context context;
    private List<SubCategoryBean.SiftsBean.OptionsBean> options = new ArrayList<>();
    /**
     * Must be set before setData, or the report of the selected option is skipped.
     */
    private OnSortMenuClickListener listener;

    public SortMenuRVAdapter(Context context) {
        this.context = context;
    }

    public void setSortMenuClickListener(OnSortMenuClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SubCategoryBean.SiftsBean.OptionsBean> options) {
        this.options = options;
        // Each selected option triggers one call, in list order, before the redraw.
        for (SubCategoryBean.SiftsBean.OptionsBean option : options) {
            if (option.isIsSelected() && listener != null) {
                listener.OnSortMenuClicked(option.getValue(), option.getName(), true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_market_item_sort_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubCategoryBean.SiftsBean.OptionsBean option = options.get(position);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        tvName.setText(option.getName());
        // Selected state drives the row's selected-state drawables and colours.
        tvName.setSelected(option.isIsSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a listener set after binding still gets taps.
                if (listener != null) {
                    listener.OnSortMenuClicked(option.getValue(), option.getName(), false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
