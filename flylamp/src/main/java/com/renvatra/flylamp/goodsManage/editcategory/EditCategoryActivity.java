/*
 * Lets the user rename a goods category and change which goods belong to it, then saves both
 * through the presenter. On creation it reads groupId from the launch URI, registers on the
 * default EventBus, wires the title bar's save button and asks the presenter to load the category.
 * onLoadSuccess fills the name field and the stored itemIds. Tapping the goods row routes to a
 * goods chooser, whose CategoryGoodsChosenEvent replaces itemIds and the shown count. A successful
 * save posts an AddCategoryEvent carrying the saved name and closes the screen.
 */
package com.renvatra.flylamp.goodsManage.editcategory;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.AddCategoryEvent;
import com.renvatra.flylamp.util.event.CategoryGoodsChosenEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCategoryActivity extends BaseMvpActivity<IEditCategoryView, EditCategoryPresenter> implements IEditCategoryView {


    private EditCategoryBean bean;

    /**
     * Goods ids sent on save: first parsed from the loaded bean, then overwritten by any chooser
     * event, so the latest source wins; while still null the presenter leaves them out of the
     * request.
     */
    private List<String> itemIds;
    /**
     * Holds the loaded name until save, when it is re-read from the text field; the chooser route
     * and the AddCategoryEvent both use whatever value it has at that moment.
     */
    private String groupName;
    private String groupId;


    private EditText etCategoryName;
    private LinearLayout llCategoryGoods;
    private TextView tvCategoryGoods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addcategoy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so chooser events reach onEvent only
        // while this screen exists.
        EventBus.getDefault().register(this);

        groupId = getQueryParameter("groupId");

        setTitle("编辑分类");
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in the field, not a local, so onEditSuccess posts exactly the name that
                // was sent.
                groupName = etCategoryName.getText().toString().trim();
                presenter.editCategory(groupName, groupId, itemIds);

            }
        });

        initView();

    }

    private void initView() {


        etCategoryName = (EditText) findViewById(R.id.et_category_name);
        llCategoryGoods = (LinearLayout) findViewById(R.id.ll_category_goods);
        llCategoryGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupName is URI-encoded because it is free user text; groupId is appended as it
                // came in.
                UriDispatcher.getInstance().dispatch(EditCategoryActivity.this, "zbhdis://chooseCategoryGoods?groupId=" + groupId + "&groupName=" + Uri.encode(groupName));

            }
        });

        tvCategoryGoods = (TextView) findViewById(R.id.tv_categorygoods);

        // Views are looked up before the load starts, so onLoadSuccess can write to them when the
        // response arrives.
        presenter.requestData(groupId);
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryGoodsChosenEvent event) {

        // Replaces rather than merges, so the chooser's list becomes the whole new membership.
        this.itemIds = event.itemIds;

        // Appending "" turns the count into a string, so setText shows the number instead of
        // reading an int as a resource id.
        tvCategoryGoods.setText(event.itemIds.size() + "");
    }
    @NonNull
    @Override
    public EditCategoryPresenter createPresenter() {
        return new EditCategoryPresenter();
    }

    @Override
    public void onLoadSuccess(EditCategoryBean response, boolean isRefresh) {
        bean = response;

        groupName = bean.getName();
        etCategoryName.setText(groupName);
        tvCategoryGoods.setText(bean.getItemCount());
        // The bean carries the ids as one JSON array string; the TypeToken makes Gson build an
        // ArrayList<String>, e.g. ["5","9"] gives two ids.
        itemIds = new Gson().fromJson(bean.getItemIds(), new TypeToken<ArrayList<String>>() {
        }.getType());

    }




    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEditSuccess(Object response, boolean isRefresh) {

        // Posted before finish so subscribers learn the saved category name.
        AddCategoryEvent event = new AddCategoryEvent();
        event.setCategoryName(groupName);
        EventBus.getDefault().post(event);

        finish();

    }
}
