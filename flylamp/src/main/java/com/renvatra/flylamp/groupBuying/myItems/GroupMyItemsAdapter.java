/*
 * Binds the user's group buys to rows that show either an in-progress panel with a live countdown
 * or a completed panel with members, chosen by each row's status. Rows come from setDatas, which
 * replaces them, and addDatas, which appends. Each countdown view is stopped at the start of every
 * bind and again in onViewRecycled, so a reused holder does not carry on a timer from its previous
 * row. Invite taps and countdown ends go through OnClickChildListener to the activity, while
 * tapping a row or its detail button opens the row's link directly.
 */
package com.renvatra.flylamp.groupBuying.myItems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.widgets.DialogShareFragment;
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
     * Never null: it is created empty and only ever cleared or extended.
     */
    private List<GroupMyItemsBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    public GroupMyItemsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null bean or a null list leaves the adapter empty, and the view is refreshed either way.
     */
    protected void setDatas(GroupMyItemsBean myItemsBean) {
        datas.clear();
        if (myItemsBean == null) {
            notifyDataSetChanged();
        } else {
            if (myItemsBean.getList() != null) {
                datas.addAll(myItemsBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing, not even a redraw, when the bean or its list is null.
     */
    protected void addDatas(GroupMyItemsBean myItemsBean) {
        if (myItemsBean != null && myItemsBean.getList() != null) {
            datas.addAll(myItemsBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dis_groupbuying_item_my_items, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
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
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTimeStart = itemView.findViewById(R.id.tv_time_start);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            llItemInfo = itemView.findViewById(R.id.ll_item_info);
            ivMemberAvatar = itemView.findViewById(R.id.iv_member_avatar);
            tvMemberCount = itemView.findViewById(R.id.tv_member_count);
            tvDetail = itemView.findViewById(R.id.tv_detail);

            llGroupBuySuc = itemView.findViewById(R.id.ll_group_buy_suc);
            tvMemberNeed = itemView.findViewById(R.id.tv_member_need);
            tvTimeEnd = itemView.findViewById(R.id.tv_time_end);
            tvInvite = itemView.findViewById(R.id.tv_invite);

            llGroupbuying = itemView.findViewById(R.id.ll_group_buying);

            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        @SuppressLint("SetTextI18n")
        protected void onBind(final GroupMyItemsBean.ListBean bean, int itemCount) {
            // Stops any countdown left over from the row this holder showed before, before a new
            // one may start below.
            tvTimeEnd.stopRun();

            tvTitle.setText(bean.getTitle());
            tvStatus.setText(bean.getStatusDesc());
            tvTimeStart.setText(bean.getCreateTime());
            // The item views and their click listener are filled from itemInfo, or cleared when it is missing.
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

            // Both panels are hidden first because holders are reused; exactly one is then made
            // visible.
            llGroupbuying.setVisibility(View.GONE);
            llGroupBuySuc.setVisibility(View.GONE);
            // Status 1 or 2 gets the in-progress panel; every other value, including unknown ones,
            // gets the completed panel.
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                //拼团中
                llGroupbuying.setVisibility(View.VISIBLE);
                tvMemberNeed.setText(bean.getRemainingPerson());
                long endTime = bean.getDeadline();
                // The current time is taken in seconds and subtracted from getDeadline. A deadline
                // 3600 seconds from now puts 3600 in the last slot of the array, while a deadline
                // already past puts in a negative value.
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long[] times = {0, 0, 0, (endTime - currentTime)};
                tvTimeEnd.setTimes(times);
                tvTimeEnd.beginRun();
                tvTimeEnd.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long ms) {
                        // Only a tick that reports day, hour, minute, second and ms all as zero
                        // signals the end, and the activity then reloads the list.
                        if (onClickChildListener != null && day == 0 && hour == 0 && minute == 0 && second == 0 && ms == 0) {
                            onClickChildListener.onTimeEnd();
                        }
                    }
                });
                tvInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the row has no share info or no listener is set, the tap does
                        // nothing.
                        if (bean.getShareInfo() != null && onClickChildListener != null) {
                            onClickChildListener.onClickInvite(bean.getShareInfo());
                        }
                    }
                });
            } else {
                //拼团成功
                llGroupBuySuc.setVisibility(View.VISIBLE);
                // The first member entry is loaded as the avatar image, and the count is the size
                // of the list, so three members give "3人和你拼团". A null or empty list hides the
                // avatar and shows a count of 0.
                if (bean.getMembers() != null && bean.getMembers().size() > 0) {
                    ivMemberAvatar.setVisibility(View.VISIBLE);
                    PicassoUtil.setCenterCropImage(context, bean.getMembers().get(0), ivMemberAvatar);
                    tvMemberCount.setText(bean.getMembers().size() + "人和你拼团");
                } else {
                    ivMemberAvatar.setVisibility(View.GONE);
                    tvMemberCount.setText("0人和你拼团");
                }
                tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, bean.getLink());
                    }
                });
            }
            // Set for both panels and opens the same link as the detail button.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            vMarginBottom.setVisibility(View.GONE);
            // Only the last row shows the bottom margin; it was hidden just above so a reused
            // holder does not keep it.
            if (itemCount - 1 == getAdapterPosition()) {
                vMarginBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        // Stops the holder's countdown when the holder is recycled, matching the stop at the start
        // of onBind.
        holder.tvTimeEnd.stopRun();
        super.onViewRecycled(holder);
    }

    /**
     * Lets the activity handle invite taps, which carry the row's share info, and the moment any
     * row's countdown reaches zero.
     */
    interface OnClickChildListener {
        void onClickInvite(DialogShareFragment.ShareInfo shareInfoBean);

        void onTimeEnd();
    }
}
