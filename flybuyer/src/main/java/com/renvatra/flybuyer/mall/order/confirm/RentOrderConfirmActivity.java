/*
 * Shows a rental order confirmation screen for the cart given by the "cartList" query parameter
 * and lets the user change consignee, card, shipping, coupons, notes and two point amounts before
 * paying. Changes arrive through the adapter listener or EventBus events. They update fields or
 * the held RentOrderConfirmBean, and then refreshData asks the presenter again. Results come back
 * through the IRentOrderConfirmView callbacks. pay checks the consignee and point limits before
 * orderGenerate, and a successful order opens its pay link and closes the screen. The no-deposit
 * button first runs an Alipay authorization chain to get a user id, then pays with payType "2".
 */
package com.renvatra.flybuyer.mall.order.confirm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.event.CouponSelectedEvent;
import com.renvatra.flybuyer.widget.DialogReductionsFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ConsigneeAddedEvent;
import com.jalrodex.common.eventBus.ConsigneeDeleteEvent;
import com.jalrodex.common.eventBus.ConsigneeSelected;
import com.jalrodex.common.eventBus.OrderConfirmSelectCardEvent;
import com.jalrodex.common.eventBus.OrderConfirmSelectShippingEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.alipay.AlipayAuthResultEvent;
import com.jalrodex.common.util.alipay.AlipayAuthStartEvent;
import com.jalrodex.common.util.alipay.AlipayUserInfoResultEvent;
import com.jalrodex.common.util.alipay.AlipayUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the MVP view handed to RentOrderConfirmPresenter and as the click listener for
 * the three submit controls.
 */
public class RentOrderConfirmActivity extends BaseMvpActivity<IRentOrderConfirmView, RentOrderConfirmPresenter> implements IRentOrderConfirmView, View.OnClickListener {

    private final String TAG = "RentOrderConfirm";

    private RecyclerView listView;
    private RentOrderConfirmAdapter adapter;
    private RentOrderConfirmBean response;

    private LinearLayout llBottom;
    private LinearLayout llBottomDeposit, llSubmitNoDeposit;
    private TextView tvPay;
    private TextView tvSubmitNoDeposit, tvSubmitNoDepositTip, tvSubmitDeposit;
    private TextView tvTotalPrice;
    /**
     * Holds this activity so the anonymous listener below can pass it to UriDispatcherUtil.jump.
     */
    private RentOrderConfirmActivity context;

    /**
     * Read once in onCreate and sent unchanged with every confirm request.
     */
    private String checkedCartList;
    /**
     * While null, pay refuses with a toast. It is set from each confirm response or a selected or
     * added consignee, and cleared when that consignee is deleted.
     */
    private RentOrderConfirmBean.ConsigneeInfoBean consigneeSelected;
    /**
     * Set only by OrderConfirmSelectCardEvent and passed to orderGenerate.
     */
    private String cardId;

    /**
     * Amount text for the first points entry. It is "0" before any response, and
     * onOrderConfirmSuccess resets it to "0" or null depending on that entry's switcher. A null or
     * empty value makes pay skip its limit checks.
     */
    private String point = "0";

    /**
     * Same role as point, but driven by the second points entry.
     */
    private String pointKeep = "0";

    /**
     * Copied from points entry 0 on each full confirm. pay compares point against pointUsable and
     * pointTotal only while pointShow is true.
     */
    private boolean pointShow;
    private boolean pointEnable;
    private double pointUsable = 0d;
    private double pointTotal = 0d;

    /**
     * Copied from points entry 1, and used by pay for pointKeep the same way.
     */
    private boolean pointKeepShow;
    private boolean pointKeepEnable;
    private double pointKeepUsable = 0d;
    private double pointKeepTotal = 0d;

    /**
     * Used only in the limit toasts. Each is set by the adapter's edit callback, so it stays null
     * until the user edits that field.
     */
    private String pointName = null;
    private String pointKeepName = null;
    /**
     * Every direct pay path sets "1"; only the dialog after Alipay user info arrives sets "2". The
     * value is passed to orderGenerate.
     */
    private String payType = "1";
    /**
     * Null until AlipayUserInfoResultEvent carries user info; sent with every orderGenerate call.
     */
    private String alipayUserId;

    /**
     * Row callbacks from the adapter. The screens they open return their choices as EventBus
     * events handled further down.
     */
    private RentOrderConfirmAdapter.OnOpenConsigneeListListener orderConfirmListener = new RentOrderConfirmAdapter.OnOpenConsigneeListListener() {
        @Override
        public void onOpenConsigneeList() {
            UriDispatcherUtil.jump(context, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://consigneeList");
        }

        @Override
        public void onSelectCard() {
            // The fragment receives the whole response; its choice comes back as
            // OrderConfirmSelectCardEvent.
            SelectCardFragment.show(getSupportFragmentManager(), response);
        }

        @Override
        public void onEditPointChanged(String name, String point) {
            // An emptied field or a lone decimal point counts as zero, so the request always
            // carries a number.
            if (TextUtils.isEmpty(point) || TextUtils.equals(point, ".")) {
                point = "0";
            }

            RentOrderConfirmActivity.this.point = point;
            RentOrderConfirmActivity.this.pointName = name;
            // Point edits ask only for a total price refresh and do not flag a consignee change.
            refreshData(false, true);
        }

        @Override
        public void onEditPointKeepChanged(String name, String pointKeep) {
            if (TextUtils.isEmpty(pointKeep) || TextUtils.equals(pointKeep, ".")) {
                pointKeep = "0";
            }

            RentOrderConfirmActivity.this.pointKeep = pointKeep;
            RentOrderConfirmActivity.this.pointKeepName = name;
            refreshData(false, true);
        }

        @Override
        public void onSelectShipping(RentOrderConfirmBean.OrderInfoBean orderInfoBean) {
            // The chosen shipping comes back as OrderConfirmSelectShippingEvent.
            SelectShippingFragment.show(getSupportFragmentManager(), orderInfoBean);
        }

        @Override
        public void onEditNoteChanged(RentOrderConfirmBean.OrderInfoBean orderInfoBean, String note) {
            // The note is written into the held response, matched on both shop id and shipping
            // template id, and only the first match is updated. No request is sent here; the note
            // travels with response on the next refresh or orderGenerate.
            for (RentOrderConfirmBean.OrderInfoBean orderInfo : response.getOrderInfo()) {
                if (TextUtils.equals(orderInfo.getShopInfo().getShopId(), orderInfoBean.getShopInfo().getShopId())
                        && TextUtils.equals(orderInfo.getShippingTemplateId(), orderInfoBean.getShippingTemplateId())) {
                    orderInfo.setRemark(note);
                    break;
                }
            }
        }

        @Override
        public void onClickReductionInfo(RentOrderConfirmBean.OrderInfoBean orderInfoBean) {
            if (orderInfoBean != null) {
                DialogReductionsFragment.show(getSupportFragmentManager(), orderInfoBean.getReductions());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.moc_activity_rent_order_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        context = this;

        setTitle("确认订单");

        // Read once; every later request reuses this value.
        this.checkedCartList = getQueryParameter("cartList");

        listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        adapter = new RentOrderConfirmAdapter(this, orderConfirmListener);
        listView.setAdapter(adapter);

        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Both bottom bars start hidden; onOrderConfirmSuccess decides which one to show.
        llBottom.setVisibility(View.GONE);
        llBottomDeposit = (LinearLayout) findViewById(R.id.ll_bottom_deposit);
        llBottomDeposit.setVisibility(View.GONE);

        llSubmitNoDeposit = (LinearLayout) findViewById(R.id.ll_submit_no_deposit);
        llSubmitNoDeposit.setOnClickListener(this);
        tvSubmitNoDeposit = (TextView) findViewById(R.id.tv_submit_no_deposit);
        tvSubmitNoDepositTip = (TextView) findViewById(R.id.tv_submit_no_deposit_tip);
        tvSubmitDeposit = (TextView) findViewById(R.id.tv_submit_deposit);
        tvSubmitDeposit.setOnClickListener(this);

        refreshColor();

        // First request: null consignee, no previous response, consigneeChanged true, full
        // refresh.
        presenter.orderConfirm(checkedCartList, null, null, point, pointKeep, true, false);

        // Registered after the first request and unregistered in onDestroy. Events posted before
        // this line do not reach this activity.
        EventBus.getDefault().register(this);
    }

    private void refreshColor() {
        // The theme colour is applied only when the preference is non-empty; otherwise the
        // layout's colour stays.
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvTotalPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    private void refreshData(boolean consigneeChanged, boolean onlyRefreshTotalPrice) {
        // Sends "" rather than null when no consignee is chosen, unlike the first call in
        // onCreate.
        String consigneeId = "";
        if (consigneeSelected != null) {
            consigneeId = consigneeSelected.getConsigneeId();
        }
        // Passes the held response, so edits stored in it (notes, shipping flags, coupon ids,
        // card) go with the request.
        presenter.orderConfirm(checkedCartList, consigneeId, response, point, pointKeep, consigneeChanged, onlyRefreshTotalPrice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public RentOrderConfirmPresenter createPresenter() {
        return new RentOrderConfirmPresenter();
    }

    public void pay() {
        // Does nothing until a confirm response has arrived.
        if (response != null) {

            if (consigneeSelected == null) {
                XMToast.makeText("添加联系方式后再付款", Toast.LENGTH_SHORT).show();
                return;
            }

            // Example: with pointShow true, point "150", pointUsable 100 and pointTotal 200, the
            // first check fails, shows a toast and returns before orderGenerate.
            if (pointShow && !TextUtils.isEmpty(point)) {
                // The listener already turns "" and "." into "0", so the text reaching here is
                // normally numeric.
                Double usePoint = Double.valueOf(point);
                if (usePoint.compareTo(pointUsable) > 0) {
                    XMToast.makeText("使用" + pointName + "不能超过" + pointUsable, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (usePoint.compareTo(pointTotal) > 0) {
                    XMToast.makeText("使用" + pointName + "不能超过" + pointTotal, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (pointKeepShow && !TextUtils.isEmpty(pointKeep)) {
                Double usePointKeep = Double.valueOf(pointKeep);
                if (usePointKeep.compareTo(pointKeepUsable) > 0) {
                    XMToast.makeText("使用" + pointKeepName + "不能超过" + pointKeepUsable, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (usePointKeep.compareTo(pointKeepTotal) > 0) {
                    XMToast.makeText("使用" + pointKeepName + "不能超过" + pointKeepTotal, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The presenter answers with onOrderGenerateSuccess or onError.
            presenter.orderGenerate(consigneeSelected.getConsigneeId(), response, point, pointKeep, cardId, payType, alipayUserId);
        }
    }

    @Subscribe
    public void onEvent(final ConsigneeSelected event) {
        // Builds a fresh consignee bean from the event fields, shows it in the adapter, makes it
        // the selection, then runs a full refresh with consigneeChanged true.
        RentOrderConfirmBean.ConsigneeInfoBean orderConsignee = new RentOrderConfirmBean.ConsigneeInfoBean();
        orderConsignee.setName(event.name);
        orderConsignee.setPhone(event.phone);
        orderConsignee.setProvince(event.province);
        orderConsignee.setCity(event.city);
        orderConsignee.setDistrict(event.district);
        orderConsignee.setAddress(event.address);
        orderConsignee.setConsigneeId(event.consigneeId);
        adapter.setConsigneeInfoBean(orderConsignee);
        consigneeSelected = orderConsignee;

        refreshData(true, false);
    }

    @Subscribe
    public void onEvent(final OrderConfirmSelectCardEvent event) {
        if (event != null) {
            // The card is stored both in cardId for orderGenerate and in response for the adapter
            // and the next refresh.
            cardId = event.cardId;
            response.setCardId(event.cardId);
            response.setCardName(event.cardName);
            adapter.setOrderConfirmBean(response);

            refreshData(false, false);
        }
    }

    @Subscribe
    public void onEvent(final OrderConfirmSelectShippingEvent event) {
        if (event != null && !TextUtils.isEmpty(event.orderInfoBeanGson)) {
            // The event carries the order info as Gson JSON; only its shop id is used to find
            // matching orders, and event.shippingId picks the entry.
            RentOrderConfirmBean.OrderInfoBean orderInfoBean = new Gson().fromJson(event.orderInfoBeanGson, RentOrderConfirmBean.OrderInfoBean.class);
            for (RentOrderConfirmBean.OrderInfoBean orderInfo : response.getOrderInfo()) {
                if (TextUtils.equals(orderInfoBean.getShopInfo().getShopId(), orderInfo.getShopInfo().getShopId())) {
                    for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean shippingListBean : orderInfo.getShippingList()) {
                        // Marks the entry whose id matches and clears the other entries' flags.
                        shippingListBean.setSelected(TextUtils.equals(shippingListBean.getShippingId(), event.shippingId));
                    }
                }
            }

            adapter.setOrderConfirmBean(response);
            refreshData(false, false);
        }
    }

    @Subscribe
    public void onEvent(final ConsigneeAddedEvent event) {
        // Same steps as ConsigneeSelected, so a newly added consignee becomes the selection at
        // once.
        RentOrderConfirmBean.ConsigneeInfoBean orderConsignee = new RentOrderConfirmBean.ConsigneeInfoBean();
        orderConsignee.setName(event.name);
        orderConsignee.setPhone(event.phone);
        orderConsignee.setProvince(event.province);
        orderConsignee.setCity(event.city);
        orderConsignee.setDistrict(event.district);
        orderConsignee.setAddress(event.address);
        orderConsignee.setConsigneeId(event.consigneeId);
        adapter.setConsigneeInfoBean(orderConsignee);
        consigneeSelected = orderConsignee;

        refreshData(true, false);
    }

    @Override
    public void onOrderConfirmSuccess(RentOrderConfirmBean response) {
        // Replaced even when the new response is null.
        this.response = response;

        if (response != null) {

            // Entry 0 feeds the point fields and entry 1 the pointKeep fields; later entries are
            // ignored. A null or empty list leaves all point fields as they were.
            if (response.getPoints() != null && !response.getPoints().isEmpty()) {
                for (int i = 0; i < response.getPoints().size(); i++) {
                    if (i == 0) {
                        if (response.getPoints().get(0).isSwitcher()) {
                            point = "0";
                        } else {
                            point = null;
                        }
                        pointUsable = response.getPoints().get(0).getUsable();
                        pointTotal = response.getPoints().get(0).getTotal();
                        pointShow = response.getPoints().get(0).isShow();
                        pointEnable = response.getPoints().get(0).isSwitcher();
                    } else if (i == 1) {
                        if (response.getPoints().get(1).isSwitcher()) {
                            pointKeep = "0";
                        } else {
                            pointKeep = null;
                        }
                        pointKeepUsable = response.getPoints().get(1).getUsable();
                        pointKeepTotal = response.getPoints().get(1).getTotal();
                        pointKeepShow = response.getPoints().get(1).isShow();
                        pointKeepEnable = response.getPoints().get(1).isSwitcher();
                    }
                }
            }

            // The server's consignee replaces the local selection; if it is null, pay is blocked
            // until one is chosen.
            consigneeSelected = response.getConsigneeInfo();

            adapter.setOrderConfirmBean(response);

            tvTotalPrice.setText(response.getTotalPrice());
            // The pay button is enabled only when there is at least one order info. It takes the
            // theme colour as background when that preference is set.
            if (response.getOrderInfo() != null && !response.getOrderInfo().isEmpty()) {
                tvPay.setEnabled(true);
                tvPay.setTextColor(Color.parseColor("#ffffff"));
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvPay.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            } else {
                tvPay.setEnabled(false);
                tvPay.setTextColor(Color.parseColor("#858585"));
            }

            // 免押租用
            if (response.getCreditInfo() != null) {
                llBottomDeposit.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);

                tvSubmitNoDeposit.setText(response.getCreditInfo().getFreeDepositTotalPriceDesc());
                tvSubmitNoDepositTip.setText(response.getCreditInfo().getAdmittanceScoreDesc());

                tvSubmitDeposit.setText(response.getCreditInfo().getTotalPriceDesc());
            } else {
                llBottomDeposit.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onOrderConfirmFail() {
        // A failed confirm leaves the screen.
        onBackPressed();
    }

    @Override
    public void onOrderGenerateSuccess(RentOrderGenerateBean response) {
        if (response != null) {
            // Opens the returned pay link; finish still runs when response is null.
            UriDispatcherUtil.jump(this, response.getPayLink());
        }
        finish();
    }

    @Override
    public void onRefreshTotalPrice(RentOrderConfirmBean response) {
        if (response != null) {
            // Only the total text changes; the list and bottom bars keep their state.
            tvTotalPrice.setText(response.getTotalPrice());
        }
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String errMsg) {
        // Code 1200 builds a dialog offering direct payment; any other code shows errMsg as a long
        // toast.
        if (code == 1200) {
            showPayDialog(errMsg);
        } else {
            XMToast.showLongToast(errMsg);
        }
    }

    private void showPayDialog(String errMsg) {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitle(errMsg);
        dialog.hideMessage();
        dialog.setButton("取消", "直接支付", new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClickNegative() {

            }

            @Override
            public void onClickPositive() {
                // Resets payType to "1" so an earlier "2" from the no-deposit path is not reused.
                payType = "1";
                pay();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_pay and tv_submit_deposit both pay with payType "1". ll_submit_no_deposit starts
        // Alipay authorization and shows progress, which the Alipay event handlers below hide.
        switch (v.getId()) {
            case R.id.tv_pay:
                payType = "1";
                pay();
                break;
            case R.id.ll_submit_no_deposit:
                AlipayUtil.getInstance().setAuth(this);
                showProgress();
                break;
            case R.id.tv_submit_deposit:
                payType = "1";
                pay();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus held inside the adapter's rows when the screen pauses.
        adapter.clearFocus();
    }

    @Subscribe
    public void onEvent(ConsigneeDeleteEvent event) {
        // Acts only when the deleted consignee is the selected one; the adapter row is cleared and
        // a full refresh runs with consigneeChanged true.
        if (event != null && consigneeSelected != null && TextUtils.equals(event.consigneeId, consigneeSelected.getConsigneeId())) {
            consigneeSelected = null;
            adapter.setConsigneeInfoBean(null);
            refreshData(true, false);
        }
    }

    @Subscribe
    public void onEvent(CouponSelectedEvent event) {
        if (event != null) {
            // Creates a promotions bean when missing, then sets the coupon and shop id on every
            // order info whose shop id matches.
            for (RentOrderConfirmBean.OrderInfoBean orderInfo : response.getOrderInfo()) {
                if (TextUtils.equals(event.shopId, orderInfo.getShopInfo().getShopId())) {
                    RentOrderConfirmBean.OrderInfoBean.PromotionsBean bean;
                    if (orderInfo.getPromotions() == null) {
                        bean = new RentOrderConfirmBean.OrderInfoBean.PromotionsBean();
                        orderInfo.setPromotions(bean);
                    } else {
                        bean = orderInfo.getPromotions();
                    }
                    bean.setCouponId(event.couponId);
                    bean.setShopId(event.shopId);
                }
            }

            refreshData(false, false);
        }
    }

    @Subscribe
    public void onEvent(AlipayAuthStartEvent event) {
        // Hides the progress shown by the no-deposit click; an empty sign is reported as not
        // authorized.
        hideProgress();
        if (event != null && TextUtils.isEmpty(event.sign)) {
            XMToast.showShortToast("未授权");
        }
    }

    @Subscribe
    public void onEvent(AlipayAuthResultEvent event) {
        // A non-empty auth code requests user info and shows progress again until
        // AlipayUserInfoResultEvent arrives; anything else shows the not-authorized toast.
        if (event != null && !TextUtils.isEmpty(event.authCode)) {
            AlipayUtil.getInstance().loadUserInfo(event.authCode);
            showProgress();
        } else {
            XMToast.showShortToast("未授权");
        }
    }

    @Subscribe
    public void onEvent(AlipayUserInfoResultEvent event) {
        hideProgress();
        if (event != null && event.userInfoResult != null) {
            // The user id is stored before the dialog is built, so any later pay sends it. The
            // dialog's positive button switches payType to "2".
            alipayUserId = event.userInfoResult.getAlipayUserId();

            CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setTitle("支付宝授权成功");
            dialog.hideMessage();
            dialog.setButton("取消", "申请免押租用", new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClickNegative() {

                }

                @Override
                public void onClickPositive() {
                    payType = "2";
                    pay();
                }
            });
        } else {
            // On failure alipayUserId keeps its previous value.
            XMToast.showShortToast("获取用户信息失败");
        }
    }

}
