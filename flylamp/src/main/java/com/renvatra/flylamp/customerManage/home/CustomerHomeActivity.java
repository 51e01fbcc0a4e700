/*
 * Shows the customer list in a pull-to-refresh recycler, with a search box and a title-bar button
 * that opens the share dialog. Every reload goes through refreshData, which records the keyword it
 * searched with. Later pages reuse that recorded keyword rather than the text currently typed, so
 * appended pages match the first one. Results return through onLoadSuccess: a refresh replaces the
 * adapter data and takes the share info that decides whether the title button shows, while a
 * load-more appends. Pull-down only clears the search text, and the text watcher then performs the
 * reload.
 */
package com.renvatra.flylamp.customerManage.home;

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
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

/***
 * 所有客户页面
 */

public class CustomerHomeActivity extends BaseMvpActivity<ICustomerHomeView, CustomerHomePresenter> implements ICustomerHomeView {

    private PtrRecyclerView prvCustomerHome;
    private CustomerHomeAdapter adapter;
    private EditText etSearch;
    private ImageView ivClear;

    /**
     * Never reassigned in this activity, so every request sends scope "0".
     */
    private int scope = 0;
    /**
     * Tracks the box's current text on every edit. Because of this, it can differ from what was
     * last searched.
     */
    private String keyword; //搜索关键字
    /**
     * Keyword of the latest refresh, reused by pull-up paging.
     */
    private String searchedKeyword;
    /**
     * Null until a refresh response arrives. It is passed to the dialog unchanged.
     */
    private DialogShareFragment.ShareInfo shareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customerhome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
    }

    private void initView()
    {
        setTitle("所有客户");
        titleBar.setRightText("拓展");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DialogShareFragment.showInConfig(getSupportFragmentManager(), shareBean, "拓展");
            }
        });
        // The right button stays hidden until a refresh response carries share info.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                keyword = s.toString();
                // Emptying the box, whether by the clear icon, pull-down or manual deletion,
                // reloads the unfiltered list at once. Non-empty text only shows the clear icon
                // and waits for the search key.
                if(TextUtils.isEmpty(keyword))
                {
                    ivClear.setVisibility(View.GONE);
                    refreshData();
                }
                else
                    ivClear.setVisibility(View.VISIBLE);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // With an empty box the search key is still consumed, returning true, but no
                // reload happens, because emptying the box already reloaded.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if(!TextUtils.isEmpty(etSearch.getText()))
                        refreshData();
                    return true;
                }
                return false;
            }
        });
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                etSearch.setText("");
            }
        });
        prvCustomerHome = (PtrRecyclerView) findViewById(R.id.prv_customerhome);
        prvCustomerHome.setMode(PtrRecyclerView.Mode.BOTH);
        prvCustomerHome.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown()
            {
                //刷新时清空搜索框
                etSearch.setText("");
            }

            @Override
            public void onPullUp()
            {

                // At the end of the list no request is made. refreshComplete only stops the
                // pull-up indicator.
                if(!presenter.isEnd())
                {
                    presenter.requestClientListMore(scope + "", searchedKeyword);
                }
                else
                    prvCustomerHome.refreshComplete();
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvCustomerHome.setLayoutManager(llMgr);

        adapter = new CustomerHomeAdapter(this);
        prvCustomerHome.setAdapter(adapter);
    }

    private void refreshData()
    {
        // Recorded before the request, so it holds this keyword even if the refresh fails.
        searchedKeyword = keyword;
        presenter.requestClientList(scope + "", keyword);
    }

    @NonNull
    @Override
    public CustomerHomePresenter createPresenter()
    {
        return new CustomerHomePresenter();
    }

    @Override
    public void onLoadSuccess(CustomerHomeBean bean, boolean isRefresh)
    {
        // Stops the indicator for both refresh and load-more results. A null bean leaves the list
        // unchanged.
        prvCustomerHome.refreshComplete();
        if(bean != null){
            if(isRefresh){
                // Share info comes only from refresh responses. A null share hides the button.
                this.shareBean = bean.getShare();
                isShowRight(shareBean != null);
                adapter.setData(bean);
            }else{
                adapter.addData(bean);
            }
        }
    }

    private void isShowRight(boolean isShowRight) {
        findViewById(R.id.tv_right).setVisibility(isShowRight?View.VISIBLE:View.GONE);
    }

    @Override
    public void onError(int stateCode, String errorMsg)
    {

        // Only the refresh indicator is stopped. The error code and message are not displayed.
        prvCustomerHome.refreshComplete();
    }
}
