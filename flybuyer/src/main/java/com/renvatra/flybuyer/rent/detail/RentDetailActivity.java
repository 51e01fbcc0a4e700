/*
 * Shows one renewal order's details. The order id and type come from the launching URI, and the
 * presenter fetches the details on every resume. onLoadSuccess hands the bean to RentDetailAdapter
 * for its three list rows and fills in the total price. When the response carries a pay link, it
 * also shows a bottom pay bar whose button opens that link, and a successful PayResultEvent then
 * closes the screen.
 */
package com.renvatra.flybuyer.rent.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PayResultEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 续租订单详情
 */
public class RentDetailActivity extends BaseMvpActivity<IRentDetailView, RentDetailPresenter> implements IRentDetailView {

    private RentDetailAdapter detailAdapter;
    private TextView tvTotalPrice;
    private TextView tvPay;
    private PtrListView lvDetail;
    private LinearLayout llBottom;
    private String orderId;
    /**
     * Both values are read once in onCreate and reused unchanged by each reload in onResume.
     */
    private String orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_detail;
    }

    @NonNull
    @Override
    public RentDetailPresenter createPresenter() {
        return new RentDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getQueryParameter("orderId");
        orderType = getQueryParameter("orderType");
        lvDetail = (PtrListView) findViewById(R.id.ptr_list_view);
        // Mode NONE turns off pull-to-refresh, so reloads come only from onResume.
        lvDetail.setMode(PtrBaseView.Mode.NONE);
        tvTotalPrice = (TextView)findViewById(R.id.tv_total_price);
        tvPay = (TextView)findViewById(R.id.tv_rent_pay);
        detailAdapter = new RentDetailAdapter(this);
        detailAdapter.setOrderId(orderId);
        ListView listView = lvDetail.getRefreshContentView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(detailAdapter);
        listView.setDivider(null);
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        // The bar stays hidden until a response with a pay link arrives, so no pay button appears
        // before data loads.
        llBottom.setVisibility(View.GONE);
        refreshColor();
        // This registration is matched by the unregister in onDestroy; without it onEvent never
        // receives PayResultEvent.
        EventBus.getDefault().register(this);
    }

    private void refreshColor() {
        //设置主题颜色
        String colorThemeString = Preferences.getString("key_mall_theme_color");
        // An empty preference keeps the layout's default colours; a non-empty value that
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(colorThemeString)) {
            tvTotalPrice.setTextColor(Color.parseColor(colorThemeString));
            tvPay.setBackgroundColor(Color.parseColor(colorThemeString));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the details each time the screen returns
        // to the foreground, for example after leaving for the pay link.
        presenter.loadData(orderId, orderType);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(int code, String errMsg) {

    }

    @Override
    public void onLoadSuccess(final RentDetailBean response, boolean isClearData) {
        // The adapter repeats this bean across its three rows, so one notifyDataSetChanged redraws
        // the shop, item and price sections together.
        detailAdapter.setOrderDetailBean(response);
        detailAdapter.notifyDataSetChanged();
        tvTotalPrice.setText(response.getTotalPay());
        // A non-empty pay link selects the application title and shows the pay bar, and the click
        // listener captures this response's link; otherwise the order title is used and the bar is
        // hidden again.
        if (!TextUtils.isEmpty(response.getPayLink())) {
            setTitle("申请续租详情");
            llBottom.setVisibility(View.VISIBLE);
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(RentDetailActivity.this, response.getPayLink());
                }
            });
        } else {
            setTitle("续租订单详情");
            llBottom.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(PayResultEvent event) {
        // Only a successful payment closes the screen; failed results and null events leave it
        // open.
        if (event != null && event.isSuccess) {
            finish();
        }
    }
}
