/*
 * Shows search results in a two-column staggered pull-to-refresh grid with three sort tabs:
 * general, sales and price. Three string fields hold the sort state sent to CategoryPresenter.
 * Each tab click resets them and calls refreshData for a fresh search; a pull-down repeats it, and
 * a pull-up pages with searchMore until isEnd. Each successful load replaces or appends adapter
 * data according to isRefresh, then redraws the tabs from the state. Tapping the search text goes
 * back to the mallSearch route with the same key, shopId and type.
 */
package com.renvatra.flybuyer.mall.search;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class SearchCategoryActivity extends BaseMvpActivity<BaseMvpView<SearchBean>, CategoryPresenter> implements BaseMvpView<SearchBean>, PtrBaseView.OnRefreshListener, PtrRecyclerView.OnRefreshListener {

    private final String TAG = SearchCategoryActivity.class.getSimpleName();
    private PtrRecyclerView listView;
    private SearchCategoryAdapter adapter;


    private TextView ivBack;
    private TextView tvSearch;
    private LinearLayout llGeneral;
    private LinearLayout llSales;
    private LinearLayout llPrice;
    private TextView tvGeneral;
    private TextView tvSales;
    private TextView tvPrice;
    private ImageView ivPrice;

    private final String VIEW_TAB_UNSELECTED = "0";
    private final String VIEW_TAB_SELECTED = "1";

    private final String VIEW_TAB_PRICE_DOWN = "1";
    private final String VIEW_TAB_PRICE_UP = "2";

    /**
     * These values are sent as request parameters. general and sales are 0 or 1, and price is 0
     * for unsorted or one of the two price constants. After any tab click, exactly one tab is set.
     */
    private String general = "0";
    private String sales = "0";
    private String price = "0";

    private String searchKey;
    private String shopId;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_category;
    }

    @NonNull
    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKey = getQueryParameter("key");
        shopId = getQueryParameter("shopId");
        type = getQueryParameter("type");

        ivBack = (TextView) findViewById(R.id.tv_category_search_cancel);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSearch = (TextView) findViewById(R.id.tv_category_search_text);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is encoded, while shopId and type are appended as received. Finishing
                // this screen leaves the search page in its place.
                String url = CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallSearch?key=" + Uri.encode(searchKey);
                if (!TextUtils.isEmpty(shopId)) {
                    url = url + "&shopId=" + shopId;
                }
                if (!TextUtils.isEmpty(type)) {
                    url = url + "&type=" + type;
                }
                UriDispatcherUtil.jump(SearchCategoryActivity.this, url);
                finish();
            }
        });
        tvSearch.setText(searchKey);

        // refreshTabView runs before the first search. With all three flags at 0, it falls to its
        // last branch and sets general to 1, so the first request already asks for general order.
        initTabView();
        refreshTabView();
        adapter = new SearchCategoryAdapter(this);
        listView = (PtrRecyclerView) findViewById(R.id.ptr_search);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);

        refreshData();
    }

    private void initTabView() {
        llGeneral = (LinearLayout) findViewById(R.id.ll_general);
        llGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                general = "1";
                sales = "0";
                price = "0";
                refreshData();
            }
        });
        tvGeneral = (TextView) findViewById(R.id.tv_general);

        llSales = (LinearLayout) findViewById(R.id.ll_sales);
        llSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                general = "0";
                sales = "1";
                price = "0";
                refreshData();
            }
        });
        tvSales = (TextView) findViewById(R.id.tv_sales);

        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                general = "0";
                sales = "0";
                // Price cycles from 0 or up to down, and from down to up. The first tap gives 1,
                // the next gives 2, then 1 again.
                if (TextUtils.equals(price, "0") || TextUtils.equals(price, VIEW_TAB_PRICE_UP)) {
                    //如果当前是0或者UP，点击后变成down
                    price = VIEW_TAB_PRICE_DOWN;
                } else if (TextUtils.equals(price, VIEW_TAB_PRICE_DOWN)) {
                    //如果当前是down，点击后变成up
                    price = VIEW_TAB_PRICE_UP;
                }
                refreshData();
            }
        });
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
    }

    private void refreshTabView() {
        // The theme colour comes from stored preferences, with a default fallback. It must be a
        // string that Color.parseColor accepts.
        String selectedColor = Preferences.getString("key_mall_theme_color");
        if (TextUtils.isEmpty(selectedColor)) {
            selectedColor = CustomConstant.MALL_DEFAULT_THEME_COLOR;
        }
        // All three labels and the price icon are reset first, so that only the branch below
        // leaves one tab highlighted.
        tvGeneral.setTextColor(Color.parseColor("#999999"));
        tvSales.setTextColor(Color.parseColor("#999999"));
        tvPrice.setTextColor(Color.parseColor("#999999"));
        ivPrice.setImageResource(R.drawable.mws_ic_price_normal);
        // Checked in the order general, sales, price down, price up; the first match is
        // highlighted.
        if (TextUtils.equals(general, VIEW_TAB_SELECTED)) {
            tvGeneral.setTextColor(Color.parseColor(selectedColor));
        } else if (TextUtils.equals(sales, VIEW_TAB_SELECTED)) {
            tvSales.setTextColor(Color.parseColor(selectedColor));
        } else if (TextUtils.equals(price, VIEW_TAB_PRICE_DOWN)) {
            tvPrice.setTextColor(Color.parseColor(selectedColor));
            ivPrice.setImageResource(R.drawable.mws_ic_price_bottom);
        } else if (TextUtils.equals(price, VIEW_TAB_PRICE_UP)) {
            tvPrice.setTextColor(Color.parseColor(selectedColor));
            ivPrice.setImageResource(R.drawable.mws_ic_price_top);
        } else {
            general = "1";
            tvGeneral.setTextColor(Color.parseColor(selectedColor));
        }
    }

    private void refreshData() {
        presenter.search(searchKey, shopId, type, general, sales, price);
    }

    @Override
    public void onLoadSuccess(SearchBean response, boolean isRefresh) {
        listView.refreshComplete();

        // isRefresh true, which comes from search, replaces the list; false, from searchMore,
        // appends to it.
        if (isRefresh) {
            adapter.setData(response);
        } else {
            adapter.addData(response);
        }

        adapter.notifyDataSetChanged();

        // Tabs are redrawn only after a successful load, so the highlight follows a tab click only
        // once its search succeeds.
        refreshTabView();
    }

    @Override
    public void onError(int code, String message) {
        // On failure the refresh indicator stops, but the sort fields keep the values the click
        // set.
        listView.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // When paging is done, refreshComplete alone stops the pull-up indicator.
        if (!presenter.isEnd()) {
            presenter.searchMore(general, sales, price);
        } else {
            listView.refreshComplete();
        }
    }
}
