/*
 * Shows a searchable, pull-to-refresh list of platforms and lets a member follow one. The activity
 * owns the views and hands every load to PlatformMorePresenter, which calls back onLoadSuccess,
 * onError or onSubscribeSuc; PlatformMoreAdapter holds the rows and reports subscribe taps back
 * here. The current search text is kept in keyword and passed on each refresh, while paging state
 * stays in the presenter. A first page is requested at the end of onCreate, so the views and the
 * adapter must be set up before that call.
 */
package com.renvatra.flylamp.platform.more;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 推荐平台—页面
 *
 */
public class PlatformMoreActivity extends BaseMvpActivity<IPlatformMoreView, PlatformMorePresenter>
        implements IPlatformMoreView {

    private Context context;
    private EditText etSearch;
    private ImageView ivClear;
    private LinearLayout llListNull;

    /**
     * Latest text of the search box, set by the text watcher; it is null until the first edit, and
     * the presenter treats null like an empty keyword and sends no filter.
     */
    private String keyword;
    private PtrRecyclerView rvList;
    private PlatformMoreAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.platform_activity_more;
    }

    @NonNull
    @Override
    public PlatformMorePresenter createPresenter() {
        return new PlatformMorePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        initView();
        initRecyclerView();

        refreshData();
    }

    private void initView() {
        setTitle("推荐平台");

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(searchTextWatcher);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing search refreshes with the keyword the watcher already stored; an empty
                // box does nothing here because clearing the box triggers its own refresh. The
                // action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText())) {
                        refreshData();
                    }

                    return true;
                }

                return false;
            }
        });

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires afterTextChanged, which hides this button and reloads the
                // unfiltered list.
                etSearch.setText("");
            }
        });

        llListNull = (LinearLayout) findViewById(R.id.ll_list_null);
        llListNull.setVisibility(View.GONE);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing only updates keyword and the clear button; the list reloads on the search
            // action, or right here when the text becomes empty.
            keyword = s.toString();
            if (TextUtils.isEmpty(keyword)) {
                ivClear.setVisibility(View.GONE);

                refreshData();
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Pull-up loads the next page unless the last response marked the end, in which
                // case only the indicator is stopped.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore();
                } else {
                    rvList.refreshComplete();
                }
            }
        });

        listAdapter = new PlatformMoreAdapter(this);
        listAdapter.setOnClickChildListener(new PlatformMoreAdapter.OnClickChildListener() {
            @Override
            public void onClickSubscribe(final String platformId) {
                // Following needs membership, so the check runs first and only a member reaches
                // presenter.subscribe; anyone else gets the purchase dialog. A failed check just
                // closes the progress.
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            presenter.subscribe(platformId);
                        } else {
                            CheckVipUtil.showBuyVipDialog(context,
                                    "成为会员后才可以关注平台",
                                    "立即购买");
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });
            }
        });
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        presenter.loadData(keyword);
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher so later text changes no longer trigger loads.
        etSearch.removeTextChangedListener(searchTextWatcher);
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PlatformMoreBean response, boolean isRefresh) {
        // When isRefresh is true the rows are replaced and the empty view is shown if there are
        // none; when it is false the page is appended, and an empty page leaves the list
        // unchanged.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDataList(response);
            llListNull.setVisibility(View.GONE);
            if (response == null || response.getList() == null || response.getList().isEmpty()) {
                llListNull.setVisibility(View.VISIBLE);
            }
        } else {
            listAdapter.addDataList(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Both list loads and failed follow requests end up here, and only the pull indicator is
        // stopped; the rows stay as they were.
        rvList.refreshComplete();
    }

    @Override
    public void onSubscribeSuc(String platformId) {
        // Marks the followed row locally instead of reloading the list.
        listAdapter.changeSelectedStatus(platformId);
    }
}
