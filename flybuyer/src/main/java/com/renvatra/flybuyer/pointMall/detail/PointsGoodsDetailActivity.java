/*
 * Shows a points-mall item's detail and lets the user start an exchange for it. On creation it
 * reads the item id from the launch URI's query, then builds the list and the exchange button. It
 * then asks the presenter to load and registers for exchange-success events. A successful load
 * fills the adapter and records the item status, which decides what a tap on the exchange button
 * does. An exchange-success event closes the screen.
 */
package com.renvatra.flybuyer.pointMall.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PointsExchangeSucEvent;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointsGoodsDetailActivity extends BaseMvpActivity<IPointsGoodsView, PointGoodsPresenter> implements IPointsGoodsView {

    private final String TAG = "PointsGoodsDetailActivity";
    private String itemId;

    private ListView listView;
    private PointsGoodsDetailAdapter detailAdapter;
    private TextView tvExchange;
    /**
     * Item status from the most recent successful load; read by the exchange button's click
     * handler.
     */
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_goods_detail;
    }

    @NonNull
    @Override
    public PointGoodsPresenter createPresenter() {
        return new PointGoodsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("积分商品详情");
        itemId = getQueryParameter("itemId");
        initRV();
        initSubmit();
        presenter.loadData(itemId);
        // Paired with the unregister in onDestroy, so onEvent receives posts only between these
        // two calls.
        EventBus.getDefault().register(this);
    }

    private void initRV() {
        listView = (ListView) findViewById(R.id.ptr_points_shop_detail);
        detailAdapter = new PointsGoodsDetailAdapter(this);
        listView.setAdapter(detailAdapter);
    }

    private void initSubmit() {
        tvExchange = (TextView) findViewById(R.id.tv_points_goods_exchange);
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 opens the exchange screen through a local-scheme URI carrying the same
                // item id. Statuses 1, 2 and 3 each show a short toast, and any other value does
                // nothing.
                if (status == 0) {
                    UriDispatcherUtil.jump(PointsGoodsDetailActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://exchange?itemId=" + itemId);
                } else if (status == 1) {
                    XMToast.makeText("已售罄", Toast.LENGTH_SHORT).show();
                } else if (status == 2) {
                    XMToast.makeText("已下架", Toast.LENGTH_SHORT).show();
                } else if (status == 3) {
                    XMToast.makeText("数量不足", Toast.LENGTH_SHORT).show();
                }

            }
        });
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
    public void onLoadSuccess(PointsGoodsDetailBean response, boolean isFirst) {
        // setGoodsDetail appends rather than replaces, so a first load clears the list first;
        // without this a repeat load would add a second header and a second copy of every content
        // row.
        if (isFirst) {
            detailAdapter.clear();
        }
        detailAdapter.setGoodsDetail(response);
        detailAdapter.notifyDataSetChanged();
        status = response.getItemInfo().getStatus();
    }

    @Override
    public void onError(int code, String message) {
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any posted exchange-success event closes this detail screen; the handler does not look at
     * the event's contents.
     */
    @Subscribe
    public void onEvent(PointsExchangeSucEvent event) {
        finish();
    }
}
