/*
 * Shows a group-buy detail screen as one list: a header row built from a GroupDetailBean followed
 * by one row per member. Both bean kinds sit in a single Object list, and getItemViewType picks
 * the row type by checking each entry's class. setDatas rebuilds the list with the header first,
 * and addDatas appends later pages of members below it. The header runs a countdown while the
 * group is open, stops it when the row is recycled, and tells the listener when the countdown
 * reaches zero.
 */
package com.renvatra.flylamp.groupBuying.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.widget.textView.TimerDownTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description: 拼团详情列表adapter
 */
public class GroupDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Mixed row list: index 0 holds the GroupDetailBean header once setDatas has run, and every
     * later index holds a MembersBean.
     */
    private List<Object> datas;
    private OnClickChildListener onClickChildListener;
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_MEMBER = 2;

    public GroupDetailAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Clears old rows before adding, so calling it twice never duplicates the header; a null bean
     * leaves an empty list but still refreshes the view.
     */
    protected void setDatas(GroupDetailBean detailBean) {
        datas.clear();
        if (detailBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(detailBean);
            if (detailBean.getMembers() != null) {
                datas.addAll(detailBean.getMembers());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends members only, so setDatas must run first or the list will have no header row. A full
     * refresh rather than a range insert also rebinds the member that was last before, so its
     * divider comes back.
     */
    protected void addDatas(GroupDetailBean detailBean) {
        if (detailBean != null && detailBean.getMembers() != null) {
            datas.addAll(detailBean.getMembers());
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.dis_groupbuying_item_group_detail_top, parent, false);
                holder = new TopHolder(itemView);
                break;

            case VIEW_TYPE_MEMBER:
                itemView = LayoutInflater.from(context).inflate(R.layout.dis_groupbuying_item_group_detail_member, parent, false);
                holder = new MemberHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder type that onCreateViewHolder built for the same view type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((GroupDetailBean) datas.get(position));
                break;

            case VIEW_TYPE_MEMBER:
                ((MemberHolder) holder).onBind((GroupDetailBean.MembersBean) datas.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object bean = datas.get(position);
        if (bean instanceof GroupDetailBean) {
            return VIEW_TYPE_TOP;
        } else if (bean instanceof GroupDetailBean.MembersBean) {
            return VIEW_TYPE_MEMBER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops the header countdown when its row leaves the screen, so the ticking does not go on
        // and the listener does not fire for a row nobody sees.
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).tvTimeEnd.stopRun();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Header row: shows the leader's avatar, start text and progress, then one status section
     * chosen by the status code.
     */
    class TopHolder extends RecyclerView.ViewHolder {

        private TimerDownTextView tvTimeEnd;
        private LinearLayout llTimeEnd;
        private TextView tvGroupSuc;
        private LinearLayout llGroupSuc;
        private TextView tvGroupFail;
        private LinearLayout llGroupFail;
        private RoundedImageView ivLeaderAvatar;
        private TextView tvTimeStart;
        private TextView tvMemberCount;
        private LinearLayout llMemberTitle;

        public TopHolder(View itemView) {
            super(itemView);
            tvTimeEnd = itemView.findViewById(R.id.tv_time_end);
            llTimeEnd = itemView.findViewById(R.id.ll_time_end);
            tvGroupSuc = itemView.findViewById(R.id.tv_group_buy_suc);
            llGroupSuc = itemView.findViewById(R.id.ll_group_buy_suc);
            tvGroupFail = itemView.findViewById(R.id.tv_group_buy_fail);
            llGroupFail = itemView.findViewById(R.id.ll_group_buy_fail);
            ivLeaderAvatar = itemView.findViewById(R.id.iv_group_leader_avatar);
            tvTimeStart = itemView.findViewById(R.id.tv_time_start);
            tvMemberCount = itemView.findViewById(R.id.tv_member_count);
            llMemberTitle = itemView.findViewById(R.id.ll_member_title);
        }

        protected void onBind(GroupDetailBean bean) {
            // Holders are reused, so the old countdown is stopped and every status section is
            // hidden before the current status turns one back on.
            tvTimeEnd.stopRun();
            llTimeEnd.setVisibility(View.GONE);
            llGroupSuc.setVisibility(View.GONE);
            llGroupFail.setVisibility(View.GONE);
            PicassoUtil.setCenterCropImage(context, bean.getCreateInfo().getAvatar(), ivLeaderAvatar);
            tvTimeStart.setText(bean.getCreateInfo().getDesc());
            tvMemberCount.setText(bean.getProgress());
            llMemberTitle.setVisibility(View.GONE);
            // Codes 1 and 2 both count as an open group and get the countdown and the member
            // title.
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                // 进行中
                llTimeEnd.setVisibility(View.VISIBLE);
                // 截止时间，单位：s
                long endTime = bean.getDeadline();
                // 当前系统时间
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                // 剩余时间，单位：s
                long count = endTime - currentTime;
                // Only the last slot is filled, with the remaining seconds. For example, a
                // deadline of 1000 s and a current time of 400 s gives {0, 0, 0, 600}.
                long[] times = {0, 0, 0, count};
                tvTimeEnd.setTimes(times);
                tvTimeEnd.beginRun();
                tvTimeEnd.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long millisecond) {
                        if (onClickChildListener != null) {
                            // Fires only when every field is zero, which is the moment the
                            // countdown runs out.
                            if (day == 0 && hour == 0 && minute == 0 && second == 0 && millisecond == 0) {
                                onClickChildListener.onTimeEnd();
                            }
                        }
                    }
                });
                // The member title is shown for open (1, 2) and successful (3) groups but stays
                // hidden for failed ones (4).
                llMemberTitle.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 3) {
                // 成功
                llGroupSuc.setVisibility(View.VISIBLE);
                tvGroupSuc.setText(bean.getStatusDesc());
                llMemberTitle.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 4) {
                // 失败
                llGroupFail.setVisibility(View.VISIBLE);
                tvGroupFail.setText(bean.getStatusDesc());
            }
        }
    }

    class MemberHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvProfit;
        private View vLine;
        private View vMarginBottom;

        public MemberHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvProfit = itemView.findViewById(R.id.tv_profit);
            vLine = itemView.findViewById(R.id.view_line);
            vMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        /**
         * The divider is hidden on the last row and a bottom spacer is shown instead. With one
         * header and three members, itemCount is 4, so the member at position 3 is last.
         */
        protected void onBind(GroupDetailBean.MembersBean bean, int itemCount) {
            PicassoUtil.setCenterCropImage(context, bean.getAvatar(), ivAvatar);
            tvName.setText(bean.getUname());
            tvTime.setText(bean.getJoinTime());
            tvProfit.setText(bean.getEarning());
            if (getAdapterPosition() == itemCount - 1) {
                // INVISIBLE rather than GONE keeps the space the divider takes in the layout.
                vLine.setVisibility(View.INVISIBLE);
                vMarginBottom.setVisibility(View.VISIBLE);
            } else {
                vLine.setVisibility(View.VISIBLE);
                vMarginBottom.setVisibility(View.GONE);
            }
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Callback the header uses when its countdown reaches zero.
     */
    interface OnClickChildListener {
        void onTimeEnd();
    }

}
