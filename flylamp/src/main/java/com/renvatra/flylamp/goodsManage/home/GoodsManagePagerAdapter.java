/*
 * Serves a caller-supplied list of fragments to a pager, one page per entry, in list order.
 */
package com.renvatra.flylamp.goodsManage.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of goods management: all goods and the goods categories.
 */
public class GoodsManagePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public GoodsManagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list reference, so getItem and getCount read whatever that list holds
        // when they are called.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to getCount() - 1. Anything outside that range makes List.get
        // throw.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
