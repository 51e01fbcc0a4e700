/*
 * Serves the market's category page fragments and their titles to a ViewPager, with both lists
 * replaced together by setFragments.
 */
package com.renvatra.flylamp.market.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvatra.flylamp.market.home.subcategory.SubCategoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's category pages. Every reload of the tabs brings new page fragments, so the old
 * ones are dropped (POSITION_NONE).
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<SubCategoryFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<SubCategoryFragment> fragments, List<String> titles) {
        // The fragment list is copied, so a caller's later changes do not reach the pager; titles
        // are kept as given.
        this.fragments = new ArrayList<>(fragments);
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles need at least as many entries as fragments, or this index throws.
        return titles.get(position);
    }
}
