/*
 * Lets the user create a goods category from a typed name and an optional set of chosen goods. The
 * chooser screen is opened by URI route, and the chosen ids come back through a
 * CategoryGoodsChosenEvent on the EventBus, not through an activity result. The right title-bar
 * button hands the name and ids to AddCategoryPresenter. On success it posts AddCategoryEvent so
 * the category list can reload, then closes.
 */
package com.renvatra.flylamp.goodsManage.addcategory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.AddCategoryEvent;
import com.renvatra.flylamp.util.event.CategoryGoodsChosenEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCategoryActivity extends BaseMvpActivity<IAddCategoryView, AddCategoryPresenter> implements IAddCategoryView {

    private EditText etCategoryName;
    private LinearLayout llCategoryGoods;
    private TextView tvCategoryGoods;

    /**
     * Holds the ids from the latest goods-chosen event; it starts empty, and an empty list is left
     * out of the request by the presenter.
     */
    private List<String> itemIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addcategoy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("添加分类");
        // Registered here and unregistered in onDestroy, so chosen-goods events reach this screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);

        itemIds = new ArrayList<>();

        titleBar.setRightText("添加");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String categoryName = etCategoryName.getText().toString();

                // Only a null or zero-length name is refused with a toast; a name of spaces still
                // passes TextUtils.isEmpty.
                if (!TextUtils.isEmpty(categoryName)) {
                    presenter.addCategory(categoryName, itemIds);
                } else {
                    ToastUtils.show("分类名称不能为空");
                }
            }
        });

        // The click listener reads etCategoryName only when tapped, by which time initView has
        // assigned it.
        initView();
    }

    private void initView() {
        etCategoryName = (EditText) findViewById(R.id.et_category_name);
        llCategoryGoods = (LinearLayout) findViewById(R.id.ll_category_goods);
        llCategoryGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcher.getInstance().dispatch(AddCategoryActivity.this, "zbhdis://chooseCategoryGoods");
            }
        });
        tvCategoryGoods = (TextView) findViewById(R.id.tv_categorygoods);
    }

    @Subscribe
    public void onEvent(CategoryGoodsChosenEvent event) {
        if (event.itemIds == null) {
            return;
        }

        // Each event replaces the whole selection rather than adding to it; a null list keeps the
        // previous one.
        itemIds = event.itemIds;

        // Shows the count of chosen goods, e.g. three ids display "3".
        tvCategoryGoods.setText(String.valueOf(itemIds.size()));
    }

    @NonNull
    @Override
    public AddCategoryPresenter createPresenter() {
        return new AddCategoryPresenter();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        // Posted before finishing so the subscribed category editor reloads its list.
        EventBus.getDefault().post(new AddCategoryEvent());
        finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Failures only toast and the screen stays open, so the user can try again.
        ToastUtils.show(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
