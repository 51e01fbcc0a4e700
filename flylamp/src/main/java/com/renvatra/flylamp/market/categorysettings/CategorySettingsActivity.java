/*
 * Loads the shop's categories for an optional itemId and shows them in a list that cannot be
 * pulled, preselecting ids from the query or from the user's picks before a reload. The title
 * bar's confirm button either posts the choice straight back or, when an itemId exists, has the
 * presenter save it first; onEditSuccess then posts a goods refresh before the same result. The
 * result is one SettingGroupIdEvent with the ids and a joined name string, after which the screen
 * finishes. It registers on EventBus in onCreate and unregisters in onDestroy, and reloads the
 * list whenever an AddCategoryEvent arrives.
 */
package com.renvatra.flylamp.market.categorysettings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.AddCategoryEvent;
import com.renvatra.flylamp.util.event.RefreshGoodsItemChangeEvent;
import com.renvatra.flylamp.util.event.SettingGroupIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the categories of an item (marketCategorySetting). With ?itemId the choice is saved to
 * the server at once; with ?groupIdsJson (or nothing) it only goes back to the on-sale settings.
 * Either way a SettingGroupIdEvent carries the chosen ids and names. A category's goods list
 * opens it as editItemCategories?itemId.
 */
public class CategorySettingsActivity extends BaseMvpActivity<ICategorySettingsView, CategorySettingsPresenter> implements ICategorySettingsView {

    private CategorySettingsPTRAdapter adapter;
    private String itemId;
    /**
     * Ids to preselect when data arrives: empty at first, replaced by the parsed groupIdsJson,
     * then by the current picks before each reload.
     */
    private List<String> groupIds = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load so an AddCategoryEvent can reach onEvent for the screen's
        // whole life.
        EventBus.getDefault().register(this);
        setTitle("选择分类");
        itemId = getQueryParameter("itemId");
        // An absent or empty parameter keeps the empty list, so nothing is preselected.
        if (!TextUtils.isEmpty(getQueryParameter("groupIdsJson"))) {
            groupIds = new Gson().fromJson(getQueryParameter("groupIdsJson"), new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No itemId means nothing to save on the server, so the picks go back at once.
                if (TextUtils.isEmpty(itemId)) {
                    sendResult();
                } else {
                    presenter.directEdit(itemId, selectedIds());
                }
            }
        });
        PtrRecyclerView prvList = (PtrRecyclerView) findViewById(R.id.prv_list);
        prvList.setMode(PtrRecyclerView.Mode.NONE);
        prvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategorySettingsPTRAdapter(this);
        prvList.setAdapter(adapter);
        // Sent even when itemId is null or empty.
        presenter.requestData(itemId);
    }

    private List<String> selectedIds() {
        List<String> ids = new ArrayList<>();
        // Id order follows adapter.getSelectedList(), the same order sendResult uses for the
        // names.
        for (CategorySettingsPTRAdapter.CategoryItemBean category : adapter.getSelectedList()) {
            ids.add(category.groupId);
        }
        return ids;
    }

    private void sendResult() {
        StringBuilder names = new StringBuilder();
        for (CategorySettingsPTRAdapter.CategoryItemBean category : adapter.getSelectedList()) {
            // The separator goes only between names: picks A and B give "A，B"; no picks give an
            // empty string.
            names.append(names.length() > 0 ? "，" : "").append(category.groupName);
        }
        EventBus.getDefault().post(new SettingGroupIdEvent(selectedIds(), names.toString()));
        finish();
    }

    /** A category added from the top row shows up here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCategoryEvent event) {
        // Keeps the unsaved picks, so the reload does not fall back to the ids from the query.
        groupIds = selectedIds();
        presenter.requestData(itemId);
    }

    @NonNull
    @Override
    public CategorySettingsPresenter createPresenter() {
        return new CategorySettingsPresenter();
    }

    @Override
    public void onLoadSuccess(CategorySettingsBean data, boolean isRefresh) {
        adapter.setData(data, groupIds);
    }

    @Override
    public void onEditSuccess() {
        // Posted before sendResult, so listeners refresh the goods before the result event
        // arrives.
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
        sendResult();
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
