/*
 * Hosts the shop's order lists as ViewPager pages with tabs, plus three header buttons that pick a
 * scope applied to every page at once. A header tap goes through switchTitleState, which records
 * the new state, pushes it to each adapter fragment via setScope and repaints the three button
 * backgrounds. The back icon finishes the activity.
 */
package com.renvatra.flylamp.orderManage.list;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseActivity;

public class ShopOrderListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ViewPager vpOrderList;
    private TabLayout tlLayout;
    private TextView tvAll, tvSelfEmployee, tvDistribute;
    private OrderListPagerAdapter pagerAdapter;
    /**
     * Scope values. The same int is handed unchanged to each fragment's setScope, so the fragments
     * receive 0, 1 or 2 for all, self and distribute.
     */
    private final int TITLE_STATE_ALL = 0;
    private final int TITLE_STATE_SELF = 1;
    private final int TITLE_STATE_DISTRIBUTE = 2;
    /**
     * Starts at all, so a first tap on the all button is swallowed by the early return in
     * switchTitleState.
     */
    private int titleState = TITLE_STATE_ALL;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_activity_shoporderlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("订单管理");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        tvSelfEmployee = (TextView) findViewById(R.id.tv_selfemployee);
        tvSelfEmployee.setOnClickListener(this);
        tvDistribute = (TextView) findViewById(R.id.tv_distribute);
        tvDistribute.setOnClickListener(this);
        tlLayout = (TabLayout) findViewById(R.id.indicator);
        tlLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        vpOrderList = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager());
        vpOrderList.setAdapter(pagerAdapter);
        // 设置viewPager一次性加载全部页面
        vpOrderList.setOffscreenPageLimit(pagerAdapter.getCount());
        tlLayout.setupWithViewPager(vpOrderList);
    }

    /**
     * Casts every adapter item to OrderListPagerFragment, so the adapter must return only that
     * type, or this throws ClassCastException.
     */
    private void setScope(int tag){
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            OrderListPagerFragment fragment = (OrderListPagerFragment) pagerAdapter.getItem(i);
            fragment.setScope(tag);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all) {
            switchTitleState(TITLE_STATE_ALL);
        } else if (v.getId() == R.id.tv_selfemployee) {
            switchTitleState(TITLE_STATE_SELF);
        } else if (v.getId() == R.id.tv_distribute) {
            switchTitleState(TITLE_STATE_DISTRIBUTE);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 状态切换
     */
    private void switchTitleState(int targetState) {
        // A repeated tap on the active button does nothing, so no fragment is told its scope a
        // second time.
        if (targetState == titleState) return;
        //重置订单列表scope
        titleState = targetState;
        // The scope is pushed before the buttons are repainted. Exactly one of the three buttons
        // then gets its pressed drawable, the one matching titleState.
        setScope(titleState);
        //切换顶部标题栏状态
        tvAll.setBackgroundResource(titleState == TITLE_STATE_ALL ? R.drawable.shoplisttitle_left_pressed
                : R.drawable.shoplisttitle_left_normal);
        tvSelfEmployee.setBackgroundResource(titleState == TITLE_STATE_SELF ? R.drawable.shoplisttitle_center_pressed
                : R.drawable.shoplisttitle_center_normal);
        tvDistribute.setBackgroundResource(titleState == TITLE_STATE_DISTRIBUTE ? R.drawable.shoplisttitle_right_pressed
                : R.drawable.shoplisttitle_right_normal);
    }

}
