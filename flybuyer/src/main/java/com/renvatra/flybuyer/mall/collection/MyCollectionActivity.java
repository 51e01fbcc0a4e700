/*
 * The collection screen: a ViewPager with a treasure page and a shops page, linked to a TabLayout.
 * The title bar's right button toggles an edit mode that reaches TreasureFragment only. Moving to
 * the shops page ends any active edit mode and blanks the button text. If Preferences holds a
 * theme color, the tab indicator and selected tab text use it. The presenter and the view
 * callbacks do no work here.
 */
package com.renvatra.flybuyer.mall.collection;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.mall.collection.shops.ShopsFragment;
import com.renvatra.flybuyer.mall.collection.treasure.TreasureFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseMvpActivity<IMyCollectionView, MyCollectionPresenter> implements IMyCollectionView{

    private TabLayout tlCollection;
    private ViewPager vpCollection;
    private CollectionPagerAdapter pagerAdapter;
    private TreasureFragment treasureFragment;
    private ShopsFragment shopsFragment;
    /**
     * Current edit mode; it is flipped by the right button and reset to false when the shops page
     * is selected.
     */
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setTitle("我的收藏");
        setRightText("编辑");
        // Each press flips the flag, and setEditState then updates the button label and the
        // treasure page to match.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                setEditState(isEdit);
            }
        });

        tlCollection = (TabLayout) findViewById(R.id.tl_collection);
        vpCollection = (ViewPager) findViewById(R.id.vp_collection);

        // getFragmentData also assigns treasureFragment, which setEditState and the page listener
        // call, so it must run before either can fire.
        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), getFragmentData(),getTitles());
        vpCollection.setAdapter(pagerAdapter);

        vpCollection.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the treasure page has an edit mode, so it is switched off here, and the
                // button text is blanked on the next lines.
                if (position == 1) {//第二个fragment时，隐藏title的右侧
                    if (isEdit) {
                        isEdit = false;
                        treasureFragment.setEditState(isEdit);
                    }
                    setRightText("");
                } else {
                    // Leaving the shops page always finds isEdit already false, so "编辑" is the
                    // right label.
                    setRightText("编辑");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tlCollection.setupWithViewPager(vpCollection);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the empty
        // check only skips a missing or empty value.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tlCollection.setSelectedTabIndicatorColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            // Unselected tabs use the fixed #999999 and the selected tab uses the theme color.
            tlCollection.setTabTextColors(Color.parseColor("#999999"), Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }

    }

    /**
     * The label reads "完成" while editing and "编辑" otherwise.
     */
    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
        setRightText(isEdit ? "完成" : "编辑");
        treasureFragment.setEditState(isEdit);
    }

    /**
     * Changes only the flag, leaving the label and the fragment as they are; the next button press
     * flips from this value.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setRightText(String rightText) {
        titleBar.setRightText(rightText);
    }

    @NonNull
    @Override
    public MyCollectionPresenter createPresenter() {
        return new MyCollectionPresenter();
    }

    /**
     * List order sets the page positions, with treasure at 0 and shops at 1, matching getTitles
     * and the position == 1 check.
     */
    private List<Fragment> getFragmentData() {
        List<Fragment> fragments = new ArrayList<>();
        treasureFragment = new TreasureFragment();
        shopsFragment = new ShopsFragment();
        fragments.add(treasureFragment);
        fragments.add(shopsFragment);
        return fragments;
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("宝贝");
        titles.add("商铺");
        return titles;
    }

    /**
     * Left empty because this screen loads no data of its own.
     */
    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
