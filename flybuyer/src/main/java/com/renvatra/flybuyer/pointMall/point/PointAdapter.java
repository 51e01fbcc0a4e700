/*
 * Turns a PointBean into a flat list for the points screen. Position 0 holds the bean itself,
 * rendered as a balance header, and each entry of its uses list follows as a record row. setDatas
 * rebuilds the list from a first-page response, while addDatas appends a later page's entries
 * without adding a second header. getItemViewType picks the row type from the runtime class of
 * each stored object, and the two inner holders bind the header and the rows.
 */
package com.renvatra.flybuyer.pointMall.point;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flybuyer.R;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private Context context;
    /**
     * Mixed list: after setDatas with a non-null bean, a PointBean header sits at index 0 and
     * ListBean entries follow. Each element's class decides its view type.
     */
    private List<Object> datas;

    public PointAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears everything first. A null bean leaves the list empty; otherwise the bean becomes the
     * header even when it has no entries. For example, a bean with 3 entries gives 4 items.
     */
    public void setDatas(PointBean pointBean) {
        datas.clear();
        if (pointBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(pointBean);
            if (pointBean.getUses() != null && pointBean.getUses().getList() != null) {
                datas.addAll(pointBean.getUses().getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends entries only, so the header placed by setDatas stays at index 0. A null bean is
     * ignored without any notify call.
     */
    public void addDatas(PointBean pointBean) {
        if (pointBean != null) {
            if (pointBean.getUses() != null && pointBean.getUses().getList() != null) {
                datas.addAll(pointBean.getUses().getList());
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_point_head, parent, false);
                holder = new HeadHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_point_item, parent, false);
                holder = new ItemHolder(itemView1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the stored object, so the casts below match the holder that
        // onCreateViewHolder built for this type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                ((HeadHolder) holder).onBind((PointBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((PointBean.UsesBean.ListBean) datas.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        // Objects of any other class fall back to the superclass's default view type.
        return item instanceof PointBean ? VIEW_TYPE_HEAD :
                item instanceof PointBean.UsesBean.ListBean ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    /**
     * Header row that shows the bean's balance text in tv_surplus.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {

        private TextView tvSurplus;

        public HeadHolder(View itemView) {
            super(itemView);

            tvSurplus = (TextView) itemView.findViewById(R.id.tv_surplus);
        }

        public void onBind(PointBean bean) {
            tvSurplus.setText(bean.getBalance());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDate, tvIncrease, tvDecrease;
        private View viewMarginTop, viewMarginBottom, viewLine;

        public ItemHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvIncrease = (TextView) itemView.findViewById(R.id.tv_increase);
            tvDecrease = (TextView) itemView.findViewById(R.id.tv_decrease);

            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        /**
         * Position 1 is the first record directly after the header, so only it gets the top
         * margin. The last position (itemCount - 1) gets the bottom margin and hides its divider;
         * with 4 items, position 3 does this. INVISIBLE rather than GONE keeps the divider's
         * space.
         */
        public void onBind(PointBean.UsesBean.ListBean bean, int itemCount) {
            if (getAdapterPosition() == 1) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }

            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
            }

            tvTitle.setText(bean.getDesc());
            tvDate.setText(bean.getTime());
            // Amounts containing a minus sign go in the decrease column, and all others, including
            // empty ones, go in the increase column. For example, "-20" shows under decrease and
            // "20" under increase. The unused column is blanked because holders are reused across
            // rows.
            if (!TextUtils.isEmpty(bean.getAmount()) && bean.getAmount().contains("-")) {
                tvDecrease.setText(bean.getAmount());
                tvIncrease.setText("");
            } else {
                tvDecrease.setText("");
                tvIncrease.setText(bean.getAmount());
            }
        }
    }
}
