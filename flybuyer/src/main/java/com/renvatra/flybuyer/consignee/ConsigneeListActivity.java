/*
 * Lists the user's consignees with pull-to-refresh and paging, and opens ConsigneeEditActivity to
 * add or edit one. The presenter loads pages into a ConsigneeAdapter, which also runs set-default
 * and delete itself. The boolean "from" extra selects management mode, where a row tap does
 * nothing and the screen stays open after an add, or picking mode, where a tap posts
 * ConsigneeSelected and goes back. The screen refreshes whenever an add or edit event arrives on
 * EventBus.
 */
package com.renvatra.flybuyer.consignee;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.ConsigneeAddedEvent;
import com.jalrodex.common.eventBus.ConsigneeEditEvent;
import com.jalrodex.common.eventBus.ConsigneeSelected;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConsigneeListActivity extends BaseMvpActivity<BaseMvpView<ConsigneeListBean>, ConsigneeListPresenter> implements
        BaseMvpView<ConsigneeListBean>, ConsigneeAdapter.Listener, PtrBaseView.OnRefreshListener {
    private PtrListView ptrListView;
    private ConsigneeAdapter adapter;
    private TextView tvEmpty;
    /**
     * True when opened with the "from" extra; defaults to false.
     */
    private boolean isFromManage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consignee_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            isFromManage = getIntent().getBooleanExtra("from",false);
        }catch (Exception e){
            e.printStackTrace();
        }

        setTitle("联系人");
        titleBar.setRightText("添加");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In management mode the flag is forwarded so the editor receives it too.
                if (isFromManage){
                    Intent intent = new Intent(ConsigneeListActivity.this, ConsigneeEditActivity.class);
                    intent.putExtra("from",isFromManage);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(ConsigneeListActivity.this, ConsigneeEditActivity.class));
                }

            }
        });
        ptrListView = (PtrListView) findViewById(R.id.ptr_list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ptrListView.setRefreshListener(this);

        // The adapter reuses the presenter's NetworkRequest for its own set-default and delete
        // calls.
        adapter = new ConsigneeAdapter(this, presenter.getNetworkRequest(), this);
        ListView listView = ptrListView.getRefreshContentView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
        refreshData();
        // Registered after the first request is sent; onDestroy unregisters it so the bus stops
        // calling this screen once destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public ConsigneeListPresenter createPresenter() {
        return new ConsigneeListPresenter();
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void loadMore() {
        // Paging stops when the server reported the end or gave no wp value.
        if (presenter.isEnd() || TextUtils.isEmpty(presenter.getWp())) {
            return;
        } else {
            presenter.loadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a child screen is passed on to this screen's caller and triggers a
        // reload.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            refreshData();
        }
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // When no pages remain the pull-up spinner is stopped at once, since no request will call
        // back.
        if (!presenter.isEnd()) {
            loadMore();
        } else {
            ptrListView.refreshComplete();
        }
    }

    @Override
    public void onEdit(String consignee) {
        Intent intent = new Intent(this, ConsigneeEditActivity.class);
        intent.putExtra(ConsigneeEditActivity.EXTRA_CONSIGNEE_ID, consignee);
        startActivity(intent);
    }

    @Override
    public void onSelectItem(ConsigneeListBean.ConsigneesBean.Consignee item) {
        // Only picking mode returns a selection and closes; in management mode a tap is ignored.
        if (!isFromManage){
            EventBus.getDefault().post(
                    new ConsigneeSelected(item.getConsigneeId(), item.getName(), item.getPhone(), item.getProvince(), item.getCity(),
                            item.getDistrict(), item.getAddress()));
            onBackPressed();
        }

    }

    @Subscribe
    public void onEvent(ConsigneeEditEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(ConsigneeAddedEvent event) {
        // After an add the list reloads; in picking mode the screen also closes.
        refreshData();
        //如果是管理页面就不finish()
        if (!isFromManage){
            finish();
        }

    }

    @Override
    public void onLoadSuccess(ConsigneeListBean response, boolean isRefresh) {
        // An empty page shows the empty text and hides the list. This applies to a refresh only.
        if (response.getConsignees().getList().isEmpty() && isRefresh) {
            tvEmpty.setVisibility(View.VISIBLE);
            ptrListView.setVisibility(View.GONE);
        } else {
            // A refresh replaces the rows and a page load appends to them; an empty refresh leaves
            // the old rows in the adapter but hides the list.
            if (isRefresh) {
                adapter.clear();
            }
            adapter.addAll(response.getConsignees().getList());
            adapter.notifyDataSetChanged();
            tvEmpty.setVisibility(View.GONE);
            ptrListView.setVisibility(View.VISIBLE);
        }
        // The spinner is stopped in every case.
        ptrListView.refreshComplete();
    }

    @Override
    public void onError(int code, String msg) {
        // Errors only stop the spinner; the current rows stay as they are.
        ptrListView.refreshComplete();
    }
}
