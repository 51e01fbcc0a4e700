/*
 * Shows one friend's orders. A header holds the friend's name and phone, and below it a scrollable
 * tab strip sits over a ViewPager with one DistributorOrderPagerFragment per title. onCreate reads
 * userId from the query, builds the pager and then asks the presenter for the friend's data. That
 * data fills the header in onClientDataSuc, not in onLoadSuccess.
 */
package com.renvatra.flylamp.distributormanage.distributororder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.distributormanage.distributordata.DistributorDataBean;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 好友订单: the friend (`distributorOrders?userId`) above one page of orders per status tab.
 */
public class DistributorOrderActivity extends BaseMvpActivity<IDistributorOrderView, DistributorOrderPresenter> implements IDistributorOrderView {
    /**
     * The tab order fixes the status each page asks for, because a page's index is passed as its
     * status string: 全部 is "0" and 已完成 is "5".
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价", "已完成"};
    private TextView tvName, tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.distributormanage_activity_order;
    }

    @NonNull
    @Override
    public DistributorOrderPresenter createPresenter() {
        return new DistributorOrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("好友订单");
        final String userId = getQueryParameter("userId");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position becomes the status, so the third tab creates a page with status "2"
                // for the same userId.
                return DistributorOrderPagerFragment.newInstance(String.valueOf(position), userId);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.indicator);
        // Scrollable mode lets the six tabs extend past the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        presenter.requestInfo(userId);
    }

    @Override
    public void onClientDataSuc(DistributorDataBean bean) {
        // Assumes the answer carries userInfo.
        tvName.setText(bean.getUserInfo().getName());
        tvPhone.setText(bean.getUserInfo().getPhone());
    }

    /**
     * Left empty, because the header is filled only in onClientDataSuc.
     */
    @Override
    public void onLoadSuccess(DistributorDataBean data, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
