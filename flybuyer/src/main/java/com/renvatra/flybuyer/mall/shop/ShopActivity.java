/*
 * Shows a shop's goods in a two-column staggered grid with pull-to-refresh and paging. shopId
 * comes from the launch query. The fields type and categoryId choose what the presenter loads, and
 * every change to them, from adapter callbacks, pinned-tab taps or EventBus follow events, goes
 * through refreshData to reload the first page. onLoadSuccess fills the adapter and rebuilds the
 * pinned tab bar llTitle, which appears once the list's own title row scrolls above the top edge.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.renvatra.flybuyer.mall.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.util.MallCartItemCountUtil;
import com.renvatra.flybuyer.widget.ReceiveCouponSucDialog;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.MallItemFollowChangeEvent;
import com.jalrodex.common.eventBus.MallItemShopFollowChangeEvent;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopActivity extends BaseMvpActivity<IShopView, ShopPresenter> implements IShopView,
        PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvList;
    private String shopId;
    private String type;
    private ShopGoodAdapter shopGoodAdapter;
    private LinearLayout llTitle;
    private int screenWidth;
    private String categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.ms_activity_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = ScreenUtils.instance(this).getScreenWidth();
        // Read before any load, because refreshData and loadMore send shopId with every request.
        this.shopId = getQueryParameter("shopId");
        initTitle();
        initRecyclerView();
        initView();
        // Loading starts only after the adapter and llTitle exist, because onLoadSuccess and
        // refreshTabs use both.
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search limited to this shop by passing shopId in the local-scheme URI.
                UriDispatcherUtil.jump(ShopActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallSearch?shopId=" + shopId);
            }
        });

        findViewById(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(ShopActivity.this, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallCart");
            }
        });
    }

    private void initRecyclerView() {
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setRefreshListener(this);
        shopGoodAdapter = new ShopGoodAdapter(this);
        shopGoodAdapter.setOnClickChildListener(onClickChildListener);
        rvList.getRefreshContentView().setAdapter(shopGoodAdapter);

        // Two vertical columns; the adapter's rows decide for themselves whether they span both.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getChildCount() < 2) {
                    return;
                }
                // Finds the first visible title row from the adapter. If its top has moved above
                // the list's top padding (for example, top -5 with padding 0), the pinned bar is
                // shown and rebuilt on every scroll event. Otherwise the bar is hidden. If no
                // title row is visible, the bar keeps its last state.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View childView = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    if (holder instanceof ShopGoodAdapter.TitleHolder) {
                        int top = childView.getTop();
                        int topEdge = recyclerView.getPaddingTop();
                        if (top < topEdge) {
                            llTitle.setVisibility(View.VISIBLE);
                            refreshTabs();
                        } else {
                            llTitle.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        });
    }

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }

    /**
     * Rebuilds the pinned tab bar from the adapter's current ShopBean. With no bean or no tabs,
     * the bar is left empty.
     */
    private void refreshTabs() {
        llTitle.removeAllViews();
        if (shopGoodAdapter.getShopBean() == null || shopGoodAdapter.getShopBean().getTab() == null || shopGoodAdapter.getShopBean().getTab().isEmpty()) {
            return;
        }
        List<ShopBean.TabBean> tabs = shopGoodAdapter.getShopBean().getTab();
        for (final ShopBean.TabBean listBean : tabs) {
            // Inflated with no parent, so the layout params are set explicitly on the next lines.
            View view = LayoutInflater.from(this).inflate(R.layout.ms_item_title_item, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            View viewSelected = view.findViewById(R.id.view_title_selected);
            // Each tab is half the screen wide and 44dp tall; on a 1080px screen each tab is
            // 540px, so two tabs fill the row.
            LinearLayoutCompat.LayoutParams viewLp = new LinearLayoutCompat.LayoutParams(screenWidth / 2, ScreenUtils.dp2px(44));
            view.setLayoutParams(viewLp);
            tvTitle.setTextColor(Color.parseColor("#858585"));
            tvTitle.setText(listBean.getName());
            viewSelected.setVisibility(View.INVISIBLE);
            // Unselected tabs are grey with a hidden indicator. The selected tab (isSelected == 1)
            // uses the default theme colour, or the stored theme colour for both text and
            // indicator when one is set.
            if (listBean.getIsSelected() == 1) {
                tvTitle.setTextColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
                viewSelected.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvTitle.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                    viewSelected.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing; any other tab
                    // switches type and reloads the first page.
                    if (listBean.getIsSelected() != 1) {
                        type = listBean.getType();
                        refreshData();
                    }
                }
            });
            llTitle.addView(view);
        }
    }

    /**
     * Adapter callbacks either forward an action to the presenter or change the load filters and
     * reload.
     */
    private ShopGoodAdapter.OnClickChildListener onClickChildListener = new ShopGoodAdapter.OnClickChildListener() {
        @Override
        public void onClickFollow(String shopId, boolean isFollowed) {
            presenter.doFollow(shopId, isFollowed);
        }

        @Override
        public void onClickTitle(String type) {
            ShopActivity.this.type = type;
            refreshData();
        }

        @Override
        public void onClickFollowGoods(String itemId, boolean isFollowed) {
            presenter.followGoods(itemId, isFollowed);
        }

        @Override
        public void onClickCate(String categoryId) {
            // The category stays in effect for every later load and page until another category is
            // chosen.
            ShopActivity.this.categoryId = categoryId;
            refreshData();
        }

        @Override
        public void onTabScrollChanged(boolean isVisible) {
            // Lets the adapter show or hide the pinned bar directly, in addition to the scroll
            // listener.
            llTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onChangeShowFollow(String itemId, boolean isShow) {
            shopGoodAdapter.changeShowGoodsFollow(itemId, isShow);
        }

        @Override
        public void onClickCoupon(String promotionId) {
            presenter.receiveCoupon(promotionId, shopId);
        }
    };

    @Override
    public void setFollowSuc(boolean isFollow, ShopFollowBean response) {
        // The adapter gets the server's ShopFollowBean before the toast confirms a follow or an
        // unfollow.
        shopGoodAdapter.setFollowed(isFollow, response);
        XMToast.makeText(isFollow ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFollowGoodsSuc(boolean isFollowed, String itemId) {
        XMToast.makeText(isFollowed ? "已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
        // Records the item's new follow state, then hides that item's follow prompt.
        shopGoodAdapter.setItemFollowChanged(itemId, isFollowed);
        //设置不再显示加入收藏的小商品
        shopGoodAdapter.changeShowGoodsFollow(itemId, false);
    }

    @Override
    public void onReceiveCouponSuc(ReceiveCouponResultBean response) {
        if (response != null) {
            // A null response is ignored. Type "1" opens the dialog with price and condition, and
            // any other type shows a short toast.
            if (TextUtils.equals(response.getType(), "1")) {
                //显示弹窗
                showReceiveCouponSucDialog(response.getPrice(), response.getCondition());
            } else {
                XMToast.showShortToast("领取成功！");
            }
        }
    }

    private void showReceiveCouponSucDialog(String price, String condition) {
        ReceiveCouponSucDialog dialog = new ReceiveCouponSucDialog(this);
        dialog.setMessage(condition);
        dialog.setPrice(price);
    }

    @NonNull
    @Override
    public ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    /**
     * Reloads the first page with the current shopId, type and categoryId; type and categoryId
     * stay null until they are set.
     */
    private void refreshData() {
        presenter.loadData(shopId, type, categoryId);
    }


    private void loadMore() {
        // Paging stops when there is no cursor yet or the presenter reports the last page.
        if (TextUtils.isEmpty(presenter.getWp()) || presenter.isEnd()) {
            return;
        }
        presenter.loadMore(shopId, type, categoryId);
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        loadMore();
    }

    @Override
    public void onLoadSuccess(ShopBean response, boolean isFirstPage) {
        // The pull indicator is stopped first. The first page replaces the adapter data and sets
        // the adapter's type from the selected tab; later pages are appended. The tab bar is then
        // rebuilt to match.
        rvList.refreshComplete();
        if (isFirstPage) {
            shopGoodAdapter.setDatas(response);
            shopGoodAdapter.setType(getType(response));
        } else {
            shopGoodAdapter.addDatas(response);
        }
        refreshTabs();
    }

    // Also stores the selected tab's type as the current type
    private String getType(ShopBean response) {
        // Returns the type of the first tab with isSelected == 1. With no tabs, or none selected,
        // the current type is kept. For example, with tabs A(0) and B(1), type becomes B's type.
        if (response == null || response.getTab() == null || response.getTab().isEmpty()) {
            return type;
        }
        for (ShopBean.TabBean tabBean : response.getTab()) {
            if (tabBean.getIsSelected() == 1) {
                type = tabBean.getType();
                return type;
            }
        }
        return type;
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; no error is shown to the user.
        rvList.refreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is reloaded on every resume, so the dot is updated after returning from
        // other screens. It is shown only when the count is above 0.
        MallCartItemCountUtil.loadItemCount(new MallCartItemCountUtil.OnLoadResultListener() {
            @Override
            public void onResultCount(int count) {
                findViewById(R.id.view_cart_dot).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so follow events no longer reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MallItemFollowChangeEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(MallItemShopFollowChangeEvent event) {
        refreshData();
    }

}
