/*
 * Hosts the order lists in a ViewPager whose tabs come from a scrollable TabLayout. A stored theme
 * colour, when present, tints the tab indicator and the selected tab text. The page opened first
 * is taken from the launching intent's URI.
 */
package com.renvatra.flybuyer.mall.order.list;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.Preferences;

import java.util.List;

public class OrderListActivity extends BaseActivity {
    private TabLayout indicator;
    private ViewPager viewPager;
    private OrderListPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.mol_activity_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单列表");
        indicator = (TabLayout) findViewById(R.id.indicator);
        indicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new OrderListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);

        // Color.parseColor throws IllegalArgumentException on an unparsable stored value;
        // unselected tab text stays gray #999999.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            indicator.setSelectedTabIndicatorColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            indicator.setTabTextColors(Color.parseColor("#999999"), Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }

        Intent intent = getIntent();
        // The launching intent must carry a data URI. Its first path segment is parsed as a tab
        // index, so a path of /2 opens the third tab, and a non-numeric segment throws
        // NumberFormatException.
        Uri uri = intent.getData();
        List<String> pathSegments = uri.getPathSegments();

        if (pathSegments != null && !pathSegments.isEmpty()) {
            String form = pathSegments.get(0);
            int path = Integer.parseInt(form);
            viewPager.setCurrentItem(path);
        }
    }
}
