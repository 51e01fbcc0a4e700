/*
 * Shows the sales coupon management screen: a tab strip bound to a pager of three
 * SalesCouponListFragment pages. Each page receives a status code as a string argument. Page order
 * must match title order, because the adapter receives both lists and pairs them by index: in
 * progress (2), not started (1), expired (3).
 */
package com.renvatra.flylamp.marketing.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SalesCouponListActivity extends BaseActivity {
    /**
     * Status codes sent to the server; the value 3 is also what the fragment compares against to
     * draw expired styling.
     */
    private final int STATUS_UNBEGIN = 1;
    private final int STATUS_GOING = 2;
    private final int STATUS_INVALIDE = 3;
    private TabLayout tlSalesCouponList;
    private ViewPager vpSalesCoupinList;
    private SalesCouponListPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_coupon_activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("优惠券");
        tlSalesCouponList = (TabLayout) findViewById(R.id.tl_sales_couponlist);
        vpSalesCoupinList = (ViewPager) findViewById(R.id.vp_salescouponlist);
        List<String> titles = getTitles();
        pagerAdapter = new SalesCouponListPagerAdapter(getSupportFragmentManager(), titles, getFragments());
        vpSalesCoupinList.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are populated from the pager's adapter.
        tlSalesCouponList.setupWithViewPager(vpSalesCoupinList);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        SalesCouponListFragment goingFragment = new SalesCouponListFragment();
        // The first page is the in-progress tab, matching the first title.
        setArguments(STATUS_GOING, goingFragment);
        fragments.add(goingFragment);

        SalesCouponListFragment unStartFragment = new SalesCouponListFragment();
        setArguments(STATUS_UNBEGIN, unStartFragment);
        fragments.add(unStartFragment);

        SalesCouponListFragment noWorkFragment = new SalesCouponListFragment();
        setArguments(STATUS_INVALIDE, noWorkFragment);
        fragments.add(noWorkFragment);
        return fragments;
    }

    private void setArguments(int status, SalesCouponListFragment fragment) {
        Bundle bundle = new Bundle();
        // Stored as a decimal string, e.g. 2 becomes "2"; the fragment reads it back with
        // getString.
        bundle.putCharSequence("status", status + "");
        fragment.setArguments(bundle);
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("未开始");
        titles.add("已失效");
        return titles;
    }
}
