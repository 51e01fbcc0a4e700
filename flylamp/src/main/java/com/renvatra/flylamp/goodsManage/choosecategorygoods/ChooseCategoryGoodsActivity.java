/*
 * Lets the user pick goods for a category. It loads a searchable, paged list through
 * ChooseCategoryGoodsPresenter and tracks the selected item ids. On save it either submits the
 * edit to the server or posts the ids on EventBus. groupId, the category name and an optional JSON
 * array of preselected ids come from query parameters. keyword follows the search box, while
 * searchedKeyword holds the keyword of the last refresh so that paging continues the same search.
 * The save button's count follows itemIds.
 */
package com.renvatra.flylamp.goodsManage.choosecategorygoods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.goodssearch.TextChangeListener;
import com.renvatra.flylamp.util.event.CategoryGoodsChosenEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  分类商品
 */

public class ChooseCategoryGoodsActivity extends BaseMvpActivity<IChooseCategoryGoodsView, ChooseCategoryGoodsPresenter> implements IChooseCategoryGoodsView {
    private String groupId;
    private String keyword;
    private String searchedKeyword;
    private EditText etSearch;
    private PtrRecyclerView prvCategory;
    private CategoryGoodsAdapter adapter;
    private ImageView ivEditDelete;
    private List<String> itemIds;
    private String categoryName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choosegoods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getQueryParameter("groupId");
        categoryName = getQueryParameter("categoryName");
        // groupName is a fallback name. Whether any name is present later decides which path the
        // save button takes.
        if (TextUtils.isEmpty(categoryName)) categoryName = getQueryParameter("groupName");
        if (!TextUtils.isEmpty(getQueryParameter("itemIdsJson"))) {
            String itemIdsJson = getQueryParameter("itemIdsJson");
            // With the raw ArrayList type, Gson yields String elements for JSON strings but Double
            // elements for JSON numbers.
            itemIds = new Gson().fromJson(itemIdsJson, ArrayList.class);
        }
        // Covers both an absent parameter and JSON that parses to null, so itemIds is non-null
        // from here on.
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        }
        initView();
        refreshData();
    }

    private void setRightTitle(List<String> itemIds) {
        // For example, three selected ids show "保存(3)", and a null list shows "保存(0)".
        titleBar.setRightText("保存(" + (itemIds == null ? 0 : itemIds.size()) + ")");
    }


    private void initView() {
        setTitle("选择分类商品");
        setRightTitle(itemIds);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a name, the event is posted only after the server accepts the edit in
                // onEditSuccess. Without a name, it is posted at once and the screen closes.
                if (!TextUtils.isEmpty(categoryName)) {
                    goUpLoad();
                } else {
                    EventBus.getDefault().post(new CategoryGoodsChosenEvent(itemIds));
                    finish();
                }
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        ivEditDelete = (ImageView) findViewById(R.id.iv_edit_delete);
        ivEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box reaches afterTextChanged with empty text, and that branch
                // reloads the list.
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // keyword follows every edit, while a pull-up pages with the keyword of the last
                // refresh.
                keyword = etSearch.getText().toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    ivEditDelete.setVisibility(View.VISIBLE);
                } else {
                    ivEditDelete.setVisibility(View.GONE);
                    // An emptied box reloads the list with an empty keyword, which the presenter
                    // leaves out of the request.
                    refreshData();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search action with an empty box does nothing but is still consumed by
                    // returning true.
                    if (!TextUtils.isEmpty(etSearch.getText())) {
                        refreshData();
                    }
                    return true;
                }
                return false;
            }
        });
        prvCategory = (PtrRecyclerView) findViewById(R.id.prv_categorygoods);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvCategory.setLayoutManager(llMgr);
        adapter = new CategoryGoodsAdapter(this);
        adapter.setOnSelectedListener(new CategoryGoodsAdapter.OnItemSelectedListener() {
            @Override
            public void onSelected(List<String> itemIds) {
                // Replaces itemIds with the adapter's fresh scan of the loaded items, so ids held
                // only from the query are dropped here.
                ChooseCategoryGoodsActivity.this.itemIds = itemIds;
                setRightTitle(itemIds);
            }
        });
        prvCategory.setAdapter(adapter);
        prvCategory.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down refreshes indirectly, through the text watcher's empty-text branch.
                etSearch.setText("");
            }

            @Override
            public void onPullUp() {
                // isEnd is the presenter's paging state from the last list response. At the end,
                // only the spinner is stopped.
                if (!presenter.isEnd()) {
                    // searchedKeyword keeps text that was typed but not yet searched out of the
                    // paging request.
                    presenter.requestMoreData(groupId, searchedKeyword);
                } else {
                    prvCategory.refreshComplete();
                }
            }
        });
    }

    private void goUpLoad() {
        presenter.directEditCategory(categoryName,groupId,itemIds);
    }

    public void refreshData() {
        // Freezes the keyword for later pull-up pages before the request starts.
        searchedKeyword = keyword;
        presenter.requestData(groupId, keyword);
    }

    @NonNull
    @Override
    public ChooseCategoryGoodsPresenter createPresenter() {
        return new ChooseCategoryGoodsPresenter();
    }

    /**
     * On refresh, the selection is rebuilt from the server's flags on the new page, replacing any
     * earlier itemIds, including those from the query. A further page adds its flagged items.
     */
    @Override
    public void onLoadSuccess(CategoryGoodsBean response, boolean isRefresh) {
        // The spinner stops even when the response is null and nothing else changes.
        prvCategory.refreshComplete();
        if (response != null) {
            if (isRefresh) {
                itemIds = adapter.getSelectItemNum(response);
                titleBar.setRightText("保存"+"(" + itemIds.size() + ")");
                adapter.setData(response);
            } else {
                // A further page's flagged ids are added to the current list rather than replacing
                // it.
                itemIds.addAll(adapter.getSelectItemNum(response));
                setRightTitle(itemIds);
                adapter.addData(response);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only the spinner is reset. The list and itemIds keep their current contents, and no
        // message is shown here.
        prvCategory.refreshComplete();
    }

    @Override
    public void onEditSuccess() {
        // Reached only after the server accepts directEditCategory, and posts the itemIds that
        // were sent.
        EventBus.getDefault().post(new CategoryGoodsChosenEvent(itemIds));
        finish();
    }

}
