/*
 * Displays a two-column staggered grid of goods, headed by an optional category block and a
 * sort-option row, with a floating general/sales/price tab bar that appears once goods scroll near
 * the top. The query parameters cateId, groupId and shopId are read once in onCreate and sent with
 * the three current sort fields on every presenter request. A full load calls back onLoadSuccess
 * with isRefresh true, which resets the title, the tab state and the list. A pull-up load only
 * appends goods. Tab taps and adapter option changes both go through refreshData, which stores the
 * new sort and decides whether to reload.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShiftWallActivity extends BaseMvpActivity<IShiftWallView, ShiftWallPresenter> implements IShiftWallView {

    /**
     * groupId, shopId and cateId come from the launch query and are passed unchanged to every
     * request; a non-empty groupId makes the presenter use the group URL instead of the sift-wall
     * URL.
     */
    private String groupId;
    private String shopId;
    private PtrRecyclerView prvShiftWall;
    private WallShiftAdapter adapter;
    private String cateId;
    /**
     * Current sort values sent with each request. refreshData overwrites all three at once, so
     * usually only the last chosen one is non-empty, and the presenter omits empty ones.
     */
    private String mGeneral, mSales, mPrice;

    /**
     * Tab identifiers compared by changeViewSate; any other value leaves all three tabs grey.
     */
    private final int VIEW_ITEM_GENERAL = 1;
    private final int VIEW_ITEM_SALES = 2;
    private final int VIEW_ITEM_PRICE = 3;
    private LinearLayout llTitle, llGeneral, llSales, llPrice;
    private TextView tvGeneral, tvSales, tvPrice;
    private ImageView ivPrice;
    /**
     * Option groups taken from the latest full response; the tabs read groups 0, 1 and 2 for their
     * general, sales and price values. It stays null until a response carrying sift options
     * arrives, so earlier taps only recolor the tabs.
     */
    private WallShiftOptionBean optionBean;

    @Override
    protected int getLayoutId() {
        return R.layout.mws_activity_shiftwall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateId = getQueryParameter("cateId");
        groupId = getQueryParameter("groupId");
        shopId = getQueryParameter("shopId");
        initView();
        initTabView();
    }

    private void initView() {
        llTitle = (LinearLayout) findViewById(R.id.ll_tab);
        prvShiftWall = (PtrRecyclerView) findViewById(R.id.prv_shiftwall);
        prvShiftWall.getRefreshContentView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Non-full-span cells get 12dp at the outer screen edge and 6dp toward the other
                // column, so the gap between columns (6+6) equals the edge margin; full-span rows
                // get no horizontal inset.
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                boolean isFullSpan = params.isFullSpan();
                if (!isFullSpan) {
                    if (spanIndex == 0) {
                        outRect.left = ScreenUtils.dp2px(12);
                        outRect.right = ScreenUtils.dp2px(6);
                    } else {
                        outRect.left = ScreenUtils.dp2px(6);
                        outRect.right = ScreenUtils.dp2px(12);
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        });
        prvShiftWall.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down always reloads the first page with the current sort, and onLoadSuccess
                // then replaces the list.
                presenter.requestShiftWall(cateId, mGeneral, mSales, mPrice, groupId, shopId);
            }

            @Override
            public void onPullUp() {
                // When the presenter reports the last page, no request is made and refreshComplete
                // only stops the loading indicator.
                if (!presenter.isEnd()) {
                    presenter.requestShiftWallMore(cateId, mGeneral, mSales, mPrice, groupId, shopId);
                } else {
                    prvShiftWall.refreshComplete();
                }
            }
        });
        prvShiftWall.getRefreshContentView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Show the floating tab bar once the first goods item reaches the top area
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View childView = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    if (holder instanceof WallShiftAdapter.ItemHolder) {
                        int top = childView.getTop();
                        // With the 55dp threshold, a goods cell whose top is at 40dp shows the bar
                        // and one at 70dp hides it.
                        if (top < ScreenUtils.dp2px(55)) {
                            llTitle.setVisibility(View.VISIBLE);
                        } else {
                            llTitle.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        });
        // 设置布局管理器
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns; the item decoration above casts to StaggeredGridLayoutManager
        // layout params, so it depends on this manager.
        prvShiftWall.setLayoutManager(sgl);
        adapter = new WallShiftAdapter(this);
        // Option picks made inside the list go through the same refreshData path as the tab bar.
        adapter.setOnOptionChangeListener(optionChangeListener);
        prvShiftWall.setAdapter(adapter);
        // On the first load the three sort fields are still null, so the presenter sends only the
        // non-empty ids.
        presenter.requestShiftWall(cateId, mGeneral, mSales, mPrice, groupId, shopId);
    }

    private void initTabView() {
        llGeneral = (LinearLayout) findViewById(R.id.ll_general);
        llGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing initPrice means the next price tap starts again from the first price
                // order.
                initPrice = 0;
                changeViewSate(VIEW_ITEM_GENERAL);
                if (optionBean != null) {
                    // Sends the value of the first option in group 0; refreshData skips the
                    // request if a general sort is already active.
                    String general = "" + optionBean.getOptions().get(0).getOptions().get(0).getValue();
                    refreshData(general, null, null);
                }
            }
        });
        tvGeneral = (TextView) findViewById(R.id.tv_general);
        llSales = (LinearLayout) findViewById(R.id.ll_sales);
        llSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPrice = 0;
                changeViewSate(VIEW_ITEM_SALES);
                if (optionBean != null) {
                    // Sales counterpart using group 1; likewise there is no reload when a sales
                    // value is already set.
                    String sales = "" + optionBean.getOptions().get(1).getOptions().get(0).getValue();
                    refreshData(null, sales, null);
                }
            }
        });
        tvSales = (TextView) findViewById(R.id.tv_sales);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewSate(VIEW_ITEM_PRICE);
                // Toggle between the two price orders (1 and 2)
                initPrice++;
                // From 0 a tap gives 1 (option index 0), the next gives 2 (index 1), and the next
                // wraps 3 to 1 (index 0). Repeated taps therefore alternate between the two price
                // options in group 2.
                if (initPrice == 3) {
                    initPrice = 1;
                }
                if (optionBean != null) {
                    String price = "" + optionBean.getOptions().get(2).getOptions().get(initPrice - 1).getValue();
                    refreshData(null, null, price);
                }
            }
        });
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
    }
    /**
     * Decides whether a new full request is needed, then always stores all three arguments so only
     * the newly chosen sort survives. A general value reloads only if no general sort was active,
     * and a sales value only if no sales sort was active. A price value is skipped only when it
     * equals the current mPrice, and all-empty input always reloads. Example: with mPrice "a", a
     * tap yielding "a" sends nothing, while one yielding "b" sends a request.
     */
    private void refreshData(String general, String sales, String price) {
        boolean isRefresh = true, isGenderalNull = TextUtils.isEmpty(general),
                isSalesNull = TextUtils.isEmpty(sales), isPriceNull = TextUtils.isEmpty(price);
        if (!isGenderalNull) {
            isRefresh = TextUtils.isEmpty(mGeneral);
        } else if (!isSalesNull) {
            isRefresh = TextUtils.isEmpty(mSales);
        } else if (!isPriceNull && !TextUtils.isEmpty(mPrice) && mPrice.equals(price)) {
            isRefresh = false;
        }
        mGeneral = general;
        mSales = sales;
        mPrice = price;
        if (isRefresh) {
            presenter.requestShiftWall(cateId, mGeneral, mSales, mPrice, groupId, shopId);
        }
    }

    /**
     * Price tab position: 0 means price sorting is off, 1 selects the first price option in group
     * 2 and 2 the second. It indexes the option list (minus one) and also picks the arrow icon.
     */
    private int initPrice = 0;

    /**
     * 初始化状态
     */
    private void initViewState(WallShiftOptionBean itemBean) {
        // Rebuilds tab state from the server's selected flags, checked in the order general,
        // sales, first price, second price. The first match wins; if none match, no tab is
        // recolored and initPrice stays 0. It expects at least three groups and two price options,
        // because get throws IndexOutOfBoundsException otherwise.
        initPrice = 0;
        if (itemBean.getOptions().get(0).getOptions().get(0).isSelected()) {
            changeViewSate(VIEW_ITEM_GENERAL);
        } else if (itemBean.getOptions().get(1).getOptions().get(0).isSelected()) {
            changeViewSate(VIEW_ITEM_SALES);
        } else if (itemBean.getOptions().get(2).getOptions().get(0).isSelected()) {
            changeViewSate(VIEW_ITEM_PRICE);
            initPrice = 1;
        } else if (itemBean.getOptions().get(2).getOptions().get(1).isSelected()) {
            changeViewSate(VIEW_ITEM_PRICE);
            initPrice = 2;
        }
        // Icon mapping: 0 normal, 1 bottom arrow, 2 top arrow. The icon changes only here, after a
        // full load, and not on the tap itself.
        ivPrice.setImageResource(initPrice == 0 ? R.drawable.mws_ic_price_normal : (initPrice == 1 ? R.drawable.mws_ic_price_bottom : R.drawable.mws_ic_price_top));
    }

    private WallShiftAdapter.OnOptionChangeListener optionChangeListener = new WallShiftAdapter.OnOptionChangeListener() {
        @Override
        public void onOptionChange(String general, String sales, String price) {
            refreshData(general, sales, price);
        }
    };

    /**
     * 改变item状态
     *
     * @param viewItem 状态
     */
    private void changeViewSate(int viewItem) {
        // Falls back to the default theme color when none is stored. Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid color.
        String selectedColor = Preferences.getString("key_mall_theme_color");
        if (TextUtils.isEmpty(selectedColor)) {
            selectedColor = CustomConstant.MALL_DEFAULT_THEME_COLOR;
        }
        // The selected tab uses the theme color and the other two a fixed grey.
        tvGeneral.setTextColor(viewItem == VIEW_ITEM_GENERAL ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
        tvSales.setTextColor(viewItem == VIEW_ITEM_SALES ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
        tvPrice.setTextColor(viewItem == VIEW_ITEM_PRICE ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
    }

    /**
     * 设置请求参数
     */
    public void setParams(String general, String sales, String price) {
        // Only stores the sort values without requesting. They take effect on the next pull-down
        // or refreshData call, and refreshData overwrites them.
        this.mGeneral = general;
        this.mSales = sales;
        this.mPrice = price;
    }

    @Override
    @NonNull
    public ShiftWallPresenter createPresenter() {
        return new ShiftWallPresenter();
    }

    @Override
    public void onLoadSuccess(WallShiftBean shiftWallBean, boolean isRefresh) {
        // Stops the refresh indicator first, so it ends even when the bean is null and nothing
        // else happens.
        prvShiftWall.refreshComplete();
        if (shiftWallBean != null) {
            if (isRefresh) { // 第一次
                // On a full load the title, tab state and option source are reset before the list
                // is replaced. A load-more response only appends goods, so the header and option
                // rows are not repeated.
                this.setTitle(shiftWallBean.getTitle());
                initTabTitle(shiftWallBean);// tab标题、状态
                adapter.setData(resolveWallData(shiftWallBean));
            } else { // 更多
                adapter.addData(resolveMoreData(shiftWallBean));
            }
        }
    }

    /**
     * 初始化根据option解析项目
     */
    private void initTabTitle(WallShiftBean shiftBean) {
        // Builds the same list used for the adapter and takes its first WallShiftOptionBean. If
        // the response had no sift options, optionBean keeps its previous value and the tabs are
        // not reset.
        List<Object> datas = resolveWallData(shiftBean);
        for (int i = 0; i < datas.size(); i++) {
            Object o = datas.get(i);
            if (o instanceof WallShiftOptionBean) {
                WallShiftOptionBean optionBean = ((WallShiftOptionBean) o);
                this.optionBean = optionBean;
                initViewState(optionBean);
                break;
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the indicator; the current list and sort state remain, so the user can retry
        // by pulling.
        prvShiftWall.refreshComplete();
    }

    /**
     * 第一次解析
     */
    public List<Object> resolveWallData(WallShiftBean wallShiftBean) {
        // Output order drives the grid: a category header when categories exist, then the option
        // row when sifts exist, then one WallShiftItemBean per goods entry. Each item copies id,
        // title, image size and source, link and price. A null bean yields an empty list, and each
        // goods entry must carry an image.
        List<Object> datas = new ArrayList<>();
        if (wallShiftBean != null) {
            if (wallShiftBean.getCategories() != null && wallShiftBean.getCategories().size() > 0) {
                WallShiftTopBean wallShiftTopBean = new WallShiftTopBean();
                wallShiftTopBean.setCategoriesBean(wallShiftBean.getCategories());
                datas.add(wallShiftTopBean);
            }
            if (wallShiftBean.getSifts() != null && wallShiftBean.getSifts().size() > 0) {
                WallShiftOptionBean wallShiftOptionBean = new WallShiftOptionBean();
                wallShiftOptionBean.setOptions(wallShiftBean.getSifts());
                datas.add(wallShiftOptionBean);
            }
            if (wallShiftBean.getItems() != null && wallShiftBean.getItems().getList() != null && wallShiftBean.getItems().getList().size() > 0) {
                for (WallShiftBean.ItemsBean.ListBean itemBean : wallShiftBean.getItems().getList()) {
                    WallShiftItemBean bottomItemBean = new WallShiftItemBean();
                    bottomItemBean.setId(itemBean.getId());
                    bottomItemBean.setTitle(itemBean.getTitle());
                    WallShiftItemBean.ImageBean imageBean = new WallShiftItemBean.ImageBean();
                    imageBean.setH(itemBean.getImage().getH());
                    imageBean.setW(itemBean.getImage().getW());
                    imageBean.setSrc(itemBean.getImage().getSrc());
                    bottomItemBean.setImage(imageBean);
                    bottomItemBean.setLink(itemBean.getLink());
                    bottomItemBean.setPrice(itemBean.getPrice());
                    datas.add(bottomItemBean);
                }
            }
        }
        return datas;
    }

    /**
     * 更多解析
     */
    public List<Object> resolveMoreData(WallShiftBean wallShiftBean) {
        // Goods-only conversion for appended pages; categories and sifts in the response are
        // ignored. Unlike resolveWallData, it does not null-check the bean itself.
        List<Object> datas = new ArrayList<>();
        if (wallShiftBean.getItems() != null && wallShiftBean.getItems().getList() != null && wallShiftBean.getItems().getList().size() > 0) {
            for (WallShiftBean.ItemsBean.ListBean itemBean : wallShiftBean.getItems().getList()) {
                WallShiftItemBean bottomItemBean = new WallShiftItemBean();
                bottomItemBean.setId(itemBean.getId());
                bottomItemBean.setTitle(itemBean.getTitle());
                WallShiftItemBean.ImageBean imageBean = new WallShiftItemBean.ImageBean();
                imageBean.setH(itemBean.getImage().getH());
                imageBean.setW(itemBean.getImage().getW());
                imageBean.setSrc(itemBean.getImage().getSrc());
                bottomItemBean.setImage(imageBean);
                bottomItemBean.setLink(itemBean.getLink());
                bottomItemBean.setPrice(itemBean.getPrice());
                datas.add(bottomItemBean);
            }
        }
        return datas;
    }

}
