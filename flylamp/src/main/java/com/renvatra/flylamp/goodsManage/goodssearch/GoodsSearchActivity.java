/*
 * Searches goods by keyword and lists the results grouped by sale status. initView wires the
 * search box so that the keyboard's search action calls goSearch, which hands the keyword to the
 * presenter. The presenter calls back onLoadSuccess, and getResolveData flattens the response into
 * one list of section title strings, each followed by its goods rows, for the adapter. A text
 * watcher shows the clear icon only while the box has text, and onDestroy removes it.
 */
package com.renvatra.flylamp.goodsManage.goodssearch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.KeyBoardUtils;
import com.renvatra.flylamp.util.ToastUtils;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseMvpActivity<IGoodsSearchView, GoodsSearchPresenter> implements IGoodsSearchView {

    private PtrRecyclerView prvgoodssearch;
    private GoodsSearchAdapter adapter;

    private TextView tvcancel;
    private EditText etsearch;
    /**
     * Last text seen in the search box; both the text watcher and goSearch overwrite it.
     */
    private String keyword;
    private ImageView ivClear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodssearch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        prvgoodssearch = findView(R.id.prv_goodssearch);
        prvgoodssearch.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        prvgoodssearch.setLayoutManager(llMgr);
        adapter = new GoodsSearchAdapter(this);
        prvgoodssearch.setAdapter(adapter);
        tvcancel = findView(R.id.tv_cancel);
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etsearch = findView(R.id.et_search);
        etsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning true even for an empty box stops
                // the default action, so goSearch's empty-keyword toast is never reached from
                // here. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏键盘
                    if (!TextUtils.isEmpty(etsearch.getText())) {
                        goSearch();
                        //隐藏键盘
                        KeyBoardUtils.hideKeyBoard(GoodsSearchActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        etsearch.addTextChangedListener(textChangeListener);
        ivClear  = findView(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides this icon again.
                etsearch.setText("");
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when initView registers it and when
     * onDestroy removes it.
     */
    private TextChangeListener textChangeListener = new TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            if (TextUtils.isEmpty(keyword)) {
                ivClear.setVisibility(View.GONE);
            } else {
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Rereads the box instead of trusting keyword, so the request always uses the text shown at
     * the moment of the search.
     */
    private void goSearch() {
        keyword = etsearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请填写关键字");
        } else {
            presenter.requestGoodsSearch(keyword);
        }
    }

    @NonNull
    @Override
    public GoodsSearchPresenter createPresenter() {
        return new GoodsSearchPresenter();
    }

    @Override
    public void onLoadSuccess(GoodsSearchBean bean, boolean isRefresh) {
        // isRefresh is not used. A null bean leaves the previous results on screen.
        if (bean != null) {
            adapter.setData(getResolveData(bean));
        }
    }

    /**
     * Example: two on-sale items a and b, no sold-out items and one off-shelf item c give [on-sale
     * title, a, b, off-shelf title, c]. Empty or null groups add no title, and a null bean gives
     * an empty list.
     */
    private List<Object> getResolveData(GoodsSearchBean bean) {
        List<Object> datas = new ArrayList<>();
        if (bean != null) {
            // Each status with goods gets its title and rows (they were nested in else branches,
            // so sold-out goods showed only without on-sale ones, and off-shelf ones only without
            // either).
            if (bean.getOnSaleItems() != null && bean.getOnSaleItems().size() > 0) {
                String title = "出售中";
                datas.add(title);
                datas.addAll(bean.getOnSaleItems());
            }
            if (bean.getSaleOutItems() != null && bean.getSaleOutItems().size() > 0) {
                String title = "售罄";
                datas.add(title);
                datas.addAll(bean.getSaleOutItems());
            }
            if (bean.getOffSaleItems() != null && bean.getOffSaleItems().size() > 0) {
                String title = "已下架";
                datas.add(title);
                datas.addAll(bean.getOffSaleItems());
            }
        }
        return datas;
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the watcher added in initView.
        etsearch.removeTextChangedListener(textChangeListener);
    }
}
