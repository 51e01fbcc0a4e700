/*
 * Shows the user's exchanged goods in a pull-to-refresh list whose pages are fetched by the
 * presenter, which reports back through onLoadSuccess or onError. Pull-down calls loadData, and
 * pull-up calls loadDataMore unless the presenter reports the end. Every path ends the pull
 * indicator so the list can be pulled again.
 */
package com.renvatra.flybuyer.pointMall.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

//我兑换的商品
public class MyExchangeActivity extends BaseMvpActivity<IMyExchangeView, MyExchangePresenter> implements IMyExchangeView, PtrRecyclerView.OnRefreshListener {

    private final String TAG = MyExchangeActivity.class.getSimpleName();

    private PtrRecyclerView rvMyExchange;
    private MyExchangeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exchange;
    }

    @NonNull
    @Override
    public MyExchangePresenter createPresenter() {
        return new MyExchangePresenter();
    }

    /**
     * The adapter must exist before loadData is called, because onLoadSuccess writes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我兑换的商品");

        rvMyExchange = (PtrRecyclerView) findViewById(R.id.rv_my_exchange);
        // Routes pull gestures to onPullDown and onPullUp below.
        rvMyExchange.setRefreshListener(this);
        rvMyExchange.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyExchangeAdapter(this);
        rvMyExchange.setAdapter(adapter);

        presenter.loadData();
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
    }

    /**
     * The pull indicator is ended before the data is applied. refresh true replaces the rows and
     * false appends them.
     */
    @Override
    public void onLoadSuccess(MyExchangeBean response, boolean refresh) {
        rvMyExchange.refreshComplete();

        if (refresh) {
            adapter.setData(response);
        } else {
            adapter.addData(response);
        }

        // A full redraw is needed because setData can swap in a whole new row list, not just
        // change items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String message) {
        // Ended first so a failed request never leaves the spinner running.
        rvMyExchange.refreshComplete();
        // Code and message are joined with a colon, so code 500 with message "timeout" shows
        // "500:timeout".
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPullDown() {
        presenter.loadData();
    }

    /**
     * Paging is skipped once the presenter has seen the last page.
     */
    @Override
    public void onPullUp() {
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            // With no request made, nothing else would stop the pull-up indicator.
            rvMyExchange.refreshComplete();
        }
    }
}
