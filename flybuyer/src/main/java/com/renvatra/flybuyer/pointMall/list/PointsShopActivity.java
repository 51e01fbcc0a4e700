/*
 * Shows the points-shop goods as a pull-to-refresh list driven by PointsShopPresenter. On creation
 * it builds the list, asks the presenter for the first page, and registers on the default
 * EventBus, from which it unregisters in onDestroy. Pull-down reloads the first page, and pull-up
 * loads the next one until the presenter reports the end. Each loaded page either replaces or
 * extends the adapter's rows, and a posted points-exchange success event closes the screen.
 */
package com.renvatra.flybuyer.pointMall.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.PointsExchangeSucEvent;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//积分商城
public class PointsShopActivity extends BaseMvpActivity<IPointsShopView, PointsShopPresenter> implements IPointsShopView, PtrRecyclerView.OnRefreshListener {

    private final String TAG = PointsShopActivity.class.getSimpleName();

    private PtrRecyclerView ptrListView;
    private PointsShopAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_shop;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("积分商城");
        // The list must exist before loadData, because the result callbacks write into adapter and
        // ptrListView.
        initRV();
        presenter.loadData();
        EventBus.getDefault().register(this);
    }


    //创建列表
    private void initRV() {
        ptrListView = (PtrRecyclerView) findViewById(R.id.ptr_points_shop);
        ptrListView.setRefreshListener(this);
        adapter = new PointsShopAdapter(this);
        ptrListView.setAdapter(adapter);
        ptrListView.setLayoutManager(new LinearLayoutManager(this));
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
    public void onLoadSuccess(WallBean response, boolean refresh) {
        // refresh is true only for first-page loads, so a pull-down replaces the rows; e.g. 10
        // shown rows plus a 10-row next page give 20.
        if (refresh) {
            adapter.setData(response);
        } else {
            adapter.addData(response);
        }
        adapter.notifyDataSetChanged();
        ptrListView.refreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
        // Ends the refresh state on failure too, so a failed pull does not leave the indicator
        // running.
        ptrListView.refreshComplete();
    }

    @NonNull
    @Override
    public PointsShopPresenter createPresenter() {
        return new PointsShopPresenter();
    }

    @Override
    public void onPullDown() {
        presenter.loadData();
    }

    @Override
    public void onPullUp() {
        // When the last page is already loaded nothing is fetched, but refreshComplete is still
        // called so the pull-up ends.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            ptrListView.refreshComplete();
        }
    }

    /**
     * Closes this list when a PointsExchangeSucEvent is posted, which it receives only while
     * registered, between onCreate and onDestroy.
     */
    @Subscribe
    public void onEvent(PointsExchangeSucEvent event) {
        finish();
    }
}
