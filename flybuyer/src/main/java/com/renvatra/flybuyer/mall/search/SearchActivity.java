/*
 * Runs the search entry screen. It has a text box prefilled from the key query parameter, a
 * four-column grid of saved history, and a flow of hot tags loaded by SearchPresenter. Submitting
 * from the keyboard or tapping a hot tag records the text in MySharedPreferences and in the
 * adapter. It then opens the searchWall route with the key and the incoming shopId and type, and
 * finishes this activity. Tapping a history entry opens the same route for that entry without
 * recording it again. The clear icon wipes the stored and shown history, and cancel just closes
 * the screen.
 */
package com.renvatra.flybuyer.mall.search;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.listener.OnClickRecyclerViewItemListener;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class SearchActivity extends BaseMvpActivity<ISearchView, SearchPresenter> implements ISearchView, TextView.OnEditorActionListener, View.OnClickListener {

    private final String TAG = SearchActivity.class.getSimpleName();
    private EditText etSearch;
    private TextView tvCancel;
    private ImageView ivSearchClear;
    private RecyclerView rvSearchHistory;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Newest-first list read from MySharedPreferences at start. History clicks index into it by
     * adapter position.
     */
    private ArrayList<String> searchHistorys;
    private String searchKey;
    private String shopId;
    private String type;
    private FlowLayout flHotTags;
    private LinearLayout llHistory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @NonNull
    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key, shopId and type read here are carried forward into the searchWall URL built by
        // getSearchWallUrl.
        searchKey = getQueryParameter("key");
        shopId = getQueryParameter("shopId");
        type = getQueryParameter("type");
        // initView has to come before initRV, which sets visibility on the llHistory and
        // ivSearchClear views found in initView.
        initView();

        initRV();

        presenter.loadHotTags();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_search_content);
        if (searchKey != null) {
            etSearch.setText(searchKey);
        }
        etSearch.setSelection(etSearch.getText().length());//光标定位末尾
        etSearch.setOnEditorActionListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_search_cancel);
        tvCancel.setOnClickListener(this);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        ivSearchClear.setOnClickListener(this);
        // This is the clear-history control; it stays hidden until initRV finds stored history.
        ivSearchClear.setVisibility(View.GONE);
        llHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        llHistory.setVisibility(View.GONE);
        flHotTags = (FlowLayout) findViewById(R.id.fl_hot_tags);
    }

    private void initRV() {
        rvSearchHistory = (RecyclerView) findViewById(R.id.rv_search_history);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvSearchHistory.setLayoutManager(layoutManager);
        rvSearchHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Each row holds four items. Positions 0 to 3 are row 0 and get no top gap, while
                // position 5 is row 1 and gets a 14dp top offset, so gaps appear only between
                // rows.
                int row = position / 4;
                int verticalSpace = ScreenUtils.dp2px(14);// 纵向间距
                if (row == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = verticalSpace;
                }
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        });
        historyAdapter = new SearchHistoryAdapter(this);

        historyAdapter.setOnItemClickListener(clickRecyclerViewItemListener);
        rvSearchHistory.setAdapter(historyAdapter);

        searchHistorys = MySharedPreferences.getSearchHistory(SearchActivity.this);
        historyAdapter.addAll(searchHistorys);
        // A null or empty history hides the list, its header and the clear icon together.
        int historyVisibility = searchHistorys == null || searchHistorys.isEmpty() ? View.GONE : View.VISIBLE;
        rvSearchHistory.setVisibility(historyVisibility);
        llHistory.setVisibility(historyVisibility);
        ivSearchClear.setVisibility(historyVisibility);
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
    }

    @Override
    public void onLoadSuccess(WallBean response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard search action is handled. It is consumed even when the box is empty,
        // in which case no search starts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(etSearch.getText())) {
                //  搜索按钮点击回调
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving the screen.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    //软件盘已隐藏
                }
                startSearch();
            }
            handled = true;
        }
        return handled;
    }

    private void startSearch() {
        String content = String.valueOf(etSearch.getText());
        // The text is recorded both in storage and in the visible grid. The activity then
        // finishes, so Back does not return to this screen.
        MySharedPreferences.addSearchHistory(SearchActivity.this, content);
        historyAdapter.addItem(content);

        UriDispatcherUtil.jump(this, getSearchWallUrl(content));
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear://清空历史记录
                MySharedPreferences.clearSearchHistory(SearchActivity.this);
                historyAdapter.clear();
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    private String getSearchWallUrl(String content) {
        // Only the key is URL-encoded; shopId and type are appended as received. For content red
        // shoes, shopId 12 and no type, the result is the scheme followed by
        // ://searchWall?key=red%20shoes&shopId=12.
        String url = CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://searchWall?key=" + Uri.encode(content);
        if (!TextUtils.isEmpty(shopId)) {
            url = url + "&shopId=" + shopId;
        }
        if (!TextUtils.isEmpty(type)) {
            url = url + "&type=" + type;
        }
        return url;
    }

    private OnClickRecyclerViewItemListener clickRecyclerViewItemListener = new OnClickRecyclerViewItemListener() {
        @Override
        public void onClick(int position) {
            // The position maps into searchHistorys, which is newest first, matching the order in
            // which initRV filled the adapter.
            UriDispatcherUtil.jump(SearchActivity.this, getSearchWallUrl(searchHistorys.get(position)));
            finish();
        }

        @Override
        public void onLongClick(int position) {

        }
    };

    @Override
    public void onSearchTagSuc(SearchTagBean response) {
        refreshHotTags(response);
    }

    private void refreshHotTags(final SearchTagBean response) {
        // Removing the old views first keeps a repeated tag response from duplicating tags. A null
        // response, or a missing or empty hot list, leaves the area empty.
        flHotTags.removeAllViews();

        if (response != null && response.getTags() != null && response.getTags().getHot() != null && !response.getTags().getHot().isEmpty()) {
            for (int i = 0; i < response.getTags().getHot().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_search_hot_tag, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(response.getTags().getHot().get(i));

                // The index is copied to a final local so the click listener can read it. A tag
                // click fills the box and runs the same path as a keyboard search, including
                // recording it in history.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText(response.getTags().getHot().get(finalI));
                        etSearch.setSelection(etSearch.getText().length());
                        startSearch();
                    }
                });

                flHotTags.addView(view);
            }
        }
    }
}
