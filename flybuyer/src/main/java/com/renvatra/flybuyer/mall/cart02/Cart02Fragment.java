/*
 * Shows the shopping cart as a pull-to-refresh list with swipe menus, and keeps a bottom bar
 * (select-all state, checked count, total price) in step with the adapter's checked rows. Each
 * onResume resets the bar and asks the presenter to load the cart. The view callbacks for load,
 * delete, quantity change and sku refresh update the adapter; showEmptyIfNoGoods and refreshBottom
 * then rebuild the empty view and the bar. refreshBottom stores the checked rows in checkList,
 * which checkout turns into JSON for the order-confirm URI. Changing a row's spec is a chain: the
 * adapter callback stores selectedSkuGson and cartId, onLoadSukInfo opens SkuFragment, and an
 * EventBus MallCartSkuSelectedEvent sends the change for the stored cartId.
 */
package com.renvatra.flybuyer.mall.cart02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.eventBus.MallCartSkuSelectedEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own ICart02View, as the click listener for back, select-all, checkout and batch
 * delete, and as the list's pull-to-refresh listener.
 */
public class Cart02Fragment extends BaseMvpFragment<ICart02View, Cart02Presenter> implements ICart02View,
        View.OnClickListener, PtrSlidRecyclerView.OnRefreshListener {

    private PtrSlidRecyclerView rvList;
    private Cart02Adapter adapter;

    private AppCompatCheckedTextView tvCheckAll;
    private TextView tvTitleRight;
    private ImageView ivCheckAll;
    private TextView tvTotalPrice;
    private TextView tvSave;
    private TextView tvCheckout;
    /**
     * Copy of adapter.getChecked() taken by refreshBottom. Checkout reads this field, so it is
     * null until refreshBottom first runs.
     */
    private List<Cart02Adapter.CheckCartBean> checkList;

    private final static String TAG = "Cart02Fragment";
    private TextView tvEmpty;
    /**
     * Last loaded cart, kept so the edit toggle can flip its canEdit flag and hand it back to the
     * adapter. It is null until the first load succeeds, and until then the toggle does nothing.
     */
    private Cart02Bean cart02Bean;
    private LinearLayout llPrice;
    private TextView tvDeleteSkus;
    /**
     * JSON of the sku properties chosen for the row being edited. onClickSkuEdit sets it,
     * onLoadSukInfo fills in display names, and it is then passed to SkuFragment.
     */
    private String selectedSkuGson;
    /**
     * Cart entry whose sku is being changed. onClickSkuEdit sets it, and onEvent reads it when the
     * sku picker reports its choice.
     */
    private String cartId;
    private LinearLayout llRentCartNull;
    private TextView tvRentNull;
    /**
     * Activity captured in initView; the swipe menu items and the row delete dialogs are built
     * with it.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.mc_fragment_cart02;
    }

    @Override
    protected void initView(View v) {
        context = getActivity();
        titleBar.setTitle("购物车");

        // The back arrow finishes the host activity through onClick.
        v.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        v.findViewById(R.id.iv_back).setOnClickListener(this);

        tvTitleRight = (TextView) v.findViewById(R.id.tv_right);
        // Hidden until a load returns goods or invalid items; onLoadSuccess shows it.
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight.setText("编辑");
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling edit mode swaps the bottom bar: while editing, price and checkout are
                // hidden and batch delete is shown. The adapter gets the same bean so its rows can
                // redraw for the mode.
                if (cart02Bean != null) {
                    cart02Bean.setCanEdit(!cart02Bean.isCanEdit());
                    adapter.setCartBean(cart02Bean);
                    tvTitleRight.setText(cart02Bean.isCanEdit() ? "完成" : "编辑");
                    llPrice.setVisibility(cart02Bean.isCanEdit() ? View.GONE : View.VISIBLE);
                    tvCheckout.setVisibility(cart02Bean.isCanEdit() ? View.GONE : View.VISIBLE);
                    tvDeleteSkus.setVisibility(cart02Bean.isCanEdit() ? View.VISIBLE : View.GONE);

                    refreshBottom();
                }
            }
        });

        tvCheckAll = (AppCompatCheckedTextView) v.findViewById(R.id.tv_check_all);
        ivCheckAll = (ImageView) v.findViewById(R.id.iv_check_all);
        tvTotalPrice = (TextView) v.findViewById(R.id.tv_total_price);
        tvCheckout = (TextView) v.findViewById(R.id.tv_checkout);

        tvEmpty = (TextView) v.findViewById(R.id.tv_empty);
        tvSave = (TextView) v.findViewById(R.id.tv_save_money);

        // Select-all starts disabled; onLoadSuccess enables it only when the adapter reports a
        // good that can be bought.
        ivCheckAll.setEnabled(false);
        ivCheckAll.setSelected(false);

        ivCheckAll.setOnClickListener(this);
        tvCheckout.setOnClickListener(this);

        rvList = (PtrSlidRecyclerView) v.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setRefreshListener(this);
        // Only pull-down is enabled; onPullDown reloads the whole cart.
        rvList.setMode(PtrSlidRecyclerView.Mode.PULL_DOWN);

        adapter = new Cart02Adapter(getActivity(), onGoodCheckedChangeListener);
        rvList.setAdapter(adapter);

        // Drag and swipe-to-dismiss are off, so horizontal swipes open only the per-row menus
        // built by swipeMenuCreator.
        rvList.getSwipeMenuRecyclerView().setLongPressDragEnabled(false);
        rvList.getSwipeMenuRecyclerView().setItemViewSwipeEnabled(false);
        rvList.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
        rvList.getSwipeMenuRecyclerView().setSwipeMenuCreator(swipeMenuCreator);
        rvList.getSwipeMenuRecyclerView().setSwipeMenuItemClickListener(menuItemClickListener);

        llPrice = (LinearLayout) v.findViewById(R.id.ll_price);
        tvDeleteSkus = (TextView) v.findViewById(R.id.tv_delete_skus);
        tvDeleteSkus.setVisibility(View.GONE);
        tvDeleteSkus.setOnClickListener(this);

        llRentCartNull = (LinearLayout) v.findViewById(R.id.ll_rent_cart_null);
        llRentCartNull.setVisibility(View.GONE);
        tvRentNull = (TextView) v.findViewById(R.id.tv_rent_cart_null);
        tvRentNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-cart link opens the category screen through the app's local URI
                // scheme.
                UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://cate");
            }
        });

        tvEmpty.setVisibility(View.GONE);
        refreshColor();

        // Registered here and unregistered in onDestroy, so onEvent receives the sku picker's
        // choice while the fragment lives.
        EventBus.getDefault().register(this);

    }

    private void refreshColor() {
        // Applies an optional theme colour from preferences to the price text and to the checkout
        // and delete buttons. An empty preference leaves the layout's own colours.
        final String colorString = Preferences.getString("key_mall_theme_color");
        if (!TextUtils.isEmpty(colorString)) {
            tvTotalPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvCheckout.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvDeleteSkus.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        tvTitleRight.setText("编辑");//每次回来都默认编辑状态
        // The count and price are zeroed before the reload, so old figures do not show while it
        // runs; refreshBottom fills them again after the load.
        resetUICount();
        resetUIPrice();
        refreshData();
    }

    private void refreshData() {
        presenter.loadData();
    }

    @Override
    public Cart02Presenter createPresenter() {
        return new Cart02Presenter();
    }

    @Override
    public void onLoadSuccess(Cart02Bean response, boolean isRefresh) {
        // Ends the pull-to-refresh animation whatever the response holds.
        rvList.refreshComplete();
        // The cart counts as empty only when both the valid goods list and the invalid sku list
        // are null or empty; for example, a single invalid sku still shows the list.
        boolean isGoodNotNull = response != null && response.getCartInfo() != null && !response.getCartInfo().isEmpty();
        boolean isBadNotNull = response != null && response.getInvalidSkus() != null && !response.getInvalidSkus().isEmpty();
        if (!isGoodNotNull && !isBadNotNull) {
            rvList.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);

            llRentCartNull.setVisibility(View.VISIBLE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            tvTitleRight.setVisibility(View.VISIBLE);

            llRentCartNull.setVisibility(View.GONE);
        }
        // The adapter gets the response even when it is null or empty. cart02Bean is replaced
        // afterwards, so the edit toggle works on the new data.
        adapter.setCartBean(response);

        ivCheckAll.setEnabled(adapter.hasGoodToBuy());

        cart02Bean = response;

        refreshBottom();
    }

    @Override
    public void onError(int code, String message) {
        rvList.refreshComplete();
        // Shows the code and message joined by a colon, for example 500:timeout.
        XMToast.makeText(code + ":" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Checkout sends the checked entries as a Gson JSON array in the cartList query parameter.
        // With nothing checked, or before refreshBottom has run, the click does nothing.
        if (v.getId() == R.id.tv_checkout) {
            if (checkList != null && !checkList.isEmpty()) {
                UriDispatcherUtil.jump(getActivity(),
                        String.format(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://orderConfirm?cartList=%s", new Gson().toJson(checkList)));
            }
        } else if (v.getId() == R.id.iv_check_all) {
            // Works as a toggle: if every row is checked all are unchecked, otherwise all are
            // checked.
            adapter.checkAll(!adapter.isAllChecked());
            refreshBottom();
        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_delete_skus) {
            // The ids are read from the adapter's current checked rows. Confirming sends them all
            // in one deleteSkus call, and onDeleteSkusSuc then removes each row; the message shows
            // the count, for example 3.
            if (adapter.getChecked() != null && !adapter.getChecked().isEmpty()) {
                final List<String> cartIds = new ArrayList<>();
                for (int i = 0; i < adapter.getChecked().size(); i++) {
                    cartIds.add(adapter.getChecked().get(i).getCartId());
                }
                final CommonAlertDialog dialog = new CommonAlertDialog(getContext());
                dialog.setMessage("确认删除这" + cartIds.size() + "个宝贝?");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteSkus(cartIds);
                    }
                });
            } else {
                XMToast.makeText("请先选择要删除的宝贝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the bottom bar from the adapter: count label, zeroed price, select-all state and
     * icon. It then asks the presenter for the real price, which arrives in onRefreshTotalPrice.
     * With nothing checked the price stays at the zero values.
     */
    private void refreshBottom() {
        checkList = adapter.getChecked();
        int count = checkList.size();
        // The label shows the checked count; for example, two checked rows give 全选(2).
        tvCheckAll.setText(String.format("全选(%d)", count));

        resetUIPrice();
        ivCheckAll.setSelected(adapter.isAllChecked());

        final String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
        // A themed selected icon from preferences replaces the image only while every row is
        // checked; otherwise the drawable resource is restored. A failed load keeps the previous
        // image.
        if (!TextUtils.isEmpty(iconCheckString) && adapter.isAllChecked()) {

            PicassoUtil.setInsideTarget(getActivity(), iconCheckString, new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ivCheckAll.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            ivCheckAll.setImageResource(R.drawable.bg_cart_check);
        }

        if (checkList != null && !checkList.isEmpty()) {
            presenter.getTotalPrice(checkList);
        }
    }

    @Override
    public void onRefreshTotalPrice(TotalPriceBean totalPrice) {
        // Price and saving are shown as the presenter formats them; only the saving gets a text
        // prefix.
        tvTotalPrice.setText(String.format("%s", totalPrice.getTotalPrice()));
        tvSave.setText(String.format("为你节省%s", totalPrice.getSaved()));
    }

    @Override
    public void onLoadSukInfo(ItemBean response) {
        // The sku picker opens only when the item carries sku properties; otherwise nothing is
        // shown.
        if (response != null && response.getItemInfo() != null && response.getItemInfo().getSkuInfo() != null) {
            if (response.getItemInfo().getSkuInfo().getProperties() != null) {
                ItemBean.ItemInfoBean.SkuInfo skuInfo = response.getItemInfo().getSkuInfo();
                if (!TextUtils.isEmpty(selectedSkuGson)) {
                    //更新已选的规格
                    SkuPropertySelected skuPropertySelected = new Gson().fromJson(selectedSkuGson, SkuPropertySelected.class);
                    SkuPropertySelected[] skuPropertySelecteds = skuPropertySelected == null ? null : skuPropertySelected.getSkuPropertySelecteds();
                    // Names are filled only when the saved selection has one entry per property,
                    // matched by index. For example, 2 saved entries against 3 properties skip the
                    // loop, and the JSON is written back unchanged.
                    if (skuPropertySelecteds != null && skuPropertySelecteds.length == skuInfo.getProperties().size()) {
                        for (int i = 0; i < skuInfo.getProperties().size(); i++) {
                            if (skuPropertySelecteds[i] != null) {
                                skuPropertySelecteds[i].setPropertyName(skuInfo.getProperties().get(i).getPropertyName());
                                for (int j = 0; j < skuInfo.getProperties().get(i).getPropertyValueList().size(); j++) {
                                    // The shown value becomes the V of the property value whose K
                                    // equals the saved key; with no match the old value stays.
                                    if (TextUtils.equals(skuPropertySelecteds[i].getPropertyKey(), skuInfo.getProperties().get(i).getPropertyValueList().get(j).getK())) {
                                        skuPropertySelecteds[i].setPropertyValue(skuInfo.getProperties().get(i).getPropertyValueList().get(j).getV());
                                    }
                                }
                            }
                        }
                    }
                    // The whole wrapper is written back to JSON, so the edits made to its array
                    // elements reach SkuFragment.
                    selectedSkuGson = new Gson().toJson(skuPropertySelected);
                }
                SkuFragment.show(getFragmentManager(), response.getItemInfo(), false,true, selectedSkuGson);
            }
        }
    }

    @Override
    public void onChangeSkuSuc(String cartId) {
        // After a quantity or sku change the presenter reloads only that entry, and
        // onRefreshSkuSuc patches it into the adapter.
        presenter.refreshSku(cartId);
    }

    @Override
    public void onDeleteSkuSuc(String cartId, String skuId) {
        adapter.deleteSku(cartId);

        showEmptyIfNoGoods();
        refreshBottom();
    }

    @Override
    public void onClearInvalidSuc() {
        adapter.clearInvalidSku();
        showEmptyIfNoGoods();
    }

    @Override
    public void onRefreshSkuSuc(Cart02Bean response, String cartId) {
        // Replaces the entry for cartId with the returned data, then rechecks emptiness and
        // rebuilds the bar, since the checked rows or the price may have changed.
        adapter.changeSuk(cartId, response);

        showEmptyIfNoGoods();
        refreshBottom();

    }

    @Override
    public void onDeleteInvalidSkuSuc(String cartId) {
        adapter.deleteInvalidSku(cartId);
        showEmptyIfNoGoods();
    }

    @Override
    public void onLoadDataFail(int code, String msg) {
        // A failed load still rebuilds the bottom bar from whatever the adapter holds.
        refreshBottom();
    }

    @Override
    public void onDeleteSkusSuc(List<String> cartIds) {
        // Each id is removed separately. A null or empty list removes nothing, but the empty check
        // and the bar still run.
        if (cartIds != null && !cartIds.isEmpty()) {
            for (String cartId : cartIds) {
                adapter.deleteSku(cartId);
            }
        }
        showEmptyIfNoGoods();
        refreshBottom();
    }

    /**
     * Once no goods are left, the list and edit button are hidden and the empty-cart view with the
     * browse link is shown. Every removal path ends with this check.
     */
    private void showEmptyIfNoGoods() {
        // This only hides the list; onLoadSuccess shows it again when data returns.
        if (adapter.getGoodsCount() < 1) {
            rvList.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);
            llRentCartNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the select-all state and the checkout text; only onResume calls it.
     */
    private void resetUICount() {
        ivCheckAll.setSelected(false);
        tvCheckout.setText("结算");

    }

    private void resetUIPrice() {
        tvTotalPrice.setText("￥0.00");
        tvSave.setText("为你节省￥0.00");
    }

    /**
     * Callbacks from the adapter's rows; each one passes a user action to the presenter or
     * rebuilds the bottom bar.
     */
    private Cart02Adapter.OnGoodCheckedChangeListener onGoodCheckedChangeListener = new Cart02Adapter.OnGoodCheckedChangeListener() {

        @Override
        public void onCheckChange() {
            showEmptyIfNoGoods();
            refreshBottom();
        }

        @Override
        public void onSlidChange(boolean isCanSlid) {
            Log.i(TAG, "-------------isCanSlid=" + isCanSlid);
        }

        @Override
        public void onClickSkuEdit(String selectedSkuGson, String itemId, String cartId) {
            // Both values are kept for the round trip: onLoadSukInfo reads selectedSkuGson, and
            // onEvent reads cartId once the picker reports a choice.
            Cart02Fragment.this.selectedSkuGson = selectedSkuGson;
            Cart02Fragment.this.cartId = cartId;
            presenter.loadSkuInfo(itemId);
        }

        @Override
        public void onClearInvalidSku() {
            presenter.clearInvalid();
        }

        @Override
        public void onSkuAmountChange(String cartId, String amount, String skuId) {
            // The amount goes on as the string the adapter supplies; onChangeSkuSuc then reloads
            // that entry.
            presenter.changeSku(cartId, amount, skuId);
        }
    };

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // Each menu button is 80dp wide and fills the row height.
            int width = ScreenUtils.dp2px(80f);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Log.i(TAG, "-------------SwipeMenuCreator");
            // view type 1: valid sku, 4: invalid sku
            if (viewType == Cart02Adapter.VIEW_TYPE_SKU) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundColor(Color.parseColor("#fe3a32")).setText("删除")
                        .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(height);

                SwipeMenuItem similarItem = new SwipeMenuItem(context).setBackgroundColor(Color.parseColor("#fe9402")).setText("找相似")
                        .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(height);

                // Added in this order, so menu position 0 is find-similar and 1 is delete, which
                // menuItemClickListener relies on.
                swipeRightMenu.addMenuItem(similarItem);
                swipeRightMenu.addMenuItem(deleteItem);
            } else if (viewType == Cart02Adapter.VIEW_TYPE_INVALID_ITEM) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackgroundColor(Color.parseColor("#fe3a32")).setText("删除")
                        .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(height);

                // Invalid rows have only a delete button, at menu position 0.
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu closes before any action runs, so it is already closed if a dialog is later
            // cancelled.
            closeable.smoothCloseMenu();
            // -1: right-side menu, 1: left-side menu
            if (direction == -1) {
                Log.i(TAG, "list第" + adapterPosition + "; 右侧菜单第" + menuPosition);

                switch (adapter.getItemViewType(adapterPosition)) {
                    case Cart02Adapter.VIEW_TYPE_INVALID_ITEM:
                        // The position indexes the adapter's flat data list, and the view type
                        // decides which bean class the entry is cast to.
                        final Cart02Bean.InvalidSkusBean invalid = (Cart02Bean.InvalidSkusBean) adapter.getDatas().get(adapterPosition);
                        if (menuPosition == 0) {
                            final CommonAlertDialog dialog = new CommonAlertDialog(context);
                            dialog.setMessage("确认删除?");
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Invalid entries are deleted through deleteInvalidSku with
                                    // amount 0; onDeleteInvalidSkuSuc then removes the row.
                                    presenter.deleteInvalidSku(invalid.getCartId(), "0", invalid.getSkuId());
                                }
                            });
                        }
                        break;
                    case Cart02Adapter.VIEW_TYPE_SKU:
                        final Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean = (Cart02Bean.CartInfoBean.SkuInfoBean) adapter.getDatas().get(adapterPosition);
                        if (menuPosition == 1) {
                            final CommonAlertDialog dialog = new CommonAlertDialog(context);
                            dialog.setMessage("确认删除?");
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                    // Deleting a valid sku sets its amount to 0 through changeSku
                                    // rather than a delete call, so it takes the same path as a
                                    // quantity change.
                                    presenter.changeSku(skuInfoBean.getCartId(), "0", skuInfoBean.getSkuId());
                                }
                            });
                        } else if (menuPosition == 0) {
                            // Opens the item's similar-goods link through the URI dispatcher.
                            UriDispatcherUtil.jump(getActivity(), skuInfoBean.getSimilarLink());
                        }
                        break;
                }

            } else if (direction == 1) {
                Log.i(TAG, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MallCartSkuSelectedEvent event) {
        // Both branches change the entry that onClickSkuEdit stored in cartId; they differ only in
        // the amount sent, 0 or the picker's amount.
        if (adapter.haveSkuId(event.skuId, cartId)) {
            //重复sku,删除，传0即可
            presenter.changeSku(cartId, "0", event.skuId);
        } else {
            //更换不重复sku
            presenter.changeSku(cartId, event.amount, event.skuId);
        }
    }

}
