/*
 * Shows one order's details, using the orderId and orderType taken from the launching URI, and
 * sets up the bottom action buttons from the loaded data. onCreate binds the views, attaches
 * OrderDetailAdapter, asks the presenter for data and registers on the default EventBus. Every
 * OrderChangedEvent or DeliverSucEvent repeats that same load, and onLoadSuccess then refills the
 * adapter, the total price, the shipping button and the group-buy invite. Successful cancel and
 * delete close the screen and post OrderChangedEvent so other subscribers refresh.
 */
package com.renvatra.flylamp.orderManage.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.event.DeliverSucEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseMvpActivity<IOrderDetailView,
        OrderDetailPresenter> implements IOrderDetailView {

    private PtrListView ptrListView;
    private OrderDetailAdapter adapter;
    private String orderId;
    private String orderType;
    private TextView tvTotalPrice;
    private TextView tvPay;//底部操作按钮
    private TextView tvConfirmReceived;//确认收货
    private TextView tvComment;//评价
    private TextView tvGroupBuyInvite;
    /**
     * Holds the activity for the VIP purchase dialog, which is opened from inside nested callbacks
     * where this does not refer to the activity.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.dis_mod_activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle("订单详情");
        titleBar.setTitleBarColor(Color.WHITE);
        findViewById(R.id.v_divider).setVisibility(View.GONE);
        orderId = getQueryParameter("orderId");
        // If reading orderType throws, the exception is only printed and orderType stays null, and
        // the presenter receives it that way; orderId is read outside the try, so a failure there
        // is not caught.
        try {
            orderType = getQueryParameter("orderType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ptrListView = (PtrListView) findViewById(R.id.ptr_list_view);
        ptrListView.setMode(PtrBaseView.Mode.NONE);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvConfirmReceived = (TextView) findViewById(R.id.tv_confirm_received);
        tvComment = (TextView) findViewById(R.id.tv_comment);

        adapter = new OrderDetailAdapter(this);
        // The adapter gets the orderId before any data arrives, so it already has it when the
        // first response is bound.
        adapter.setOrderId(orderId);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        tvGroupBuyInvite = (TextView) findViewById(R.id.tv_group_buy_invite);
        // Hidden until a load finds an item with an invite to show.
        tvGroupBuyInvite.setVisibility(View.GONE);

        presenter.loadData(orderId, orderType);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    public void cancelSuccess() {
        finish();
        // Unregistering before posting keeps this finishing screen from receiving its own
        // OrderChangedEvent and starting a reload while it closes.
        EventBus.getDefault().unregister(this);
        //删除订单成功，或者取消订单成功，通知列表页刷新数据
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void deleteSuccess() {
        finish();
        // Same order as in cancelSuccess: unregister first, then notify the other screens.
        EventBus.getDefault().unregister(this);
        //删除订单成功，或者取消订单成功，通知列表页刷新数据
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    /**
     * 接收DeliverSucEvent事件，重新加载订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeliverSucEvent event) {
        presenter.loadData(orderId, orderType);
    }

    /**
     * Unlike cancel and delete, the screen stays open and registered, so the posted
     * OrderChangedEvent also reaches onEvent(OrderChangedEvent) here and reloads this order.
     */
    @Override
    public void confirmReceivedSuccess() {
        //确认收货成功，通知列表页刷新数据
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    /**
     * With no thread mode given, EventBus runs this handler on the thread that posted the event,
     * whereas the DeliverSucEvent handler is always moved to the main thread.
     */
    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        presenter.loadData(orderId, orderType);
    }

    @Override
    public void onLoadSuccess(final OrderDetailBean response, boolean isRefresh) {
        // A null response leaves every view exactly as the previous load set it.
        if (response != null) {
            adapter.setOrderDetailBean(response);
            adapter.notifyDataSetChanged();

            tvTotalPrice.setText(String.format("%s", response.getTotalPrice()));
            // The button appears only when the buttons map contains showShipping, because that
            // entry's value is the URI dispatched on confirmation. Each load sets a new listener,
            // so the newest response is the one used.
            if (response.getButtons() != null && response.getButtons().containsKey("showShipping")) {
                tvPay.setText("发货");
                tvPay.setVisibility(View.VISIBLE);
                //发货
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new confirmation dialog is built on each tap, and only its positive
                        // button dispatches anything.
                        final CommonAlertDialog cancelDialog = new CommonAlertDialog(OrderDetailActivity.this);
                        cancelDialog.setNegativeTextColor(Color.parseColor("#999999"));
                        cancelDialog.setMessage("确定要发货吗？");
                        cancelDialog.setNegativeButton("我再想想", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                            }
                        });
                        cancelDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelDialog.dismiss();
                                UriDispatcher.getInstance().dispatch(OrderDetailActivity.this, response.getButtons().get("showShipping"));
                            }
                        });
                    }

                });
            } else {
                //否则不显示按钮
                tvPay.setVisibility(View.GONE);
            }

            boolean hasGroupBuying = false;//是否有拼团
            //订单详情中包含拼团邀请信息，
            if (response.getItemInfos() != null && response.getItemInfos().size() > 0) {
                // Every item is checked, and each one with an invite replaces the click listener.
                // If items 0 and 2 both have one, a tap shares the info of item 2.
                for (int i = 0; i < response.getItemInfos().size(); i++) {
                    if (response.getItemInfos().get(i).getPintuanInfo() != null
                            && response.getItemInfos().get(i).getPintuanInfo().isShowInvite()) {
                        hasGroupBuying = true;
                        final OrderDetailBean.OrderInfosBean orderInfosBean = response.getItemInfos().get(i);
                        tvGroupBuyInvite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgress();
                                // Membership is checked on every tap. Members get the share
                                // dialog, non-members get the purchase prompt, and a failed check
                                // only hides the progress indicator.
                                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                                    @Override
                                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                                        hideProgress();
                                        if (resultBean.isVip()) {
                                            //点击邀请好友拼团， 弹出拼团对话框
                                            DialogShareFragment.showInConfig(getSupportFragmentManager(),
                                                    orderInfosBean.getPintuanInfo().getShareInfo(),
                                                    "邀请好友拼团");
                                        } else {
                                            CheckVipUtil.showBuyVipDialog(context);
                                        }
                                    }

                                    @Override
                                    public void onCheckVipFail(int code, String message) {
                                        hideProgress();
                                    }
                                });

                            }
                        });
                    }
                }
            }
            // Set after the loop so a reload with no invites hides a button that an earlier load
            // showed.
            tvGroupBuyInvite.setVisibility(hasGroupBuying ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onError(int code, String message) {

    }

}
