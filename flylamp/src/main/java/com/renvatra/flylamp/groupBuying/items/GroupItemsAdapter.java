/*
 * Backs the group-buy list. Rows are held in one list that setDatas replaces and addDatas extends.
 * Each row is bound to a holder that sizes the cover to the screen, fills the texts and wires two
 * clicks. Tapping the row opens its link directly, while the group-buy button is forwarded through
 * OnClickChildListener so the activity decides what happens. Only the last row shows the bottom
 * margin view.
 */
package com.renvatra.flylamp.groupBuying.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupItemsAdapter extends RecyclerView.Adapter<GroupItemsAdapter.ItemHolder> {
    private Context context;
    /**
     * Never null: it is created empty and only ever cleared or appended to, so getItemCount is 0
     * before the first load.
     */
    private List<GroupItemsBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    public GroupItemsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null bean and a null list both leave the adapter empty, and the view is refreshed in
     * either case.
     */
    protected void setDatas(GroupItemsBean groupItemsBean) {
        datas.clear();
        if (groupItemsBean == null) {
            notifyDataSetChanged();
        } else {
            if (groupItemsBean.getList() != null) {
                datas.addAll(groupItemsBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null bean or a null list changes nothing and triggers no redraw.
     */
    protected void addDatas(GroupItemsBean groupItemsBean) {
        if (groupItemsBean != null && groupItemsBean.getList() != null) {
            datas.addAll(groupItemsBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dis_groupbuying_item_items, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Passes the total count so the holder can tell whether it is the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvGroupBuy;
        private View vMarginBottom;
        /**
         * Read once, when the holder is created, and reused for every later bind.
         */
        private int screenWidth;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvGroupBuy = itemView.findViewById(R.id.tv_group_buy);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
        }

        protected void onBind(final GroupItemsBean.ListBean bean, int itemCount) {
            // The width is the screen width minus 24 dp, and the height keeps the ratio given by
            // getAr. For example, on a 1080 px screen where 24 dp is 72 px, the width is 1008;
            // with getAr of 2, the height is 504.
            ivIcon.getLayoutParams().width = screenWidth - ScreenUtils.dp2px(24);
            ivIcon.getLayoutParams().height = (int) (ivIcon.getLayoutParams().width / bean.getAr());
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivIcon);

            tvTitle.setText(bean.getTitle());
            tvPrice.setText(bean.getPrice());
            tvCount.setText(bean.getPinQuantity());
            tvGroupBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickGroupBuy(bean.getActivityId());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            // Reset to GONE first because holders are reused. Without this, a holder that was last
            // before could keep its margin after more rows are appended.
            vMarginBottom.setVisibility(View.GONE);
            if (getAdapterPosition() == itemCount - 1) {
                vMarginBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    interface OnClickChildListener{
        void onClickGroupBuy(String activityId);
    }
}
