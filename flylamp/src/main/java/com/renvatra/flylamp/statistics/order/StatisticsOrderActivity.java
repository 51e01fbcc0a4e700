/*
 * Hosts the order-statistics screen: on creation it wires the back button and the order tab, then
 * selects the order type, which puts a single StatisticsOrderFragment in the content frame. The
 * current type string is the shared state, and changeType acts only when the requested type
 * differs from it. changeContent first hides the fragment, then either adds it on first use or
 * shows it and asks it to reload. On destroy the fragment's x-axis label list is released and the
 * fragment is removed.
 */
package com.renvatra.flylamp.statistics.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.activity.BaseActivity;

public class StatisticsOrderActivity extends BaseActivity implements View.OnClickListener {
    private StatisticsOrderActivity context;
    private ImageView ivBack;
    private TextView tvOrder;
    /**
     * Type codes that the fragment also compares against to pick its chart series; this activity
     * only ever selects TYPE_ORDER.
     */
    protected static final String TYPE_VISITOR = "1";
    protected static final String TYPE_ORDER = "2";
    protected static final String TYPE_REVENUE = "3";
    /**
     * Starts as null, so the first changeType(TYPE_ORDER) in onCreate always passes the inequality
     * check and builds the content.
     */
    private String type;
    private final int FRAGMENT_CONTAINER_ID = R.id.frame_layout_content;
    private StatisticsOrderFragment fragmentOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_statistics_activity_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameter();
        // initTitle must run before changeType, because changeType reads tvOrder to clear and set
        // the tab selection.
        initTitle();
        changeType(TYPE_ORDER);
    }

    private void initParameter() {
        context=this;
    }

    private void initTitle() {
        ivBack =(ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvOrder=(TextView) findViewById(R.id.tv_browse);
        tvOrder.setOnClickListener(this);

    }

    private void clearSelect() {
        tvOrder.setSelected(false);
    }

    private void changeType(String type) {
        // Selecting the type that is already current does nothing, so the fragment is not hidden,
        // shown or reloaded again.
        if (!TextUtils.equals(this.type, type)) {
            clearSelect();
            this.type = type;
            if (TextUtils.equals(this.type, TYPE_ORDER)) {
                tvOrder.setSelected(true);
            }
            changeContent(this.type);
        }
    }

    private void changeContent(String type) {
        // Hiding is committed in its own transaction before the add or show transaction below is
        // built.
        hideFragments();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (TextUtils.equals(type, TYPE_ORDER)) {
            if (fragmentOrder == null) {
                // On first use in this instance, a fragment already held by the fragment manager
                // under tag "TWO" is reused before a new one is created; either way setType runs
                // before the fragment builds its view and loads.
                fragmentOrder = (StatisticsOrderFragment) fragmentManager.findFragmentByTag("TWO");
                if (fragmentOrder == null) {
                    fragmentOrder = new StatisticsOrderFragment();
                    fragmentOrder.setType(TYPE_ORDER);
                    transaction.add(FRAGMENT_CONTAINER_ID, fragmentOrder, "TWO");
                } else {
                    fragmentOrder.setType(TYPE_ORDER);
                }
            } else {
                // Later switches only show the existing fragment and ask it to reload, while a
                // newly added fragment loads its own data from initView.
                transaction.show(fragmentOrder);
                refreshView(type);
            }
        }
        // commitAllowingStateLoss lets the commit proceed even after the activity state has been
        // saved, so the change may not be restored with that state.
        transaction.commitAllowingStateLoss();

    }

    private void hideFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentOrder != null) {
            transaction.hide(fragmentOrder);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the order type triggers a reload, and only once the fragment exists.
     */
    private void refreshView(String type) {
        if (TextUtils.equals(type, TYPE_ORDER) && fragmentOrder != null) {
            fragmentOrder.refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the fragment's shared label list is cleared and the
        // fragment removed while the manager is still usable.
        removeFragments();
        super.onDestroy();
    }

    private void removeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentOrder != null) {
            fragmentOrder.releaseXValues();
            transaction.remove(fragmentOrder);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; a tap on the order tab reaches this method but
        // matches no branch.
        if(v.getId()==R.id.iv_back){
            finish();
        }
    }
}
