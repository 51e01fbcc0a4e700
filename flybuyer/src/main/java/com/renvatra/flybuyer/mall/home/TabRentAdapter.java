/*
 * Builds the rows of a rent-style home page in a RecyclerView from one TabRentBean. setDatas and
 * addDatas flatten the bean into one mixed list: an optional row of category tabs (the bean
 * itself), then its list entries, then an optional end-margin row. getItemViewType turns each
 * entry into a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * casts the entry and calls that holder's onBind. Most rows size their images from the cached
 * screen width and open links through UriDispatcherUtil. The banner holder runs a timed
 * auto-advance loop on a Handler, which attach, detach, touch events and setAdsStop start and
 * stop.
 */
package com.renvatra.flybuyer.mall.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.home.viewholder.TabMallAdsAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 租赁版首页Adapter
 */
public class TabRentAdapter extends RecyclerView.Adapter {

    /**
     * View types 1 to 11 and -1 match the type codes carried by TabRentBean.ListBean one to one.
     * Type 0 is produced only for the TabRentBean header object, never from a list entry's code.
     */
    private static final int VIEW_TYPE_TAGS = 0;// 顶部分类ICONtab

    private static final int VIEW_TYPE_01 = 1;// 轮播条
    private static final int VIEW_TYPE_02 = 2;// 图标导航

    private static final int VIEW_TYPE_03 = 3;// 图标导航3列
    private static final int VIEW_TYPE_04 = 4;// 大广告

    private static final int VIEW_TYPE_05 = 5;// 奢侈品导航-文字+布局

    private static final int VIEW_TYPE_06 = 6;// 橱窗推荐

    private static final int VIEW_TYPE_07 = 7;// 新品上市

    private static final int VIEW_TYPE_08 = 8;// 猜你喜欢

    private static final int VIEW_TYPE_09 = 9;// 精选大牌汇

    private static final int VIEW_TYPE_10 = 10;// 更多推荐

    private static final int VIEW_TYPE_11 = 11;// 品牌汇

    private static final int VIEW_TYPE_MARGIN = -1;// 底部分隔

    /**
     * Points at the most recently created banner holder, so setAdsStop can pause or resume its
     * auto-scroll from outside the adapter. Earlier banner holders are no longer reachable here.
     */
    private AdsHolder adsHolder;
    private Context context;
    /**
     * Holds two kinds of entry: the TabRentBean itself, which is the tabs row, and
     * TabRentBean.ListBean rows. getItemViewType tells them apart with instanceof.
     */
    private List<Object> datas;
    /**
     * Read once at construction, then used by every holder to size images, so a later change of
     * width is not picked up.
     */
    private int screenWidth;
    /**
     * Read from Preferences once when the adapter is created. Holders built later still use this
     * stored value.
     */
    private String colorThemeString;// 主题色

    public TabRentAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        screenWidth = ScreenUtils.instance(context).getScreenWidth();
        colorThemeString = Preferences.getString("key_mall_theme_color");
    }

    /**
     * Replaces all rows. A null bean leaves the list empty and still notifies, so the list on
     * screen is cleared.
     */
    public void setDatas(TabRentBean tabMallBean) {
        datas.clear();
        if (tabMallBean == null) {
            notifyDataSetChanged();
        } else {
            // 分类导航
            if (tabMallBean.getPages() != null && tabMallBean.getPages().size() > 0) {
                // The whole bean is stored as the first row only when it has pages, so the tabs
                // row appears at position 0 or not at all.
                datas.add(tabMallBean);
            }

            // 列表数据
            if (tabMallBean.getList() != null && tabMallBean.getList().size() > 0) {
                datas.addAll(tabMallBean.getList());
            }

            // 底部提示
            addBottom(tabMallBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one more page of list rows after the current ones. A bean with no list entries adds
     * nothing, not even the end row, and causes no refresh.
     */
    protected void addDatas(TabRentBean tabMallBean) {
        if (tabMallBean == null || tabMallBean.getList() == null || tabMallBean.getList().isEmpty()) {
            return;
        }
        // 列表数据
        datas.addAll(tabMallBean.getList());
        // The end row goes after the newly appended entries, so it stays last when the final page
        // arrives.
        addBottom(tabMallBean);
        notifyDataSetChanged();
    }

    /**
     * The bottom row is a synthetic ListBean whose type is set to VIEW_TYPE_MARGIN, so it flows
     * through getItemViewType like a server row.
     */
    private void addBottom(TabRentBean tabMallBean) {
        if (tabMallBean != null && tabMallBean.isEnd()) {
            TabRentBean.ListBean listBean = new TabRentBean.ListBean();
            listBean.setType(VIEW_TYPE_MARGIN);
            datas.add(listBean);
        }
    }

    /**
     * Resuming first stops and then restarts the loop. That way a loop that is already running is
     * not joined by a second chain of posted callbacks, which would advance the pages twice as
     * often.
     */
    protected void setAdsStop(boolean isAdsStop) {
        if (adsHolder != null) {
            if (isAdsStop) {
                adsHolder.stopThread();
            } else {
                adsHolder.stopThread();
                adsHolder.runThread();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the types listed in this switch, so holder is always
        // assigned before it is returned.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TAGS:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type_tags, parent, false);
                holder = new TagsHolder(itemView);
                break;

            case VIEW_TYPE_MARGIN:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_mall_margin, parent, false);
                holder = new MarginHolder(itemView);
                break;

            case VIEW_TYPE_01:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_mall_ads, parent, false);
                holder = new AdsHolder(itemView);
                // Remembered so setAdsStop can reach this holder later.
                adsHolder = (AdsHolder) holder;
                break;

            case VIEW_TYPE_02:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type02, parent, false);
                holder = new Type02Holder(itemView);
                break;

            case VIEW_TYPE_03:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type03, parent, false);
                holder = new Type03Holder(itemView);
                break;

            case VIEW_TYPE_04:
                // The big-ad row has no layout file. A bare LinearLayout is the item view, and
                // Type04Holder.onBind adds its single image to it.
                holder = new Type04Holder(new LinearLayout(context));
                break;

            case VIEW_TYPE_05:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type05, parent, false);
                holder = new Type05Holder(itemView);
                break;

            case VIEW_TYPE_06:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type06, parent, false);
                holder = new Type06Holder(itemView);
                break;

            case VIEW_TYPE_07:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type07, parent, false);
                holder = new Type07Holder(itemView);
                break;

            case VIEW_TYPE_08:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type08, parent, false);
                holder = new Type08Holder(itemView);
                break;
            case VIEW_TYPE_09:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type09, parent, false);
                holder = new Type09Holder(itemView);
                break;
            case VIEW_TYPE_10:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type10, parent, false);
                holder = new Type10Holder(itemView);
                break;
            case VIEW_TYPE_11:
                itemView = LayoutInflater.from(context).inflate(R.layout.rent_item_type11, parent, false);
                holder = new Type11Holder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts datas.get(position) to the class that getItemViewType used to pick
        // this type. A TabRentBean only reaches the tabs branch and a ListBean only reaches the
        // numbered branches. The margin type has no branch because its holder has nothing to bind.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TAGS:
                TagsHolder tagsHolder = (TagsHolder) holder;
                TabRentBean tabMallBean = (TabRentBean) datas.get(position);
                tagsHolder.onBind(tabMallBean);
                break;

            case VIEW_TYPE_01:
                AdsHolder ads = (AdsHolder) holder;
                ads.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_02:
                Type02Holder type02Holder = (Type02Holder) holder;
                type02Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_03:
                Type03Holder type03Holder = (Type03Holder) holder;
                type03Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_04:
                Type04Holder type04Holder = (Type04Holder) holder;
                type04Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_05:
                Type05Holder type05Holder = (Type05Holder) holder;
                type05Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_06:
                Type06Holder type06Holder = (Type06Holder) holder;
                type06Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_07:
                Type07Holder type07Holder = (Type07Holder) holder;
                type07Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;

            case VIEW_TYPE_08:
                Type08Holder type08Holder = (Type08Holder) holder;
                type08Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_09:
                Type09Holder type09Holder = (Type09Holder) holder;
                type09Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_10:
                Type10Holder type10Holder = (Type10Holder) holder;
                type10Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_11:
                Type11Holder type11Holder = (Type11Holder) holder;
                type11Holder.onBind((TabRentBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with pages present and two list entries of types 1 and 6 plus an end row,
        // positions 0, 1, 2 and 3 give 0, 1, 6 and -1.
        Object data = datas.get(position);
        if (data instanceof TabRentBean) {
            return VIEW_TYPE_TAGS;

        } else if (data instanceof TabRentBean.ListBean) {
            // The code is passed through unchanged when it is one of the known types. A ListBean
            // with code 0 is not in the switch, so it falls to the margin row below rather than
            // being cast to TabRentBean.
            int type = ((TabRentBean.ListBean) data).getType();
            switch (type) {
                case VIEW_TYPE_MARGIN:
                    return VIEW_TYPE_MARGIN;
                case VIEW_TYPE_01:
                    return VIEW_TYPE_01;
                case VIEW_TYPE_02:
                    return VIEW_TYPE_02;
                case VIEW_TYPE_03:
                    return VIEW_TYPE_03;
                case VIEW_TYPE_04:
                    return VIEW_TYPE_04;
                case VIEW_TYPE_05:
                    return 5;
                case VIEW_TYPE_06:
                    return 6;
                case VIEW_TYPE_07:
                    return 7;
                case VIEW_TYPE_08:
                    return 8;
                case VIEW_TYPE_09:
                    return 9;
                case VIEW_TYPE_10:
                    return 10;
                case VIEW_TYPE_11:
                    return 11;
            }
        }
        // Any type code not listed is shown as an empty margin row.
        return VIEW_TYPE_MARGIN;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Starts the banner's auto-scroll only while its row is on screen. Detach removes the
        // pending callbacks again, so no posts remain for an off-screen row.
        if (holder instanceof AdsHolder) {
            ((AdsHolder) holder).runThread();
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdsHolder) {
            ((AdsHolder) holder).stopThread();
        }
        super.onViewDetachedFromWindow(holder);
    }


    // 广告
    public class AdsHolder extends RecyclerView.ViewHolder {
        /**
         * Delay in milliseconds between automatic page advances, and also the wait before the
         * first advance after runThread.
         */
        private static final long DELAY_TIME = 3000;
        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        /**
         * Index of the page the loop will advance from. The runnable advances it, and
         * onPageSelected overwrites it when the user swipes, so auto-scroll continues from the
         * page actually showing.
         */
        private int currentPosition = 0;
        /**
         * Set by onBind. While it is 0 (no items bound), the runnable's wrap test keeps
         * currentPosition at 0.
         */
        private int pageCount;
        private TabMallAdsAdapter adsAdapter;

        /**
         * Created on the thread that builds the holder, which is the UI thread in
         * onCreateViewHolder, so handleMessage can touch the indicator and pager.
         */
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            // Message 0 moves the indicator, which in turn moves the bound ViewPager, and then
            // posts the runnable again. The runnable and this method therefore form a loop that
            // repeats every DELAY_TIME until stopThread removes both the message and the runnable.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                indicator.setCurrentItem(currentPosition);
                Log.d("ads", "currentPosition=" + currentPosition);
                handler.postDelayed(runnable, DELAY_TIME);
            }
        };

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page after the last. Example: with pageCount 3, position 2
                // becomes 3, which is at least 3, so it resets to 0.
                currentPosition += 1;
                if (currentPosition >= pageCount) {
                    currentPosition = 0;
                }
                // The runnable only updates the index and hands the UI change to handleMessage
                // through message 0, which stopThread can also cancel.
                handler.sendEmptyMessage(0);
            }
        };

        public AdsHolder(View itemView) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            // Keeps up to ten pages on each side of the current one alive, so banners with a few
            // images are not rebuilt while cycling.
            viewPager.setOffscreenPageLimit(10);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            // No listener is kept until onBind installs the one that tracks currentPosition.
            indicator.setOnPageChangeListener(null);
            // A fixed fill color is applied first and replaced by the theme color from Preferences
            // only when that preference is non-empty.
            indicator.setFillColor(Color.parseColor("#ff4444"));
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                indicator.setFillColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Auto-scroll is paused while a finger is down or moving, so it does not fight
                    // a manual swipe. Lifting or cancelling stops and restarts it, which gives a
                    // full DELAY_TIME before the next automatic move.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://在当前viewpage按下
                        case MotionEvent.ACTION_MOVE:
                            stopThread();
                            break;
                        case MotionEvent.ACTION_UP://抬起
                        case MotionEvent.ACTION_CANCEL:
                            stopThread();
                            runThread();
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still receives
                    // it and can scroll.
                    return false;
                }
            });

        }

        public void onBind(TabRentBean.ListBean home) {
            // Reset before the empty check so that an empty rebind does not keep the page count of
            // a previous banner.
            pageCount = 0;
            if (home.getItems() == null || home.getItems().size() < 1) {
                return;
            }
            pageCount = home.getItems().size();

            // Every item is copied into TabMallAdsAdapter's own bean shape (image and link) and
            // handed over as a Gson JSON string, because that adapter's setData takes a string.
            // The aspect ratio comes from the first item only.
            TabMallAdsAdapter.AdsBean adsBean = new TabMallAdsAdapter.AdsBean();
            adsBean.setAr(home.getItems().get(0).getAr());
            List<TabMallAdsAdapter.AdsBean.ListBean> list = new ArrayList<>();
            for (TabRentBean.ListBean.ItemsBean ad : home.getItems()) {
                TabMallAdsAdapter.AdsBean.ListBean listBean = new TabMallAdsAdapter.AdsBean.ListBean();
                listBean.setImage(ad.getImage());
                listBean.setLink(ad.getLink());
                list.add(listBean);
            }
            adsBean.setList(list);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            double ar = home.getItems().get(0).getAr();
            // Height is the display width divided by the first item's aspect ratio. Example: a
            // width of 1080 px and ar 2.0 give a 540 px tall pager.
            lp.height = (int) (context.getResources().getDisplayMetrics().widthPixels / ar);
            // A new adapter is built on every bind, so a recycled holder never shows the previous
            // banner's pages.
            adsAdapter = new TabMallAdsAdapter(context);
            adsAdapter.setData(new Gson().toJson(adsBean));
            viewPager.setAdapter(adsAdapter);
            indicator.setViewPager(viewPager);
            // Keeps the index in range when the new banner has fewer pages than the old one.
            // Example: an index of 4 with 3 new pages restarts at 0.
            indicator.setCurrentItem(currentPosition < pageCount ? currentPosition : 0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The dot indicator is hidden when there is only one page.
            if (home.getItems() != null && home.getItems().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // The cast relies on the row having been inflated with the RecyclerView as parent,
            // which gives it RecyclerView.LayoutParams. The 12dp bottom margin separates it from
            // the next row.
            RecyclerView.LayoutParams lpView = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lpView.bottomMargin = ScreenUtils.dp2px(12);
        }

        /**
         * Removes both the pending message 0 and any delayed runnable. Either one could restart
         * the loop, so both must go to stop it fully.
         */
        protected void stopThread() {
            handler.removeMessages(0);
            handler.removeCallbacks(runnable);
        }

        /**
         * Posts exactly one delayed advance. Calling this twice without stopThread in between
         * starts two loops, which is why the callers here stop first.
         */
        protected void runThread() {
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    // 图标导航
    public class Type02Holder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;
        private int imgWidth;
        private int imgHeight;

        public Type02Holder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
            // Three tiles per row from the width left after 48dp. Example: a width of 1080 px with
            // 48dp = 144 px gives (1080 - 144) / 3 = 312 px. Height is 312 * 144 / 222 = 202 px,
            // with the multiplication done before the integer division.
            imgWidth = (screenWidth - ScreenUtils.dp2px(48)) / 3;
            imgHeight = imgWidth * 144 / 222;
        }


        /**
         * Clears the tiles of any earlier bind before checking for items, so an empty row shows
         * nothing instead of stale icons.
         */
        public void onBind(TabRentBean.ListBean home) {
            flowLayout.removeAllViews();
            if (home.getItems() == null || home.getItems().size() < 1) {
                return;
            }
            for (int i = 0; i < home.getItems().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                ImageView imageView = new ImageView(context);
                // The WRAP_CONTENT values are overwritten by the fixed tile size next. Each tile
                // also gets a 12dp left and bottom margin, which the width calculation leaves room
                // for.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.width = imgWidth;
                lp.height = imgHeight;
                lp.leftMargin= ScreenUtils.dp2px(12);
                lp.bottomMargin = ScreenUtils.dp2px(12);
                imageView.setLayoutParams(lp);
                PicassoUtil.setCenterCropImage(context, home.getItems().get(i).getImage(), imageView);
                // The link is copied into a final local so each tile's click opens its own entry,
                // not the last one in the loop.
                final String link = home.getItems().get(i).getLink();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, link);
                    }
                });

                // Each image is wrapped in its own LinearLayout before going into the FlowLayout.
                linearLayout.addView(imageView);
                flowLayout.addView(linearLayout);
            }
        }
    }

    // 图标导航3列
    public class Type03Holder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;
        private int imgWidth;
        private int imgHeight;

        public Type03Holder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
            imgWidth = (screenWidth - ScreenUtils.dp2px(48)) / 3;
            // Same three-column width as the icon row but taller. Example: 312 px wide gives 312 *
            // 282 / 222 = 396 px tall.
            imgHeight = imgWidth * 282 / 222;
        }


        public void onBind(TabRentBean.ListBean home) {
            flowLayout.removeAllViews();
            if (home.getItems() == null || home.getItems().size() < 1) {
                return;
            }
            for (int i = 0; i < home.getItems().size(); i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.width = imgWidth;
                lp.height = imgHeight;
                lp.leftMargin= ScreenUtils.dp2px(12);
                lp.bottomMargin = ScreenUtils.dp2px(12);
                imageView.setLayoutParams(lp);
                PicassoUtil.setCenterCropImage(context, home.getItems().get(i).getImage(), imageView);
                final String link = home.getItems().get(i).getLink();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcherUtil.jump(context, link);
                    }
                });

                linearLayout.addView(imageView);
                flowLayout.addView(linearLayout);
            }
        }
    }

    // 大广告
    public class Type04Holder extends RecyclerView.ViewHolder {
        public Type04Holder(View itemView) {
            super(itemView);
        }

        /**
         * Big ad row: one image spanning the full width. The item view is the plain LinearLayout
         * made in onCreateViewHolder.
         */
        public void onBind(final TabRentBean.ListBean home) {
            // 复用时清掉上次添加的图片
            ((LinearLayout) itemView).removeAllViews();
            // With no banner the row is left empty after the clear above.
            if (home.getBanner() == null) {
                return;
            }
            // Example: 1080 * 38 / 75 = 547 px tall for a 1080 px wide screen.
            int height = screenWidth * 38 / 75;
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Because this item view gets no inflated layout params, the 12dp gap is set on the
            // image's own params rather than on itemView.
            lp.bottomMargin = ScreenUtils.dp2px(12);
            lp.width = screenWidth;
            lp.height = height;
            imageView.setLayoutParams(lp);
            PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The banner is read again from home at click time, not at bind time.
                            UriDispatcherUtil.jump(context, home.getBanner().getLink());
                        }
                    }
            );
            ((LinearLayout) itemView).addView(imageView);
        }
    }

    // 奢侈品导航-文字+布局
    public class Type05Holder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvDesc;

        public Type05Holder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Full-width image with a text description underneath, and the whole row clickable. A
         * missing banner returns before any view is touched.
         */
        public void onBind(final TabRentBean.ListBean home) {
            if (home.getBanner() == null) {
                return;
            }
            // Example: 1080 * 50 / 75 = 720 px tall for a 1080 px wide screen. The same ratio is
            // used by the cover images of types 6, 8, 9 and 11.
            int height = screenWidth * 50 / 75;
            // The cast expects the image's parent in rent_item_type05 to be a LinearLayout.
            LinearLayout.LayoutParams imgLP = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
            imgLP.width = screenWidth;
            imgLP.height = height;
            PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), ivImage);
            tvDesc.setText(home.getBanner().getDesc());
            itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, home.getBanner().getLink());
                        }
                    }
            );

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    // 橱窗推荐
    public class Type06Holder extends RecyclerView.ViewHolder {
        private RoundedImageView ivTitleAvatar;
        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvOprice;
        private TextView tvPer;

        public Type06Holder(View itemView) {
            super(itemView);
            ivTitleAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_title_avatar);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOprice = (TextView) itemView.findViewById(R.id.tv_oprice);
            tvPer = (TextView) itemView.findViewById(R.id.tv_per);
            // Applied once at creation because the theme color is read only in the adapter
            // constructor and does not change per row.
            refreshColor();
        }

        /**
         * Only the current price takes the theme color. When the stored color is empty, the color
         * from the layout stays.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(colorThemeString)) {
                tvPrice.setTextColor(Color.parseColor(colorThemeString));
            }
        }

        /**
         * Header fields fill the title strip and banner fields fill the cover, prices and click
         * target. Each part is filled only when present. The 12dp bottom margin is applied in
         * every case.
         */
        public void onBind(final TabRentBean.ListBean home) {
            if (home.getHeader() != null) {
                //左标题
                PicassoUtil.setCenterCropImage(context, home.getHeader().getImage(), ivTitleAvatar);
                tvTitleName.setText(home.getHeader().getTitle());
                tvTitleDesc.setText(home.getHeader().getDesc());
            }

            if (home.getBanner() != null) {
                //封面大图
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), ivCover);
                tvName.setText(home.getBanner().getTitle());
                tvDesc.setText(home.getBanner().getDesc());
                tvPrice.setText(home.getBanner().getPrice());
                tvOprice.setText(home.getBanner().getOPrice());
                tvPer.setText(home.getBanner().getPer());
                itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, home.getBanner().getLink());
                            }
                        }
                );

            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    // 新品上市
    public class Type07Holder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;

        public Type07Holder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
        }

        public void onBind(TabRentBean.ListBean home) {
            flowLayout.removeAllViews();
            if (home.getItems() != null && home.getItems().size() > 0) {
                // Two columns: the width left after one 12dp gap is split in half. Example: (1080
                // - 36) / 2 = 522 px square images.
                int width = (screenWidth - ScreenUtils.dp2px(12)) / 2;
                for (int i = 0; i < home.getItems().size(); i++) {
                    // Inflated with a null root, so the card's root layout params from XML are
                    // dropped and the FlowLayout sizes it. The image's own params inside the card
                    // are kept and resized below.
                    View view = LayoutInflater.from(context).inflate(R.layout.rent_item_type07_image, null);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    tvName.setText(home.getItems().get(i).getTitle());
                    tvPrice.setText(home.getItems().get(i).getPrice());
                    tvOprice.setText(home.getItems().get(i).getoPrice());
                    ivIcon.getLayoutParams().width = width;
                    ivIcon.getLayoutParams().height = width;


                    // Only odd-indexed cards (the right column) get the 12dp left padding.
                    // Example: 522 + 36 + 522 = 1080 px fills a 1080 px row exactly.
                    if (i % 2 == 1) {
                        view.setPadding(ScreenUtils.dp2px(12), 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, 0, 0);
                    }
                    PicassoUtil.setCenterCropImage(context, home.getItems().get(i).getImage(), ivIcon);
                    // Copied to a final local so each card keeps its own link.
                    final String link = home.getItems().get(i).getLink();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, link);
                        }
                    });
                    flowLayout.addView(view);
                }
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    // 猜你喜欢
    public class Type08Holder extends RecyclerView.ViewHolder {
        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private ImageView ivCover;
        private LinearLayout llImages;

        public Type08Holder(View itemView) {
            super(itemView);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
        }

        /**
         * Header title, a full-width clickable cover, then a row of square product cards in
         * llImages. Only the cards are cleared on rebind.
         */
        public void onBind(final TabRentBean.ListBean home) {
            if (home.getHeader() != null) {
                tvTitleName.setText(home.getHeader().getTitle());
                tvTitleDesc.setText(home.getHeader().getDesc());
            }

            if (home.getBanner() != null) {
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), ivCover);
                ivCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, home.getBanner().getLink());
                            }
                        }
                );

            }

            llImages.removeAllViews();
            if (home.getItems() != null && home.getItems().size() > 0) {
                // Card size is three eighths of the width left after 24dp. Example: (1080 - 72) *
                // 3 / 8 = 378 px square.
                int imgWidth = (screenWidth - ScreenUtils.dp2px(24)) * 3 / 8;

                for (int i = 0; i < home.getItems().size(); i++) {
                    // Captured as final so each card's click uses its own item's link.
                    final TabRentBean.ListBean.ItemsBean item = home.getItems().get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.rent_item_type08_image, null);
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    tvName.setText(item.getTitle());
                    tvPrice.setText(item.getPrice());
                    tvOprice.setText(item.getoPrice());
                    ivImage.getLayoutParams().width = imgWidth;
                    ivImage.getLayoutParams().height = imgWidth;
                    PicassoUtil.setCenterCropImage(context, item.getImage(), ivImage);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getLink());
                        }
                    });
                    llImages.addView(view);
                }
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    // 精选大牌汇
    public class Type09Holder extends RecyclerView.ViewHolder {
        private RoundedImageView ivTitleAvatar;
        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private TextView tvTitleTag;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvTime;//时间
        private TextView tvPrice;
        private TextView tvOprice;

        private TextView tvDesc;

        public Type09Holder(View itemView) {
            super(itemView);
            ivTitleAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_title_avatar);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            tvTitleTag = (TextView) itemView.findViewById(R.id.tv_title_tag);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOprice = (TextView) itemView.findViewById(R.id.tv_oprice);
            // Strike-through is set once here. Paint flags persist on the view across rebinds, so
            // there is no need to repeat it in onBind.
            tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(colorThemeString)) {
                tvPrice.setTextColor(Color.parseColor(colorThemeString));
            }
        }

        public void onBind(final TabRentBean.ListBean home) {
            // The tag and the description are hidden at the start of every bind. The description
            // is shown again below only when the banner has a non-empty one, so a recycled row
            // does not keep the last row's text.
            tvTitleTag.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            if (home.getHeader() != null) {
                PicassoUtil.setCenterCropImage(context, home.getHeader().getImage(), ivTitleAvatar);
                tvTitleName.setText(home.getHeader().getTitle());
                tvTitleDesc.setText(home.getHeader().getDesc());
            }

            if (home.getBanner() != null) {
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), ivCover);
                tvName.setText(home.getBanner().getTitle());
                tvPrice.setText(home.getBanner().getPrice());
                tvOprice.setText(home.getBanner().getOPrice());
                itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, home.getBanner().getLink());
                            }
                        }
                );

                if (!TextUtils.isEmpty(home.getBanner().getDesc())) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(home.getBanner().getDesc());

                }
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    // 更多推荐
    public class Type10Holder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;

        public Type10Holder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
        }

        /**
         * Same two-column card grid as the new-arrivals row, with odd indexes padded 12dp on the
         * left. Each freshly inflated card has its original price struck through.
         */
        public void onBind(TabRentBean.ListBean home) {
            flowLayout.removeAllViews();
            if (home.getItems() != null && home.getItems().size() > 0) {
                int width = (screenWidth - ScreenUtils.dp2px(12)) / 2;
                for (int i = 0; i < home.getItems().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.rent_item_type10_image, null);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    // Set on every card because each card is a new view inflated in this loop.
                    tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvName.setText(home.getItems().get(i).getTitle());
                    tvPrice.setText(home.getItems().get(i).getPrice());
                    tvOprice.setText(home.getItems().get(i).getoPrice());
                    ivIcon.getLayoutParams().width = width;
                    ivIcon.getLayoutParams().height = width;


                    if (i % 2 == 1) {
                        view.setPadding(ScreenUtils.dp2px(12), 0, 0, 0);
                    } else {
                        view.setPadding(0, 0, 0, 0);
                    }
                    PicassoUtil.setCenterCropImage(context, home.getItems().get(i).getImage(), ivIcon);
                    final String link = home.getItems().get(i).getLink();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, link);
                        }
                    });
                    flowLayout.addView(view);
                }
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    //品牌汇
    public class Type11Holder extends RecyclerView.ViewHolder {
        private TextView tvTitleName;
        private TextView tvTitleDesc;
        private ImageView ivCover;
        private LinearLayout llImages;

        public Type11Holder(View itemView) {
            super(itemView);
            tvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
        }

        /**
         * Same structure as Type08Holder: header, full-width clickable cover, then a row of square
         * cards three eighths of the usable width, with struck-through original prices.
         */
        public void onBind(final TabRentBean.ListBean home) {
            if (home.getHeader() != null) {
                tvTitleName.setText(home.getHeader().getTitle());
                tvTitleDesc.setText(home.getHeader().getDesc());
            }

            if (home.getBanner() != null) {
                int imgHeight = screenWidth * 50 / 75;
                ivCover.getLayoutParams().width = screenWidth;
                ivCover.getLayoutParams().height = imgHeight;
                PicassoUtil.setCenterCropImage(context, home.getBanner().getImage(), ivCover);
                ivCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, home.getBanner().getLink());
                            }
                        }
                );

            }

            llImages.removeAllViews();
            if (home.getItems() != null && home.getItems().size() > 0) {
                // Example: (1080 - 72) * 3 / 8 = 378 px square images.
                int imgWidth = (screenWidth - ScreenUtils.dp2px(24)) * 3 / 8;

                for (int i = 0; i < home.getItems().size(); i++) {
                    final TabRentBean.ListBean.ItemsBean item = home.getItems().get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.rent_item_type11_image, null);
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    TextView tvOprice = (TextView) view.findViewById(R.id.tv_oprice);
                    tvOprice.setPaintFlags(tvOprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvName.setText(item.getTitle());
                    tvPrice.setText(item.getPrice());
                    tvOprice.setText(item.getoPrice());
                    ivImage.getLayoutParams().width = imgWidth;
                    ivImage.getLayoutParams().height = imgWidth;
                    PicassoUtil.setCenterCropImage(context, item.getImage(), ivImage);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(context, item.getLink());
                        }
                    });
                    llImages.addView(view);
                }
            }

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dp2px(12);
        }
    }

    /**
     * Row of category tabs built from the header bean's pages. It is only created for position 0,
     * when setDatas found pages.
     */
    class TagsHolder extends RecyclerView.ViewHolder {
        private HorizontalScrollView scrollView;
        private LinearLayout llTags;

        public TagsHolder(View itemView) {
            super(itemView);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.scroll_view);
            llTags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
        }

        /**
         * Rebuilds every tab on each bind. The page whose flag is set is highlighted with the red
         * text color and a visible underline, and all other tabs get grey text and no underline.
         */
        void onBind(TabRentBean bean) {
            llTags.removeAllViews();
            if (bean == null || bean.getPages() == null || bean.getPages().size() <= 0) {
                return;
            }

            for (int i = 0; i < bean.getPages().size(); i++) {
                final TabRentBean.PagesBean info = bean.getPages().get(i);
                View tagView = LayoutInflater.from(context).inflate(R.layout.rent_item_type_tags_item, null);
                TextView tvName = (TextView) tagView.findViewById(R.id.tv_name);
                View viewLine = tagView.findViewById(R.id.view_line);
                tvName.setText(info.getName());
                if (info.isIsShow()) {
                    tvName.setTextColor(Color.parseColor("#ff4444"));
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    tvName.setTextColor(Color.parseColor("#333333"));
                    viewLine.setVisibility(View.GONE);
                }
                // Clicks are not handled here but forwarded with the page id. The listener field
                // is read at click time, so it can be set after the rows are bound, and clicks are
                // ignored while it is null.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickTag(info.getPageId());
                        }
                    }
                });
                llTags.addView(tagView);
            }
        }
    }

    //分隔线
    public class MarginHolder extends RecyclerView.ViewHolder {
        /**
         * Holds an inflated spacer with nothing to bind. It is used for the end row and for any
         * unknown type code.
         */
        public MarginHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives tab clicks from TagsHolder. It stays null until setOnClickChildListener is called.
     */
    private OnClickChildListener onClickChildListener;

    void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Callback for a tapped category tab, given that tab's page id.
     */
    interface OnClickChildListener {
        void onClickTag(String pageId);
    }
}
