/*
 * Hosts a four-tab ViewPager of draw-record lists and keeps a custom tab strip in step with it.
 * Tapping a tab header moves the pager, and swiping the pager fires onPageSelected. Both paths
 * record the tab in type, reset every header with initViewColor and then highlight one header with
 * a select method. The activity's type values "1" to "4" only track which header is highlighted;
 * the fragments get their own query types from ViewPagerAdapter. Highlight colours come from the
 * "key_mall_theme_color" preference when it is non-empty.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.Preferences;

public class LuckDrawDrawRecordsActivity extends BaseActivity implements View.OnClickListener {
    private LuckDrawDrawRecordsActivity activity;
    private RelativeLayout rlFirst;
    private RelativeLayout rlSecond;
    private RelativeLayout rlThird;
    private RelativeLayout rlFourth;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private TextView tvFourth;
    private View vFirst;
    private View vSecond;
    private View vThird;
    private View vFourth;
    private ViewPagerAdapter viewPagerAdapter;
    private LuckDrawDrawRecordsFragment fragmentFirst;
    private LuckDrawDrawRecordsFragment fragmentSecond;
    private LuckDrawDrawRecordsFragment fragmentThird;
    private LuckDrawDrawRecordsFragment fragmentFourth;
    private ViewPager viewPager;
    /**
     * Currently selected tab, "1" to "4" for pages 0 to 3; onClick compares against it, so tapping
     * the active header does nothing.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_draw_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        type = "1";// 默认全部

        // initView must run first because initViewColor, the select methods and refreshColor all
        // use the views it looks up. After these calls page 0 is highlighted and the underlines
        // have the theme colour.
        initView();
        initViewColor();
        selectFirst();
        refreshColor();
    }

    private void initView() {
        setTitle("夺宝记录");
        rlFirst = (RelativeLayout) findViewById(R.id.rl_first);
        rlSecond = (RelativeLayout) findViewById(R.id.rl_second);
        rlThird = (RelativeLayout) findViewById(R.id.rl_third);
        rlFourth = (RelativeLayout) findViewById(R.id.rl_fourth);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvThird = (TextView) findViewById(R.id.tv_third);
        tvFourth = (TextView) findViewById(R.id.tv_fourth);
        vFirst = findViewById(R.id.view_first);
        vSecond = findViewById(R.id.view_second);
        vThird = findViewById(R.id.view_third);
        vFourth = findViewById(R.id.view_fourth);
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);
        rlFourth.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Swipes arrive here, and header taps in onClick arrive here too, because setCurrentItem
        // fires onPageSelected when the page changes. Both therefore apply the same highlight.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 3 map to type "1" to "4"; any other position leaves type and the
                // headers untouched.
                if (position == 0) {
                    type = "1";// 默认全部

                    initViewColor();
                    selectFirst();
                } else if (position == 1) {
                    type = "2";// 进行中

                    initViewColor();
                    selectSecond();
                } else if (position == 2) {
                    type = "3";// 已完成

                    initViewColor();
                    selectThird();
                } else if (position == 3) {
                    type = "4";// 已过期

                    initViewColor();
                    selectFourth();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);// 默认选中第一页
        // getItem(0) creates the first fragment and caches it in the adapter's array, so when the
        // pager later asks for page 0 it gets this same instance.
        fragmentFirst = (LuckDrawDrawRecordsFragment)viewPagerAdapter.getItem(0);// 第一次调用 fragment 初始化加载
    }

    /**
     * Resets all four headers to the light text colour and hides their underlines; each select
     * method relies on this so that only one tab ends up highlighted.
     */
    private void initViewColor() {
        tvFirst.setTextColor(activity.getResources().getColor(R.color.color_common_text_light));
        tvSecond.setTextColor(activity.getResources().getColor(R.color.color_common_text_light));
        tvThird.setTextColor(activity.getResources().getColor(R.color.color_common_text_light));
        tvFourth.setTextColor(activity.getResources().getColor(R.color.color_common_text_light));
        vFirst.setVisibility(View.GONE);
        vSecond.setVisibility(View.GONE);
        vThird.setVisibility(View.GONE);
        vFourth.setVisibility(View.GONE);
    }

    /**
     * Underlines are coloured once here, and afterwards only their visibility marks the selection.
     * The stored value must be a string Color.parseColor accepts, such as "#RRGGBB", or the call
     * throws IllegalArgumentException.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            vFirst.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            vSecond.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            vThird.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            vFourth.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    /**
     * Marks header three selected, gives it the theme text colour when one is stored and shows its
     * underline. Without a theme colour the text keeps the light colour from initViewColor. The
     * other three select methods do the same for their own header.
     */
    private void selectThird() {
        tvThird.setSelected(true);
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvThird.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
        vThird.setVisibility(View.VISIBLE);
    }

    private void selectFirst() {
        tvFirst.setSelected(true);
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvFirst.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
        vFirst.setVisibility(View.VISIBLE);
    }

    private void selectSecond() {
        tvSecond.setSelected(true);
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvSecond.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
        vSecond.setVisibility(View.VISIBLE);
    }

    private void selectFourth() {
        tvFourth.setSelected(true);
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvFourth.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
        vFourth.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A header click switches only when its tab is not already current. For example, tapping
        // rl_second while type is "1" sets type to "2" and shows page 1.
        switch (view.getId()) {
            case R.id.rl_first:
                if (!TextUtils.equals(type, "1")) {
                    // 切换类别
                    type = "1";
                    viewPager.setCurrentItem(0);// 跳转到第一页

                    initViewColor();
                    selectFirst();
                }
                break;
            case R.id.rl_second:
                if (!TextUtils.equals(type, "2")) {
                    // 切换类别
                    type = "2";
                    viewPager.setCurrentItem(1);// 跳转到第二页

                    initViewColor();
                    selectSecond();
                }
                break;
            case R.id.rl_third:
                if (!TextUtils.equals(type, "3")) {
                    // 切换类别
                    type = "3";
                    viewPager.setCurrentItem(2);// 跳转到第三页

                    initViewColor();
                    selectThird();
                }
                break;
            case R.id.rl_fourth:
                if (!TextUtils.equals(type, "4")) {
                    // 切换类别
                    type = "4";
                    viewPager.setCurrentItem(3);// 跳转到第四页

                    initViewColor();
                    selectFourth();
                }
                break;
            default:
                break;
        }
    }
}
