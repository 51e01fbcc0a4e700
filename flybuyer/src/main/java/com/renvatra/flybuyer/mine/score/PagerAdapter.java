/*
 * Maps each page position to a new MyScoreFragment that is told its type.
 */
package com.renvatra.flybuyer.mine.score;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two score pages: 积分 (type 1) and 不限时 (type 2).
 */
class PagerAdapter extends FragmentPagerAdapter {
    /**
     * TYPES and TITLES are parallel: index 0 pairs TYPE_POINT with 积分, and index 1 pairs
     * TYPE_TIMELESS_POINT with 不限时. getCount follows TYPES, so both arrays must keep the same
     * length.
     */
    private static final String[] TYPES = {Presenter.TYPE_POINT, Presenter.TYPE_TIMELESS_POINT};
    private static final String[] TITLES = {"积分", "不限时"};

    PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for that position exists yet.
        MyScoreFragment fragment = new MyScoreFragment();
        fragment.setType(TYPES[position]);
        return fragment;
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
