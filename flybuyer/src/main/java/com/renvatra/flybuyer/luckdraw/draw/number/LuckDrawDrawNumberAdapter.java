/*
 * Adapter that draws the draw-number details as a RecyclerView list. setDatas keeps at most one
 * element, the bean itself, in datas. getItemViewType maps that element to VIEW_TYPE_TOP, which
 * makes onCreateViewHolder inflate the header layout and build a TopHolder. onBindViewHolder then
 * fills that holder from the bean.
 */
package com.renvatra.flybuyer.luckdraw.draw.number;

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

public class LuckDrawDrawNumberAdapter extends RecyclerView.Adapter {
    private Context context;
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Holds Objects so the view type can be chosen by instanceof; setDatas only ever adds a
     * LuckDrawDrawNumberBean.
     */
    private List<Object> datas;

    public LuckDrawDrawNumberAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears the list first, so a null bean gives zero rows and a non-null bean gives exactly one
     * row; each path calls notifyDataSetChanged.
     */
    public void setDatas(LuckDrawDrawNumberBean numberBean) {
        datas.clear();
        if (numberBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(numberBean);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches neither constant.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_draw_number_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_draw_number_item, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up the type of the same position again, so the cast below matches the holder that
        // onCreateViewHolder built for that type.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((LuckDrawDrawNumberBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((LuckDrawDrawNumberBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Because setDatas adds only beans, every row resolves to VIEW_TYPE_TOP. This method never
     * returns VIEW_TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        final Object item = datas.get(position);
        if (item instanceof LuckDrawDrawNumberBean) {
            return VIEW_TYPE_TOP;
        } else {
            return super.getItemViewType(position);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvGoodsName;
        private TextView tvParticipateNum;
        private TextView tvLuckNum;
        private TextView tvPersonalParticipate;
        private TextView tvNumbers;

        public TopHolder(View itemView) {
            super(itemView);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvParticipateNum = (TextView) itemView.findViewById(R.id.tv_participate_num);
            tvLuckNum = (TextView) itemView.findViewById(R.id.tv_luck_number);
            tvPersonalParticipate = (TextView) itemView.findViewById(R.id.tv_personal_participate);
            tvNumbers = (TextView) itemView.findViewById(R.id.tv_participate_numbers);
        }

        /**
         * Copies the bean's strings straight into the header views; the activity id goes into the
         * participation-number view.
         */
        public void onBind(LuckDrawDrawNumberBean bean) {
            tvGoodsName.setText(bean.getItemName());
            tvParticipateNum.setText(bean.getActivityId());
            tvLuckNum.setText(bean.getLuckyNumber());
            tvPersonalParticipate.setText(bean.getMyAmount());
            // A null or empty winning code replaces the text set just above with "待揭晓" (not yet
            // announced), so the header never shows a blank winning code.
            if (TextUtils.isEmpty(bean.getLuckyNumber())) {
                tvLuckNum.setText("待揭晓");
            }
            tvNumbers.setText(bean.getNumbers());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvParticipateNum;

        public ItemHolder(View itemView) {
            super(itemView);
            tvParticipateNum = (TextView) itemView.findViewById(R.id.tv_participate_num);
        }

        public void onBind(LuckDrawDrawNumberBean bean) {

        }
    }
}
