/*
 * Lists the user's own group buys. setDatalist replaces the rows and addDataList appends a page,
 * each followed by a full refresh. Every row shows a header, an item-info block, and either the
 * finished panel or the in-progress panel with a countdown. The countdown view is stopped at the
 * start of each bind and again when a holder is recycled, so a reused row does not keep counting
 * for an earlier bean. When a countdown reaches zero, the listener's onTimeEnd is called if a
 * listener has been set.
 */
package com.renvatra.flybuyer.mall.groupBuying.myItems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.textView.TimerDownTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupMyItemsAdapter extends RecyclerView.Adapter<GroupMyItemsAdapter.ItemHolder> {

    private Context context;
    /**
     * Never null; only cleared or appended to after construction.
     */
    private List<GroupMyItemsBean.ListBean> dataList;

    /**子view点击回调*/
    private OnClickChildListener onClickChildListener;

    public GroupMyItemsAdapter(Context context){
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * A null bean or null list still leaves the list empty and refreshes the view.
     */
    protected void setDatalist(GroupMyItemsBean myItemsBean) {
        dataList.clear();
        if(myItemsBean == null) notifyDataSetChanged();
        else {
            if(myItemsBean.getList()!=null)
                dataList.addAll(myItemsBean.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * Null input is ignored without a refresh; otherwise the page is appended after the current
     * rows.
     */
    protected void addDataList(GroupMyItemsBean myItemsBean) {
        if(myItemsBean!=null && myItemsBean.getList()!=null) {
            dataList.addAll(myItemsBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_my_items, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(dataList.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        // Stops this holder's countdown before it goes back to the pool, so it no longer ticks or
        // fires onTimeEnd for a row that is off screen.
        holder.tvTimeEnd.stopRun();
        super.onViewRecycled(holder);
    }

    interface OnClickChildListener {
        void onTimeEnd();
        void onClickInvite(DialogShareFragment.ShareInfo shareInfo);
    }
    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvStatus;
        private TextView tvTimeStart;
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvDesc;
        private LinearLayout llItemInfo;
        private RoundedImageView ivMemberAvatar;
        private TextView tvMemberCount;
        private TextView tvDetail;
        private LinearLayout llGroupBuySuc;
        private TextView tvMemberNeed;
        private TimerDownTextView tvTimeEnd;
        private TextView tvInvite;
        private LinearLayout llGroupbuying;
        private View vMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTimeStart = (TextView) itemView.findViewById(R.id.tv_time_start);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            llItemInfo = (LinearLayout) itemView.findViewById(R.id.ll_item_info);
            ivMemberAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_member_avatar);
            tvMemberCount = (TextView) itemView.findViewById(R.id.tv_member_count);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            llGroupBuySuc = (LinearLayout) itemView.findViewById(R.id.ll_group_buy_suc);
            tvMemberNeed = (TextView) itemView.findViewById(R.id.tv_member_need);
            tvTimeEnd = (TimerDownTextView) itemView.findViewById(R.id.tv_time_end);
            tvInvite = (TextView) itemView.findViewById(R.id.tv_invite);
            llGroupbuying = (LinearLayout) itemView.findViewById(R.id.ll_group_buying);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        @SuppressLint("SetTextI18n")
        protected void onBind(final GroupMyItemsBean.ListBean bean, int itemCount) {
            // Stops any countdown left over from the holder's previous bean before new times are
            // set below.
            tvTimeEnd.stopRun();
            tvTitle.setText(bean.getTitle());
            tvStatus.setText(bean.getStatusDesc());
            tvTimeStart.setText(bean.getCreateTime());
            // When item info is null, the image, texts and click listener are cleared so nothing
            // from an earlier bind remains.
            if (bean.getItemInfo() != null) {
                PicassoUtil.setCenterCropImage(context, bean.getItemInfo().getCover(), ivIcon);
                tvName.setText(bean.getItemInfo().getName());
                tvPrice.setText(bean.getItemInfo().getPrice());
                tvDesc.setText(bean.getItemInfo().getNeedPersons());
                llItemInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, bean.getItemInfo().getLink());
                    }
                });
            } else {
                ivIcon.setImageDrawable(null);
                tvName.setText("");
                tvPrice.setText("");
                tvDesc.setText("");
                llItemInfo.setOnClickListener(null);
            }
            // Both panels are hidden first so that exactly one becomes visible below, whatever a
            // reused holder showed before.
            llGroupbuying.setVisibility(View.GONE);
            llGroupBuySuc.setVisibility(View.GONE);
            // Only status 1 and status 2 take the in-progress branch; every other value shows the
            // finished panel.
            if (bean.getStatus() != 1 && bean.getStatus() != 2) {  //拼团成功、未成功
                llGroupBuySuc.setVisibility(View.VISIBLE);
                // Shows the first other member's avatar, and the count text uses the list size;
                // e.g. three other members give "3人和你拼团". A null or empty list hides the avatar
                // and shows a count of 0.
                if (bean.getOtherMembers() != null && bean.getOtherMembers().size() > 0) {
                    ivMemberAvatar.setVisibility(View.VISIBLE);
                    PicassoUtil.setCenterCropImage(context, bean.getOtherMembers().get(0), ivMemberAvatar);
                    tvMemberCount.setText(bean.getOtherMembers().size() + "人和你拼团");
                } else {
                    ivMemberAvatar.setVisibility(View.GONE);
                    tvMemberCount.setText("0人和你拼团");
                }
                tvDetail.setOnClickListener(new View.OnClickListener() {  //查看详情
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, bean.getLink());
                    }
                });
            } else { //拼团中
                llGroupbuying.setVisibility(View.VISIBLE);
                tvMemberNeed.setText(bean.getRemainingPerson());
                // The deadline is compared in seconds, because the current time is converted from
                // milliseconds by dividing by 1000.
                long endTime = bean.getDeadline();
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                // The day, hour and minute slots are zero and the whole remaining time goes in the
                // seconds slot; e.g. a deadline 1000 seconds from now gives {0, 0, 0, 1000}.
                long[] times = new long[]{0, 0, 0, endTime - currentTime};
                tvTimeEnd.setTimes(times);
                tvTimeEnd.beginRun();
                tvTimeEnd.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long mill) {
                        // Only the tick where day, hour, minute, second and mill are all zero
                        // counts as the end, and it is skipped when no listener is set.
                        if(onClickChildListener!=null && day==0 && hour==0 && minute==0 && second==0 && mill==0) {
                            onClickChildListener.onTimeEnd();
                        }
                    }
                });
                // The invite button opens the same link as tapping the whole row.
                tvInvite.setOnClickListener(new View.OnClickListener() {     //邀请好友参团
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context,bean.getLink());
                    }
                });
            }
            // Set on every bind, so the whole row always opens the bean's link, whichever status
            // branch ran above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            // Shown only on the last row, after being reset, because holders are reused across
            // positions.
            vMarginBottom.setVisibility(View.GONE);
            if (itemCount - 1 == getAdapterPosition())
                vMarginBottom.setVisibility(View.VISIBLE);
        }
    }

}
