/*
 * Shows a titled screen whose ViewPager pages come from PagerAdapter. The TabLayout is linked to
 * the pager so that tabs and pages switch together.
 */
package com.renvatra.flybuyer.mine.score;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;

public class MyScoreActivity extends BaseActivity {

    private TabLayout tlTitle;
    private ViewPager vpContent;
    private PagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("积分");

        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        vpContent = (ViewPager) findViewById(R.id.vp_content);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // Linked after the adapter is set, so the tabs are built from the adapter's page titles at
        // this point.
        tlTitle.setupWithViewPager(vpContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
