/*
 * Shows one tab's draw records in a pull-to-refresh list backed by LuckDrawDrawRecordsPresenter.
 * Its type is set by ViewPagerAdapter and sent with every full reload. Pull-down reloads from the
 * first page, and pull-up asks the presenter for the next page until the presenter reports the
 * end. A buy-again tap opens a quantity dialog whose submission calls presenter.buy. A successful
 * purchase notifies other screens through EventBus, reloads the list and follows the returned
 * link.
 */
package com.renvatra.flybuyer.luckdraw.draw.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.LuckDrawBuyDialog;
import com.jalrodex.common.eventBus.LuckDrawBuyEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class LuckDrawDrawRecordsFragment extends BaseMvpFragment<ILuckDrawDrawRecordsView, LuckDrawDrawRecordsPresenter>
        implements ILuckDrawDrawRecordsView, PtrRecyclerView.OnRefreshListener {
    private PtrRecyclerView rvList;
    private LuckDrawDrawRecordsAdapter listAdapter;
    private String type;
    /**
     * Opens the purchase dialog at the record's unit price, and an outside tap cannot cancel it.
     * The entered quantity string is passed to presenter.buy together with the record's
     * activityId.
     */
    private LuckDrawDrawRecordsAdapter.OnClickChildListener onClickChildListener = new LuckDrawDrawRecordsAdapter.OnClickChildListener() {
        @Override
        public void onClickReBuy(final String activityId, final int singlePrice) {
            LuckDrawBuyDialog buyDialog = new LuckDrawBuyDialog(getActivity());
            buyDialog.setSinglePrice(singlePrice);
            buyDialog.getAlertDialog().setCanceledOnTouchOutside(false);
            buyDialog.setOnDismissListener(new LuckDrawBuyDialog.OnDismissListener() {
                @Override
                public void onClickSubmit(String num) {
                    presenter.buy(activityId, num);
                }
            });
        }
    };

    public void setType(String type) {
        this.type = type;
        // Kept in the arguments too, so a fragment that the system restores keeps its type.
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_luck_draw_draw_records;
    }

    @Override
    protected void initView(View view) {
        // Reads type back from the arguments, so a fragment recreated by the system, whose field
        // starts out null, still queries the same tab.
        if (getArguments() != null) type = getArguments().getString("type");
        rvList = (PtrRecyclerView)view.findViewById(R.id.rv_list);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new LuckDrawDrawRecordsAdapter(getActivity());
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);

        // The first page loads as soon as the views exist.
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(type);
    }

    @Override
    public LuckDrawDrawRecordsPresenter createPresenter() {
        return new LuckDrawDrawRecordsPresenter();
    }

    @Override
    public void onLoadSuccess(LuckDrawDrawRecordsBean response, boolean isRefresh) {
        // Stops the refresh indicator on success and on failure alike. When isRefresh is true the
        // rows are replaced; when it is false the next page is appended.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData(type);
    }

    @Override
    public void onPullUp() {
        // Once the end is reached, only the indicator is stopped and no request is made.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            rvList.refreshComplete();
        }
    }

    @Override
    public void onBuySuc(PayResultBean response) {
        XMToast.makeText("已购买", Toast.LENGTH_SHORT).show();

        EventBus.getDefault().post(new LuckDrawBuyEvent());// 通知其他页面更新购买状态

        // Reloads from the first page so the bought record's new state is shown.
        refreshData();
        if (response != null) {
            try {
                UriDispatcher.getInstance().dispatch(getActivity(), response.getLink());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
