/*
 * Shows one draw's details in a pull-to-refresh list and lets the user buy entries, share, or open
 * a newer draw. The activityId query parameter keys every load. Pulling down reloads the first
 * page, and pulling up asks the presenter for more until it reports the end. The first page
 * decides which buttons appear and stores the unit price, share info and new-draw link that the
 * click handlers use. A purchase, or a LuckDrawWinConfirmEvent from the confirm screen, triggers a
 * reload.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.renvatra.flybuyer.widget.LuckDrawBuyDialog;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LuckDrawBuyEvent;
import com.jalrodex.common.eventBus.LuckDrawWinConfirmEvent;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抽奖详情页
 */
public class LuckDrawDetailActivity extends BaseMvpActivity<ILuckDrawDetailView, LuckDrawDetailPresenter> implements ILuckDrawDetailView, PtrRecyclerView.OnRefreshListener, View.OnClickListener {

    private String activityId;
    private ImageView ivBack;
    private ImageView ivShare;
    private PtrRecyclerView rvList;
    private LuckDrawDetailAdapter listAdapter;
    /**
     * Unit price from the last first-page load, handed to the buy dialog; it stays 0 until a load
     * succeeds.
     */
    private int singlePrice;
    private TextView tvBuy;
    /**
     * Null until a first-page load carries share data; the share icon is shown only then.
     */
    private DialogShareFragment.ShareInfo shareInfo;
    /**
     * Same object as this, kept for use as a context inside listeners.
     */
    private LuckDrawDetailActivity activity;
    private TextView tvLuckDrawNew;
    private TextView tvLuckDrawNewDesc;
    /**
     * Link behind the new-draw button, kept from the last load that had a button.
     */
    private String newLink;
    private LinearLayout llLuckDrawNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_draw_detail;
    }

    @NonNull
    @Override
    public LuckDrawDetailPresenter createPresenter() {
        return new LuckDrawDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameters();
        initView();
        refreshColor();
        refreshData();
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the list's own header controls: back closes the screen, and share opens the same
     * dialog as the share icon.
     */
    private LuckDrawDetailAdapter.OnClickChildListener onClickChildListener = new LuckDrawDetailAdapter.OnClickChildListener() {
        @Override
        public void onClickBack() {
            LuckDrawDetailActivity.this.finish();
        }

        @Override
        public void onClickShare() {
            showDialogShare();
        }

        @Override
        public void onTimerTicker(long day, long hour, long minute, long second) {

        }
    };

    private void initParameters() {
        activity = this;
        activityId = getQueryParameter("activityId");
    }

    private void initView() {
        ivBack = findView(R.id.iv_back);
        ivShare = findView(R.id.iv_share);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivShare.setVisibility(View.GONE);
        rvList = findView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        listAdapter = new LuckDrawDetailAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
        tvBuy = findView(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        tvLuckDrawNew = findView(R.id.tv_luck_draw_new);
        tvLuckDrawNew.setOnClickListener(this);
        tvLuckDrawNewDesc = findView(R.id.tv_luck_draw_desc);
        llLuckDrawNew = findView(R.id.ll_luck_draw_new);
        // The share icon, buy button and new-draw row start hidden until onLoadSuccess reveals
        // them from first-page data.
        tvBuy.setVisibility(View.GONE);
        llLuckDrawNew.setVisibility(View.GONE);
    }

    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvBuy.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvLuckDrawNew.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        presenter.loadData(activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(LuckDrawDetailBean response, boolean isRefresh) {
        // Stops the refresh or load-more indicator first, whether the result is a first page or a
        // further one.
        rvList.refreshComplete();
        // A refresh replaces the list and recomputes the buttons; loading more only appends to the
        // list and leaves the buttons unchanged.
        if (isRefresh) {
            if (response != null) {
                if (TextUtils.equals(response.getType(), "1")) {// 类型1只显示购买按钮
                    tvBuy.setVisibility(View.VISIBLE);
                    llLuckDrawNew.setVisibility(View.GONE);
                } else {
                    // For example, type "2" with isShowBuy false and button data present gives a
                    // hidden buy button and a visible new-draw row.
                    tvBuy.setVisibility(response.isShowBuy() ? View.VISIBLE : View.GONE);
                    if (response.getButton() != null) {// 显示新版活动
                        llLuckDrawNew.setVisibility(View.VISIBLE);
                        tvLuckDrawNewDesc.setText(response.getButton().getDesc());
                        newLink = response.getButton().getLink();
                    } else {
                        llLuckDrawNew.setVisibility(View.GONE);
                    }
                }
                singlePrice = response.getSinglePrice();
                if(response.getShare()!=null){
                    ivShare.setVisibility(View.VISIBLE);
                    shareInfo = response.getShare();
                }else{
                    ivShare.setVisibility(View.GONE);
                }
            }
            // setDatas runs even when the response is null.
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only ends the indicator; the current list and buttons stay as they are.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // Once the presenter reports no more pages, only the indicator is stopped and no request
        // is made.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(activityId);
        } else {
            rvList.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                showDialogShare();
                break;
            case R.id.tv_buy:
                // Each tap builds a new dialog priced from singlePrice, and touching outside it
                // does not cancel it.
                LuckDrawBuyDialog buyDialog = new LuckDrawBuyDialog(activity);
                buyDialog.setSinglePrice(singlePrice);
                buyDialog.getAlertDialog().setCanceledOnTouchOutside(false);
                buyDialog.setOnDismissListener(new LuckDrawBuyDialog.OnDismissListener() {
                    @Override
                    public void onClickSubmit(String total) {
                        // The chosen total goes to the presenter as a string together with
                        // activityId; success comes back through onBuySuc.
                        presenter.buy(activityId, total);
                    }
                });
                break;
            case R.id.tv_luck_draw_new:
                // An empty link means no button was loaded. Dispatch errors are caught and
                // printed, so the tap then does nothing.
                if (!TextUtils.isEmpty(newLink)) {
                    try {
                        UriDispatcher.getInstance().dispatch(activity, newLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showDialogShare() {
        DialogShareFragment.show(getSupportFragmentManager(), shareInfo, "分享");
    }

    /**
     * 领奖确认成功事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(LuckDrawWinConfirmEvent event) {
        // Reloads the first page so the details reflect the confirmed prize.
        refreshData();
    }

    @Override
    public void onBuySuc(PayResultBean response) {
        XMToast.makeText("已购买", Toast.LENGTH_SHORT).show();
        // Notifies other screens of the purchase and reloads this one, then follows the link from
        // the payment result.
        EventBus.getDefault().post(new LuckDrawBuyEvent());
        refreshData();
        // A failing dispatch is caught and printed, leaving the user on the refreshed screen.
        try {
            UriDispatcher.getInstance().dispatch(this, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
