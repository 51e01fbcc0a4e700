/*
 * Holds recent search keywords, newest first, and shows each one as a tappable row. addAll loads a
 * saved list, addItem puts a new keyword at the front, and clear empties the list. Each of these
 * three calls notifyDataSetChanged. Taps and long presses are passed to a single
 * OnClickRecyclerViewItemListener as adapter positions, and the owner can turn a position back
 * into its keyword with getItem.
 */
package com.renvatra.flybuyer.mall.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.listener.OnClickRecyclerViewItemListener;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    private Context context;
    private ArrayList<String> keyValues;
    private OnClickRecyclerViewItemListener onItemClickListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        keyValues = new ArrayList<>();
    }

    public void setOnItemClickListener(OnClickRecyclerViewItemListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is ignored, and no refresh happens in that case.
     */
    public void addAll(ArrayList<String> values) {
        if (values != null) {
            keyValues.addAll(values);
            notifyDataSetChanged();
        }
    }

    /**
     * Caps the history at 16 entries: when it is full, the last entry (index 15, the oldest) is
     * dropped before the new keyword goes to index 0. For example, with 16 entries, adding "shoes"
     * leaves 16 with "shoes" first.
     */
    public void addItem(String value) {
        if (keyValues.size() == 16) {
            keyValues.remove(15);
        }
        keyValues.add(0, value);
        notifyDataSetChanged();
    }

    public void clear() {
        keyValues.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList does.
     */
    public String getItem(int position) {
        return keyValues.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_search_history, parent, false);
        Holder viewHolder = new Holder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        String value = keyValues.get(position);
        // A null keyword is skipped, so that row gets no text or listeners from this bind.
        if (value != null) {
            holder.tvSearchHistory.setText(value);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; because every change calls
                    // notifyDataSetChanged, all rows are rebound and the captured positions stay
                    // current.
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onLongClick(position);
                        // Returns true only when a listener handled the long press, so the system
                        // treats the long press as used; otherwise it returns false.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keyValues.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvSearchHistory;

        public Holder(View itemView) {
            super(itemView);
            tvSearchHistory = (TextView) itemView.findViewById(R.id.tv_search_history_text);
        }
    }
}
