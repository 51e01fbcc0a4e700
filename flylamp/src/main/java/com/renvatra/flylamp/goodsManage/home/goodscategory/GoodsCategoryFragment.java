/*
 * Shows the goods categories in a pull-to-refresh list. It reloads them through the presenter
 * whenever the screen resumes, the user pulls down, or an AddCategoryEvent arrives on the
 * EventBus. Each reply lands in onLoadSuccess or onError, and both end the refresh animation.
 * initView wires up the adapter, an ItemTouchHelper built on that same adapter, and the swipe-menu
 * click listener. Two buttons route to the add-category and batch-edit screens by URI.
 */
package com.renvatra.flylamp.goodsManage.home.goodscategory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.event.AddCategoryEvent;
import com.renvatra.flylamp.widgets.helper.OnStartDragListener;
import com.renvatra.flylamp.widgets.helper.SimpleItemTouchHelperCallback;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsCategoryFragment extends BaseMvpFragment<IGoodsCategoryView, GoodsCategoryPresenter> implements IGoodsCategoryView, View.OnClickListener {
    private Context context;
    private PtrSlidRecyclerView prvGoodsCategory;
    private TextView tvAddCategory;
    private GoodsCategoryAdapter categoryAdapter;
    private TextView tvBatchManage;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Only works after initView has created itemTouchHelper; a drag started before that would
     * dereference null.
     */
    private OnStartDragListener startDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDrag(viewHolder);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodscategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView) {
        prvGoodsCategory = (PtrSlidRecyclerView) rootView.findViewById(R.id.prv_goodscategory);
        // Only pull-down mode is set, which is why onPullUp is left empty.
        prvGoodsCategory.setMode(PtrSlidRecyclerView.Mode.PULL_DOWN);
        prvGoodsCategory.setRefreshListener(new PtrSlidRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestData();
            }

            @Override
            public void onPullUp() {
            }
        });

        //设置左滑不可用
        prvGoodsCategory.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        prvGoodsCategory.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        // swipeMenuItemListener is a field initialised at construction, so it is already set when
        // initView passes it here.
        prvGoodsCategory.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(swipeMenuItemListener);

        LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        prvGoodsCategory.setLayoutManager(llMgr);

        categoryAdapter = new GoodsCategoryAdapter(context);
        categoryAdapter.setOnStartDragListener(startDragListener);
        prvGoodsCategory.setAdapter(categoryAdapter);

        // The same adapter instance is handed to the touch-helper callback, and the helper is
        // attached to the inner SwipeMenuRecyclerView rather than the refresh wrapper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(categoryAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(prvGoodsCategory.getSwipeMenuRecyclerView());

        tvAddCategory = (TextView) rootView.findViewById(R.id.tv_add_category);
        tvAddCategory.setOnClickListener(this);

        tvBatchManage = (TextView) rootView.findViewById(R.id.tv_batch_manage);
        tvBatchManage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list also reloads when the fragment
        // comes back to the front.
        presenter.requestData();
    }

    @Subscribe
    public void onEvent(AddCategoryEvent event) {
        presenter.requestData();
    }

    @Override
    public GoodsCategoryPresenter createPresenter() {
        return new GoodsCategoryPresenter();
    }

    @Override
    public void onLoadSuccess(GoodsCategoryBean response, boolean isRefresh) {
        prvGoodsCategory.refreshComplete();
        // A null reply leaves the current rows in place, since setData(null) would clear them.
        if (response != null) {
            categoryAdapter.setData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors only stop the refresh animation here; the rows already shown stay.
        prvGoodsCategory.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // this fragment and keep delivering events to onEvent after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id; each one only opens a
        // screen by URI.
        if (view.getId() == R.id.tv_add_category) {
            UriDispatcher.getInstance().dispatch(context, "zbhdis://addCategory");
        } else if (view.getId() == R.id.tv_batch_manage) {
            UriDispatcher.getInstance().dispatch(context, "zbhdis://editCategories");
        }
    }

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds one delete item for the right-side menu, 88 dp wide converted to pixels and
            // as tall as the row.
            int textSize = 16;
            int width = ScreenUtils.dp2px(88);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(Color.parseColor("#ff482d"))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(textSize)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener swipeMenuItemListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Every menu click, whatever the row or item, only closes the menu with an animation;
            // no row is removed.
            closeable.smoothCloseMenu();
        }
    };
}
