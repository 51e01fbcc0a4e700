/*
 * Flattens a LuckDrawDrawDetailBean into one summary row followed by one row per participation
 * record. setDatas puts the bean itself at position 0 and its ListBean entries after it. It marks
 * only the first entry to show the section title. getItemViewType tells the two kinds apart by
 * class, and each holder's onBind fills its views from the matching object.
 */
package com.renvatra.flybuyer.luckdraw.draw.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawDrawDetailAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private Context context;
    /**
     * Holds the top bean at index 0, followed by its ListBean entries in server order. A null bean
     * leaves the list empty.
     */
    private List<Object> datas;

    public LuckDrawDrawDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(LuckDrawDrawDetailBean detailBean) {
        datas.clear();
        if (detailBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(detailBean);
            // Only the first record shows the title and divider. With three records, position 1
            // shows the title and positions 2 and 3 do not. The flag is written onto the beans
            // themselves.
            if (detailBean.getList() != null && detailBean.getList().size() > 0) {
                int i = 0;
                for (LuckDrawDrawDetailBean.ListBean bean : detailBean.getList()) {
                    if (i == 0) {
                        bean.setShowTitle(true);
                    } else {
                        bean.setShowTitle(false);
                    }
                    datas.add(bean);
                    i++;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View viewTop = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_draw_detail_top, parent, false);
                holder = new TopHolder(viewTop);
                break;
            case VIEW_TYPE_ITEM:
                View viewItem = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_draw_detail_item, parent, false);
                holder = new ItemHolder(viewItem);
                // There is no default case, so any other type returns null. setDatas only adds
                // these two classes, so getItemViewType yields only types 1 or 2.
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((LuckDrawDrawDetailBean)datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((LuckDrawDrawDetailBean.ListBean) datas.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        // The check is by class, so the summary row is identified by its object rather than by its
        // position.
        if (object instanceof LuckDrawDrawDetailBean) {
            return VIEW_TYPE_TOP;
        } else if (object instanceof LuckDrawDrawDetailBean.ListBean) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private TextView tvGoodsName;
        private TextView tvParticipateNum;
        private TextView tvWinnerDate;
        private TextView tvLuckNum;
        private TextView tvPersonalParticipate;
        private LinearLayout llLuckNum;

        public TopHolder(View itemView) {
            super(itemView);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvParticipateNum = (TextView) itemView.findViewById(R.id.tv_participate_num);
            tvWinnerDate = (TextView) itemView.findViewById(R.id.tv_winner_date);
            tvLuckNum = (TextView) itemView.findViewById(R.id.tv_luck_number);
            tvPersonalParticipate = (TextView) itemView.findViewById(R.id.tv_personal_participate);
            llLuckNum = (LinearLayout) itemView.findViewById(R.id.ll_luck_number);
        }

        public void onBind(LuckDrawDrawDetailBean bean) {
            tvGoodsName.setText(bean.getItemName());
            tvParticipateNum.setText(bean.getActivityId());
            tvWinnerDate.setText(bean.getAnnounceTime());
            // The lucky number is set first, then replaced by a fixed placeholder when it is
            // empty, so an empty value never shows as a blank field.
            tvLuckNum.setText(bean.getLuckyNumber());
            tvPersonalParticipate.setText(bean.getMyAmount());
            if (TextUtils.isEmpty(bean.getLuckyNumber())) {
                tvLuckNum.setText("待揭晓");
            }
        }

    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout llTitle;
        private View viewLineTitle;
        private TextView tvDate;
        private TextView tvParticipate;
        private TextView tvCheckNumber;


        public ItemHolder(View itemView) {
            super(itemView);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            viewLineTitle = itemView.findViewById(R.id.view_line_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_participate_date);
            tvParticipate = (TextView) itemView.findViewById(R.id.tv_participate);
            tvCheckNumber = (TextView) itemView.findViewById(R.id.tv_check_number);
        }

        public void onBind(final LuckDrawDrawDetailBean.ListBean bean) {
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a title shown for the first record would reappear on later rows.
            if (bean.isShowTitle()) {
                llTitle.setVisibility(View.VISIBLE);
                viewLineTitle.setVisibility(View.VISIBLE);
            } else {
                llTitle.setVisibility(View.GONE);
                viewLineTitle.setVisibility(View.GONE);
            }
            tvDate.setText(bean.getTime());
            tvParticipate.setText(bean.getAmount());
            // A new listener is set on each bind, so the click uses the bean currently bound.
            // Dispatch failures are printed and otherwise ignored.
            tvCheckNumber.setOnClickListener(new View.OnClickListener() {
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
