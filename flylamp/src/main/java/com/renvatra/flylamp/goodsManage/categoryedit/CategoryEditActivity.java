/*
 * Lists the existing goods categories so the user can reorder them by dragging, delete one after
 * confirming, or open the add and edit screens. CategoryEditPresenter loads the list into bean,
 * and the adapter is given that same object. Drags therefore rearrange entries and swap priorities
 * directly inside bean. The right title-bar button reads bean back as groupId/priority pairs and
 * submits them as the new order. A successful sort posts AddCategoryEvent and closes the screen.
 * The screen also subscribes to that event and reloads after a category is added elsewhere.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.AddCategoryEvent;
import com.renvatra.flylamp.widgets.helper.OnStartDragListener;
import com.renvatra.flylamp.widgets.helper.SimpleItemTouchHelperCallback;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryEditActivity extends BaseMvpActivity<ICategoryEditView, CategoryEditPresenter> implements ICategoryEditView, OnStartDragListener, CategoryEditPRVAdapter.OnDelListener {

    private PtrRecyclerView prvList;
    private CategoryEditPRVAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private TextView tvAddCategory;

    /**
     * Same instance the adapter displays, so getSortAfter sees the order produced by drags without
     * any copy step.
     */
    private CategoryEditBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; fired when the add screen creates a category, and it refetches
     * the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCategoryEvent event) {
        presenter.requestData();
    }

    private void initView() {
        setTitle("商品分类编辑");

        titleBar.setRightText("完成");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built from the current in-memory order, after any drags.
                List<GroupsBean> grouos = getSortAfter();
                // With nothing loaded or an empty list, only a toast is shown and no sort request
                // is sent.
                if (grouos.size() == 0) {
                    ToastUtils.show("没有分类可编辑");
                } else {
                    // The pairs are serialized to a JSON array string that the presenter passes
                    // through unchanged.
                    presenter.requestGroups(new Gson().toJson(grouos));
                }
            }
        });

        tvAddCategory = (TextView) findViewById(R.id.tv_add_category);
        tvAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcher.getInstance().dispatch(CategoryEditActivity.this, "zbhdis://addCategory");
            }
        });

        prvList = (PtrRecyclerView) findViewById(R.id.prv_list);
        prvList.setMode(PtrRecyclerView.Mode.NONE);
        adapter = new CategoryEditPRVAdapter(this);
        adapter.setOnStartDragListener(this);
        adapter.setOnDelListener(this);
        prvList.setLayoutManager(new LinearLayoutManager(this));
        prvList.setAdapter(adapter);

        // The callback forwards drag moves to the adapter's onItemMove; it attaches to the inner
        // RecyclerView that PtrRecyclerView wraps.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(prvList.getRefreshContentView());

        presenter.requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_edit;
    }

    @NonNull
    @Override
    public CategoryEditPresenter createPresenter() {
        return new CategoryEditPresenter();
    }

    @Override
    public void onLoadSuccess(CategoryEditBean response, boolean isRefresh) {
        // A null response leaves the previously shown list untouched.
        if (response != null) {
            bean = response;
            adapter.setData(bean);
        }
    }

    /**
     * Gson turns each instance into an object keyed by these field names, e.g.
     * {"groupId":"g1","priority":"2"}.
     */
    public class GroupsBean {
        public String groupId;
        public String priority;
    }

    /**
     * Produces one pair per list entry in list order, or an empty list when no data has loaded.
     */
    private List<GroupsBean> getSortAfter() {
        List<GroupsBean> groups = new ArrayList<>();
        if (bean == null
                || bean.getList() == null
                || bean.getList().size() <= 0) {

        } else {
            for (int i = 0; i < bean.getList().size(); i++) {
                GroupsBean itemBean = new GroupsBean();
                itemBean.groupId = bean.getList().get(i).getGroupId();
                itemBean.priority = bean.getList().get(i).getPriority();

                groups.add(itemBean);
            }
        }

        return groups;
    }

    /**
     * Load, delete and sort failures show nothing here; the presenter has already hidden the
     * progress indicator.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter on a long press of a row's move handle.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDelItem(int position, final String groupId, String groupName) {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("确定要删除\"" + groupName + "\"吗？");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                presenter.deleteCategory(groupId);
            }
        });
    }

    @Override
    public void onDeleteSuc() {
        // Reloads from the server instead of removing the row locally, so positions and priorities
        // match the server.
        presenter.requestData();
    }

    @Override
    public void onSortSuc() {
        // Notifies subscribers that categories changed, then closes the editor.
        EventBus.getDefault().post(new AddCategoryEvent());
        finish();
    }
}
