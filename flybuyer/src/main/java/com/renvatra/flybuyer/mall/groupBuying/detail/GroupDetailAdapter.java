/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager with a group-buy detail page. The
 * page has one full-width header row built from a GroupDetailBean and, when recommendations exist,
 * a full-width title row followed by half-width recommendation cards. setDataList rebuilds the
 * flat dataList and addDataList appends to it; getItemViewType maps each element's class to a row
 * type, which then drives holder creation and binding. The header holder shows or hides its
 * sections by the bean's status code, runs countdowns that ask the host to refresh at zero, and
 * opens member and rules dialogs. Actions the host must handle go out through
 * OnClickChildListener, while link taps jump directly through UriDispatcherUtil.
 */
package com.renvatra.flybuyer.mall.groupBuying.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.CommonDialogNoContent;
import com.jalrodex.common.widget.textView.TimerDownTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GroupDetailAdapter extends RecyclerView.Adapter {
    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the three must stay distinct.
     */
    private static final int VIEW_TYPE_TOP = 0X01;
    private static final int VIEW_TYPE_RECOMMEND_TITLE = 0X02;
    private static final int VIEW_TYPE_RECOMMEND_ITEM = 0X03;

    /**
     * Used for inflating layouts, loading images, building dialogs and dispatching jumps, so it
     * must be able to host dialogs.
     */
    private Context context;
    private OnClickChildListener onClickChildListener;
    /**
     * Mixed-type rows in display order: the GroupDetailBean header at index 0, then the
     * RecommendBean marker, then RecommendsBean cards. Each element's class alone decides its row
     * type.
     */
    private List<Object> dataList;

    public GroupDetailAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    /**
     * Clears the rows and rebuilds them from scratch. A null bean leaves the list empty but still
     * notifies, so stale rows disappear. The title marker and cards are added only when
     * getRecommends() is non-empty, so a bean without recommendations yields a single header row.
     */
    protected void setDataList(GroupDetailBean detailBean) {
        dataList.clear();
        if (detailBean == null) {
            notifyDataSetChanged();
            return;
        }
        dataList.add(detailBean);
        if (detailBean.getRecommends() != null && detailBean.getRecommends().size() > 0) {
            dataList.add(new RecommendBean());
            dataList.addAll(detailBean.getRecommends());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends further recommendation cards after the existing rows without adding a header or
     * title. A title row therefore exists only if the earlier setDataList call had
     * recommendations. Null or empty input returns without notifying.
     */
    protected void addDataList(GroupDetailBean detailBean) {
        if (detailBean == null || detailBean.getRecommends() == null || detailBean.getRecommends().isEmpty()) {
            return;
        }
        dataList.addAll(detailBean.getRecommends());
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout for the row type with attachToRoot false, so RecyclerView itself
     * attaches the view. Each holder finds its child views once, here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                viewHolder = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_top, parent, false);
                holder = new TopHolder(viewHolder);
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                viewHolder = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_recommend_title, parent, false);
                holder = new RecommendTitleHolder(viewHolder);
                break;
            case VIEW_TYPE_RECOMMEND_ITEM:
                viewHolder = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_recommend_item, parent, false);
                holder = new RecommendItemHolder(viewHolder);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast in each case matches the class that getItemViewType tested, so the data element
        // and the holder type always agree.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((GroupDetailBean) dataList.get(position));
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                ((RecommendTitleHolder) holder).onBind();
                break;
            case VIEW_TYPE_RECOMMEND_ITEM:
                ((RecommendItemHolder) holder).onBind((GroupDetailBean.RecommendsBean) dataList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Chooses the row type by instanceof on the stored object. setDataList and addDataList only
     * ever add these three kinds.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        return object instanceof GroupDetailBean ? VIEW_TYPE_TOP : object instanceof RecommendBean ? VIEW_TYPE_RECOMMEND_TITLE :
                object instanceof GroupDetailBean.RecommendsBean ? VIEW_TYPE_RECOMMEND_ITEM : super.getItemViewType(position);
    }

    /**
     * Stops both header countdowns when the header row is recycled, so a detached view stops
     * ticking and firing refresh callbacks.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).tvRemainTime.stopRun();
            ((TopHolder) holder).tvShareTimeEnd.stopRun();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Header row holding every section of the detail page; onBind toggles which sections are
     * visible for the current status.
     */
    private class TopHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemInfo;
        private ImageView ivItemIcon;
        private TextView tvItemName;
        private TextView tvItemDesc;
        private TextView tvItemPrice;
        private TextView tvItemDiscount;
        private LinearLayout llShareInfo;
        private TimerDownTextView tvShareTimeEnd;
        private TextView tvSharePeople;
        private TextView tvShareBtn;
        private LinearLayout llGroupSuc;
        private LinearLayout llGroupFail;
        private FlowLayout flPeople;
        private LinearLayout llGroupFull;
        private TextView tvGroupbuyFail;
        private TextView tvGroupbuyFull;
        private TextView tvGroupbuySucTip;
        private LinearLayout llRemainInfo;
        private TextView tvRemainPeople;
        private TimerDownTextView tvRemainTime;
        private TextView tvJoinBtn;
        private TextView tvHome;
        private TextView tvGroupbuy;
        private LinearLayout llReceiveItem;
        private TextView tvReceiveItem;
        private LinearLayout llReceiveUser;
        private TextView tvReceiveUser;
        private LinearLayout llReceiveAddress;
        private TextView tvReceiveAddress;
        private LinearLayout llGroupbuyFinish;
        private TextView tvGroupbuyFinish;
        private LinearLayout llGroupbuyTip;
        private TextView tvGroupbuyRules;

        public TopHolder(View itemView) {
            super(itemView);
            llItemInfo = (LinearLayout) itemView.findViewById(R.id.ll_item_info);
            ivItemIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvItemDesc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
            tvItemDiscount = (TextView) itemView.findViewById(R.id.tv_item_discount);
            llShareInfo = (LinearLayout) itemView.findViewById(R.id.ll_share_info);
            tvShareTimeEnd = (TimerDownTextView) itemView.findViewById(R.id.tv_share_time_end);
            tvSharePeople = (TextView) itemView.findViewById(R.id.tv_share_people);
            tvShareBtn = (TextView) itemView.findViewById(R.id.tv_share_btn);
            llGroupSuc = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_suc);
            llGroupFail = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_fail);
            flPeople = (FlowLayout) itemView.findViewById(R.id.fl_groupbuy_people);
            llGroupFull = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_full);
            tvGroupbuyFail = (TextView) itemView.findViewById(R.id.tv_groupbuy_fail);
            tvGroupbuyFull = (TextView) itemView.findViewById(R.id.tv_groupbuy_full);
            tvGroupbuySucTip = (TextView) itemView.findViewById(R.id.tv_groupbuy_suc_tip);
            llRemainInfo = (LinearLayout) itemView.findViewById(R.id.ll_remain_info);
            tvRemainPeople = (TextView) itemView.findViewById(R.id.tv_remain_people);
            tvRemainTime = (TimerDownTextView) itemView.findViewById(R.id.tv_remain_time);
            tvJoinBtn = (TextView) itemView.findViewById(R.id.tv_join_btn);
            tvHome = (TextView) itemView.findViewById(R.id.tv_home);
            tvGroupbuy = (TextView) itemView.findViewById(R.id.tv_groupbuy_buy);
            llReceiveItem = (LinearLayout) itemView.findViewById(R.id.ll_receive_item);
            tvReceiveItem = (TextView) itemView.findViewById(R.id.tv_receive_item);
            llReceiveUser = (LinearLayout) itemView.findViewById(R.id.ll_receive_user);
            tvReceiveUser = (TextView) itemView.findViewById(R.id.tv_receive_user);
            llReceiveAddress = (LinearLayout) itemView.findViewById(R.id.ll_receive_address);
            tvReceiveAddress = (TextView) itemView.findViewById(R.id.tv_receive_address);
            llGroupbuyFinish = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_finish);
            tvGroupbuyFinish = (TextView) itemView.findViewById(R.id.tv_groupbuy_finish);
            llGroupbuyTip = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_tip);
            tvGroupbuyRules = (TextView) itemView.findViewById(R.id.tv_groupbuy_rules);
        }

        /**
         * The header spans all grid columns. The first step hides every section and shows the
         * rules tip; later steps re-show sections by status and by which fields are non-empty.
         * This reset matters because the holder can be reused for a bean in a different status.
         * The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
         */
        protected void onBind(final GroupDetailBean bean) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            llItemInfo.setVisibility(View.GONE);
            llShareInfo.setVisibility(View.GONE);
            llGroupSuc.setVisibility(View.GONE);
            llGroupFail.setVisibility(View.GONE);
            llGroupFull.setVisibility(View.GONE);
            llRemainInfo.setVisibility(View.GONE);
            tvHome.setVisibility(View.GONE);
            tvGroupbuy.setVisibility(View.GONE);
            llReceiveItem.setVisibility(View.GONE);
            llReceiveUser.setVisibility(View.GONE);
            llReceiveAddress.setVisibility(View.GONE);
            llGroupbuyFinish.setVisibility(View.GONE);
            llGroupbuyTip.setVisibility(View.VISIBLE);

            // Stops any countdown left over from an earlier bind before a status branch may
            // restart one.
            tvShareTimeEnd.stopRun();
            tvRemainTime.stopRun();

            // Both texts are set from the same status description; only one of their containers is
            // made visible, for status 4 or 5.
            tvGroupbuyFail.setText(bean.getStatusDesc());
            tvGroupbuyFull.setText(bean.getStatusDesc());

            // 拼团活动相关的check
            if (bean.getStatus() == 1 || bean.getStatus() == 4 || bean.getStatus() == 5) {
                // Product info appears for statuses 1, 4 and 5, and only when getItemInfo() is
                // non-null; tapping it jumps to the item's link.
                if (bean.getItemInfo() != null) {
                    llItemInfo.setVisibility(View.VISIBLE);
                    tvItemName.setText(bean.getItemInfo().getName());
                    tvItemPrice.setText(bean.getItemInfo().getPrice());
                    tvItemDesc.setText(bean.getItemInfo().getAccumulated());
                    tvItemDiscount.setText(bean.getItemInfo().getDiscount());
                    PicassoUtil.setCenterCropImage(context, bean.getItemInfo().getCover(), ivItemIcon);

                    llItemInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, bean.getItemInfo().getLink());
                        }
                    });
                }
            }

            // Status 2 shows the share section with the remaining count, a countdown and a share
            // button that calls back to the host.
            if (bean.getStatus() == 2) {
                llShareInfo.setVisibility(View.VISIBLE);
                tvSharePeople.setText(bean.getRemainingPerson());
                // Deadline and current time are both in seconds, since epoch millis are divided by
                // 1000. The whole difference goes into the last slot with the first three left at
                // zero; for example, a deadline 3600 seconds from now gives {0, 0, 0, 3600}.
                long endTime = bean.getDeadline();
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long[] times = new long[]{0, 0, 0, (endTime - currentTime)};
                tvShareTimeEnd.setTimes(times);
                tvShareTimeEnd.beginRun();
                // When every unit ticks to zero the host is asked to reload the data, which lets
                // the status advance after the deadline.
                tvShareTimeEnd.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long mm) {
                        if (day == 0 && hour == 0 && minute == 0 && second == 0 && mm == 0) {
                            if (onClickChildListener != null) {
                                onClickChildListener.onRefreshData();
                            }
                        }
                    }
                });
                tvShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickShare();
                        }
                    }
                });
            }

            // Status 3 shows the success section and the home button and hides the rules tip again
            // after the reset.
            if (bean.getStatus() == 3) {
                llGroupSuc.setVisibility(View.VISIBLE);
                tvHome.setVisibility(View.VISIBLE);
                llGroupbuyTip.setVisibility(View.GONE);
            }

            // Status 4 shows the failure section and the home button; item info was already
            // handled above.
            if (bean.getStatus() == 4) {
                llGroupFail.setVisibility(View.VISIBLE);
                tvHome.setVisibility(View.VISIBLE);
            }

            // Status 5 shows the full-group section and the button that calls onClickGroupbuy.
            if (bean.getStatus() == 5) {
                llGroupFull.setVisibility(View.VISIBLE);
                tvGroupbuy.setVisibility(View.VISIBLE);
            }

            // Status 1 repeats the status 2 countdown logic on the remaining-info timer and adds a
            // join button that passes getTuanId() to onClickBuy.
            if (bean.getStatus() == 1) {
                llRemainInfo.setVisibility(View.VISIBLE);
                tvRemainPeople.setText(bean.getRemainingPerson());
                long endTime = bean.getDeadline();
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long[] times = new long[]{0, 0, 0, (endTime - currentTime)};
                tvRemainTime.setTimes(times);
                tvRemainTime.beginRun();
                tvRemainTime.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override
                    public void onTimerTick(long day, long hour, long minute, long second, long mm) {
                        if (day == 0 && hour == 0 && minute == 0 && second == 0 && mm == 0) {
                            if (onClickChildListener != null) {
                                onClickChildListener.onRefreshData();
                            }
                        }
                    }
                });
                tvJoinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickBuy(bean.getTuanId());
                        }
                    }
                });
            }

            // Clears old avatars first so that rebinding never stacks slots from the previous
            // bean.
            flPeople.removeAllViews();
            if (bean.getMembers() != null && bean.getMembers().size() > 0) {
                // Builds one slot per member plus one per remaining place. For example, 2 members
                // and 3 remaining give 5 slots: indices 0 and 1 show member avatars, and indices 2
                // to 4 show the placeholder. No slots are built when the members list is empty.
                for (int i = 0; i < bean.getMembers().size() + Integer.valueOf(bean.getRemainingPerson()); i++) {
                    View viewPeople = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_people, null);
                    RoundedImageView ivPeopleAvatar = (RoundedImageView) viewPeople.findViewById(R.id.iv_groupbuy_people_avatar);
                    TextView tvPeopleLeader = (TextView) viewPeople.findViewById(R.id.tv_groupbuy_people_leader);
                    tvPeopleLeader.setVisibility(View.INVISIBLE);

                    // Member slots get the avatar and a 1dp border, and the leader tag is shown
                    // only for the member flagged as leader. Placeholder slots use a local
                    // drawable with no border. Tapping any slot opens the member dialog.
                    if (i < bean.getMembers().size()) {
                        if (bean.getMembers().get(i).isIsLeader()) {
                            tvPeopleLeader.setVisibility(View.VISIBLE);
                        }
                        PicassoUtil.setCenterCropImage(context, bean.getMembers().get(i).getAvatar(), ivPeopleAvatar);
                        ivPeopleAvatar.setBorderWidth(Float.valueOf(ScreenUtils.dp2px(1)));
                    } else {
                        PicassoUtil.setCenterCropImage(context, R.drawable.groupbuying_ic_avatar_no, ivPeopleAvatar);
                        ivPeopleAvatar.setBorderWidth(0.0F);
                    }

                    viewPeople.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMemberDialog(bean);
                        }
                    });
                    flPeople.addView(viewPeople);
                }
            }

            // These two listeners are set on every bind, but their buttons are visible only for
            // statuses 3 or 4 (home) and 5 (group-buy).
            tvHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://index");
                }
            });

            tvGroupbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickGroupbuy();
                    }
                }
            });

            // 中奖时间
            if (!TextUtils.isEmpty(bean.getSuccessTime())) {
                // Each of these three blocks shows its row whenever its text is non-empty,
                // whatever the status.
                llGroupbuyFinish.setVisibility(View.VISIBLE);
                tvGroupbuyFinish.setText(bean.getSuccessTime());
            }

            // 中奖用户
            if (!TextUtils.isEmpty(bean.getReceiveUname())) {
                // Shown for any status whenever the receiving user's name is present.
                llReceiveUser.setVisibility(View.VISIBLE);
                tvReceiveUser.setText(bean.getReceiveUname());
            }

            // 领取地址
            if (!TextUtils.isEmpty(bean.getReceiveAddress())) {
                // Shown for any status whenever a receive address is present.
                llReceiveAddress.setVisibility(View.VISIBLE);
                tvReceiveAddress.setText(bean.getReceiveAddress());
            }

            // 中奖商品
            if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                // The received-item row is shown only for statuses 2 and 3 with a non-empty item
                // name, and it jumps to the bean's own link, not the item info link.
                if (!TextUtils.isEmpty(bean.getItemName())) {
                    llReceiveItem.setVisibility(View.VISIBLE);
                    tvReceiveItem.setText(bean.getItemName());

                    llReceiveItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, bean.getLink());
                        }
                    });
                }
            }

            // 拼团规则
            llGroupbuyTip.setOnClickListener(new View.OnClickListener() {
                // The dialog text depends on the activity type that was captured when the row was
                // bound.
                @Override
                public void onClick(View v) {
                    showGroupbuyTipDialog(bean.getActivityType());
                }
            });

            // Default texts are restored first so a reused holder does not keep the alternate
            // texts from a previous type "2" bean.
            tvGroupbuySucTip.setText(R.string.text_groupbuy_detail_suc_tip);
            tvGroupbuyRules.setText(R.string.text_groupbuy_detail_rules);

            // 抽奖拼团
            if (TextUtils.equals(bean.getActivityType(), "2")) {
                // Activity type "2" replaces both the success tip and the rules label with their
                // alternate strings.
                tvGroupbuySucTip.setText(R.string.text_groupbuy_detail_luck_draw_suc_tip);
                tvGroupbuyRules.setText(R.string.text_groupbuy_detail_luck_draw_rules);
            }
        }

        /**
         * Inflates the rules content, picking the alternate description for type "2" and the
         * default otherwise, and hands the view to a new CommonDialogNoContent.
         */
        private void showGroupbuyTipDialog(String activityType) {
            View viewContent = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_tip_dialog, null);
            TextView tvDialogDesc = (TextView) viewContent.findViewById(R.id.tv_groupbuy_dialog_desc);
            tvDialogDesc.setText(R.string.text_groupbuy_detail_dialog_desc);

            // 抽奖拼团
            if (TextUtils.equals(activityType, "2")) {
                tvDialogDesc.setText(R.string.text_groupbuy_detail_luck_draw_dialog_desc);
            }

            // A fresh dialog is built on each tap; nothing here keeps a reference to it.
            CommonDialogNoContent dialog = new CommonDialogNoContent(context);
            dialog.setDialogContentView(viewContent);
        }

        /**
         * Fills a dialog that lists the group. The leader's avatar comes from getCreateInfo(),
         * while the leader's name and start time come from the member flagged as leader. Every
         * other member becomes a row with an avatar, a name and a join time.
         */
        private void showMemberDialog(GroupDetailBean detailBean) {
            if (detailBean == null) return;

            GroupDetailBean.CreateInfoBean createInfoBean = detailBean.getCreateInfo();
            List<GroupDetailBean.MembersBean> members = detailBean.getMembers();

            View viewContent = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_join_dialog, null);
            RoundedImageView ivLeaderAvatar = (RoundedImageView) viewContent.findViewById(R.id.iv_leader_avatar);
            TextView tvLeaderName = (TextView) viewContent.findViewById(R.id.tv_leader_name);
            TextView tvCreateTime = (TextView) viewContent.findViewById(R.id.tv_create_time);
            TextView tvMemberNull = (TextView) viewContent.findViewById(R.id.tv_member_null);
            TextView tvMemberFirst = (TextView) viewContent.findViewById(R.id.tv_member_first);
            LinearLayout llMembers = (LinearLayout) viewContent.findViewById(R.id.ll_groupbuy_members);

            // Counts non-leader members only. For example, members [leader, A, B] give 2, and a
            // list holding just the leader gives 0.
            int memberCount = 0;

            // All filling is skipped when createInfo is null or there are no members, leaving
            // memberCount at 0 and the leader views as inflated.
            if (createInfoBean != null && members != null && members.size() > 0) {
                PicassoUtil.setCenterCropImage(context, createInfoBean.getAvatar(), ivLeaderAvatar);

                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).isIsLeader()) {
                        tvLeaderName.setText(members.get(i).getUname());
                        // Join time is followed by a fixed suffix; member rows below use a
                        // different suffix.
                        tvCreateTime.setText(members.get(i).getJoinTime() + " 发起拼团");
                    } else {
                        memberCount++;
                        View memberView = LayoutInflater.from(context).inflate(R.layout.groupbuying_item_group_detail_join_dialog_item, null);
                        RoundedImageView ivMemberAvatar = (RoundedImageView) memberView.findViewById(R.id.iv_avatar);
                        TextView tvMemberName = (TextView) memberView.findViewById(R.id.tv_name);
                        TextView tvMemberTime = (TextView) memberView.findViewById(R.id.tv_time);

                        PicassoUtil.setCenterCropImage(context, members.get(i).getAvatar(), ivMemberAvatar);
                        tvMemberName.setText(members.get(i).getUname());
                        tvMemberTime.setText(members.get(i).getJoinTime() + "拼团");

                        llMembers.addView(memberView);
                    }
                }
            }

            // The two empty-state texts are mutually exclusive: with no other members, status 2
            // shows one and status 1 the other. Any other status hides both.
            tvMemberNull.setVisibility(memberCount == 0 && detailBean.getStatus() == 2 ? View.VISIBLE : View.GONE);
            tvMemberFirst.setVisibility(memberCount == 0 && detailBean.getStatus() == 1 ? View.VISIBLE : View.GONE);

            // The bottom padding of 30dp is applied only when member rows exist, so an empty list
            // takes no extra space.
            if (memberCount > 0) {
                llMembers.setPadding(0, 0, 0, ScreenUtils.dp2px(30));
            } else {
                llMembers.setPadding(0, 0, 0, 0);
            }

            CommonDialogNoContent dialog = new CommonDialogNoContent(context);
            dialog.setDialogContentView(viewContent);
        }
    }

    /**
     * Title row above the recommendations; it carries no data and only needs the full-span
     * setting.
     */
    private class RecommendTitleHolder extends RecyclerView.ViewHolder {
        public RecommendTitleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Spans all columns so the title sits across the whole grid width.
         */
        protected void onBind() {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Half-width recommendation card whose image height follows the bean's getAr() value.
     */
    private class RecommendItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvDesc;
        /**
         * Screen width is read once, when the holder is constructed, and reused on every bind.
         */
        private int screenWidth;

        public RecommendItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            screenWidth = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
            // The theme colour is applied only at construction, so a preference change affects
            // only holders created afterwards.
            refreshColor();
        }

        private void refreshColor() {
            // Applies only a non-empty preference; Color.parseColor throws
            // IllegalArgumentException if the stored string is not a colour it can parse.
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Loads the cover, sizes the image, sets the texts, and sets this card to a single column,
         * undoing the full span that another row type would need.
         */
        public void onBind(final GroupDetailBean.RecommendsBean bean) {
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivIcon);

            // The image is half the screen minus 12dp. For example, with a 1080px screen and
            // dp2px(12) giving 36, width = 540 - 36 = 504.
            int width = screenWidth / 2 - ScreenUtils.dp2px(12);
            LinearLayout.LayoutParams imgLP = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            imgLP.width = width;
            // Height is the width divided by getAr(), truncated to int. Continuing the example,
            // getAr() of 2 gives 252px.
            imgLP.height = (int) (imgLP.width / bean.getAr());

            tvTitle.setText(bean.getName());
            tvPrice.setText(bean.getPrice());
            tvDesc.setText(bean.getDesc());

            // The card is a single column wide, set to half the screen, and gets a 6dp left
            // margin.
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(false);
            lpItem.width = screenWidth / 2;
            lpItem.leftMargin = ScreenUtils.dp2px(6);

            // Tapping the card jumps to the recommendation's own link, without going through the
            // host listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }

    // 给一个没有任何数据的对象，用来判断显示推荐标题：仅用于adapter内部，不用于外部
    private class RecommendBean {
    }

    /**
     * The listener is optional: every call site checks it for null, so with none set, those taps
     * and timer expiries do nothing.
     */
    protected void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Callbacks to the host for actions the adapter cannot finish by itself.
     */
    interface OnClickChildListener {
        /**
         * Fired by the share button in the status 2 section.
         */
        void onClickShare();

        /**
         * Fired by the join button in the status 1 section, with the bean's getTuanId() value.
         */
        void onClickBuy(String tuanId);

        /**
         * Fired by the button shown for status 5.
         */
        void onClickGroupbuy();

        /**
         * Fired when either header countdown reaches zero, so the host can reload and rebind the
         * page.
         */
        void onRefreshData();
    }
}
