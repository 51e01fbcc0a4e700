/*
 * Search screen for group-buy items, filtered by the itemType and activityType query parameters of
 * the URI that opened it. Nothing loads on creation; a list appears only after the keyboard search
 * action with non-empty text, or after a pull-down. The text watcher keeps keywords equal to the
 * current text. refreshData copies that value into searchedKeywords, and pull-up paging uses the
 * copy. Results from the presenter replace rows on refresh and are appended when paging.
 */
package com.renvatra.flybuyer.mall.groupBuying.items;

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

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class GroupItemsSearchActivity extends BaseMvpActivity<IGroupItemsView, GroupItemsPresenter> implements IGroupItemsView {

    private GroupItemsSearchActivity context;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvCancel;
    private PtrRecyclerView rvList;
    private GroupItemsSearchAdapter listAdapter;

    /**
     * keywords follows the edit box; searchedKeywords is the value sent by the last refresh, and
     * paging uses it.
     */
    private String itemType, activityType, keywords, searchedKeywords;

    @Override
    protected int getLayoutId() {
        return R.layout.groupbuying_activity_items_search;
    }

    @NonNull
    @Override
    public GroupItemsPresenter createPresenter() {
        return new GroupItemsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        itemType = getQueryParameter("itemType");
        activityType = getQueryParameter("activityType");
        initTitle();
        // No refreshData here, so the list starts empty until the user searches or pulls down.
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
        // Hidden at start because the box is empty; afterTextChanged shows it once text is
        // present.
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
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    // Pages with the keywords of the search that loaded the list, even if the
                    // text was edited afterwards.
                    presenter.loadDataMore(searchedKeywords);
                } else {
                    rvList.refreshComplete();
                }
            }
        });
        listAdapter = new GroupItemsSearchAdapter(this);
        rvList.setAdapter(listAdapter);
    }

    private void refreshData() {
        // Snapshot taken before the request, so later pages stay consistent with this search; a
        // pull-down before any typing sends null and therefore no keywords.
        searchedKeywords = keywords;
        presenter.loadData(keywords, itemType, activityType);
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher, so later text changes no longer reach this activity's fields.
        etSearch.removeTextChangedListener(searchWatcher);
        super.onDestroy();

    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the box through ivClear also comes here, which hides the button and sets
            // keywords to an empty string.
            if (editable.length() > 0) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }

            // Updated on every edit, so refresh always uses the latest text.
            keywords = editable.toString();
        }
    };

    private TextView.OnEditorActionListener searchAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled; any other action returns false and
            // gets the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box does nothing, but the action is still consumed, so no default
                // handling runs.
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().
                            getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // Closes the keyboard before searching, so the results are not covered.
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
    public void onLoadSuccess(GroupItemsBean response, boolean isRefresh) {
        rvList.refreshComplete();
        // A refresh replaces rows even when the response is null, which clears the list; an
        // appended page that is null is ignored by the adapter.
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the pull animation; the current results stay visible.
        rvList.refreshComplete();
    }

}
