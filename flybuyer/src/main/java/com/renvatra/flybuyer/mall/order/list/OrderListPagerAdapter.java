/*
 * Supplies a fixed set of six order-list tabs to a ViewPager. Each tab pairs a title with a status
 * code. The constructor creates one OrderListPagerFragment per tab up front and passes its status
 * under "extra_order_status". getItem and getPageTitle index the fragments and the tabs in
 * parallel.
 */
package com.renvatra.flybuyer.mall.order.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderListPagerAdapter extends FragmentPagerAdapter {

    private static class TabBean {

        private String title;
        private String status;

        TabBean(String title, String status) {
            this.title = title;
            this.status = status;
        }
    }

    /**
     * The order of the tabs here is the page order. Adding an entry adds a page, because the
     * fragments array is sized from this array.
     */
    private TabBean[] beans = new TabBean[]{
            new TabBean("全部", "0"),
            new TabBean("待付款", "1"),
            new TabBean("待拼团", "7"),
            new TabBean("待发货", "2"),
            new TabBean("待收货", "3"),
            new TabBean("待评价", "4")
    };

    private OrderListPagerFragment[] fragments;

    public OrderListPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new OrderListPagerFragment[beans.length];
        for (int i = 0; i < fragments.length; i++) {
            Bundle bundle = new Bundle();
            // The status is stored as a Serializable String, so the fragment must read it back
            // from its arguments with the same key.
            bundle.putSerializable("extra_order_status", beans[i].status);
            OrderListPagerFragment f = new OrderListPagerFragment();
            f.setArguments(bundle);
            fragments[i] = f;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return beans.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beans[position].title;
    }
}
