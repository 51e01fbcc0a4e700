/*
 * Shows a lottery detail screen as one RecyclerView list of mixed objects. setDatas flattens a
 * LuckDrawDetailBean into, in order: an optional image-carousel entry, the bean itself as the
 * description block, a locally built RecordBean row of links, then each participation record.
 * addDatas appends further records. getItemViewType picks a view type from each object's runtime
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the entry
 * back and passes it to that holder's onBind. The description holder runs two countdown views;
 * they are stopped on rebind and on recycling, and the end of the waiting countdown is reported
 * through OnClickChildListener.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.textView.TimerDownTextView;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuckDrawDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Positions map one-to-one onto this list, and each element's class, not its index, decides
     * its view type. Anything added here must be one of the four classes getItemViewType
     * recognises.
     */
    private List<Object> datas;
    private final static int VIEW_TYPE_ADS = 1;
    private final static int VIEW_TYPE_DESC = 2;
    private final static int VIEW_TYPE_RECORD = 3;
    private final static int VIEW_TYPE_PARTICIPATOR = 4;
    /**
     * Set through setOnClickChildListener and may be null; DescHolder checks it before forwarding
     * the end of the waiting countdown.
     */
    private OnClickChildListener onClickChildListener;

    public LuckDrawDetailAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Rebuilds the list from scratch in a fixed order: the item if present, the bean, one link
     * row, then the current page of records. Example: a bean with an item and three records yields
     * six entries, with position 0 as the carousel, 1 as the description, 2 as the link row and 3
     * to 5 as participators. A null bean leaves the list empty but still notifies, so stale rows
     * disappear.
     */
    public void setDatas(LuckDrawDetailBean luckDrawDetailBean) {
        datas.clear();
        if (null == luckDrawDetailBean) {
            notifyDataSetChanged();
        } else {
            if (null != luckDrawDetailBean.getItem()) {
                datas.add(luckDrawDetailBean.getItem());
            }
            datas.add(luckDrawDetailBean);
            // The history link comes from the activity. A missing activity leaves it null, which
            // RecordHolder treats as empty and so hides the history entry.
            String url = null;
            if (null != luckDrawDetailBean.getActivity()) {
                url = luckDrawDetailBean.getActivity().getPreviousWinnersLink();
            }
            String beginTime = null != luckDrawDetailBean.getRecord() ? luckDrawDetailBean.getRecord().getBeginTime() : null;
            // The link row is added even when record and activity are both missing, so any
            // non-null bean produces at least two entries.
            datas.add(new RecordBean(beginTime,url,luckDrawDetailBean.getPrizeDetailLink()));
            if (null != luckDrawDetailBean.getRecord()) {
                datas.addAll(luckDrawDetailBean.getRecord().getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page of records after the existing rows and leaves the header entries
     * untouched; a null bean is ignored without notifying. setDatas has to run first, otherwise
     * the appended records appear with no header rows above them.
     */
    public void addDatas(LuckDrawDetailBean luckDrawDetailBean) {
        if (null != luckDrawDetailBean) {
            if (null != luckDrawDetailBean.getRecord()) {
                datas.addAll(luckDrawDetailBean.getRecord().getList());
            }
            notifyDataSetChanged();
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ADS:
                view = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_top, parent, false);
                viewHolder = new AdsHolder(view);
                break;
            case VIEW_TYPE_DESC:
                view = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_desc, parent, false);
                viewHolder = new DescHolder(view);
                break;
            case VIEW_TYPE_RECORD:
                view = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_record, parent, false);
                viewHolder = new RecordHolder(view);
                break;
            case VIEW_TYPE_PARTICIPATOR:
                view = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_participator, parent, false);
                viewHolder = new ParticipatorHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts the stored object to the class getItemViewType tested for, so the casts
        // hold only while that mapping and this switch stay in step. The carousel holder also
        // receives the current item count.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_ADS:
                ((AdsHolder) holder).onBind((LuckDrawDetailBean.ItemBean) datas.get(position), getItemCount());
                break;
            case VIEW_TYPE_DESC:
                ((DescHolder) holder).onBind((LuckDrawDetailBean) datas.get(position));
                break;
            case VIEW_TYPE_RECORD:
                ((RecordHolder) holder).onBind((RecordBean) datas.get(position));
                break;
            case VIEW_TYPE_PARTICIPATOR:
                ((ParticipatorHolder) holder).onBind((LuckDrawDetailBean.RecordBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The class is tested in this order: ItemBean, LuckDrawDetailBean, the record ListBean,
        // then the adapter's own private RecordBean. That private RecordBean is a different class
        // from LuckDrawDetailBean.RecordBean.
        Object obj = datas.get(position);
        return obj instanceof LuckDrawDetailBean.ItemBean ? VIEW_TYPE_ADS : (
                obj instanceof LuckDrawDetailBean ? VIEW_TYPE_DESC : (
                        obj instanceof LuckDrawDetailBean.RecordBean.ListBean ? VIEW_TYPE_PARTICIPATOR : (
                                obj instanceof RecordBean ? VIEW_TYPE_RECORD : super.getItemViewType(position)
                        )
                )
        );
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof DescHolder) {
            ((DescHolder) holder).tvEndTime.stopRun();
            ((DescHolder) holder).tvWaitingTime.stopRun();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Shows one participation record (avatar, name, IP, count and time), plus a section heading
     * when the record carries one.
     */
    public class ParticipatorHolder extends RecyclerView.ViewHolder {
        private FrameLayout flParticipator;
        private TextView tvTitle;
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvIp;
        private TextView tvTotal;
        private TextView tvDate;

        public ParticipatorHolder(View itemView) {
            super(itemView);
            flParticipator = itemView.findViewById(R.id.fl_participator);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIp = itemView.findViewById(R.id.tv_ip);
            tvTotal = itemView.findViewById(R.id.tv_number);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        public void onBind(LuckDrawDetailBean.RecordBean.ListBean listBean) {
            // A non-empty head marks the record that opens a section, and the row grows from 86dp
            // to 110dp to fit the title. Both branches set the height because the same holder is
            // reused for rows with and without a head.
            if (!TextUtils.isEmpty(listBean.getHead())) {
                tvTitle.setText(listBean.getHead());
                tvTitle.setVisibility(View.VISIBLE);
                flParticipator.getLayoutParams().height = ScreenUtils.dp2px(110);
            } else {
                tvTitle.setVisibility(View.GONE);
                flParticipator.getLayoutParams().height = ScreenUtils.dp2px(86);
            }
            if (null != listBean.getContent()) {
                // The avatar load is wrapped so that a failure is only logged and the text fields
                // below are still filled.
                try {
                    Picasso.with(context).load(listBean.getContent().getAvatar()).into(ivAvatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvName.setText(listBean.getContent().getName());
                tvIp.setText(listBean.getContent().getIp());
                tvTotal.setText(listBean.getContent().getNumber());
                tvDate.setText(listBean.getContent().getTime());
            }
        }
    }

    /**
     * Shows the link row: a previous-winners entry, a prize detail entry and the begin time of the
     * participation record.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        private LinearLayout llHistory;
        private LinearLayout llTextPic;
        private TextView tvParticipateStart;
        private LinearLayout llParticipateStart;

        public RecordHolder(View itemView) {
            super(itemView);
            llTextPic = itemView.findViewById(R.id.ll_text_pic);
            // Hidden here until onBind decides from the prize detail link whether to show it.
            llTextPic.setVisibility(View.GONE);
            llHistory = itemView.findViewById(R.id.ll_history);
            tvParticipateStart = itemView.findViewById(R.id.tv_participate_start);
            llParticipateStart = itemView.findViewById(R.id.ll_participate_start);
        }

        public void onBind(RecordBean bean) {
            // Visibility is reset to visible before the empty check because a reused holder may
            // still be hidden from an earlier bind.
            llHistory.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.historyLink))
                llHistory.setVisibility(View.GONE);
            // The listeners are replaced on every bind and capture this bean, so a tap dispatches
            // the link of the most recently bound row.
            llHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.historyLink);
                }
            });
            llTextPic.setVisibility(TextUtils.isEmpty(bean.textPicLink) ? View.GONE : View.VISIBLE);
            llTextPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.textPicLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The label wraps the begin time in parentheses with a fixed suffix. It is hidden when
            // the begin time is null or empty, so the text built from a null value is never
            // visible.
            tvParticipateStart.setText("(" + bean.record + "开始)");
            tvParticipateStart.setVisibility(TextUtils.isEmpty(bean.record) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the prize description, at most one status section chosen by the bean's type, the
     * user's own participation or a tip, and two countdowns.
     */
    public class DescHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc;
        private LinearLayout llUnParticipate;
        private TextView tvUnParticipateNum;
        private ProgressBar progressBar;
        private TextView tvUnParticipateTotal;
        private TextView tvUnParticipateSurplus;
        private LinearLayout llEndInfo;
        private TimerDownTextView tvEndTime;
        private RelativeLayout llWaitingInfo;
        private TextView tvWaitingNum;
        private TimerDownTextView tvWaitingTime;
        private TextView tvParticipateTip;
        private LinearLayout llWinnerInfo;
        private RoundedImageView ivWinnerAvatar;
        private TextView tvWinnerName;
        private TextView tvWinnerId;
        private TextView tvWinnerParticipateNum;
        private TextView tvWinnerTotal;
        private TextView tvWinnerDate;
        private TextView tvLuckNum;
        private LinearLayout llPersonalInfo;
        private TextView tvPersonalParticipate;
        private TextView tvPersonalNum;
        private RelativeLayout rlOverdueInfo;
        private TextView tvOverdueNum;
        private TextView tvWinnerAddress;

        public DescHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            llUnParticipate = itemView.findViewById(R.id.ll_un_participate);
            tvUnParticipateNum = itemView.findViewById(R.id.tv_participate_number_un);
            progressBar = itemView.findViewById(R.id.progress_bar);
            tvUnParticipateTotal = itemView.findViewById(R.id.tv_participator_total_un);
            tvUnParticipateSurplus = itemView.findViewById(R.id.tv_surplus);
            llEndInfo = itemView.findViewById(R.id.ll_end_info);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvParticipateTip = itemView.findViewById(R.id.tv_participate_tip);
            llWaitingInfo = itemView.findViewById(R.id.ll_waiting_info);
            tvWaitingNum = itemView.findViewById(R.id.tv_waiting_number);
            tvWaitingTime = itemView.findViewById(R.id.tv_waiting_time);
            // Only the waiting countdown reports back. A tick is forwarded only when every
            // component, milliseconds included, is zero, meaning the announce countdown has
            // finished; the milliseconds are not passed on.
            tvWaitingTime.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                @Override
                public void onTimerTick(long d, long h, long m, long s, long ms) {
                    if (null != onClickChildListener) {
                        if (d == 0 && h == 0 && m == 0 && s == 0 && ms == 0)
                            onClickChildListener.onTimerTicker(d, h, m, s);
                    }
                }
            });
            llWinnerInfo = itemView.findViewById(R.id.ll_winner_info);
            ivWinnerAvatar = itemView.findViewById(R.id.iv_avatar);
            tvWinnerName = itemView.findViewById(R.id.tv_winner_name);
            tvWinnerAddress = itemView.findViewById(R.id.tv_winner_address);
            tvWinnerId = itemView.findViewById(R.id.tv_winner_id);
            tvWinnerParticipateNum = itemView.findViewById(R.id.tv_participate_number_winner);
            tvWinnerTotal = itemView.findViewById(R.id.tv_participator_total_winner);
            tvWinnerDate = itemView.findViewById(R.id.tv_winner_date);
            tvLuckNum = itemView.findViewById(R.id.tv_luck_number);
            llPersonalInfo = itemView.findViewById(R.id.ll_personal_info);
            tvPersonalParticipate = itemView.findViewById(R.id.tv_personal_participate);
            tvPersonalNum = itemView.findViewById(R.id.tv_personal_number);
            rlOverdueInfo = itemView.findViewById(R.id.ll_overdue_info);
            tvOverdueNum = itemView.findViewById(R.id.tv_overdue_number);
        }

        @SuppressLint("SetTextI18n")
        public void onBind(LuckDrawDetailBean bean) {
            // The holder may carry timers and visibility from a previous bean, so both timers are
            // stopped and every state section is hidden before the type decides which one to
            // reopen.
            tvWaitingTime.stopRun();
            tvEndTime.stopRun();
            llUnParticipate.setVisibility(View.GONE);
            llWaitingInfo.setVisibility(View.GONE);
            llWinnerInfo.setVisibility(View.GONE);
            llPersonalInfo.setVisibility(View.GONE);
            rlOverdueInfo.setVisibility(View.GONE);
            tvParticipateTip.setVisibility(View.GONE);

            // Types "1" and "2" both show the progress section, "3" the winner section, "4" the
            // waiting section and "5" the overdue section. Any other value leaves all of them
            // hidden.
            if (TextUtils.equals(bean.getType(), "1")) {
                llUnParticipate.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getType(), "2")) {
                llUnParticipate.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getType(), "3")) {
                llWinnerInfo.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getType(), "4")) {
                llWaitingInfo.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getType(), "5")) {
                rlOverdueInfo.setVisibility(View.VISIBLE);
            }

            if (null != bean.getItem()) {
                tvDesc.setText(bean.getItem().getName());
            }

            // Activity fields for every section are filled whatever the type, but only the section
            // opened above is visible.
            if (null != bean.getActivity()) {
                tvUnParticipateNum.setText(bean.getActivity().getNumber());
                tvUnParticipateTotal.setText("最低" + bean.getActivity().getAllParticipantTimes() + "人次");
                tvUnParticipateSurplus.setText(bean.getActivity().getParticipantTimes());
                // The progress string must be a decimal integer, otherwise Integer.valueOf throws
                // NumberFormatException. An empty value leaves the bar at its current progress.
                if (!TextUtils.isEmpty(bean.getActivity().getProgress()))
                    progressBar.setProgress(Integer.valueOf(bean.getActivity().getProgress()));
                // 结束时间
                if (!TextUtils.isEmpty(bean.getActivity().getEndTime())) {
                    // The end time is read as epoch seconds, and the remaining seconds go in the
                    // fourth slot with the first three at zero. Example: an end time of 1700003600
                    // with the clock at 1700000000000 ms gives 1700003600 - 1700000000 = 3600
                    // seconds.
                    long endTimeS = Long.valueOf(bean.getActivity().getEndTime());
                    long timeS = Calendar.getInstance().getTimeInMillis() / 1000;
                    long time = endTimeS - timeS;
                    tvEndTime.setTimes(new long[]{0, 0, 0, time});
                    tvEndTime.beginRun();
                }
                // 公布结果时间
                if (!TextUtils.isEmpty(bean.getActivity().getAnnounceTime())) {
                    // Same computation for the announce time. When this countdown reaches zero,
                    // its tick listener notifies OnClickChildListener.
                    long endTimeS = Long.valueOf(bean.getActivity().getAnnounceTime());
                    long timeS = Calendar.getInstance().getTimeInMillis() / 1000;
                    long time = endTimeS - timeS;
                    tvWaitingTime.setTimes(new long[]{0, 0, 0, time});
                    tvWaitingTime.beginRun();
                }

                tvWaitingNum.setText(bean.getActivity().getNumber());
                // 中奖
                if (null != bean.getActivity().getWinners() && bean.getActivity().getWinners().size() > 0) {
                    LuckDrawDetailBean.ActivityBean.WinnersBean winnersBean = bean.getActivity().getWinners().get(0);
                    try {
                        Picasso.with(context).load(winnersBean.getAvatar()).into(ivWinnerAvatar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvWinnerName.setText(winnersBean.getUserName());
                    tvWinnerAddress.setText("("+winnersBean.getCity()+")");
                    tvWinnerId.setText(winnersBean.getUserId());
                    tvWinnerParticipateNum.setText(bean.getActivity().getNumber());
                    tvWinnerTotal.setText(winnersBean.getParticipantTimes());
                    tvWinnerDate.setText(winnersBean.getAnnounceTime());
                    tvLuckNum.setText(winnersBean.getLuckNumber());
                    llWaitingInfo.setVisibility(View.GONE);
                }
                tvOverdueNum.setText(bean.getActivity().getNumber());
            }
            // With a participant present, the user's participation count and captured number are
            // shown; without one, the participation tip is shown instead.
            if (null != bean.getParticipant()) {
                llPersonalInfo.setVisibility(View.VISIBLE);
                tvPersonalParticipate.setText(bean.getParticipant().getParticipantTimes());
                tvPersonalNum.setText(bean.getParticipant().getCaptureNumber());
            } else {
                tvParticipateTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the item's images in a ViewPager with a circle page indicator.
     */
    public class AdsHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        private LuckDrawDetailAdsAdapter adsAdapter;

        public AdsHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.view_pager);
            // Keeps up to ten pages on each side of the current one attached, so small carousels
            // are not torn down and rebuilt while swiping.
            viewPager.setOffscreenPageLimit(10);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setOnPageChangeListener(null);
            indicator.setFillColor(Color.parseColor("#fed955"));
        }

        public void onBind(LuckDrawDetailBean.ItemBean itemBean, int size) {
            // A new pager adapter is created on every bind, so a reused holder does not show the
            // previous item's images. With no images it stays empty.
            adsAdapter = new LuckDrawDetailAdsAdapter(context);
            if (null != itemBean.getImages() && itemBean.getImages().size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams vpLP = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                // ar is taken as width over height. On a 1080-pixel-wide screen with ar 1.5, the
                // pager is 1080 / 1.5 = 720 pixels tall.
                vpLP.height = (int) (context.getResources().getDisplayMetrics().widthPixels / itemBean.getAr());
                // The image URLs travel to the pager adapter as JSON. LuckDrawDetailAdsAdapter
                // parses them into its own AdsBean, so the field names ar, list, image and link
                // must stay identical in both classes for Gson to map them.
                AdsBean adsBean = new AdsBean();
                adsBean.setAr(itemBean.getAr());
                List<AdsBean.ListBean> listBeans = new ArrayList<>();
                for (String s : itemBean.getImages()) {
                    // ListBean is an inner class, so it is created through the AdsBean instance.
                    AdsBean.ListBean listBean = adsBean.new ListBean();
                    listBean.setImage(s);
                    listBeans.add(listBean);
                }
                adsBean.setList(listBeans);
                adsAdapter.setData(new Gson().toJson(adsBean));
            } else {
                viewPager.setVisibility(View.GONE);
            }
            viewPager.setAdapter(adsAdapter);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            // The indicator appears only when there are at least two images to page between.
            if (null == itemBean.getImages() || itemBean.getImages().size() <= 1)
                indicator.setVisibility(View.GONE);
            else indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Of these callbacks, only onTimerTicker is invoked within this adapter.
     */
    public interface OnClickChildListener {
        void onClickBack();

        void onClickShare();

        void onTimerTicker(long d, long h, long m, long s);
    }

    /**
     * Mirrors the JSON shape the pager adapter reads. link is never set in this class's callers
     * here, so pages built from it have no click target.
     */
    private class AdsBean {
        private double ar;
        private List<ListBean> list;

        public double getAr() {
            return ar;
        }

        public void setAr(double ar) {
            this.ar = ar;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        private class ListBean {
            private String link;
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Backs the link row. The constructor takes the record begin time, the previous-winners link
     * and the prize detail link in that order, and RecordHolder reads the fields directly.
     */
    private class RecordBean {
        private String record;
        private String historyLink;
        private String textPicLink;

        public RecordBean(String record,String historyLink,String textPicLink) {
            this.record = record;
            this.historyLink = historyLink;
            this.textPicLink = textPicLink;
        }
    }
}
