/*
 * Shows the all-goods page as tabs of goods lists by sale status: on sale, sold out and, unless
 * MyApplication.supportDistributionRange is 2, off shelf. getFragments, getTitles and setTabTItle
 * all test that flag, so the pages, titles and tab texts agree at two or three. setSalesNumTitle
 * puts counts into the tab titles. setEditBottom pushes edit mode to the current tab's child
 * fragment, and the host activity's top-right controls mirror it.
 */
package com.renvatra.flylamp.goodsManage.home.allgoods;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvatra.flylamp.MyApplication;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.goodsManage.home.GoodsManageActivity;
import com.renvatra.flylamp.goodsManage.home.allgoods.goodsitem.GoodsItemFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GoodsManageItemFragment extends BaseMvpFragment<IGoodsManageItemView, GoodsManageItemPresenter> implements IGoodsManageItemView{

    //代表商品列表类型
    private final int TYPE_ONSALE = 0;
    private final int TYPE_SALEOUT = 1;
    private final int TYPE_OFFSALE = 2;
    private GoodsManageActivity activity;
    //顶部标签布局
    private TabLayout tlGoodsitem;
    private ViewPager vpGoodsmanageitem;
    private AllGoodsPagerAdapter pagerAdapter;

    private GoodsItemFragment onSaleFragment;
    private GoodsItemFragment saleOutFragment;
    private GoodsItemFragment offSaleFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodsmanageitem;
    }
    @Override
    protected void initView(View rootView) {
        // The cast fails if this fragment is hosted by any other activity.
        activity = (GoodsManageActivity) getActivity();
        tlGoodsitem = (TabLayout) rootView.findViewById(R.id.tl_goodsitem);
        vpGoodsmanageitem = (ViewPager) rootView.findViewById(R.id.vp_goodsmanageitem);
        vpGoodsmanageitem.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //切换tab时隐藏编辑状态
                if (MyApplication.supportDistributionRange != 2) {
                    setEditBottom(false);
                    activity.goSwitchTopRightState(false);
                }
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts with zero counts until setSalesNumTitle is called. Titles and fragments are built
        // in the same order, so index i names page i.
        pagerAdapter = new AllGoodsPagerAdapter(getChildFragmentManager(),getFragments(),getTitles("0", "0", "0"));
        vpGoodsmanageitem.setAdapter(pagerAdapter);
        tlGoodsitem.setupWithViewPager(vpGoodsmanageitem);
    }

    /**
     * Expects the list from getTitles: index 0 on sale, 1 sold out, and 2 off shelf only when that
     * tab exists. With the flag at 2 the third tab is skipped, because getTabAt(2) would return
     * null.
     */
    public void setTabTItle(List<String> titles) {
        TabLayout.Tab onSaleTab = tlGoodsitem.getTabAt(0);
        onSaleTab.setText(titles.get(0));
        TabLayout.Tab saleOutTab = tlGoodsitem.getTabAt(1);
        saleOutTab.setText(titles.get(1));
        if (MyApplication.supportDistributionRange != 2) {
            TabLayout.Tab offSaleTab = tlGoodsitem.getTabAt(2);
            offSaleTab.setText(titles.get(2));
        }
        updateAllTabs();
    }

    /**
     * Calls TabLayout's non-public updateAllTabs by reflection to refresh the tabs after their
     * texts change. getDeclaredMethod searches only the exact runtime class. Any failure is
     * printed and ignored, and the new texts stay set either way.
     */
    private void updateAllTabs() {
        try{
            Class clazz = tlGoodsitem.getClass();
            Method method = clazz.getDeclaredMethod("updateAllTabs");
            method.invoke(tlGoodsitem);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: ("5", "0", "2") gives three titles ending in "(5)", "(0)" and "(2)", or only the
     * first two when the flag is 2.
     */
    private List<String> getTitles(String onSale, String saleOut, String offSale) {
        List<String> titles = new ArrayList<>();
        titles.add("出售中(" + onSale + ")");
        titles.add("售罄(" + saleOut + ")");
        if (MyApplication.supportDistributionRange != 2) {
            titles.add("已下架(" + offSale + ")");
        }
        return titles;
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public GoodsManageItemPresenter createPresenter() {
        return new GoodsManageItemPresenter();
    }

    /**
     * 出售中，售罄、已下架
     */
    public void setSalesNumTitle(String onSale, String saleOut, String offSale) {
        List<String> titles = getTitles(onSale, saleOut, offSale);
        setTabTItle(titles);
    }

    //设置父类activity顶部布局是否是编辑状态
    public void goSwitchParentTopRight(boolean isEditBottom) {
        activity.goSwitchTopRightState(isEditBottom);
    }

    //设置底部，0、出售中，1、售罄，2、已下架
    public void setEditBottom(boolean isEditBottom) {
        // Only the current tab's fragment is updated, and the others keep their state. The
        // select-all flag gets the same value as edit mode. The null checks cover the off-shelf
        // fragment, which is never created when the flag is 2.
        int pos = vpGoodsmanageitem.getCurrentItem();
        if (pos == TYPE_ONSALE) {
            if (onSaleFragment != null) {
                onSaleFragment.goSwitchBottom(isEditBottom);
                onSaleFragment.setAdapterEdit(isEditBottom);
                onSaleFragment.setAdapterIsSelectAll(isEditBottom);
            }
        } else if(pos == TYPE_SALEOUT){
         if (saleOutFragment != null) {
                saleOutFragment.goSwitchBottom(isEditBottom);
             saleOutFragment.setAdapterIsSelectAll(isEditBottom);
                saleOutFragment.setAdapterEdit(isEditBottom);
         }
        } else if (pos == TYPE_OFFSALE) {
            if (offSaleFragment != null) {
                offSaleFragment.goSwitchBottom(isEditBottom);
                offSaleFragment.setAdapterEdit(isEditBottom);
                offSaleFragment.setAdapterIsSelectAll(isEditBottom);
            }
        }
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        onSaleFragment = new GoodsItemFragment();
        setArgument(onSaleFragment, 1);
        saleOutFragment = new GoodsItemFragment();
        setArgument(saleOutFragment, 2);
        fragments.add(onSaleFragment);
        fragments.add(saleOutFragment);
        if (MyApplication.supportDistributionRange != 2) {
            offSaleFragment = new GoodsItemFragment();
            setArgument(offSaleFragment, 3);
            fragments.add(offSaleFragment);
        }
        return fragments;
    }

    private void setArgument(GoodsItemFragment fragment, int status) {
        Bundle bundle = new Bundle();
        // The status is stored as a string ("1", "2" or "3") under the key "status".
        bundle.putCharSequence("status", status + "");
        fragment.setArguments(bundle);
    }
}
