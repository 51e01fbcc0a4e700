/*
 * Shows one market category's goods list with pull-to-refresh, paging and a sort drop-down.
 * onResume and each sort change call SubCategoryPresenter.requestItems, and onLoadSuccess replaces
 * the list. Pull-up calls requestItemsMore until the presenter reports the end, and those results
 * are appended. A pull-down does not touch this list: its success asks the parent
 * TabMarketFragment to refresh all its pagers. The sort popup is built from the options in the
 * first sift of the latest bean, and the chosen sort is kept in general for every later request.
 */
package com.renvatra.flylamp.market.home.subcategory;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.market.categorysettings.MyItemDecoration;
import com.renvatra.flylamp.market.home.TabMarketFragment;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.common.widget.androidPicker.common.util.ConvertUtils;

public class SubCategoryFragment extends BaseMvpFragment<ISubCategoryView, SubCategoryPresenter> implements ISubCategoryView, View.OnClickListener {

    private PtrRecyclerView ptrList;
    private SubCategoryPtrAdapter subCategoryPtrAdapter;
    private TabMarketFragment parentFragment;
    /**
     * Taken from the "values" argument and sent as the categoryId parameter of every request; it
     * stays null when the argument is empty.
     */
    private String categoryId;
    /**
     * Sort key chosen in the popup; null until a sort is picked, and the presenter then leaves it
     * out of the query.
     */
    private String general;
    private PopupWindow popupWindow;
    private TextView tvOrder;
    /**
     * Latest bean from a first-page or appended load; initPopupWindow reads its sift options, so
     * the popup can only be built after a load has succeeded.
     */
    SubCategoryBean bean;
    /**
     * Set by a pull-down so that the next onLoadSuccess refreshes the parent's pagers instead of
     * this list; onError clears it so one failed pull does not redirect a later ordinary load.
     */
    private boolean isPullDownRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so this fragment must be created with an
        // arguments Bundle.
        if (!TextUtils.isEmpty(bundle.getString("values"))) {
            categoryId = bundle.getString("values");
        }
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_market_fragment_subcategory;
    }

    @Override
    protected void initView(View rootView) {
        parentFragment = (TabMarketFragment) getParentFragment();
        ptrList = (PtrRecyclerView) rootView.findViewById(R.id.ptr_list);
        subCategoryPtrAdapter = new SubCategoryPtrAdapter(getActivity());
        tvOrder = (TextView) rootView.findViewById(R.id.tv_order);
        tvOrder.setOnClickListener(this);
        ptrList.setLayoutManager(new LinearLayoutManager(getContext()));
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#EBEBEB"));
        Paint whitePaint = new Paint();
        whitePaint.setColor(getResources().getColor(R.color.customer_market_bg_light));
        ptrList.getRefreshContentView().addItemDecoration(new MyItemDecoration(12, 1, linePaint, 0, whitePaint));
        ptrList.setAdapter(subCategoryPtrAdapter);
        // BOTH turns on pull-down refresh and pull-up loading, which the listener below handles.
        ptrList.setMode(PtrRecyclerView.Mode.BOTH);
        ptrList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                isPullDownRefresh = true;
                presenter.requestItems(categoryId, general, null);
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestItemsMore(categoryId, general, null);
                } else {
                    // When the presenter says there is nothing more to load, the spinner is still
                    // stopped; otherwise it would keep showing with no request in flight.
                    ptrList.refreshComplete();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_order) {
            // With no popup and no bean there are no sort options to show yet, so the click is
            // ignored.
            if (popupWindow == null && bean == null) {
                return;
            }
            // Highlight the label and flip its triangle while the menu is open; the popup's
            // dismiss listener puts back the normal colour and icon.
            tvOrder.setTextColor(getResources().getColor(R.color.color_theme));
            tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.customer_market_ic_triangle_up), null);
            getPopupWindow();
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Builds the popup on first use; if one already exists it is dismissed instead, so callers get
     * a closed popup either way.
     */
    private void getPopupWindow() {

        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    protected void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.customer_market_popup_window, null, false);
        // Fixed width of 106 converted with ConvertUtils.toPx, and height that wraps the menu.
        popupWindow = new PopupWindow(popupWindowView, ConvertUtils.toPx(106.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvOrder.setTextColor(getResources().getColor(R.color.customer_market_text_common));
                tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.customer_market_ic_triangle), null);
            }
        });
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup's own view dismisses it and resets the label by hand, then
                // drops the popup so the next click builds a new one from the current bean.
                if (null != popupWindowView && popupWindowView.isShown()) {
                    popupWindow.dismiss();
                    tvOrder.setTextColor(getResources().getColor(R.color.customer_market_text_common));
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.customer_market_ic_triangle), null);
                    popupWindow = null;
                }
                return false;
            }
        });
        final RecyclerView rvSortMenu = (RecyclerView) popupWindowView.findViewById(R.id.rv_sort_menu);
        SortMenuRVAdapter smAdapter = new SortMenuRVAdapter(getActivity());
        smAdapter.setSortMenuClickListener(new SortMenuRVAdapter.OnSortMenuClickListener() {
            @Override
            public void OnSortMenuClicked(String general, String desc, boolean isFirst) {
                setGeneral(general);
                tvOrder.setText(desc);
                // When isFirst is set only the stored sort and the label change; no request is
                // sent and the popup stays open.
                if (!isFirst) {
                    presenter.requestItems(categoryId, general, null);
                    popupWindow.dismiss();
                }
            }
        });
        // Takes the menu entries from the first sift, so the bean must contain at least one sift
        // or this throws.
        smAdapter.setData(bean.getSifts().get(0).getOptions());
        rvSortMenu.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                // The menu list does not scroll; with the popup height set to wrap content, every
                // option is laid out in full.
                return false;
            }
        });
        Paint linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#EBEBEB"));
        rvSortMenu.addItemDecoration(new MyItemDecoration(0, 1, linePaint, 0));
        rvSortMenu.setAdapter(smAdapter);
    }

    @Override
    public SubCategoryPresenter createPresenter() {
        return new SubCategoryPresenter();
    }

    @Override
    public void onLoadSuccess(SubCategoryBean bean, boolean isRefresh) {
        // The refresh spinner is stopped first on every success, whatever kind of load it was.
        ptrList.refreshComplete();
        if (isPullDownRefresh) {
            isPullDownRefresh = false;
            parentFragment.refreshAllPagers();
        } else {
            if (bean != null) {
                this.bean = bean;
                if (isRefresh) {
                    subCategoryPtrAdapter.setData(bean);
                    // After a first-page load this creates the popup from the new bean if none
                    // exists, or dismisses the one that does.
                    getPopupWindow();
                } else {
                    subCategoryPtrAdapter.addData(bean);
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        isPullDownRefresh = false;
        ptrList.refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload with the current category and sort runs each time the fragment resumes, so
        // returning to it shows fresh first-page data.
        refreshData();

    }

    private void refreshData() {
        presenter.requestItems(categoryId, general, null);
    }
}
