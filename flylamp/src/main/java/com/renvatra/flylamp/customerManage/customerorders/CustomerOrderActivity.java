/*
 * Shows a customer's name and phone above a tabbed pager of that customer's orders. The userId
 * query parameter is read once and passed both to each page fragment and to the presenter's
 * client-info request. That request's answer arrives in onClientDataSuc. Each tab's position
 * doubles as its status filter.
 */
package com.renvatra.flylamp.customerManage.customerorders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.customerManage.customerdata.CustomerDataBean;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 客户订单: the customer (`customerOrders?userId`) above one page of orders per status tab.
 */
public class CustomerOrderActivity extends BaseMvpActivity<ICustomerOrderView, CustomerOrderPresenter> implements ICustomerOrderView {
    /**
     * The index is the status sent to the page: position 0 gives status "0" and position 3 gives
     * "3". Reordering these titles changes which orders each tab loads.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价", "已完成"};
    private TextView tvName, tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.customermanage_activity_order;
    }

    @NonNull
    @Override
    public CustomerOrderPresenter createPresenter() {
        return new CustomerOrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客户订单");
        // Declared final so the pager adapter's getItem can capture it.
        final String userId = getQueryParameter("userId");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position. So status and userId are fixed when each page is first created.
                return CustomerOrderPagerFragment.newInstance(String.valueOf(position), userId);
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
        // Scrollable mode lets all six tabs keep their own width instead of squeezing to fit the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the pager is set up. The pages load their own orders separately from this
        // request.
        presenter.requestClientInfo(userId);
    }

    @Override
    public void onClientDataSuc(CustomerDataBean bean) {
        // Fills only the two header fields. The figures in bean.getInfos are not shown on this
        // screen.
        tvName.setText(bean.getUserInfo().getName());
        tvPhone.setText(bean.getUserInfo().getPhone());
    }

    @Override
    public void onLoadSuccess(CustomerDataBean data, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
