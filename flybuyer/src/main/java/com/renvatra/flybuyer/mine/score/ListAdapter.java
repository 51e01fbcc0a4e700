/*
 * Backs the score list with one flat list that mixes a single balance row and the detail entries
 * of a Bean. setDataList rebuilds the list with the balance row at position 0 followed by the
 * entries, while addDataList appends only entries for later pages. getItemViewType tells the two
 * kinds apart by the runtime class of each element. onCreateViewHolder and onBindViewHolder use
 * that type to pick the layout, the holder and the cast, so the three methods must stay in step.
 */
package com.renvatra.flybuyer.mine.score;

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

public class ListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_REMAIN = 1;//余额
    private static final int VIEW_TYPE_ITEM = 2;//数据

    private Context context;
    /**
     * Holds RemainBean and Bean.ListBean objects, and the class of each one decides its row's view
     * type.
     */
    private List<Object> dataList;

    ListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null Bean empties the list. Otherwise a Bean with balance "100" and three entries yields
     * four rows, with the balance first.
     */
    void setDataList(Bean data) {
        dataList.clear();
        if (data == null) {
            notifyDataSetChanged();
        } else {
            dataList.add(new RemainBean(data.getBalance()));
            if (data.getList() != null && data.getList().size() > 0) {
                dataList.addAll(data.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the existing balance row and ignores the new Bean's balance. A null Bean or an empty
     * page changes nothing and triggers no redraw.
     */
    void addDataList(Bean data) {
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            return;
        }
        dataList.addAll(data.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_REMAIN:
                itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_score_remain, parent, false);
                holder = new RemainHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.mine_item_score_detail, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts by the same type getItemViewType reports, so each holder receives the element
        // class it was created for.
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

    @Override
    public int getItemViewType(int position) {
        Object data = dataList.get(position);
        if (data instanceof RemainBean) {
            return VIEW_TYPE_REMAIN;
        } else if (data instanceof Bean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    class RemainHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        RemainHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        void onBind(RemainBean bean) {
            tvTitle.setText("余额：" + bean.remain);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvCount;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }

        void onBind(Bean.ListBean bean) {
            tvName.setText(bean.getTitle());
            tvTime.setText(bean.getDate());
            tvCount.setText(bean.getDesc());
            // The listener is reassigned on every bind, so a recycled row opens the link of the
            // entry it now shows rather than a previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }

    /**
     * Wraps the balance string so that its row can be told apart from detail entries by class
     * alone.
     */
    private class RemainBean {
        String remain;

        RemainBean(String remain) {
            this.remain = remain;
        }
    }
}
