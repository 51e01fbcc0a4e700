/*
 * Adapts search results for a RecyclerView. It keeps one list that setDatas replaces and addDatas
 * extends, and each change is followed by a full notifyDataSetChanged. Each ItemHolder sizes its
 * cover image from the screen width and the item's ar value, then fills the texts. A tap on the
 * group-buy button forwards the activity id to the registered OnClickChildListener, and a tap
 * elsewhere on the row opens the item's link through UriDispatcherUtil. Only the last row shows
 * the bottom margin view.
 */
package com.renvatra.flylamp.groupBuying.search;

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

public class GroupItemsSearchAdapter extends RecyclerView.Adapter<GroupItemsSearchAdapter.ItemHolder> {
    private Context context;
    private OnClickChildListener onClickChildListener;
    private List<GroupItemsSearchBean.ListBean> datas;

    public GroupItemsSearchAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null bean or null list leaves the adapter empty, and the adapter still notifies so that
     * old rows disappear.
     */
    protected void setDatas(GroupItemsSearchBean groupItemsBean) {
        datas.clear();
        if (null == groupItemsBean) {
            notifyDataSetChanged();
        } else {
            if (null != groupItemsBean.getList()) {
                datas.addAll(groupItemsBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Nothing is added and nothing is notified when the bean or its list is null.
     */
    protected void addDatas(GroupItemsSearchBean groupItemsBean) {
        if (null != groupItemsBean) {
            if (null != groupItemsBean.getList()) {
                datas.addAll(groupItemsBean.getList());
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dis_groupbuying_item_items_search, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item count is passed so that the holder can tell whether it is the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivIcon;
        private TextView tvTitle, tvPrice, tvCount, tvGroupBuy;
        private View vMarginBottom;
        private int screenWidth;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvGroupBuy = (TextView) itemView.findViewById(R.id.tv_group_buy);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            // Read once per holder; holders are reused across rows, so the value is not looked up
            // on every bind.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
        }

        protected void onBind(final GroupItemsSearchBean.ListBean bean, int itemCount) {
            // The width is the screen width minus 24dp, and the height is that width divided by
            // getAr. For example, a width of 1008 px and an ar of 2 give a height of 504 px.
            ivIcon.getLayoutParams().width = screenWidth - ScreenUtils.dp2px(24.0F);
            ivIcon.getLayoutParams().height = (int) (ivIcon.getLayoutParams().width / bean.getAr());
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivIcon);
            tvTitle.setText(bean.getTitle());
            tvPrice.setText(bean.getPrice());
            tvCount.setText(bean.getPinQuantity());
            // The listeners are rebuilt on every bind so that they capture the current bean; the
            // listener field is read at click time, so a listener set later is still used.
            tvGroupBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onClickChildListener) {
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
            // The margin is reset first because a reused holder may have shown it for an earlier
            // last row; it is then shown only when the adapter position equals itemCount - 1.
            vMarginBottom.setVisibility(View.GONE);
            if (getAdapterPosition() == itemCount - 1) {
                vMarginBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no listener set, group-buy taps do nothing.
     */
    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    interface OnClickChildListener {
        void onClickGroupBuy(String activityId);
    }
}
