/*
 * Shows one category's goods in three tabs. Each tab is a CategoryGoodsItemFragment given a status
 * from 1 to 3, together with the group id and name from the query. The tab titles start with zero
 * counts and are rewritten by setSalesNumTitle. goSwitchTopRight sets the title bar's right text,
 * and tapping that text turns batch editing off in every page and clears the text.
 */
package com.renvatra.flylamp.goodsManage.categorygoods;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrodex.common.activity.BaseActivity;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.categorygoods.categorygoodsitem.CategoryGoodsItemFragment;
import com.renvatra.flylamp.goodsManage.home.allgoods.AllGoodsPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods of one category (categoryGoods?groupId&groupName): on sale, sold out and off the
 * shelf, each a CategoryGoodsItemFragment. While a list is in batch management the title bar
 * offers "完成" to leave it.
 */
public class CategoryGoodsActivity extends BaseActivity {

    private TabLayout tlCategoryGoods;
    /**
     * Kept alongside the pager so the title-bar action can reach every page, not only the one on
     * screen.
     */
    private final List<CategoryGoodsItemFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_categorygoods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String groupId = getQueryParameter("groupId");
        String groupName = getQueryParameter("groupName");
        setTitle(groupName);
        List<Fragment> pages = new ArrayList<>();
        // Status values 1, 2 and 3 follow the tab titles below: on sale, sold out, off the shelf.
        for (int status = 1; status <= 3; status++) {
            CategoryGoodsItemFragment fragment = new CategoryGoodsItemFragment();
            Bundle args = new Bundle();
            // Arguments are passed as strings, so status 1 arrives as "1".
            args.putString("status", String.valueOf(status));
            args.putString("groupId", groupId);
            args.putString("categoryName", groupName);
            fragment.setArguments(args);
            fragments.add(fragment);
            pages.add(fragment);
        }
        ViewPager vpCategoryGoods = (ViewPager) findViewById(R.id.vp_categorygoods);
        // With three pages, a limit of 2 keeps all of them alive from any tab, so the loop in the
        // click listener reaches pages that exist.
        vpCategoryGoods.setOffscreenPageLimit(2);
        vpCategoryGoods.setAdapter(new AllGoodsPagerAdapter(getSupportFragmentManager(), pages,
                Arrays.asList("出售中(0)", "售罄(0)", "已下架(0)")));
        tlCategoryGoods = (TabLayout) findViewById(R.id.tl_categorygoods);
        tlCategoryGoods.setupWithViewPager(vpCategoryGoods);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every page leaves batch mode, not only the visible one.
                for (CategoryGoodsItemFragment fragment : fragments) {
                    fragment.goSwitchBottom(false);
                    fragment.setAdapterEdit(false);
                }
                // Clears the right text once every page has left batch mode.
                goSwitchTopRight(false);
            }
        });
    }

    /** The counts of the category's goods: on sale, sold out, off the shelf. */
    public void setSalesNumTitle(String onSale, String saleOut, String offSale) {
        // The tabs exist only after onCreate has run setupWithViewPager, so this must not be
        // called before then. Counts go in as given, for example onSale "12" gives 出售中(12).
        tlCategoryGoods.getTabAt(0).setText("出售中(" + onSale + ")");
        tlCategoryGoods.getTabAt(1).setText("售罄(" + saleOut + ")");
        tlCategoryGoods.getTabAt(2).setText("已下架(" + offSale + ")");
    }

    /** Batch management shows "完成" in the title bar. */
    public void goSwitchTopRight(boolean isEditBottom) {
        // An empty text hides the action, but the click listener set in onCreate stays attached.
        titleBar.setRightText(isEditBottom ? "完成" : "");
    }
}
