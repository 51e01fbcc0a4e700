/*
 * Shows a searchable list of market items. The search term comes from the launch query parameter
 * "key" or from the search field, and each refresh or pull-up hands it to the presenter, which
 * calls back into onLoadSuccess or onError. Two copies of the term are kept: key follows the field
 * as it is edited, and searchedKey holds the term as it was at the last refresh, so later pages
 * ask for the same term as the first. The adapter replaces its rows on a refresh result and
 * appends rows on a page result.
 */
package com.renvatra.flylamp.market.search;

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
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchResultActivity extends BaseMvpActivity<ISearchResultView, SearchResultPresenter> implements ISearchResultView {

    private PtrRecyclerView prvList;
    private SearchResultPrvAdapter adapter;
    private EditText etSearch;
    private String key;
    private String searchedKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parameter is missing or empty, key stays null, so the first refresh sends no
        // search term.
        if(!TextUtils.isEmpty(getQueryParameter("key"))){
            key=getQueryParameter("key");
        }

        initView();
        refreshData();
    }



    private void initView() {
        prvList= (PtrRecyclerView) findViewById(R.id.prv_list);
        prvList.setMode(PtrRecyclerView.Mode.BOTH);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });



        etSearch = (EditText) findViewById(R.id.et_search);
        // The field is filled here before the watcher is added below, so the watcher only tracks
        // later edits. The cursor is moved to the end of the prefilled text.
        if(!TextUtils.isEmpty(key)){
            etSearch.setText(key);
            etSearch.setSelection(key.length());
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // The search action is reported as handled even when the field is empty, and in
                // that case nothing is requested.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText())) {
                        // The soft keyboard is hidden before the new request so it does not cover
                        // the results.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        refreshData();
                    }
                    ret = true;
                }
                return ret;
            }
        });
        // The watcher keeps key equal to the field text on every edit. Refresh therefore uses what
        // is typed now, while paging uses the key of the last refresh.
        etSearch.addTextChangedListener(etSearchWatcher);



        adapter=new SearchResultPrvAdapter(this);
        prvList.setLayoutManager(new LinearLayoutManager(this));
        prvList.setAdapter(adapter);
        // This is the last setMode call in this method, so it is the mode the list is left with.
        prvList.setMode(PtrRecyclerView.Mode.PULL_UP);

        prvList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
                // Pages use searchedKey rather than key, so text typed after the last refresh does
                // not change the term of the next page. At the end of the results, only the
                // pull-up indicator is stopped.
                if (!presenter.isEnd()) {
                    presenter.requestItemsMore(null,null,searchedKey);
                } else {
                    prvList.refreshComplete();
                }
            }
        });

    }

    private void refreshData() {
        // Copying key here is what lets paging keep asking for the same term until the next
        // refresh.
        searchedKey=key;
        presenter.requestItems(null,null,key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_market_activity_search_result;
    }

    @Override
    @NonNull
    public SearchResultPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    @Override
    public void onLoadSuccess(SearchResultBean bean, boolean isRefresh) {
        // The indicator is stopped first, whether or not a bean arrived. A null bean leaves the
        // current rows untouched.
        prvList.refreshComplete();
        if(bean!=null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }

    }

    @Override
    public void onError(int code, String message) {
        // Only the indicator is stopped; rows already shown stay as they were.
        prvList.refreshComplete();
    }

    private TextWatcher etSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            key = editable.toString();

        }
    };

    @Override
    protected void onDestroy() {
        // Removing the watcher stops edits from writing to key once the activity is being
        // destroyed.
        etSearch.removeTextChangedListener(etSearchWatcher);
        super.onDestroy();
    }
}
