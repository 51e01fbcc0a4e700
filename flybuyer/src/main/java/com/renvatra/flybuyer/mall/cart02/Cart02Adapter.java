/*
 * Flattens a cart bean into one mixed list of row objects for a swipe-menu RecyclerView, and picks
 * each row's view type from the object's class. The bean holds shops with their SKUs plus a
 * separate list of invalid SKUs. Rows run as follows: for each cart entry, the shop header if
 * present, then its SKUs with divider rows between them; then, if invalid SKUs exist, a title row,
 * the invalid items with dividers between them, and a clear row. Check and edit flags live on the
 * bean objects themselves, so cart02Bean is the shared state; holders change those flags and call
 * refreshDatas, which rebuilds datas from the bean. Quantity changes, deletion requests, SKU edits
 * and clearing are only reported through OnGoodCheckedChangeListener, while changeSuk, deleteSku,
 * deleteInvalidSku and clearInvalidSku apply results to the bean and rebuild.
 */
package com.renvatra.flybuyer.mall.cart02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SwipeMenuAdapter asks for a bare content view in onCreateContentView and then builds the holder
 * in onCompatCreateViewHolder. The item view a holder receives is a SwipeMenuLayout wrapping that
 * content, which is why onBindViewHolder can cast holder.itemView to it.
 */
public class Cart02Adapter extends SwipeMenuAdapter {

    /**
     * These values are what getItemViewType returns and what the two create methods switch on. The
     * shop, SKU and invalid-item types are public so outside code can test a row's type.
     */
    public static final int VIEW_TYPE_SHOP = 0;
    public static final int VIEW_TYPE_SKU = 1;
    private static final int VIEW_TYPE_SKU_DIVIDER = 2;
    private static final int VIEW_TYPE_INVALID_TITLE = 3;
    public static final int VIEW_TYPE_INVALID_ITEM = 4;
    private static final int VIEW_TYPE_INVALID_CLEAR = 5;

    /**
     * Each index equals an adapter position. Entries are the bean's own shop, SKU and invalid
     * objects by reference, plus marker instances for dividers, the invalid title and the clear
     * row.
     */
    private List<Object> datas;
    private Context context;
    /**
     * May be null; every call site checks it before use.
     */
    private OnGoodCheckedChangeListener listener;

    /**
     * The current cart, replaced only by setCartBean; every flag change and removal edits this
     * object, and rows are rebuilt from it.
     */
    private Cart02Bean cart02Bean;
    /**
     * Copied from the bean in setCartBean. When true, every shop hides its edit and finish
     * controls and every SKU shows its edit layout regardless of its own flag.
     */
    private boolean isCanEditAll;
    /**
     * Read at touch time by each SKU row's touch listener; false makes the listener consume
     * touches so the swipe menu cannot open. setCartBean resets it to true.
     */
    private boolean isCanSwip;
    private static final String TAG = "Cart02Adapter";

    /**
     * Outgoing events from the rows. The adapter does not change amounts or remove invalid items
     * itself when these fire.
     */
    public interface OnGoodCheckedChangeListener {

        /**
         * The amount is the requested new quantity as a string; the delete button sends "0".
         */
        void onSkuAmountChange(String cartId, String amount, String skuId);

        void onCheckChange();

        void onClickSkuEdit(String skuProperties, String itemId, String cartId);

        /**
         * Fired from every SKU bind with whether that row should allow swiping, so it can be
         * called many times per refresh.
         */
        void onSlidChange(boolean b);

        void onClearInvalidSku();
    }

    /**
     * Starts with an empty row list, so getItemCount is 0 until setCartBean or refreshDatas fills
     * it.
     */
    public Cart02Adapter(Context context, OnGoodCheckedChangeListener listener) {
        this.context = context;
        this.listener = listener;
        datas = new ArrayList<>();
    }

    /**
     * Full reset used for a freshly loaded cart: all shop and SKU check and edit flags go to
     * false, swiping is re-enabled, and each SKU gets its shop id copied in. A null bean leaves
     * zero rows.
     */
    public void setCartBean(Cart02Bean cart02Bean) {
        this.cart02Bean = cart02Bean;
        isCanSwip = true;

        datas.clear();
        if (this.cart02Bean != null) {
            // Only read here, so a later refreshDatas does not change the edit-all mode.
            isCanEditAll = cart02Bean.isCanEdit();

            // 根据 bean 构建 datas
            if (cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    if (cartInfoBean.getShopInfo() != null) {
                        // Resetting here means a new cart always starts with nothing checked and
                        // no shop in edit mode, whatever flags the bean arrived with.
                        cartInfoBean.getShopInfo().setCanEdit(false);
                        cartInfoBean.getShopInfo().setCheck(false);
                        datas.add(cartInfoBean);
                    }

                    if (cartInfoBean.getSkuInfo() != null && !cartInfoBean.getSkuInfo().isEmpty()) {
                        // Counts SKUs within one shop so a divider goes only between SKUs. For
                        // example, 3 SKUs give SKU, divider, SKU, divider, SKU, which is 5 rows.
                        int i = 0;
                        for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                            if (i > 0) {
                                datas.add(new SkuDividerBean());
                            }

                            // Stored on the SKU so getChecked can report the shop without walking
                            // back to the parent; the id is null when the entry has no shop info.
                            skuInfoBean.setShopId(cartInfoBean.getShopInfo() != null ? cartInfoBean.getShopInfo().getShopId() : null);
                            skuInfoBean.setCanEdit(false);
                            skuInfoBean.setCheck(false);
                            datas.add(skuInfoBean);
                            i++;
                        }
                    }
                }
            }

            // The invalid section is added only when the list is non-empty, so the title and clear
            // rows vanish together when the list is null or empty.
            if (cart02Bean.getInvalidSkus() != null && !cart02Bean.getInvalidSkus().isEmpty()) {
                datas.add(new InvalidTitleBean());
                int i = 0;
                for (Cart02Bean.InvalidSkusBean invalidSkusBean : cart02Bean.getInvalidSkus()) {
                    if (i > 0) {
                        datas.add(new SkuDividerBean());
                    }
                    datas.add(invalidSkusBean);
                    i++;
                }

                datas.add(new InvalidClearBean());
            }

            // Both branches notify, so after a null bean the list shows zero rows rather than
            // stale ones.
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list itself, so callers see later rebuilds and any change they make affects
     * the adapter.
     */
    public List<Object> getDatas() {
        return datas;
    }

    /**
     * Builds the same row layout as setCartBean but keeps every check and edit flag and the swipe
     * flag as they are. It does not copy shop ids, touch the cart02Bean field or reread canEdit.
     * Holders call it after each flag change. A null argument returns early and leaves the current
     * rows shown.
     */
    public void refreshDatas(Cart02Bean cart02Bean) {
        if (cart02Bean == null) {
            return;
        }

        datas.clear();
        // 根据 bean 构建 datas
        if (cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {
            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                if (cartInfoBean.getShopInfo() != null) {
                    datas.add(cartInfoBean);
                }

                if (cartInfoBean.getSkuInfo() != null && !cartInfoBean.getSkuInfo().isEmpty()) {
                    int i = 0;
                    for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                        if (i > 0) {
                            datas.add(new SkuDividerBean());
                        }

                        datas.add(skuInfoBean);
                        i++;
                    }
                }
            }
        }

        if (cart02Bean.getInvalidSkus() != null && !cart02Bean.getInvalidSkus().isEmpty()) {
            datas.add(new InvalidTitleBean());
            int i = 0;
            for (Cart02Bean.InvalidSkusBean invalidSkusBean : cart02Bean.getInvalidSkus()) {
                if (i > 0) {
                    datas.add(new SkuDividerBean());
                }
                datas.add(invalidSkusBean);
                i++;
            }

            datas.add(new InvalidClearBean());
        }

        notifyDataSetChanged();
    }

    /**
     * Reads check state from the bean, not from datas, and returns a new list with one snapshot
     * per checked SKU in shop order. The list is empty when no bean or no cart entries exist.
     */
    public List<CheckCartBean> getChecked() {

        List<CheckCartBean> skuInfoBeans = new ArrayList<>();
        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                    if (skuInfoBean.isCheck()) {
                        CheckCartBean checkCartBean = new CheckCartBean();
                        checkCartBean.setSkuId(skuInfoBean.getSkuId());
                        // The amount is the value at call time; later quantity changes do not
                        // update the snapshot.
                        checkCartBean.setAmount(skuInfoBean.getAmount());
                        checkCartBean.setCartId(skuInfoBean.getCartId());
                        checkCartBean.setShopId(skuInfoBean.getShopId());

                        skuInfoBeans.add(checkCartBean);
                    }
                }
            }
        }

        return skuInfoBeans;
    }

    /**
     * Sets the same flag on every shop header and every SKU, then rebuilds the rows. It does
     * nothing when the cart has no entries, and invalid SKUs are not touched.
     */
    public void checkAll(boolean isCheck) {

        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                if (cartInfoBean.getShopInfo() != null) {
                    cartInfoBean.getShopInfo().setCheck(isCheck);
                }

                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                    skuInfoBean.setCheck(isCheck);
                }
            }

            refreshDatas(cart02Bean);
        }
    }

    /**
     * Returns false when there is no bean or no cart entries. Otherwise it returns true only if
     * every SKU in every shop is checked. Once any SKU is unchecked, flag stays false for the rest
     * of the walk. For example, shops holding [checked, unchecked] and [checked] give false. Shop
     * header flags are not consulted.
     */
    public boolean isAllChecked() {
        boolean isAllChecked = false;
        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {
            isAllChecked = true;

            boolean flag = true;
            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                    if (flag && skuInfoBean.isCheck()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            }

            if (!flag) {
                isAllChecked = false;
            }
        }

        return isAllChecked;
    }

    /**
     * Only tests that valid cart entries exist; it ignores check state and invalid SKUs.
     */
    public boolean hasGoodToBuy() {

        return cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty();
    }

    /**
     * Counts valid SKUs across all shops plus invalid SKUs. For example, shops with 3 and 1 SKUs
     * and 2 invalid items give 6. It returns 0 with no bean.
     */
    public int getGoodsCount() {
        int count = 0;
        if (cart02Bean != null) {
            if (cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {
                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    count = count + cartInfoBean.getSkuInfo().size();
                }
            }
            if (cart02Bean.getInvalidSkus() != null) {
                count = count + cart02Bean.getInvalidSkus().size();
            }
        }

        return count;
    }

    public void setCanSwip(boolean canSwip) {
        isCanSwip = canSwip;
    }

    /**
     * Takes a bean returned after a SKU edit, finds the entry with the given cartId in it, and
     * copies its display and stock fields onto the same cartId entry in the current bean. The
     * current entry's check and edit flags and its shop id therefore survive the change. Nothing
     * happens if either bean has no cart entries or the cartId is absent.
     */
    public void changeSuk(String cartId, Cart02Bean cart02Bean) {

        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {
            if (this.cart02Bean != null && this.cart02Bean.getCartInfo() != null && !this.cart02Bean.getCartInfo().isEmpty()) {

                for (int i = 0; i < cart02Bean.getCartInfo().size(); i++) {

                    Cart02Bean.CartInfoBean cartInfoBean = cart02Bean.getCartInfo().get(i);
                    for (int j = 0; j < cartInfoBean.getSkuInfo().size(); j++) {
                        Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean = cartInfoBean.getSkuInfo().get(j);
                        // Entries are matched by cartId, not skuId, because the edit may have
                        // switched the entry to a different SKU.
                        if (TextUtils.equals(skuInfoBean.getCartId(), cartId)) {
                            for (Cart02Bean.CartInfoBean cartInfoBean1 : this.cart02Bean.getCartInfo()) {
                                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean1 : cartInfoBean1.getSkuInfo()) {
                                    if (TextUtils.equals(cartId, skuInfoBean1.getCartId())) {
                                        skuInfoBean1.setSkuId(skuInfoBean.getSkuId());
                                        skuInfoBean1.setAmount(skuInfoBean.getAmount());
                                        skuInfoBean1.setImage(skuInfoBean.getImage());
                                        skuInfoBean1.setLink(skuInfoBean.getLink());
                                        skuInfoBean1.setoPrice(skuInfoBean.getoPrice());
                                        skuInfoBean1.setPrice(skuInfoBean.getPrice());
                                        skuInfoBean1.setProperties(skuInfoBean.getProperties());
                                        skuInfoBean1.setQuantity(skuInfoBean.getQuantity());
                                        skuInfoBean1.setSkuDesc(skuInfoBean.getSkuDesc());
                                        skuInfoBean1.setTitle(skuInfoBean.getTitle());
                                        skuInfoBean1.setSimilarLink(skuInfoBean.getSimilarLink());
                                        skuInfoBean1.setWarning(skuInfoBean.getWarning());

                                        // Rebuilds right after the copy; the break ends the search
                                        // of the current shop's SKUs only.
                                        refreshDatas(this.cart02Bean);
                                        break;
                                    }
                                }
                            }
                            // Stops scanning the new bean's current shop once the cartId is found
                            // there; later shops are still walked.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first SKU whose cartId matches, and also removes its shop entry when that shop
     * is left with no SKUs. It returns straight after removing, so neither for-each loop advances
     * over a list it just changed.
     */
    public void deleteSku(String cartId) {
        Log.i(TAG, "--------deleteSku");
        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                    if (TextUtils.equals(cartId, skuInfoBean.getCartId())) {
                        cartInfoBean.getSkuInfo().remove(skuInfoBean);
                        if(cartInfoBean.getSkuInfo().size() == 0) {
                            cart02Bean.getCartInfo().remove(cartInfoBean);
                        }

                        refreshDatas(cart02Bean);
                        return;
                    }
                }
            }
        }
    }

    /**
     * True when some cart entry holds the same skuId under a different cartId. For example, with
     * one entry (cartId "a", skuId "s1"), asking ("s1", "b") gives true and asking ("s1", "a")
     * gives false. Invalid SKUs are not searched.
     */
    public boolean haveSkuId(String skuId, String cartId) {
        boolean haveSkuId = false;
        if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {
            for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                    if (TextUtils.equals(skuId, skuInfoBean.getSkuId()) && !TextUtils.equals(cartId, skuInfoBean.getCartId())) {
                        haveSkuId = true;
                        break;
                    }
                }
            }
        }

        return haveSkuId;
    }

    /**
     * Removes the first invalid item with the matching cartId and rebuilds; the break right after
     * the removal keeps the for-each from continuing over the changed list. Removing the last one
     * also drops the title and clear rows on rebuild.
     */
    protected void deleteInvalidSku(String cartId) {
        if (cart02Bean != null && cart02Bean.getInvalidSkus() != null && !cart02Bean.getInvalidSkus().isEmpty()) {

            for (Cart02Bean.InvalidSkusBean invalidSkusBean : cart02Bean.getInvalidSkus()) {
                if (TextUtils.equals(cartId, invalidSkusBean.getCartId())) {
                    cart02Bean.getInvalidSkus().remove(invalidSkusBean);
                    refreshDatas(cart02Bean);
                    break;
                }
            }

        }
    }

    /**
     * Drops the invalid list from the bean and rebuilds the rows.
     */
    protected void clearInvalidSku() {
        if (cart02Bean != null)
            cart02Bean.setInvalidSkus(null);
        // With a null bean this call returns early, so the rows are not rebuilt in that case.
        refreshDatas(cart02Bean);
    }

    /**
     * Divider and invalid-title rows have nothing to bind, so they fall through to default.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_SHOP:
                ((ShopViewHolder) holder).onBind((Cart02Bean.CartInfoBean) datas.get(position));
                break;
            case VIEW_TYPE_SKU:
                ((SkuViewHolder) holder).onBind((Cart02Bean.CartInfoBean.SkuInfoBean) datas.get(position));
                // Attached again on every bind, and it reads isCanSwip when a touch arrives.
                // Returning true consumes the touch before the swipe layout's own handling, which
                // blocks swiping while any shop is being edited.
                SwipeMenuLayout v = (SwipeMenuLayout) holder.itemView;
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return !isCanSwip;
                    }
                });
                break;
            case VIEW_TYPE_INVALID_CLEAR:
                ((InvalidClearHolder) holder).onBind();
                break;
            case VIEW_TYPE_INVALID_ITEM:
                ((InvalidItemHolder) holder).onBind((Cart02Bean.InvalidSkusBean) datas.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Maps each row object's class to its view type; an object of any other class falls back to
     * the superclass's type, which none of the create switches handle.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);

        if (obj instanceof Cart02Bean.CartInfoBean.SkuInfoBean) {
            return VIEW_TYPE_SKU;
        } else if (obj instanceof Cart02Bean.CartInfoBean) {
            return VIEW_TYPE_SHOP;
        } else if (obj instanceof SkuDividerBean) {
            return VIEW_TYPE_SKU_DIVIDER;
        } else if (obj instanceof InvalidTitleBean) {
            return VIEW_TYPE_INVALID_TITLE;
        } else if (obj instanceof InvalidClearBean) {
            return VIEW_TYPE_INVALID_CLEAR;
        } else if (obj instanceof Cart02Bean.InvalidSkusBean) {
            return VIEW_TYPE_INVALID_ITEM;
        }

        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Inflates the row layout for the type without attaching it; an unknown type returns null.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_shop_info, parent, false);
                break;
            case VIEW_TYPE_SKU:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_sku_info, parent, false);
                break;
            case VIEW_TYPE_SKU_DIVIDER:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_sku_divider, parent, false);
                break;
            case VIEW_TYPE_INVALID_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_invalid_title, parent, false);
                break;
            case VIEW_TYPE_INVALID_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_invalid, parent, false);
                break;
            case VIEW_TYPE_INVALID_CLEAR:
                view = LayoutInflater.from(context).inflate(R.layout.mc_item_cart02_invalid_clear, parent, false);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Wraps the content view in the holder class for the type; an unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                viewHolder = new ShopViewHolder(realContentView);
                break;
            case VIEW_TYPE_SKU:
                viewHolder = new SkuViewHolder(realContentView);
                break;
            case VIEW_TYPE_SKU_DIVIDER:
                viewHolder = new SkuDividerHolder(realContentView);
                break;
            case VIEW_TYPE_INVALID_TITLE:
                viewHolder = new InValidTitleHolder(realContentView);
                break;
            case VIEW_TYPE_INVALID_ITEM:
                viewHolder = new InvalidItemHolder(realContentView);
                break;
            case VIEW_TYPE_INVALID_CLEAR:
                viewHolder = new InvalidClearHolder(realContentView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Header row for one shop: the shop name, a check box that checks or unchecks the whole shop,
     * and edit and finish toggles for that shop's SKUs.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView cbCheckShop;
        TextView tvShopName;
        TextView tvEdit;
        TextView tvFinish;

        public ShopViewHolder(View itemView) {
            super(itemView);

            cbCheckShop = (ImageView) itemView.findViewById(R.id.cb_check_shop);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvFinish = (TextView) itemView.findViewById(R.id.tv_finish);
        }

        /**
         * When the entry has no shop info, nothing is bound and no listeners are set.
         */
        public void onBind(Cart02Bean.CartInfoBean item) {

            final Cart02Bean.CartInfoBean.ShopInfoBean shop = item.getShopInfo();

            if (shop != null) {
                tvShopName.setText(shop.getShopName());
                cbCheckShop.setSelected(shop.isCheck());

                // A non-empty preference value is used as the image for the checked state and
                // loaded through Picasso. Otherwise the default check drawable is used.
                String selected = Preferences.getString("key_mall_item_icon_selected");
                if (!TextUtils.isEmpty(selected) && shop.isCheck()) {
                    PicassoUtil.setInsideTarget(context, selected, new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The load finishes later, so the callback checks that this recycled
                            // view is still showing a checked shop before replacing its image.
                            if (cbCheckShop.isSelected()) {
                                cbCheckShop.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                } else {
                    cbCheckShop.setImageResource(R.drawable.bg_cart_check);
                }

                // In edit-all mode the per-shop toggles are hidden and tapping the header does not
                // open the shop link.
                if (isCanEditAll) {
                    tvEdit.setVisibility(View.GONE);
                    tvFinish.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                } else {
                    // Exactly one of edit and finish is visible: edit while the shop is not in
                    // edit mode, finish while it is. The header opens the shop link only when not
                    // editing.
                    tvEdit.setVisibility(shop.isCanEdit() ? View.GONE : View.VISIBLE);
                    tvFinish.setVisibility(shop.isCanEdit() ? View.VISIBLE : View.GONE);
                    if (shop.isCanEdit()) {
                        itemView.setOnClickListener(null);
                    } else {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UriDispatcherUtil.jump(context, shop.getLink());
                            }
                        });
                    }
                }

                cbCheckShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inverts the shop's current flag and applies it to the shop and all its
                        // SKUs before telling the listener.
                        boolean checkAll = !shop.isCheck();
                        checkShop(checkAll, shop.getShopId());
                        if (listener != null) {
                            listener.onCheckChange();
                        }
                    }
                });

                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Editing any shop turns swiping off for every SKU row.
                        setCanSwip(false);
                        setShopEdit(true, shop.getShopId());
                        notifyDataSetChanged();
                    }
                });

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setShopEdit(false, shop.getShopId());
                        // Swiping comes back only when no shop remains in edit mode. For example,
                        // with two shops editing, finishing one keeps swiping off.
                        setCanSwip(!isAnyShopEditing());
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Scans every shop header for the edit flag; entries without shop info are skipped.
         */
        private boolean isAnyShopEditing() {
            if (cart02Bean != null && cart02Bean.getCartInfo() != null) {
                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    if (cartInfoBean.getShopInfo() != null && cartInfoBean.getShopInfo().isCanEdit()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Applies the flag to the first shop whose id matches and to all its SKUs. The rows are
         * rebuilt even if no shop matched.
         */
        private void checkShop(boolean isChecked, String shopId) {
            if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    if (cartInfoBean.getShopInfo() == null || !TextUtils.equals(cartInfoBean.getShopInfo().getShopId(), shopId)) {
                        continue;
                    }

                    cartInfoBean.getShopInfo().setCheck(isChecked);

                    for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                        skuInfoBean.setCheck(isChecked);
                    }
                    break;
                }

                refreshDatas(cart02Bean);
            }
        }

        /**
         * Sets the edit flag on the first shop whose id matches and on each of its SKUs, so the
         * SKU rows switch layout on rebuild.
         */
        private void setShopEdit(boolean isCanEdit, String shopId) {

            if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    if (cartInfoBean.getShopInfo() == null || !TextUtils.equals(cartInfoBean.getShopInfo().getShopId(), shopId)) {
                        continue;
                    }

                    cartInfoBean.getShopInfo().setCanEdit(isCanEdit);

                    for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {
                        skuInfoBean.setCanEdit(isCanEdit);
                    }

                    break;
                }

                refreshDatas(cart02Bean);
            }
        }
    }

    /**
     * One cart line: image, name, price and optional old price, quantity stepper, stock warning,
     * check box, property edit link and delete button.
     */
    public class SkuViewHolder extends RecyclerView.ViewHolder {
        ImageView cbCheckSku;
        RoundedImageView ivPic;
        View flMask;
        TextView tvMask;

        TextView tvGoodName;
        TextView tvPrice;
        TextView tvSkuDesc;

        ImageView ivSubtract;
        ImageView ivAdd;
        TextView tvCount;
        TextView tvDelete;
        TextView tvSkuNotEnough;
        RelativeLayout rlPriceOld;
        TextView tvPriceOld;

        TextView tvAmount;

        // 商品编辑部分
        LinearLayout llEditNot;
        LinearLayout llEdit;
        TextView tvSkuEdit;

        public SkuViewHolder(View itemView) {
            super(itemView);

            cbCheckSku = (ImageView) itemView.findViewById(R.id.cb_check_sku);
            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            flMask = itemView.findViewById(R.id.fl_mask);
            tvMask = (TextView) itemView.findViewById(R.id.tv_mask);

            tvGoodName = (TextView) itemView.findViewById(R.id.tv_good_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSkuDesc = (TextView) itemView.findViewById(R.id.tv_sku_desc);

            ivSubtract = (ImageView) itemView.findViewById(R.id.iv_subtract);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvDelete = (TextView) itemView.findViewById(R.id.iv_trash);
            tvSkuNotEnough = (TextView) itemView.findViewById(R.id.tv_sku_not_enough);
            tvPriceOld = (TextView) itemView.findViewById(R.id.tv_price_old);


            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);

            llEditNot = (LinearLayout) itemView.findViewById(R.id.ll_edit_not);
            llEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            tvSkuEdit = (TextView) itemView.findViewById(R.id.tv_sku_edit);

            rlPriceOld = (RelativeLayout) itemView.findViewById(R.id.rl_price_old);
        }

        /**
         * Every visibility and listener is set again here because holders are recycled between
         * SKUs.
         */
        public void onBind(final Cart02Bean.CartInfoBean.SkuInfoBean sku) {
            PicassoUtil.setCenterCropImage(context, sku.getImage(), ivPic);

            flMask.setVisibility(View.GONE);
            cbCheckSku.setVisibility(View.VISIBLE);
            cbCheckSku.setEnabled(true);
            // Selected state drives the check drawable; it is also what the async icon callback
            // checks.
            cbCheckSku.setSelected(sku.isCheck());

            String selected = Preferences.getString("key_mall_item_icon_selected");
            if (!TextUtils.isEmpty(selected) && sku.isCheck()) {
                PicassoUtil.setInsideTarget(context, selected, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Guards against a late load landing on a row that has since been rebound
                        // as unchecked.
                        if (cbCheckSku.isSelected()) {
                            cbCheckSku.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {
                cbCheckSku.setImageResource(R.drawable.bg_cart_check);
            }

            tvGoodName.setText(sku.getTitle());
            tvPrice.setText(sku.getPrice());
            tvSkuDesc.setText(sku.getSkuDesc());

            tvCount.setText(String.valueOf(sku.getAmount()));

            // Shown in the non-edit layout as a multiplier, for example amount 3 gives "x3".
            tvAmount.setText("x" + String.valueOf(sku.getAmount()));

            // 是否超过库存警告，如果超过则显示
            if (!TextUtils.isEmpty(sku.getWarning())) {
                tvSkuNotEnough.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the warning's space, so rows keep the same
                // height.
                tvSkuNotEnough.setVisibility(View.INVISIBLE);
            }

            tvSkuEdit.setText(sku.getSkuDesc());

            // Edit-all mode shows the edit layout without the delete button, disables the row
            // link, and reports swiping as allowed.
            if (isCanEditAll) {
                llEditNot.setVisibility(View.GONE);
                llEdit.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                if (listener != null) {
                    listener.onSlidChange(true);
                }
            } else {
                // Per-shop edit mode shows the edit layout with a delete button. Otherwise the row
                // shows the read-only layout and opens the SKU link when tapped.
                if (sku.isCanEdit()) {
                    llEditNot.setVisibility(View.GONE);
                    llEdit.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(null);
                } else {
                    llEditNot.setVisibility(View.VISIBLE);
                    llEdit.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UriDispatcherUtil.jump(context, sku.getLink());
                        }
                    });
                }

                if (listener != null) {
                    // Swiping is reported as allowed only while this SKU is not in per-shop edit
                    // mode.
                    listener.onSlidChange(sku.isCanEdit() ? false : true);
                }
            }

            // The old-price block is hidden by default and shown only when oPrice is non-empty.
            rlPriceOld.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(sku.getoPrice())) {
                rlPriceOld.setVisibility(View.VISIBLE);
                tvPriceOld.setText(sku.getoPrice());
            }

            ivSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 is the lowest amount the stepper allows; at 1 a toast is shown and no
                    // callback fires. Otherwise the new amount goes to the listener, for example 3
                    // sends "2". The bean's amount is not changed here, so the count updates only
                    // once the bean changes and rows rebind.
                    if (sku.getAmount() == 1) {
                        XMToast.makeText("该宝贝不能再减少了哦~", Toast.LENGTH_SHORT).show();
                    } else {
                        int amount = sku.getAmount() - 1;
                        if (listener != null) {
                            listener.onSkuAmountChange(sku.getCartId(), String.valueOf(amount), sku.getSkuId());
                        }
                    }
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upper bound is the SKU's quantity parsed as an integer. For example,
                    // quantity "5" with amount 5 shows a toast, while amount 4 sends "5".
                    if (sku.getAmount() == Integer.valueOf(sku.getQuantity())) {
                        XMToast.makeText("该宝贝不能购买更多了哦~", Toast.LENGTH_SHORT).show();
                    } else {
                        int amount = sku.getAmount() + 1;
                        if (listener != null) {
                            listener.onSkuAmountChange(sku.getCartId(), String.valueOf(amount), sku.getSkuId());
                        }
                    }
                }
            });

            // Deletion goes through a confirm dialog. Confirming reports an amount of "0" for this
            // cart entry rather than removing it here.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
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
                            if (listener != null) {
                                listener.onSkuAmountChange(sku.getCartId(), "0", sku.getSkuId());
                            }
                        }
                    });
                }
            });

            cbCheckSku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inverts this SKU's flag; checkSku also recomputes its shop's flag before the
                    // listener is told.
                    checkSku(sku.getCartId(), !sku.isCheck());

                    if (listener != null) {
                        listener.onCheckChange();
                    }
                }
            });

            tvSkuEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds one SkuPropertySelected per property with empty strings around it,
                    // wraps the array in another SkuPropertySelected, and passes it to the
                    // listener as JSON along with the item and cart ids. Nothing is sent when the
                    // SKU has no properties.
                    if (sku.getProperties() != null && sku.getProperties().size() > 0) {
                        SkuPropertySelected[] properties = new SkuPropertySelected[sku.getProperties().size()];
                        for (int i = 0; i < sku.getProperties().size(); i++) {
                            properties[i] = new SkuPropertySelected("", sku.getProperties().get(i), "");
                        }

                        if (listener != null) {
                            Gson gson = new Gson();
                            listener.onClickSkuEdit(gson.toJson(new SkuPropertySelected(properties)), sku.getItemId(), sku
                                    .getCartId());
                        }
                    }
                }
            });
        }

        /**
         * Walks every shop and sets the flag on any SKU whose cartId matches. Each shop's flag is
         * then recomputed as the AND of its SKUs' flags. For example, unchecking one of two
         * checked SKUs unchecks their shop. A shop with no SKUs keeps isChecked1 true and is set
         * checked.
         */
        private void checkSku(String cartId, boolean isChecked) {
            if (cart02Bean != null && cart02Bean.getCartInfo() != null && !cart02Bean.getCartInfo().isEmpty()) {

                for (Cart02Bean.CartInfoBean cartInfoBean : cart02Bean.getCartInfo()) {
                    // 利用每个 shop sku 数据，
                    // 在遍历到当前的时候，修改 check 数据
                    // 在遍历后，刷新 shop item 数据
                    boolean isChecked1 = true;
                    for (Cart02Bean.CartInfoBean.SkuInfoBean skuInfoBean : cartInfoBean.getSkuInfo()) {

                        if (TextUtils.equals(cartId, skuInfoBean.getCartId())) {
                            skuInfoBean.setCheck(isChecked);
                        }

                        // Once one SKU in the shop is unchecked, isChecked1 stays false for the
                        // rest of that shop.
                        if (isChecked1 && skuInfoBean.isCheck()) {
                            isChecked1 = true;
                        } else {
                            isChecked1 = false;
                        }
                    }

                    if (cartInfoBean.getShopInfo() != null) {
                        cartInfoBean.getShopInfo().setCheck(isChecked1);
                    }
                }

                refreshDatas(cart02Bean);
            }
        }
    }

    /**
     * Divider rows have no data and no bound behaviour.
     */
    public class SkuDividerHolder extends RecyclerView.ViewHolder {

        public SkuDividerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Title row above the invalid items; it has no data or listeners.
     */
    public class InValidTitleHolder extends RecyclerView.ViewHolder {
        public InValidTitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row below the invalid items that asks the user to clear them all.
     */
    public class InvalidClearHolder extends RecyclerView.ViewHolder {
        public InvalidClearHolder(View itemView) {
            super(itemView);
        }

        /**
         * Confirming only notifies the listener; the invalid rows stay until clearInvalidSku or a
         * new bean removes them.
         */
        public void onBind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认清空?");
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
                            if (listener != null) {
                                listener.onClearInvalidSku();
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Row for a SKU that can no longer be bought: image, title and error text, with links to the
     * item and to similar items.
     */
    public class InvalidItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivPic;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvSimilar;

        private ImageView check;

        public InvalidItemHolder(View itemView) {
            super(itemView);

            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_good_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvSimilar = (TextView) itemView.findViewById(R.id.tv_similar);
            check = (ImageView) itemView.findViewById(R.id.cb_check_sku);
        }

        /**
         * The "similar" text and the whole row open different links, bean.getSimilarLink() and
         * bean.getLink().
         */
        public void onBind(final Cart02Bean.InvalidSkusBean bean) {
            PicassoUtil.setCenterCropImage(context, bean.getImage(), ivPic);
            tvName.setText(bean.getTitle());
            tvDesc.setText(bean.getError());
            tvSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getSimilarLink());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });

            String selected = Preferences.getString("key_mall_item_icon_selected");
            if (!TextUtils.isEmpty(selected) && check.isSelected()) {
                PicassoUtil.setInsideTarget(context, selected, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        check.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } else {
                check.setImageResource(R.drawable.bg_cart_check);
            }
        }


    }

    /**
     * Marker with no data; only its class matters, because getItemViewType maps it to the divider
     * type. A new instance is made for each divider.
     */
    private class SkuDividerBean {
    }

    /**
     * Marker whose class selects the invalid-title row; one is added before the invalid items.
     */
    private class InvalidTitleBean {

    }

    /**
     * Marker whose class selects the clear row; one is added after the invalid items.
     */
    private class InvalidClearBean {

    }

    /**
     * Snapshot of one checked cart entry built by getChecked. It is Serializable, so a list of
     * these can be put into an Intent or Bundle.
     */
    public static class CheckCartBean implements Serializable {
        private String skuId;
        /**
         * The quantity held by the entry when getChecked ran.
         */
        private int amount;
        private String cartId;
        /**
         * Filled from the SKU's shop id, which setCartBean copies in and which is null for entries
         * without shop info.
         */
        private String shopId;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
