/*
 * Shows the renewal history for one order as a pull-to-refresh timeline with a bottom bar for
 * cancel and pay actions. The order id comes from the launching URI, and the presenter loads pages
 * into RentHistoryAdapter through onLoadSuccess. On a full reload, onLoadSuccess also records the
 * pending application id and pay link from the response's buttons map. Cancelling asks for
 * confirmation, calls the presenter and reloads on success, while a successful PayResultEvent
 * closes the screen.
 */
package com.renvatra.flybuyer.rent.history;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.BackgroundDrawableUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PayResultEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 续租历史
 */

public class RentHistoryActivity extends BaseMvpActivity<IRentHistoryView, RentHistoryPresenter> implements IRentHistoryView, PtrRecyclerView.OnRefreshListener {
    /**
     * Held so the anonymous click listeners can build the dialog with this activity.
     */
    private RentHistoryActivity context;
    private String orderId;
    /**
     * Set only on a full reload; the cancel action sends whichever id the latest full response
     * supplied.
     */
    private String applyingId;
    private PtrRecyclerView rvList;
    private RentHistoryAdapter listAdapter;
    private TextView tvCancel;
    private TextView tvGoPay;
    private LinearLayout llBottom;
    /**
     * Taken from the "showPayButton" entry. It keeps its previous value when a later response
     * lacks that entry, though the pay button is then hidden.
     */
    private String payLink;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle("续租历史");
        orderId = getQueryParameter("orderId");
        initView();
        // Runs after initView because it writes to tvGoPay, which initView assigns.
        refreshColor();
        EventBus.getDefault().register(this);
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(orderId);
    }

    private void initView() {
        rvList = (PtrRecyclerView) findViewById(R.id.prv_relethistory);

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listAdapter = new RentHistoryAdapter(this);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(llMgr);
        // This activity receives onPullDown and onPullUp from the list.
        rvList.setRefreshListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_relethis_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonAlertDialog dialog = new CommonAlertDialog(context);
                dialog.setMessage("确认取消续租申请？");
                dialog.setNegativeButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before calling the presenter, so it is gone when
                        // onCancelApplySuc reloads the list.
                        dialog.dismiss();
                        presenter.cancelRelet(applyingId);
                    }
                });
            }
        });

        tvGoPay = (TextView) findViewById(R.id.tv_relethis_gopay);
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(RentHistoryActivity.this, payLink);
            }
        });

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Stays hidden until onLoadSuccess finds at least one action in the response's buttons
        // map.
        llBottom.setVisibility(View.GONE);
    }


    private void refreshColor() {
        //设置主题颜色
        String colorThemeString = Preferences.getString("key_mall_theme_color");
        if (!TextUtils.isEmpty(colorThemeString)) {
            // Applied only when a theme colour is stored; otherwise the layout's own background
            // stays.
            Drawable themeBtnDrawable = BackgroundDrawableUtil.getThemeRectShape(ScreenUtils.dp2px(2));
            tvGoPay.setBackgroundDrawable(themeBtnDrawable);
        }
    }

    @NonNull
    @Override
    public RentHistoryPresenter createPresenter() {
        return new RentHistoryPresenter();
    }

    @Override
    public void onLoadSuccess(RentHistoryBean response, boolean isClearData) {
        // Stops the refresh indicator first, for both pull directions and even when the response
        // is null.
        rvList.refreshComplete();
        if (response != null) {
            if (isClearData) {
                applyingId = response.getApplyingId();
                listAdapter.setData(response);
                // All actions are hidden, then re-shown by key presence alone. For example,
                // buttons holding only "showPayButton" show the bar and pay button while cancel
                // stays hidden. That entry's value must be a String or the cast throws
                // ClassCastException.
                llBottom.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGoPay.setVisibility(View.GONE);
                if (response.getButtons() != null) {
                    if (response.getButtons().containsKey("showCancel")) {
                        llBottom.setVisibility(View.VISIBLE);
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                    if (response.getButtons().containsKey("showPayButton")) {
                        llBottom.setVisibility(View.VISIBLE);
                        tvGoPay.setVisibility(View.VISIBLE);
                        payLink = (String) response.getButtons().get("showPayButton");
                    }
                }
            } else {
                // Later pages are appended, leaving applyingId, payLink and the bar as they were.
                listAdapter.addData(response);
            }
        }

    }

    @Override
    public void onError(int code, String errMsg) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData(orderId);
    }

    @Override
    public void onPullUp() {
        // At the last page no request is made, so the indicator is stopped here directly.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(orderId);
        } else {
            rvList.refreshComplete();
        }
    }

    @Override
    public void onCancelApplySuc(Object response) {
        XMToast.showShortToast("已取消续租申请");
        // Reloads the first page so the history and buttons reflect the cancelled application.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PayResultEvent event) {
        // Only successful payments close the screen; failures and null events leave it open.
        if (event != null && event.isSuccess) {
            finish();
        }
    }
}
