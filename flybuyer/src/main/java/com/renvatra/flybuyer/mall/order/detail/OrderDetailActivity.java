/*
 * Shows one order's details and the actions its server response allows. The order id and type come
 * from the launching URI. Each onResume asks the presenter to load them, and onLoadSuccess fills
 * the list adapter, the total price, the title bar action and the bottom buttons from the
 * response's button map. Confirmed dialogs send cancel, delete or confirm-receipt requests back
 * through the presenter, and their success callbacks broadcast an OrderChangedEvent. The activity
 * also listens for that event and reloads on it.
 */
package com.renvatra.flybuyer.mall.order.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.OrderChangedEvent;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseMvpActivity<IOrderDetailView, OrderDetailPresenter> implements IOrderDetailView {

    private PtrListView ptrListView;
    private TextView tvTotalPrice;
    private TextView tvPay;
    private TextView tvConfirmReceived, tvComment;
    /**
     * Held so anonymous click listeners can pass the activity as a Context, where a plain this
     * would mean the listener itself.
     */
    private OrderDetailActivity context;

    private TextView tvRentApply, tvRentHistory, tvRentReturn;
    private TextView tvGroupbuyInvite;//拼团邀请好友
    private OrderDetailAdapter adapter;
    /**
     * Read once from the launching URI in onCreate. Both go with every load, and orderId also goes
     * with cancel, delete, confirm and the rent routes.
     */
    private String orderId;
    private String orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.mod_activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        orderId = getQueryParameter("orderId");
        orderType = getQueryParameter("orderType");
        setTitle("订单详情");

        ptrListView = (PtrListView) findViewById(R.id.ptr_list_view);
        // Pull gestures are turned off; reloading comes from onResume and order-change events
        // instead.
        ptrListView.setMode(PtrBaseView.Mode.NONE);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        //支付按钮
        tvPay = (TextView) findViewById(R.id.tv_pay);
        //确认收货按钮
        tvConfirmReceived = (TextView) findViewById(R.id.tv_confirm_received);
        //评价按钮
        tvComment = (TextView) findViewById(R.id.tv_comment);

        adapter = new OrderDetailAdapter(this);
        // The adapter gets the order id up front, before any detail has loaded.
        adapter.setOrderId(orderId);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        tvGroupbuyInvite = (TextView) findViewById(R.id.tv_groupbuy_invite);
        tvRentApply = (TextView) findViewById(R.id.tv_rent_apply);
        tvRentHistory = (TextView) findViewById(R.id.tv_rent_history);
        tvRentReturn = (TextView) findViewById(R.id.tv_rent_return);

        // Registered here and unregistered in onDestroy, or earlier on cancel or delete, so
        // onEvent can reload this order when another screen changes it.
        EventBus.getDefault().register(this);

        refreshColor();
        // All action buttons start hidden until the first response says which ones apply.
        hideBtns();
    }

    private void refreshData() {
        presenter.loadData(orderId, orderType);
    }

    /**
     * Resets every bottom action to hidden. onLoadSuccess calls it first so a button from an
     * earlier response does not stay visible after its key is gone. The title bar action is not
     * touched here.
     */
    private void hideBtns() {
        tvPay.setVisibility(View.GONE);
        tvConfirmReceived.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        tvGroupbuyInvite.setVisibility(View.GONE);
        tvRentApply.setVisibility(View.GONE);
        tvRentHistory.setVisibility(View.GONE);
        tvRentReturn.setVisibility(View.GONE);
    }

    /**
     * 刷新颜色
     */
    private void refreshColor() {
        // Theming applies only when a color is stored; otherwise the layout's own backgrounds and
        // price color stay. The stored text must be something Color.parseColor accepts, such as
        // #RRGGBB, or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            // Each view gets its own drawable from a fresh getRoundRectShape call rather than
            // sharing one instance.
            tvComment.setBackgroundDrawable(getRoundRectShape());
            tvPay.setBackgroundDrawable(getRoundRectShape());
            tvConfirmReceived.setBackgroundDrawable(getRoundRectShape());
            tvTotalPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));

            tvGroupbuyInvite.setBackgroundDrawable(getRoundRectShape());
            tvRentApply.setBackgroundDrawable(getRoundRectShape());
            tvRentHistory.setBackgroundDrawable(getRoundRectShape());
            tvRentReturn.setBackgroundDrawable(getRoundRectShape());
        }
    }

    /**
     * 主题色圆角矩形背景
     */
    private Drawable getRoundRectShape() {
        // A 2dp corner radius converted to pixels for this screen's density.
        float radius = ScreenUtils.dp2px(2.0F);
        // Eight values are four corners times an x and y radius each, so all corners round
        // equally.
        float[] outerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
        float[] innerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
        // With a null inset there is no inner cutout, so the innerRadii have no effect and the
        // shape is a solid rounded rectangle.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Reads the theme color again at call time; refreshColor only calls this after checking
        // that it is non-empty.
        shapeDrawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the order again whenever the user comes
        // back, for example from the pay or evaluate page, so statuses and buttons stay current.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @NonNull
    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }


    @Override
    public void onLoadSuccess(final OrderDetailBean response, boolean isRefresh) {
        // Starts from all buttons hidden, then shows only those whose keys this response carries.
        hideBtns();
        // The adapter receives the response even when it is null, before the null check below.
        adapter.setOrderDetailBean(response);
        adapter.notifyDataSetChanged();
        if (response != null) {
            // %s turns whatever getTotalPrice returns into text; a null prints as null.
            tvTotalPrice.setText(String.format("%s", response.getTotalPrice()));
            // The presence of a key, not its value, decides whether an action appears. For most
            // keys, the value is the route string dispatched on click.
            if (response.getButtons() != null) {
                //取消订单
                if (response.getButtons().containsKey("showCanceling")) {
                    // Cancel wins over delete: when both keys come back, only the cancel action is
                    // set.
                    titleBar.setRightText("取消订单");
                    titleBar.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built on each tap. The positive button sends the
                            // request and dismisses, and success arrives later through
                            // cancelSuccess.
                            final CommonAlertDialog cancelDialog = new CommonAlertDialog(context);
                            cancelDialog.setNegativeTextColor(Color.parseColor("#999999"));

                            cancelDialog.setMessage("确定不要这个宝贝了吗");
                            cancelDialog.setNegativeButton("我再想想",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            cancelDialog.dismiss();
                                        }
                                    });
                            cancelDialog.setPositiveButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            presenter.cancelOrder(orderId);
                                            cancelDialog.dismiss();
                                        }
                                    });
                        }
                    });
                } else if (response.getButtons().containsKey("showDeleting")) {
                    //删除订单
                    titleBar.setRightText("删除订单");
                    titleBar.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern as cancel: confirm, then presenter.deleteOrder, with
                            // the result reported through deleteSuccess.
                            final CommonAlertDialog delDialog = new CommonAlertDialog(context);
                            delDialog.setNegativeTextColor(Color.parseColor("#999999"));

                            delDialog.setMessage("确认要删除订单吗？");
                            delDialog.setNegativeButton("取消",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            delDialog.dismiss();
                                        }
                                    });
                            delDialog.setPositiveButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            presenter.deleteOrder(orderId);
                                            delDialog.dismiss();
                                        }
                                    });
                        }
                    });
                }

                //支付按钮
                if (response.getButtons().containsKey("showPaying")) {
                    // The click dispatches the showPaying value from the response captured when
                    // this listener was set. A later reload installs a new listener with the new
                    // value.
                    tvPay.setVisibility(View.VISIBLE);
                    tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, response.getButtons().get("showPaying"));
                        }
                    });
                }
                //确认收货
                if (response.getButtons().containsKey("showReceiving")) {
                    tvConfirmReceived.setVisibility(View.VISIBLE);
                    tvConfirmReceived.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirm receipt goes through the presenter. confirmReceivedSuccess
                            // then posts an event this activity itself receives, which reloads the
                            // order.
                            final CommonAlertDialog confirDialog = new CommonAlertDialog(context);
                            confirDialog.setNegativeTextColor(Color.parseColor("#999999"));

                            confirDialog.setMessage("确认收到货了吗？");
                            confirDialog.setNegativeButton("取消",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            confirDialog.dismiss();
                                        }
                                    });
                            confirDialog.setPositiveButton("确定",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            presenter.confirmReceived(orderId);
                                            confirDialog.dismiss();
                                        }
                                    });
                        }
                    });
                }
                //评价
                if (response.getButtons().containsKey("showEvaluating")) {
                    tvComment.setVisibility(View.VISIBLE);
                    tvComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, response.getButtons().get("showEvaluating"));
                        }
                    });
                }
                //申请租赁
                if (response.getButtons().containsKey("showApplyButton")) {
                    tvRentApply.setVisibility(View.VISIBLE);
                    tvRentApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the dispatched buttons, rent apply ignores the map value and
                            // builds a local route from the order id. For orderId 123, that is the
                            // local scheme followed by ://rentApply?orderId=123.
                            UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://rentApply?orderId=" + orderId);
                        }
                    });
                }
                //租赁历史
                if (response.getButtons().containsKey("showHistoryButton")) {
                    tvRentHistory.setVisibility(View.VISIBLE);
                    tvRentHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcher.getInstance().dispatch(context, response.getButtons().get("showHistoryButton"));
                        }
                    });
                }
                //归还租借商品
                if (response.getButtons().containsKey("showReturnButton")) {
                    tvRentReturn.setVisibility(View.VISIBLE);
                    tvRentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Built the same way as rent apply, with the rentReturn path.
                            UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://rentReturn?orderId=" + orderId);
                        }
                    });
                }
            }
            // Only the first item's group-buy info decides the invite button. The size check keeps
            // get(0) from failing on an empty list.
            if (response.getItemInfos() != null && response.getItemInfos().size() > 0) {
                if (response.getItemInfos().get(0).getPintuanInfo() != null) {
                    if (response.getItemInfos().get(0).getPintuanInfo().isShowInvite()) {
                        tvGroupbuyInvite.setVisibility(View.VISIBLE);
                        // The flag is appended with &, so the stored link needs to carry a query
                        // already: a link ending ?id=7 becomes ?id=7&showInvite=1.
                        final String link = response.getItemInfos().get(0).getPintuanInfo().getLink() + "&showInvite=1";
                        tvGroupbuyInvite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, link);
                            }
                        });
                    }
                }
            }
        }
    }

    /******************* interface IOrderDetailView *********************/
    @Override
    public void cancelSuccess() {
        // Finishes first, then unregisters before posting, so this screen's own onEvent does not
        // reload the order it just cancelled. Other subscribers still get the change.
        finish();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void deleteSuccess() {
        // Same order of steps as cancelSuccess, for a deleted order.
        finish();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Override
    public void confirmReceivedSuccess() {
        // The activity stays open and registered, so the posted event also reaches onEvent here
        // and reloads the order with its new buttons.
        EventBus.getDefault().post(new OrderChangedEvent());
    }

    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        // Fires for changes posted by this screen or others and runs the same load as onResume.
        presenter.loadData(orderId, orderType);
    }
}
