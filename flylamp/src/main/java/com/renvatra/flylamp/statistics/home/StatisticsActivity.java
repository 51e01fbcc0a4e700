/*
 * Hosts a three-tab statistics screen (visitor, order, revenue) in which each tab is a
 * StatisticsFragment in one shared container. onCreate picks the first tab from the "type" query
 * parameter, and clicks on the title views call changeType. changeType updates the selected views
 * and then calls changeContent. Fragments are created on first selection, hidden rather than
 * removed when another tab is chosen, and refreshed when shown again; onDestroy releases and
 * removes every fragment that was created.
 */
package com.renvatra.flylamp.statistics.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseActivity;

/**
 * 统计首页
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab identifiers compared with TextUtils.equals and handed to each fragment through setType.
     */
    protected static final String TYPE_VISITOR = "1";
    protected static final String TYPE_ORDER = "2";
    protected static final String TYPE_REVENUE = "3";
    private TextView tvVisitor;
    private TextView tvOrder;
    private TextView tvRevenue;
    private StatisticsActivity context;
    /**
     * Currently selected tab; it starts null, so the first changeType call always goes through.
     */
    private String type;
    private StatisticsFragment fragmentVisitor;
    private StatisticsFragment fragmentOrder;
    private StatisticsFragment fragmentRevenue;
    private final int FRAGMENT_CONTAINER_ID = R.id.frame_layout_content;
    private ImageView ivBack;
    /**
     * Raw "type" query parameter; it stays null when reading it throws.
     */
    private String paramType;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored fragments lack their type and view, so they are removed and built anew.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // These tags must match the ones changeContent uses when adding fragments, or restored
            // copies would not be found and would stay in the container next to the new ones.
            for (String tag : new String[]{"ONE", "TWO", "THREE"}) {
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
        // The fragment fields are still null here, so the first tab always gets a freshly added
        // fragment. Only "income" opens the revenue tab; any other value, or null, opens the
        // visitor tab.
        initParameter();
        initTitle();
        if (TextUtils.equals(paramType, "income")) {
            changeType(TYPE_REVENUE);
        } else {
            changeType(TYPE_VISITOR);
        }

    }

    private void initParameter() {
        context = this;//上下文
        // Any exception is printed and ignored, which leaves paramType null and so selects the
        // visitor tab.
        try {
            paramType = getQueryParameter("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initTitle() {
        ivBack = findView(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvVisitor = findView(R.id.tv_exposure);
        tvVisitor.setOnClickListener(this);
        tvOrder = findView(R.id.tv_browse);
        tvOrder.setOnClickListener(this);
        tvRevenue = findView(R.id.tv_sales);
        tvRevenue.setOnClickListener(this);
    }

    private void clearSelect() {
        tvVisitor.setSelected(false);
        tvOrder.setSelected(false);
        tvRevenue.setSelected(false);
    }

    /**
     * Selecting the current tab again does nothing. An unknown value becomes TYPE_VISITOR: for
     * example, changeType("9") with type null clears all three views, selects the visitor view,
     * stores "1" and passes "1" to changeContent.
     */
    private void changeType(String type) {
        if (!TextUtils.equals(this.type, type)) {
            clearSelect();
            this.type = type;
            if (TextUtils.equals(type, TYPE_VISITOR)) {
                tvVisitor.setSelected(true);
            } else if (TextUtils.equals(type, TYPE_ORDER)) {
                tvOrder.setSelected(true);
            } else if (TextUtils.equals(type, TYPE_REVENUE)) {
                tvRevenue.setSelected(true);
            } else {
                this.type = TYPE_VISITOR;
                tvVisitor.setSelected(true);
            }
            changeContent(this.type);
        }
    }

    /**
     * hideFragments commits its own transaction first. This one then adds the tab's fragment on
     * first use, or shows the existing fragment and asks it to refresh. Example: visitor, then
     * order, then visitor again adds ONE, adds TWO, then shows ONE and calls its refreshData; a
     * fragment that was just added gets no refreshData call here.
     */
    private void changeContent(String type) {
        hideFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (TextUtils.equals(type, TYPE_VISITOR)) {
            if (fragmentVisitor == null) {
                fragmentVisitor = new StatisticsFragment();
                fragmentVisitor.setType(TYPE_VISITOR);
                ft.add(FRAGMENT_CONTAINER_ID, fragmentVisitor, "ONE");
            } else {
                ft.show(fragmentVisitor);
                refreshView(TYPE_VISITOR);
            }
        } else if (TextUtils.equals(type, TYPE_ORDER)) {
            if (fragmentOrder == null) {
                fragmentOrder = new StatisticsFragment();
                fragmentOrder.setType(TYPE_ORDER);
                ft.add(FRAGMENT_CONTAINER_ID, fragmentOrder, "TWO");
            } else {
                ft.show(fragmentOrder);
                refreshView(TYPE_ORDER);
            }
        } else if (TextUtils.equals(type, TYPE_REVENUE)) {
            if (fragmentRevenue == null) {
                fragmentRevenue = new StatisticsFragment();
                fragmentRevenue.setType(TYPE_REVENUE);
                ft.add(FRAGMENT_CONTAINER_ID, fragmentRevenue, "THREE");
            } else {
                ft.show(fragmentRevenue);
                refreshView(TYPE_REVENUE);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far, so after changeContent runs only the one it adds or
     * shows stays visible.
     */
    private void hideFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentVisitor != null) {
            ft.hide(fragmentVisitor);
        }
        if (fragmentOrder != null) {
            ft.hide(fragmentOrder);
        }
        if (fragmentRevenue != null) {
            ft.hide(fragmentRevenue);
        }
        ft.commitAllowingStateLoss();
    }

    //刷新视图
    private void refreshView(String type) {
        if (TextUtils.equals(type, TYPE_VISITOR)) {
            if (fragmentVisitor != null) {
                fragmentVisitor.refreshData();
            }
        } else if (TextUtils.equals(type, TYPE_ORDER)) {
            if (fragmentOrder != null) {
                fragmentOrder.refreshData();
            }
        } else if (TextUtils.equals(type, TYPE_REVENUE)) {
            if (fragmentRevenue != null) {
                fragmentRevenue.refreshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Fragments are released and removed before the base class tears down.
        removeFragments();
        super.onDestroy();
    }

    // fragment 释放内存
    private void removeFragments() {
        // commitAllowingStateLoss is used because by onDestroy the activity state may already be
        // saved, and then a plain commit would throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentVisitor != null) {
            // releaseXValues runs on each created fragment before it is removed from the manager.
            fragmentVisitor.releaseXValues();
            ft.remove(fragmentVisitor);
        }
        if (fragmentOrder != null) {
            fragmentOrder.releaseXValues();
            ft.remove(fragmentOrder);
        }
        if (fragmentRevenue != null) {
            fragmentRevenue.releaseXValues();
            ft.remove(fragmentRevenue);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {// 返回
            finish();
        } else if (v.getId() == R.id.tv_exposure) {// 访客
            changeType(TYPE_VISITOR);
        } else if (v.getId() == R.id.tv_browse) {// 订单量
            changeType(TYPE_ORDER);
        } else if (v.getId() == R.id.tv_sales) {// 营业额
            changeType(TYPE_REVENUE);
        }
    }
}
