/*
 * Hosts the exchange confirmation screen for the item named by the itemId query parameter:
 * onCreate wires the list adapter and asks the presenter for the confirmation, whose result fills
 * the list and the footer total. A consignee chosen elsewhere arrives as a ConsigneeSelected event
 * on the default EventBus, registered from onCreate to onDestroy. pay submits the order once the
 * confirmation has loaded and a consignee is set; success posts PointsExchangeSucEvent, opens the
 * points exchange list and closes this screen.
 */
package com.renvatra.flybuyer.pointMall.confirm;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ConsigneeSelected;
import com.jalrodex.common.eventBus.PointsExchangeSucEvent;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointsExchangeActivity extends BaseMvpActivity<IExchangeView, ExchangePresenter>
        implements IExchangeView {

    private Context context;
    private String itemId;
    private ExchangeConfirmAdapter adapter;
    private ListView listView;
    private TextView tvTotalPrice;
    /**
     * Null until the confirmation loads; pay uses it as the sign that the order can be submitted.
     */
    private ExchangeConfirmBean response;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_exchange;
    }

    @NonNull
    @Override
    public ExchangePresenter createPresenter() {
        return new ExchangePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setTitle("确认兑换");
        // Read before the request below is sent; pay reuses the same id.
        itemId = getQueryParameter("itemId");

        listView = (ListView) findViewById(R.id.lv_exchange);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        // consigneeListListener is a field initializer, so it is already assigned when the adapter
        // receives it here.
        adapter = new ExchangeConfirmAdapter(this, consigneeListListener);
        listView.setAdapter(adapter);

        presenter.orderConfirm(itemId);

        // Paired with the unregister in onDestroy so the subscriber method below stops receiving
        // events once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfirmSuccess(ExchangeConfirmBean response) {

        this.response = response;

        // setConfirmBean replaces the rows and sets the consignee from the server; the refresh
        // below redraws them.
        adapter.setConfirmBean(response);
        adapter.notifyDataSetChanged();

        // The footer shows the bean's top-level total, while the price row shows the first order's
        // total.
        tvTotalPrice.setText(String.format("合计积分: " + response.getTotalPrice()));
    }

    @Override
    public void onConfirmFail() {
        XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGenerateSuccess() {
        // Posted before finishing so subscribers elsewhere learn the exchange succeeded.
        EventBus.getDefault().post(new PointsExchangeSucEvent());
        XMToast.makeText("兑换成功", Toast.LENGTH_SHORT).show();
        UriDispatcherUtil.jump(PointsExchangeActivity.this,
                CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://myPointsExchange");
        finish();
    }

    /**
     * Does nothing until the confirmation has loaded; without a consignee it only warns, otherwise
     * it submits the consignee's id with the item id.
     */
    public void pay(View view) {
        if (response != null) {
            if (adapter.getConsigneeInfoBean() == null) {
                XMToast.makeText("请先添加联系方式", Toast.LENGTH_SHORT).show();
            } else {
                presenter.orderGenerate(adapter.getConsigneeInfoBean().getConsigneeId(), itemId);
            }
        }
    }

    /**
     * Builds a fresh consignee from the event fields and swaps it into the adapter, leaving the
     * rows untouched. If this arrives before the confirmation loads, onConfirmSuccess later
     * replaces it with the server's consignee.
     */
    @Subscribe
    public void onEvent(ConsigneeSelected event) {
        ExchangeConfirmBean.ConsigneeInfoBean infoBean = new ExchangeConfirmBean.ConsigneeInfoBean();
        infoBean.setName(event.name);
        infoBean.setPhone(event.phone);
        infoBean.setAddress(event.address);
        infoBean.setConsigneeId(event.consigneeId);

        adapter.setConsigneeInfoBean(infoBean);
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the consignee list through the app's local activity scheme, using the context field
     * set in onCreate.
     */
    private ExchangeConfirmAdapter.OnOpenConsigneeListListener consigneeListListener = new ExchangeConfirmAdapter.OnOpenConsigneeListListener() {
        @Override
        public void onOpenConsigneeList() {
            UriDispatcherUtil.jump(context,
                    CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://consigneeList");
        }
    };

    private final String TAG = "ExchangeActivity";
}
