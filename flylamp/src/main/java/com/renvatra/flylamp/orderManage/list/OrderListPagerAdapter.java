/*
 * Builds every tab fragment up front in the constructor, one per TITLES entry, each given the
 * matching STATUSES value as its EXTRA_ORDER_STATUS argument; getItem, getCount and getPageTitle
 * then only index those arrays.
 */
package com.renvatra.flylamp.orderManage.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One OrderListPagerFragment per order status tab. The fragments are built once, so getItem hands
 * back the same instances that ShopOrderListActivity sets the scope on.
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "待评价", "已完成"};
    /**
     * Paired with TITLES by index, so both arrays must keep the same order. fragments is sized
     * from TITLES, so a shorter STATUSES would throw inside the constructor loop.
     */
    private static final String[] STATUSES = {"0", "1", "2", "3", "4", "5"};

    private final OrderListPagerFragment[] fragments = new OrderListPagerFragment[TITLES.length];

    public OrderListPagerAdapter(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < fragments.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString(OrderListPagerFragment.EXTRA_ORDER_STATUS, STATUSES[i]);
            fragments[i] = new OrderListPagerFragment();
            fragments[i].setArguments(bundle);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
