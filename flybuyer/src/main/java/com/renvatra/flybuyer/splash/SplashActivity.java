/*
 * Shows a launch screen that loads splash ads and a theme configuration, then hands off to
 * MainActivity. onCreate requests both. When the ad fetch succeeds, showAds is delayed so the
 * splash stays about 3 seconds. showAds then either jumps straight to MainActivity when there are
 * no guide pages, or fills the pager and starts a 6-second countdown. The countdown, the skip
 * button, the first touch on the pager and SplashClickEvent share countDownTimerCanceled, which
 * cancelCountDown sets so that later timer callbacks do nothing. Theme colors and icon URLs from
 * the config response are written to Preferences.
 */
package com.renvatra.flybuyer.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.MainActivity;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.SplashAdsUtil;
import com.renvatra.flybuyer.util.UrlData;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends Activity {

    /**
     * Preference key read in the no-ads path of showAds.
     */
    private static final String APP_VERSION_PREVIOUS = "app_version_previous";
    /**
     * True until the first touch on the pager; only that first touch cancels the countdown.
     */
    private boolean isFirstEnter = true;
    /**
     * Set by cancelCountDown; onTick and onFinish check it so a cancelled countdown never changes
     * the label or opens MainActivity.
     */
    private boolean countDownTimerCanceled = false;

    private final int[] guiderImgs = new int[]{R.drawable.ic_ads_01, R.drawable.ic_ads_02, R.drawable.ic_ads_03, R.drawable.ic_ads_04};
    private ViewPager viewPager;
    private SplashAdapter adapter;
    private CountDownTimer countDownTimer;
    private CirclePageIndicator indicator;
    private FrameLayout flAds;
    private TextView tvJump;
    private TextView tvIgnore;
    private ImageView ivSplash;
    /**
     * Milliseconds the ad fetch took, measured from just before loadAds, or FETCH_IMG_FAIL after a
     * failed fetch.
     */
    private long fetchTime = 0;
    /**
     * Marker stored in fetchTime when the fetch fails; it is well above the 3000 ms threshold.
     */
    private static final long FETCH_IMG_FAIL = 99999;

    /**
     * Updates the jump and skip controls as the user pages; it is attached through the indicator
     * that initView binds to the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // For local images the jump button appears only on the last page, e.g. at position 3
            // when there are 4 pages.
            if (adapter.isLocalImage()) {
                if (position == adapter.getCount() - 1) {
                    tvJump.setVisibility(View.VISIBLE);
                } else {
                    tvJump.setVisibility(View.GONE);
                }
            } else {
                if (position == adapter.getCount() - 1) {
                    tvIgnore.setText("跳过");
                } else {
                    tvIgnore.setText("跳过");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A 6000 ms countdown that ticks every 1000 ms; it is created here but started only by
        // showAds when there are pages to show.
        countDownTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long l) {
                if (!countDownTimerCanceled) {
                    // Shows whole seconds left minus one, e.g. l = 4300 gives 4 - 1 = 3.
                    tvIgnore.setText(String.valueOf(l / 1000 - 1) + "秒");
                    // When l is between 1000 and 1999 the shown value reaches 0, so the activity
                    // leaves one tick before onFinish would run.
                    if (l / 1000 - 1 == 0) {
                        countDownTimer.cancel();
                        jumpToMain();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Fallback for when no tick reached zero; it is skipped after cancelCountDown.
                if (!countDownTimerCanceled) {
                    jumpToMain();
                }
            }
        };

        // Views must be looked up before showAds or the timer callbacks touch them.
        initView();

        // The theme result only writes Preferences, so the splash flow never waits on it.
        requestMainConfig();

        // Start time for measuring how long the ad fetch takes.
        final long time0 = Calendar.getInstance().getTimeInMillis();

        SplashAdsUtil.loadAds(this, new SplashAdsUtil.OnFetchImageListener() {
            @Override
            public void onSuccess() {

                fetchTime = Calendar.getInstance().getTimeInMillis() - time0;

                // keep the splash on screen for at least 3 seconds
                if (fetchTime < 3000) {

                    final Handler handler = new Handler();

                    // Posts the remainder so ads appear about 3000 ms after the fetch began, e.g.
                    // a 1200 ms fetch waits another 1800 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAds();
                        }
                    }, 3000 - fetchTime);

                } else {
                    // The fetch already took 3 seconds or more, so there is no extra wait.
                    showAds();
                }
            }

            @Override
            public void onFail() {
                // On failure showAds still runs at once; if no guide pages are available it goes
                // straight to MainActivity.
                fetchTime = FETCH_IMG_FAIL;
                showAds();
            }
        });

        // Registers for SplashClickEvent delivery; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        flAds = (FrameLayout) findViewById(R.id.fl_ads);
        // The ad frame, indicator, jump and skip controls all start hidden; showAds reveals them
        // only when there are pages.
        flAds.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to 10 pages on each side of the current one alive, so ad pages are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(10);
        // The first-touch listener cancels the countdown once the user interacts with the pager.
        viewPager.setOnTouchListener(onTouchListener);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setOnPageChangeListener(pageChangeListener);
        indicator.setFillColor(getResources().getColor(R.color.color_theme));
        ivSplash = (ImageView) findViewById(R.id.iv_splash);

        adapter = new SplashAdapter(this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(0);
        indicator.setVisibility(View.GONE);
        tvJump = (TextView) findViewById(R.id.tv_jump);
        tvJump.setVisibility(View.GONE);
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });

        tvIgnore = (TextView) findViewById(R.id.tv_splash_ignore);
        // Skip cancels the countdown first so its callbacks cannot start MainActivity a second
        // time.
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCountDown();
                jumpToMain();
            }
        });

        tvIgnore.setVisibility(View.GONE);
    }

    private void showAds() {

        // No ad data or an empty page list means there is nothing to show, so the activity goes
        // straight to MainActivity and the countdown is never started.
        if (SplashAdsUtil.getSplashAds() == null || SplashAdsUtil.getSplashAds().getGuidePages() == null || SplashAdsUtil.getSplashAds().getGuidePages().size()<=0) {
            int prevousVersionCode = 0;
            try {
                PackageManager pm = getPackageManager();
                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                prevousVersionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Preferences.getInt(APP_VERSION_PREVIOUS);
            jumpToMain();
        } else {

            // Page dots appear only with two or more pages.
            if (SplashAdsUtil.getSplashAds().getGuidePages().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // Copies the image and link of each guide page, index for index, into an array of the
            // same size for the adapter.
            SplashAdapter.ImageBean[] imageBeans = new SplashAdapter.ImageBean[SplashAdsUtil.getSplashAds().getGuidePages().size()];
            for (int i = 0;i<SplashAdsUtil.getSplashAds().getGuidePages().size();i++) {
                SplashAdapter.ImageBean imageBean = new SplashAdapter.ImageBean();
                imageBean.setImage(SplashAdsUtil.getSplashAds().getGuidePages().get(i).getImage());
                imageBean.setLink(SplashAdsUtil.getSplashAds().getGuidePages().get(i).getLink());
                imageBeans[i] = imageBean;
            }
            adapter.setPages(imageBeans);
            // Slides the ad frame in and hides the static splash image behind it.
            Animation animationShow = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            flAds.startAnimation(animationShow);
            flAds.setVisibility(View.VISIBLE);
            ivSplash.setVisibility(View.GONE);
            tvIgnore.setVisibility(View.VISIBLE);
            // The countdown starts only once ads are on screen.
            countDownTimer.start();
        }
    }

    /**
     * finish removes the splash so Back from MainActivity does not return here.
     */
    private void jumpToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the first touch event of any listed kind cancels the countdown and sets the
            // label; later touches skip this block.
            if (isFirstEnter) {
                isFirstEnter = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        cancelCountDown();
                        tvIgnore.setText("跳过");
                        break;
                }
            }
            // Returning false leaves the event to the pager so swiping still works.
            return false;
        }
    };

    /**
     * The null check covers calls made before the timer exists; the flag is set either way so
     * pending callbacks stay silent.
     */
    private void cancelCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimerCanceled = true;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot open MainActivity after this activity is destroyed.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives SplashClickEvent from the default EventBus, and any event stops the countdown. A
     * non-empty link opens MainActivity with it in the splash_ad_link extra and closes the splash.
     * A null or empty link only sets the label and keeps the splash showing.
     */
    @Subscribe
    public void onEvent(SplashClickEvent event) {
        cancelCountDown();
        if (!TextUtils.isEmpty(event.link)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("splash_ad_link", event.link);
            startActivity(intent);
            finish();
        } else
            tvIgnore.setText("跳过");
    }

    /**
     * Fetches the theme config. Each color present is stored by its list position, first to
     * fourth. Each non-empty icon URL is stored under its key and, except the pintuan icon,
     * prefetched with Picasso so it is cached before use.
     */
    private void requestMainConfig() {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.get(UrlData.APP_THEME_CONFIG_URL, null, false, new NetworkCallback<AppThemeConfigBean>() {
            @Override
            protected void onSuccess(AppThemeConfigBean result) {
                // A missing result or plan writes nothing.
                if (result != null && result.getPlan() != null) {
                    AppThemeConfigBean.PlanBean planBean = result.getPlan();
                    if (planBean.getColors() != null) {
                        // The size checks let a shorter list fill only the first keys, e.g. two
                        // colors set only the theme and second color.
                        if (planBean.getColors().size() > 0)
                            Preferences.putString("key_mall_theme_color", planBean.getColors().get(0));
                        if (planBean.getColors().size() > 1)
                            Preferences.putString("key_mall_second_color", planBean.getColors().get(1));
                        if (planBean.getColors().size() > 2)
                            Preferences.putString("key_mall_third_color", planBean.getColors().get(2));
                        if (planBean.getColors().size() > 3)
                            Preferences.putString("key_mall_forth_color", planBean.getColors().get(3));
                    }
                    if (planBean.getIcons() != null) {
                        if (!TextUtils.isEmpty(planBean.getIcons().getHome())) {
                            Preferences.putString("key_mall_home_tab_icon_selected_home", planBean.getIcons().getHome());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getHome()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getCategory())) {
                            Preferences.putString("key_mall_home_tab_icon_selected_category", planBean.getIcons().getCategory());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getCategory()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getMine())) {
                            Preferences.putString("key_mall_home_tab_icon_selected_mine", planBean.getIcons().getMine());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getMine()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getCart())) {
                            Preferences.putString("key_mall_home_tab_icon_selected_cart", planBean.getIcons().getCart());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getCart()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getFav())) {
                            Preferences.putString("key_mall_goods_icon_collected", planBean.getIcons().getFav());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getFav()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getChecked())) {
                            Preferences.putString("key_mall_item_icon_selected", planBean.getIcons().getChecked());
                            Picasso.with(SplashActivity.this).load(planBean.getIcons().getChecked()).fetch();
                        }
                        if (!TextUtils.isEmpty(planBean.getIcons().getPintuan())) {
                            // Stored without a Picasso prefetch, unlike the other icons.
                            Preferences.putString("key_mall_home_tab_icon_selected_groupbuy", planBean.getIcons().getPintuan());
                        }

                    }
                }
            }

            // Failures are ignored and nothing is written.
            @Override
            protected void onFail(int code, String message) {

            }
        });
    }

    // 接收后台返回的数据
    private class AppThemeConfigBean {

        /**
         * Top-level plan of the theme response; when it is null nothing is applied.
         */
        private PlanBean plan;

        public PlanBean getPlan() {
            return plan;
        }

        public void setPlan(PlanBean plan) {
            this.plan = plan;
        }

        /**
         * Theme plan holding the color list and icon URLs; onSuccess reads only icons and colors.
         */
        private class PlanBean {

            private IconsBean icons;
            /**
             * Theme colors in order; requestMainConfig reads at most the first four.
             */
            private List<String> colors;
            private String sample;
            private int planId;

            public int getPlanId() {
                return planId;
            }

            public void setPlanId(int planId) {
                this.planId = planId;
            }

            public IconsBean getIcons() {
                return icons;
            }

            public void setIcons(IconsBean icons) {
                this.icons = icons;
            }

            public String getSample() {
                return sample;
            }

            public void setSample(String sample) {
                this.sample = sample;
            }

            public List<String> getColors() {
                return colors;
            }

            public void setColors(List<String> colors) {
                this.colors = colors;
            }

            /**
             * One icon URL per slot; a null or empty value leaves the matching preference
             * untouched.
             */
            private class IconsBean {

                private String cart;
                private String fav;
                private String checked;
                private String category;
                private String mine;
                private String home;
                /**
                 * Stored under the groupbuy tab key without a prefetch.
                 */
                private String pintuan;

                public String getCart() {
                    return cart;
                }

                public void setCart(String cart) {
                    this.cart = cart;
                }

                public String getFav() {
                    return fav;
                }

                public void setFav(String fav) {
                    this.fav = fav;
                }

                public String getChecked() {
                    return checked;
                }

                public void setChecked(String checked) {
                    this.checked = checked;
                }

                public String getHome() {
                    return home;
                }

                public void setHome(String home) {
                    this.home = home;
                }

                public String getCategory() {
                    return category;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public String getMine() {
                    return mine;
                }

                public void setMine(String mine) {
                    this.mine = mine;
                }

                public String getPintuan() {
                    return pintuan;
                }

                public void setPintuan(String pintuan) {
                    this.pintuan = pintuan;
                }
            }
        }
    }
}
