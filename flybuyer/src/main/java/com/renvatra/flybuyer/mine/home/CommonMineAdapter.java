/*
 * Builds the personal-center list from a header, an order row, menu items and a fixed bottom
 * spacer. Callers fill it in order: setHeader clears the list and puts the header first, addOrders
 * adds the whole order list as one entry, and addOrderItem or addItems add menu rows. None of
 * these call notifyDataSetChanged, so the caller must notify afterwards. getItemCount adds one row
 * for the spacer, and getItemViewType reports the spacer for the last position before looking at
 * entry classes. Each holder binds one entry and routes taps through UriDispatcherUtil.
 */
package com.renvatra.flybuyer.mine.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.listener.OnClickCheckListener;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通样式的个人中心
 */

public class CommonMineAdapter extends RecyclerView.Adapter {

    /**
     * These are row type codes. Type 4 is never backed by an entry in datas.
     */
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_ORDER = 2;
    private final int VIEW_TYPE_ITEM = 3;
    private final int VIEW_TYPE_BOTTOM = 4;
    private Context context;
    /**
     * Entries keep their insertion order. A List entry stands for the whole order row; its
     * elements are not expanded into separate rows.
     */
    private List<Object> datas;

    public CommonMineAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Clearing here makes setHeader the start of each rebuild, so entries added before it are
     * wiped.
     */
    public void setHeader(CommonMineHeaderBean headerBean) {
        datas.clear();
        datas.add(headerBean);
    }

    public void addOrderItem(CommonMineItemBean itemBean) {
        datas.add(itemBean);
    }

    public void addOrders(List<CommonMineOrderBean> orders) {
        // The list itself is stored as a single entry, so all orders render inside one row holder.
        datas.add(orders);
    }

    public void addItems(List<CommonMineItemBean> items) {
        // Each item becomes its own row.
        datas.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_mine_header, parent, false);
                holder = new CommonMineHeaderHolder(itemView);
                break;
            case VIEW_TYPE_ORDER:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_new_common_mine_order, parent, false);
                holder = new CommonMineOrderHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_mine_item, parent, false);
                holder = new CommonMineItemHolder(itemView);
                break;
            case VIEW_TYPE_BOTTOM:
                // The spacer needs no layout file; a plain LinearLayout is sized and coloured in
                // BottomHolder.
                itemView = new LinearLayout(context);
                holder = new BottomHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spacer type has no case here, so it is never bound. Its look is fixed once in the
        // holder constructor.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                ((CommonMineHeaderHolder) holder).onBind((CommonMineHeaderBean) datas.get(position));
                break;
            case VIEW_TYPE_ORDER:
                ((CommonMineOrderHolder) holder).onBind((List<CommonMineOrderBean>) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((CommonMineItemHolder) holder).onBindViewHolder((CommonMineItemBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the bottom spacer, so an adapter with no entries still reports 1. For
        // example, a header, an order list and 6 items give 9.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The spacer check must come first, because datas.get at the last position would run past
        // the end of datas.
        if (position == getItemCount() - 1) {
            type = VIEW_TYPE_BOTTOM;
        } else {
            Object item = datas.get(position);
            if (item instanceof CommonMineHeaderBean) {
                type = VIEW_TYPE_HEADER;
            } else if (item instanceof List) {
                type = VIEW_TYPE_ORDER;
            } else if (item instanceof CommonMineItemBean) {
                type = VIEW_TYPE_ITEM;
            } else {
                type = super.getItemViewType(position);
            }
        }
        return type;
    }

    public class CommonMineHeaderHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivGender;
        private TextView tvDesc;
        private ImageView ivSetting;
        private final TextView tvCharge;

        public CommonMineHeaderHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_common_mine_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_common_mine_name);
            ivGender = (ImageView) itemView.findViewById(R.id.iv_common_mine_gender);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_common_mine_desc);
            ivSetting = (ImageView) itemView.findViewById(R.id.iv_common_mine_setting);
            tvCharge = (TextView) itemView.findViewById(R.id.tv_recharge);
        }

        public void onBind(final CommonMineHeaderBean bean) {
            // The avatar is loaded center-cropped from the bean's avatar string through
            // PicassoUtil.
            PicassoUtil.setCenterCropImage(context, bean.avatar, ivAvatar);
            tvName.setText(bean.name);

            ivGender.setVisibility(bean.isShowGender ? View.VISIBLE : View.GONE);
            // A gender of "1" selects the male icon. Any other value, including null, selects the
            // female icon.
            ivGender.setImageResource("1".equals(bean.gender) ? R.drawable.ic_male : R.drawable.ic_female);

            tvDesc.setVisibility(bean.isShowDesc ? View.VISIBLE : View.GONE);
            tvDesc.setText(bean.desc);
            // A non-empty spannable replaces the plain desc set just above and keeps its styling.
            if (!TextUtils.isEmpty(bean.getSpannable())) {
                tvDesc.setText(bean.getSpannable());
            }
            ivSetting.setOnClickListener(new OnClickCheckListener() {
                @Override
                public void onClickCheck(View view) {
                    UriDispatcherUtil.jump(context, bean.link);
                }
            });

            // The recharge button shares the isShowDesc flag with the description.
            tvCharge.setVisibility(bean.isShowDesc ? View.VISIBLE : View.GONE);
            tvCharge.setOnClickListener(new OnClickCheckListener() {
                @Override
                public void onClickCheck(View v) {
                    // Recharge opens a local route built from the app's activity scheme plus
                    // "://charge", not a link from the bean.
                    UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://charge");
                }
            });

            // A stored theme colour under key_mall_theme_color overrides the default for both the
            // background and the recharge text. The stored string must be a format
            // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
            // IllegalArgumentException.
            if (TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                itemView.setBackgroundColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
                tvCharge.setTextColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
            } else {
                itemView.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvCharge.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }

            // Tapping the avatar opens the same link as the settings icon.
            ivAvatar.setOnClickListener(new OnClickCheckListener() {
                @Override
                public void onClickCheck(View view) {
                    UriDispatcherUtil.jump(context, bean.link);
                }
            });

        }
    }

    public class CommonMineOrderHolder extends RecyclerView.ViewHolder {

        /**
         * Five fixed slots of view IDs, so the order row shows at most five entries and any
         * further beans are ignored.
         */
        private MyOrderBean[] myOrderBeans = new MyOrderBean[]{
                new MyOrderBean(R.id.ll_common_mine_order_item_1, R.id.tv_common_mine_order_1, R.id.iv_common_mine_order_1, R.id.tv_common_mine_order_warn_1),
                new MyOrderBean(R.id.ll_common_mine_order_item_2, R.id.tv_common_mine_order_2, R.id.iv_common_mine_order_2, R.id.tv_common_mine_order_warn_2),
                new MyOrderBean(R.id.ll_common_mine_order_item_3, R.id.tv_common_mine_order_3, R.id.iv_common_mine_order_3, R.id.tv_common_mine_order_warn_3),
                new MyOrderBean(R.id.ll_common_mine_order_item_4, R.id.tv_common_mine_order_4, R.id.iv_common_mine_order_4, R.id.tv_common_mine_order_warn_4),
                new MyOrderBean(R.id.ll_common_mine_order_item_5, R.id.tv_common_mine_order_5, R.id.iv_common_mine_order_5, R.id.tv_common_mine_order_warn_5)
        };

        /**
         * These parallel arrays share myOrderBeans' indexes and are filled once in the
         * constructor.
         */
        private LinearLayout[] linearLayouts = new LinearLayout[myOrderBeans.length];
        private TextView[] textViews = new TextView[myOrderBeans.length];
        private ImageView[] imageViews = new ImageView[myOrderBeans.length];
        private TextView[] tvWarns = new TextView[myOrderBeans.length];

        public CommonMineOrderHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < myOrderBeans.length; i++) {
                linearLayouts[i] = (LinearLayout) itemView.findViewById(myOrderBeans[i].resLinearLayout);
                // Slots start hidden; onBind makes visible only as many slots as there are beans.
                linearLayouts[i].setVisibility(View.GONE);
                textViews[i] = (TextView) itemView.findViewById(myOrderBeans[i].resTextView);
                imageViews[i] = (ImageView) itemView.findViewById(myOrderBeans[i].resImageView);
                tvWarns[i] = (TextView) itemView.findViewById(myOrderBeans[i].resWarnTextView);
            }
        }

        public void onBind(final List<CommonMineOrderBean> beans) {
            // A null or empty list changes nothing in the row.
            if (beans == null || beans.size() == 0) {
                return;
            }
            for (int i = 0; i < myOrderBeans.length; i++) {
                // Copied to a final local so the click listener can read the index.
                final int finalI = i;
                if (beans.size() > i) {
                    textViews[i].setText(beans.get(i).name);
                    imageViews[i].setImageResource(beans.get(i).resIcon);
                    linearLayouts[i].setVisibility(View.VISIBLE);
                    linearLayouts[i].setOnClickListener(new OnClickCheckListener() {
                        @Override
                        public void onClickCheck(View view) {
                            // The link is read from the bound list when the slot is clicked, not
                            // when it is bound.
                            UriDispatcherUtil.jump(context, beans.get(finalI).link);
                        }
                    });

                    // The badge shows only for positive counts. For example, 3 shows "3", while 0
                    // or a negative count hides it.
                    int warnNum = beans.get(i).warnNum;
                    if (warnNum > 0) {
                        tvWarns[i].setVisibility(View.VISIBLE);
                        tvWarns[i].setText(warnNum + "");
                    } else {
                        tvWarns[i].setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Groups the four view IDs of one slot: container, label, icon and badge.
         */
        private class MyOrderBean {
            int resLinearLayout, resTextView, resImageView, resWarnTextView;

            public MyOrderBean(int resLinearLayout, int resTextView, int resImageView, int resWarnTextView) {
                this.resLinearLayout = resLinearLayout;
                this.resTextView = resTextView;
                this.resImageView = resImageView;
                this.resWarnTextView = resWarnTextView;
            }
        }
    }

    public class CommonMineItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivItem;
        private TextView tvItem;
        private View vDivider;
        private TextView tvDesc;
        private ImageView ivArrow;

        public CommonMineItemHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.iv_common_mine_item_icon);
            tvItem = (TextView) itemView.findViewById(R.id.tv_common_mine_item_text);
            vDivider = itemView.findViewById(R.id.view_common_mine_item_divider);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_common_mine_item_desc);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_common_mine_item_arrow);
        }

        public void onBindViewHolder(final CommonMineItemBean bean) {
            // A value of -1 marks an item with no icon. Any other value re-shows the view, because
            // holders are reused across rows.
            if (bean.resIcon == -1) {
                ivItem.setVisibility(View.GONE);
            } else {
                ivItem.setVisibility(View.VISIBLE);
                ivItem.setImageResource(bean.resIcon);
            }
            tvItem.setText(bean.name);

            // The existing layout params are changed in place. The cast relies on the row being a
            // direct child of a RecyclerView.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // A topMargin item gets 16dp above it and any other item gets 0, which also resets
            // recycled rows.
            lp.topMargin = bean.topMargin ? ScreenUtils.dp2px(16.0f) : 0;

            // INVISIBLE rather than GONE keeps the divider's space in the layout when it is
            // hidden.
            vDivider.setVisibility(bean.showDivider ? View.VISIBLE : View.INVISIBLE);

            itemView.setOnClickListener(new OnClickCheckListener() {
                @Override
                public void onClickCheck(View view) {
                    UriDispatcherUtil.jump(context, bean.uri);
                }
            });

            ivArrow.setVisibility(bean.showArrow ? View.VISIBLE : View.GONE);

            tvDesc.setVisibility(bean.showDesc ? View.VISIBLE : View.GONE);
            // The text is set even when hidden, so the view always holds the current row's desc.
            tvDesc.setText(bean.desc);

        }
    }

    /**
     * Spacer row: a grey block placed after the last entry, with no bind step.
     */
    private class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
            // This is only a minimum height, because the bare LinearLayout has no content to size
            // it.
            itemView.setMinimumHeight(ScreenUtils.dp2px(40.0f));
            itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    /**
     * Header data. spannable is optional, is set separately from the constructor, and takes
     * priority over desc when non-empty.
     */
    public static class CommonMineHeaderBean {
        public String avatar;
        public String name;
        public String gender;
        public String desc;
        public String link;
        public boolean isShowGender;
        public boolean isShowDesc;
        public SpannableString spannable;

        public CommonMineHeaderBean(String avatar, String name, String gender, String desc, String link, boolean isShowGender, boolean isShowDesc) {
            this.avatar = avatar;
            this.name = name;
            this.gender = gender;
            this.desc = desc;
            this.link = link;
            this.isShowGender = isShowGender;
            this.isShowDesc = isShowDesc;
        }

        public SpannableString getSpannable() {
            return spannable;
        }

        public void setSpannable(SpannableString spannable) {
            this.spannable = spannable;
        }
    }

    /**
     * One order slot: its label, the drawable resource for its icon, the link opened on tap, and
     * its badge count.
     */
    public static class CommonMineOrderBean {
        public String name;
        public int resIcon;
        public String link;
        public int warnNum;

        public CommonMineOrderBean(String name, int resIcon, String link, int warnNum) {
            this.name = name;
            this.resIcon = resIcon;
            this.link = link;
            this.warnNum = warnNum;
        }
    }

    /**
     * Menu row data. A resIcon of -1 hides the icon, and uri is the target opened when the row is
     * tapped.
     */
    public static class CommonMineItemBean {
        public String name;
        public int resIcon;
        public Uri uri;
        public boolean topMargin;
        public boolean showDivider;
        public boolean showDesc;
        public boolean showArrow;
        public String desc;
        public boolean showIcon;

        public CommonMineItemBean(String name, int resIcon, Uri uri, boolean topMargin, boolean showDivider, boolean showDesc, boolean showArrow, String desc) {
            this.name = name;
            this.resIcon = resIcon;
            this.uri = uri;
            this.topMargin = topMargin;
            this.showDivider = showDivider;
            this.showDesc = showDesc;
            this.showArrow = showArrow;
            this.desc = desc;
        }

        public CommonMineItemBean(String name, int resIcon, Uri uri, boolean topMargin, boolean showDivider, boolean showDesc, boolean showArrow, String desc,boolean showIcon) {
            this.name = name;
            this.resIcon = resIcon;
            this.uri = uri;
            this.topMargin = topMargin;
            this.showDivider = showDivider;
            this.showDesc = showDesc;
            this.showArrow = showArrow;
            this.desc = desc;
            this.showIcon = showIcon;
        }
    }
}
