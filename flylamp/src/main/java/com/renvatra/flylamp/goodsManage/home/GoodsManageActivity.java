/*
 * Hosts a two-page pager, all goods and goods categories, switched by two text buttons at the top.
 * The top-right area holds a search icon and a text button, and only one is visible:
 * goSwitchTopRightState swaps them when the all-goods fragment enters or leaves edit mode. Tapping
 * the text button, or switching to a different page, clears edit mode both here and in the
 * all-goods fragment. The type field records the current page, and its value doubles as the pager
 * position.
 */
package com.renvatra.flylamp.goodsManage.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.home.allgoods.GoodsManageItemFragment;
import com.renvatra.flylamp.goodsManage.home.goodscategory.GoodsCategoryFragment;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseActivity implements View.OnClickListener {
   //顶部类型：全部货品，货品分类
    private final int TYPE_ALL_GOODS = 0;
    private final int TYPE_GOODS_CATEGORY = 1;
    //顶部控件
    private ImageView ivBack;
    private TextView tvAllgoods;
    private TextView tvCategory;
    private FrameLayout flRightTop;
    private TextView tvRight;
    private ImageView ivSearch;
    private MyNoScrollViewPager vpGoodsmanage;
    private GoodsManagePagerAdapter goodsManagePagerAdapter;

    /**
     * Starts equal to TYPE_ALL_GOODS, so the first switchTopType call in initView skips the
     * edit-mode reset.
     */
    private int type = TYPE_ALL_GOODS;
    private boolean isEditBottom;
    private GoodsManageItemFragment allGoodsFragment;
    private GoodsCategoryFragment categoryFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsmanage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ivBack = findView(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvAllgoods = findView(R.id.tv_allgoods);
        tvAllgoods.setOnClickListener(this);
        tvCategory = findView(R.id.tv_category);
        tvCategory.setOnClickListener(this);
        ivSearch = findView(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        tvRight = findView(R.id.tv_right);
        tvRight.setOnClickListener(this);
        flRightTop = findView(R.id.fl_right_top);
        vpGoodsmanage = findView(R.id.vp_goodsmanage);
        //初始化适配器
        goodsManagePagerAdapter = new GoodsManagePagerAdapter(getSupportFragmentManager(), getFragments());
        vpGoodsmanage.setAdapter(goodsManagePagerAdapter);
        switchTopType(TYPE_ALL_GOODS);
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        //商品项fragment
        allGoodsFragment = new GoodsManageItemFragment();
        fragments.add(allGoodsFragment);
        //商品分类fragment
        categoryFragment = new GoodsCategoryFragment();
        fragments.add(categoryFragment);
        return fragments;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_allgoods) {
            switchTopType(TYPE_ALL_GOODS);
        } else if (view.getId() == R.id.tv_category) {
            switchTopType(TYPE_GOODS_CATEGORY);
        } else if (view.getId() == R.id.iv_search) {
            goSearch();
        } else if (view.getId() == R.id.tv_right) {
            goFinish();
        }
    }

    //选择底部栏恢复上方状态
    public void goSwitchTopRightState(boolean isEditBottom) {
        // Edit mode shows the text button and hides the search icon; otherwise the reverse.
        ivSearch.setVisibility(isEditBottom ? View.GONE : View.VISIBLE);
        tvRight.setVisibility(isEditBottom ? View.VISIBLE : View.GONE);
    }

    private void goSearch() {
        // Opens the search screen through the app's URI router instead of an explicit intent.
        UriDispatcher.getInstance().dispatch(this, "zbhdis://goodsSearch");
    }

    /**
     * Runs when the top-right text button is tapped. It leaves edit mode, restores the search icon
     * and tells the all-goods fragment.
     */
    private void goFinish() {
        isEditBottom = false;
        goSwitchTopRightState(isEditBottom);
        allGoodsFragment.setEditBottom(isEditBottom);
    }

    /**
     * 切换顶部 0、全部商品  1、商品分类
     */
    private void switchTopType(int type) {
        // Edit mode is reset only when the page actually changes, so tapping the current tab keeps
        // it. Example: on all goods in edit mode, tapping categories moves type from 0 to 1 and
        // clears edit mode.
        if (this.type != type) {
            isEditBottom = false;
            goSwitchTopRightState(isEditBottom);
            allGoodsFragment.setEditBottom(isEditBottom);
        }
        // The top-right area only applies to the all-goods page.
        flRightTop.setVisibility(type == TYPE_ALL_GOODS ? View.VISIBLE : View.GONE);
        this.type = type;
        vpGoodsmanage.setCurrentItem(type);
        tvAllgoods.setSelected(type == TYPE_ALL_GOODS);
        tvCategory.setSelected(type == TYPE_GOODS_CATEGORY);
    }

}
