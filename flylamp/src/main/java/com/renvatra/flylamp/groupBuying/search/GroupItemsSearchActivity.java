/*
 * Provides a search screen for group-buying activities. Typed text is tracked in keywords.
 * Pressing the keyboard's search action or pulling down copies it into searchedKeywords and asks
 * the presenter for the first page, while pulling up loads further pages for searchedKeywords
 * until the presenter reports the end. Results arrive in onLoadSuccess, which replaces or appends
 * adapter rows. A row's group-buy tap first checks VIP status through CheckVipUtil, and a created
 * group's share info opens a share dialog.
 */
package com.renvatra.flylamp.groupBuying.search;

import com.renvatra.flylamp.goodsManage.goodsdetail.GroupCreateResultBean;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

public class GroupItemsSearchActivity extends BaseMvpActivity<IGroupItemsSearchView, GroupItemsSearchPresenter> implements IGroupItemsSearchView {
    private GroupItemsSearchActivity activity;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvCancel;
    private PtrRecyclerView rvList;
    private GroupItemsSearchAdapter listAdapter;
    /**
     * Holds the live text of the search box, updated on every edit but not yet sent to the server;
     * it is an empty string when the box is empty, never null.
     */
    private String keywords = "";
    /**
     * Holds the query of the last submitted search, which load-more reuses so that edits made
     * after searching don't mix pages of two different queries.
     */
    private String searchedKeywords = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dis_groupbuying_activity_items_search;
    }

    @Override
    public @NonNull
    GroupItemsSearchPresenter createPresenter() {
        return new GroupItemsSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initTitle();
        initRecyclerView();
    }

    private void initTitle() {
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(searchWatcher);
        etSearch.setOnEditorActionListener(searchAction);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        ivClear.setVisibility(View.GONE);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // BOTH turns on pull-down refresh and pull-up load-more, and the listener below handles
        // both gestures.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // When the last page has already arrived, refreshComplete is still called so that
                // the pull-up indicator stops instead of waiting for a request that is never sent.
                if (!presenter.isEnd()) {
                    presenter.loadDataMore(searchedKeywords);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new GroupItemsSearchAdapter(this);
        listAdapter.setOnClickChildListener(new GroupItemsSearchAdapter.OnClickChildListener() {
            @Override
            public void onClickGroupBuy(final String activityId) {
                // The progress shown here is hidden in both outcomes of the check; a non-VIP
                // result offers the buy-VIP dialog instead of creating a group.
                showProgress();
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            final CommonAlertDialog dialog = new CommonAlertDialog(activity);
                            dialog.setTitle("提示");
                            dialog.setMessage("确认发起拼团？");
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The key is written before the request is sent, so it holds 1
                                    // even if createGroup later fails.
                                    Preferences.putInt("group_buy_tip_status_key", 1);
                                    presenter.createGroup(activityId);
                                }
                            });
                        } else {
                            CheckVipUtil.showBuyVipDialog(activity);
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        // A failed VIP check only hides progress; nothing else happens and no
                        // group is created.
                        hideProgress();
                    }
                });
            }
        });

        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        // Called from both pull-down and the search key; only the search key checks for empty
        // text, so pulling down with an empty box searches with an empty keywords value.
        searchedKeywords = keywords;
        presenter.loadData(keywords);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the clear button visible only while there is text, and keeps keywords in step
            // with the box.
            if (s.length() > 0) {
                ivClear.setVisibility(View.VISIBLE);
                keywords = s.toString();
            } else {
                ivClear.setVisibility(View.GONE);
                keywords = "";
            }
        }
    };

    private TextView.OnEditorActionListener searchAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box is ignored, but the method still returns true, so the search action
                // counts as handled.
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the results load.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    refreshData();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // The watcher is an instance field tied to this activity's views, so it is detached from
        // the EditText before teardown.
        etSearch.removeTextChangedListener(searchWatcher);
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(GroupItemsSearchBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // isRefresh is true for first-page loads, which replace the rows; load-more responses are
        // appended.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the refresh indicator and leave the rows already shown; createGroup
        // failures also land here.
        rvList.refreshComplete();
    }

    @Override
    public void onCreateGroupSuc(GroupCreateResultBean response) {
        // A null response or missing share info skips the share dialog without any message.
        if (null != response && response.getShareInfo() != null) {
            DialogShareFragment.showInConfig(getSupportFragmentManager(), response.getShareInfo(), "邀请好友拼团");
        }
    }
}
