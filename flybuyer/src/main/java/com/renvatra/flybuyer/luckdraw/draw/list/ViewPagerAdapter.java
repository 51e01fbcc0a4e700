/*
 * Supplies the four tab pages, creating each LuckDrawDrawRecordsFragment lazily on first request
 * and caching it in fragments so later calls return the same instance. The length of titles sets
 * both the page count and the cache size.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = {"全部", "进行中", "已完成", "已过期"};
    private Fragment[] fragments = new Fragment[titles.length];

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 get query types "0" to "3". A position outside that range throws
        // ArrayIndexOutOfBoundsException at the return.
        if (position == 0 && fragments[0] == null) {
            fragments[0] = new LuckDrawDrawRecordsFragment();
            ((LuckDrawDrawRecordsFragment)fragments[0]).setType("0");// 全部
        }
        if (position == 1 && fragments[1] == null) {
            fragments[1] = new LuckDrawDrawRecordsFragment();
            ((LuckDrawDrawRecordsFragment)fragments[1]).setType("1");// 进行中
        }
        if (position == 2 && fragments[2] == null) {
            fragments[2] = new LuckDrawDrawRecordsFragment();
            ((LuckDrawDrawRecordsFragment)fragments[2]).setType("2");// 已完成
        }
        if (position == 3 && fragments[3] == null) {
            fragments[3] = new LuckDrawDrawRecordsFragment();
            ((LuckDrawDrawRecordsFragment)fragments[3]).setType("3");// 已过期
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
