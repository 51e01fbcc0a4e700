/*
 * Shows one pageable score list whose requests carry the fragment's type. The first page loads
 * when the view is set up and again on pull-down. Pull-up asks the presenter for the next page
 * until it reports the end. Results come back through onLoadSuccess, which replaces or appends
 * rows, and both result callbacks stop the pull indicator.
 */
package com.renvatra.flybuyer.mine.score;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;

public class MyScoreFragment extends BaseMvpFragment<IView, Presenter> implements IView {

    private PtrRecyclerView rvList;
    private ListAdapter listAdapter;

    /**
     * Sent as-is with every request, so setType must run before initView triggers the first load.
     */
    private String type = "";

    void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_score;
    }

    @Override
    protected void initView(View rootView) {
        rvList = (PtrRecyclerView) rootView.findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.loadPointMore(type);
                } else {
                    // There is nothing more to fetch, so only the pull indicator is released.
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new ListAdapter(getActivity());
        rvList.setAdapter(listAdapter);

        refreshData();
    }

    private void refreshData() {
        presenter.loadPoint(type);
    }

    @Override
    public Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    public void onLoadSuccess(Bean response, boolean isRefresh) {
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDataList(response);
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failure leaves the rows already shown untouched.
        rvList.refreshComplete();
    }
}
