/*
 * Market home screen: a search box plus a tab strip bound to a ViewPager, with one
 * SubCategoryFragment per category. Each onResume or refreshAllPagers call first remembers the
 * value of the current tab, then requests the categories again. onLoadSuccess rebuilds the
 * fragments and titles, reselects the tab whose value matches the remembered one (falling back to
 * the first tab), and then scrolls the strip so the selected tab sits near the left. Load errors
 * are ignored.
 */
package com.renvatra.flylamp.market.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.market.home.subcategory.SubCategoryFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMarketFragment extends BaseMvpFragment<ITabMarketView, TabMarketPresenter>
    implements ITabMarketView {

  private EditText etSearch;
  private TabLayout tlTabLayout;
  private ViewPager vpCategory;
  private List<SubCategoryFragment> fragments = new ArrayList<>();
  private CategoryPagerAdapter categoryPagerAdapter;
  private ArrayList<String> titles;
  private ArrayList<String> categoryIds;
  /**
   * Latest response, which getSelectGroupId uses to map a tab index to its category value.
   */
  private TabMarketBean marketBean;
  private int currentItem = 0;
  /**
   * Category value of the tab that was selected before a reload; it stays null until the first
   * load has happened.
   */
  private String selectGroupId = null;
  private String categoryId;
  private String general;

  @Override protected int getLayoutId() {
    return R.layout.customer_market_fragment_tab_market;
  }

  @Override protected void initView(View rootView) {
    etSearch = rootView.findViewById(R.id.et_search);
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The search action is consumed even when the box is empty, in which case nothing happens.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          // 先隐藏键盘
          if (!TextUtils.isEmpty(etSearch.getText())) {
            InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
              imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            startSearch();
          }
          handled = true;
        }
        return handled;
      }
    });
    tlTabLayout = rootView.findViewById(R.id.tl_tab_layout);
    vpCategory = rootView.findViewById(R.id.vp_category);
    tlTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    // Tabs take their titles and selection from the pager's adapter.
    tlTabLayout.setupWithViewPager(vpCategory);
    categoryPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
    vpCategory.setAdapter(categoryPagerAdapter);
    rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // Only after a load has built pages; on the first resume selectGroupId stays null, so the
    // first tab is chosen.
    if (fragments.size() > 0) {
      currentItem = vpCategory.getCurrentItem();
      selectGroupId = getSelectGroupId(currentItem);
    }
    presenter.requestCategory();
  }

  private void startSearch() {
    String key = String.valueOf(etSearch.getText());
    UriDispatcherUtil.jump(getActivity(), "zbhdis://searchResult?key=" + Uri.encode(key));
  }

  @Override public void onError(int code, String message) {

  }

  @Override public TabMarketPresenter createPresenter() {
    return new TabMarketPresenter();
  }

  @Override public void onLoadSuccess(TabMarketBean bean, boolean isRefresh) {
    if (bean != null) {
      marketBean = bean;
      List<TabMarketBean.ListBean> beanList = bean.getList();
      titles = new ArrayList<>();
      categoryIds = new ArrayList<>();
      // Every load replaces all pages with new fragments. Each one receives its category name and
      // value as the "name" and "values" arguments.
      fragments.clear();
      for (int i = 0; i < beanList.size(); i++) {
        TabMarketBean.ListBean listBean = beanList.get(i);
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", listBean.getName());
        bundle.putString("values", listBean.getValue());
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(listBean.getName());
        categoryIds.add(listBean.getValue());
      }
      // Five or fewer tabs share the width evenly, and more tabs scroll.
      if (beanList.size() <= 5) {
        tlTabLayout.setTabMode(TabLayout.MODE_FIXED);
      } else {
        tlTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      }
      categoryPagerAdapter.setFragments(fragments, titles);
      setTabSelectedPosition(marketBean);
    }
  }

  private void setTabSelectedPosition(TabMarketBean bean) {
    int selectItem = getNewSelectId(selectGroupId, bean);
    vpCategory.setCurrentItem(selectItem);
    recompulateTlScrollPos(selectItem, bean);
  }

  private void recompulateTlScrollPos(final int pos, final TabMarketBean bean) {
    // Posted so the scroll runs after the tab strip has been laid out with the new tabs.
    tlTabLayout.post(new Runnable() {
      @Override public void run() {
        int width = getTablayoutOffsetWidth(pos, bean);
        tlTabLayout.smoothScrollTo(width, 0);
      }
    });
  }

  /**
   * Treats each tab as screenWidth / visibleTabs wide and scrolls so the two tabs left of the
   * selected one stay visible. Example: with a 1080px screen and 8 tabs, visibleTabs is 5. Index 4
   * then gives scroll index 2, and 1080*2/5 = 432px. Indexes 0 and 1 give 0. The multiplication is
   * done before the division to avoid losing precision.
   */
  private int getTablayoutOffsetWidth(int index, TabMarketBean bean) {
    int visibleTabs;
    if (bean != null && bean.getList() != null) {
      visibleTabs = bean.getList().size() > 5 ? 5 : bean.getList().size();
    } else {
      visibleTabs = 0;
    }
    if (visibleTabs == 0) {
      return 0;
    }
    int compulateScrollIndex = index >= 2 ? index - 2 : 0;
    return ScreenUtils.instance(getActivity()).getScreenWidth() * compulateScrollIndex / visibleTabs;
  }

  /**
   * Same remember-then-reload step as onResume, callable from outside.
   */
  public void refreshAllPagers() {
    currentItem = vpCategory.getCurrentItem();
    selectGroupId = getSelectGroupId(currentItem);
    presenter.requestCategory();
  }

  /**
   * Returns the index of the first entry whose value equals the remembered one. It returns 0 when
   * nothing was remembered, the list is empty, or the value has disappeared.
   */
  private int getNewSelectId(String selectGroupId, TabMarketBean bean) {
    if (selectGroupId == null) return 0;
    if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
      for (int i = 0; i < bean.getList().size(); i++) {
        TabMarketBean.ListBean itemBean = bean.getList().get(i);
        if (TextUtils.equals(selectGroupId, itemBean.getValue())) {
          return i;
        }
      }
    }
    return 0;
  }

  /**
   * selectNum must be a valid index into the loaded list, because get is called on it directly.
   */
  public String getSelectGroupId(int selectNum) {
    return marketBean != null && marketBean.getList() != null ? marketBean.getList()
        .get(selectNum)
        .getValue() : null;
  }
}
