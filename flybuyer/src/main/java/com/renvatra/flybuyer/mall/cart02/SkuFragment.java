/*
 * Shows a full-screen dialog in which a shopper picks one value for each product property, sees
 * the stock and price for that combination, sets a quantity, and then posts the choice as an
 * event, jumps to order confirmation, or adds it to the cart over the network. show() turns the
 * item and any earlier selection into Gson JSON arguments, and onViewCreated reads them back
 * before building the views. initSkuKeyList then builds the combined stock keys and the total
 * stock. refreshSkuView draws one row of value chips per property, and refreshSelectedProperties
 * works out the summary, image, price and stock from the skuPropertySelecteds array. Chip clicks
 * write into that array and call refreshSelectedProperties again; with every property chosen, the
 * joined key finds stockSelected, which the quantity buttons and the final actions read. A static
 * field tracks the most recently created dialog.
 */
package com.renvatra.flybuyer.mall.cart02;

import static com.renvatra.flybuyer.mall.goods.ItemBean.ItemInfoBean.SkuInfo.keyHasValue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.activity.BrowserImageTextActivity;
import com.jalrodex.common.bean.BrowserImageTextBean;
import com.jalrodex.common.eventBus.MallCartSkuSelectedEvent;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品规格弹框
 */

public class SkuFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by show() and read back by initParameters(). ITEM and SKU_SELECTED_PRE
     * hold Gson JSON strings, and the other two hold booleans.
     */
    private static final String ITEM = "item";
    private static final String IS_BUY = "is_buy";
    private static final String IS_SHOW_SUBMIT = "is_show_submit";
    private static final String SKU_SELECTED_PRE = "sku_selected_previous";
    /**
     * Dialog most recently made by getInstance(). Each call replaces it, and onDismiss clears it
     * only if it still points to the dialog being dismissed.
     */
    private static SkuFragment instance;

    private ItemBean.ItemInfoBean item;
    /**
     * Read from the arguments, but the add-to-cart and buy buttons overwrite it just before
     * confirm() reads it.
     */
    private boolean isBuy;
    /**
     * When true, initBottom shows only the single confirm button; when false, it shows the
     * add-to-cart and buy pair instead.
     */
    private boolean isShowSubmit;
    private RoundedImageView ivPic;
    private TextView tvName;
    private TextView tvPrice;
    /**
     * Holds one inflated child per property, in property order. refreshSelectedProperties writes
     * the chosen value of property i into the first child view of child i.
     */
    private FlowLayout flValueSelected;
    private TextView tvPropertySelectedTip;
    private LinearLayout llPropertySelected;
    private TextView tvStock;
    /**
     * Content panel that plays the slide-in-from-bottom animation each time onStart runs.
     */
    private LinearLayout linearLayout;
    private LinearLayout llProperty;
    private ImageView ivSubtract;
    private ImageView ivAdd;
    private TextView tvCount;
    private ImageView ivCancel;
    private TextView tvConfirm;
    private LinearLayout llAddOrBuy;
    private TextView tvAdd2Cart;
    private TextView tvBuy;

    /**
     * Gets a new dialog through getInstance, which first dismisses any earlier one. It stores the
     * item and the earlier selection as JSON strings and shows the dialog under the tag
     * "SkuFragment". An exception thrown while building the arguments or showing is caught, and
     * nothing more is done with it.
     */
    public static void show(FragmentManager fragmentManager, ItemBean.ItemInfoBean item, boolean isBuy,
                            boolean isShowSubmit, String skuSelectedPre) {
        SkuFragment dialog = SkuFragment.getInstance();
        try {
            Bundle bundle = new Bundle();
            bundle.putString(ITEM, new Gson().toJson(item));
            bundle.putBoolean(IS_BUY, isBuy);
            bundle.putBoolean(IS_SHOW_SUBMIT, isShowSubmit);
            bundle.putString(SKU_SELECTED_PRE, skuSelectedPre);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "SkuFragment");
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the previously created dialog, if there is one, before replacing the static
     * reference. As a result, dialogs opened through this method do not pile up.
     */
    public static SkuFragment getInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new SkuFragment();
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the panel slides in again whenever the fragment becomes visible.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        linearLayout.startAnimation(animation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the static reference if it still points to this dialog.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mc_fragment_cart02_sku;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. Arguments must be parsed before views are bound, and widgets must be
        // bound before initBottom and the refresh calls, because those read isShowSubmit, the item
        // and the view fields.
        initParameters();
        initView(view);
        initBottom();
        // Without sku info nothing below runs, so the name, price, chips and stock text keep their
        // layout defaults.
        skuInfo = item.getSkuInfo();
        if (skuInfo != null) {
            // A selection restored from SKU_SELECTED_PRE is kept. Otherwise each property starts
            // as an entry with its name and a null key and value, which means not chosen. The
            // array must have one slot per property, because refreshSkuView indexes it by property
            // position.
            if (skuPropertySelecteds == null) {
                skuPropertySelecteds = new SkuPropertySelected[skuInfo.getProperties().size()];
                for (int i = 0; i < skuInfo.getProperties().size(); i++) {
                    skuPropertySelecteds[i] = new SkuPropertySelected(skuInfo.getProperties().get(i).getPropertyName(),
                            null, null);
                }
            }
            // One summary slot per selection entry. refreshSelectedProperties reaches each slot by
            // the same index it uses for skuPropertySelecteds.
            for (int i = 0; i < skuPropertySelecteds.length; i++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mc_cart02_sku_property_value_selected,
                        null);
                flValueSelected.addView(v);
            }

            tvName.setText(item.getTitle());
            tvPrice.setText(item.getPrice());
            // Reset before initSkuKeyList adds each key's quantity, so a view created again on
            // this fragment does not add onto the old sum.
            totalStock = 0;
            // The key list must exist before refreshSkuView, because its per-value stock sums walk
            // skuKeyList.
            initSkuKeyList();
            refreshSkuView();
            refreshSelectedProperties();
        }
    }

    /**
     * Start index handed to the image browser. It is one plus the position of the chosen
     * first-property value, or 0 after a click that chooses no first-property value.
     */
    private int previewPosition = 0;

    /**
     * Rebuilds the item from its JSON argument; if that string is empty, item stays null. A
     * previous selection replaces skuPropertySelecteds only when its JSON is not empty and parses
     * to a non-null object.
     */
    private void initParameters() {
        String itemString = getArguments().getString(ITEM);
        if (!TextUtils.isEmpty(itemString)) {
            item = new Gson().fromJson(itemString, ItemBean.ItemInfoBean.class);
        }

        isBuy = getArguments().getBoolean(IS_BUY);
        isShowSubmit = getArguments().getBoolean(IS_SHOW_SUBMIT);
        if (!TextUtils.isEmpty(getArguments().getString(SKU_SELECTED_PRE))) {
            SkuPropertySelected skuPropertySelected = new Gson().fromJson(getArguments().getString(SKU_SELECTED_PRE),
                    SkuPropertySelected.class);
            if (skuPropertySelected != null) {
                skuPropertySelecteds = skuPropertySelected.getSkuPropertySelecteds();
            }
        }
    }

    /**
     * Binds the widgets and routes the clickable ones to onClick. It then applies theme colors,
     * which needs tvAdd2Cart, tvBuy, tvConfirm and tvPrice to be found first.
     */
    private void initView(View view) {
        ivPic = view.findViewById(R.id.iv_pic);
        ivPic.setOnClickListener(this);
        tvName = view.findViewById(R.id.tv_name);
        tvPrice = view.findViewById(R.id.tv_price);
        flValueSelected = view.findViewById(R.id.fl_value_selected);
        llProperty = view.findViewById(R.id.ll_property);
        tvStock = view.findViewById(R.id.tv_stock);
        linearLayout = view.findViewById(R.id.linear_layout);
        llPropertySelected = view.findViewById(R.id.ll_property_selected);
        tvPropertySelectedTip = view.findViewById(R.id.tv_property_selected_tip);
        ivSubtract = view.findViewById(R.id.iv_subtract);
        ivAdd = view.findViewById(R.id.iv_add);
        tvCount = view.findViewById(R.id.tv_count);
        ivCancel = view.findViewById(R.id.iv_cancel);
        tvName = view.findViewById(R.id.tv_name);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        ivSubtract.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        llAddOrBuy = view.findViewById(R.id.ll_add_or_buy);
        tvAdd2Cart = view.findViewById(R.id.tv_add2cart);
        tvAdd2Cart.setOnClickListener(this);
        tvBuy = view.findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        refreshColor();
    }

    private void initBottom() {
        if (isShowSubmit) {
            tvConfirm.setVisibility(View.VISIBLE);
            llAddOrBuy.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.GONE);
            llAddOrBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies up to three colors stored in Preferences. Each one is parsed only when its string is
     * not empty; otherwise the layout's color stays.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_second_color"))) {
            tvAdd2Cart.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_second_color")));
        }
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_forth_color"))) {
            tvAdd2Cart.setTextColor(Color.parseColor(Preferences.getString("key_mall_forth_color")));
        }
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
            tvBuy.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvConfirm.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    /**
     * Rebuilds every property row from scratch: one row per property and one chip per value. Each
     * chip is styled as normal, disabled when its stock sum is below 1, or selected when its key
     * equals the saved key for that property. propertyIndex and valuePosition count rows and
     * chips, so each click handler knows its array slot and preview position.
     */
    private void refreshSkuView() {
        llProperty.removeAllViews();
        int propertyIndex = 0;
        for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean propertiesBean : skuInfo.getProperties()) {
            View propertyView = LayoutInflater.from(getContext()).inflate(R.layout.mc_cart02_sku_property, null);
            TextView tvPropertyName = propertyView.findViewById(R.id.tv_key);
            FlowLayout flPropertyValue = propertyView.findViewById(R.id.fl_value);

            final String propertyName = propertiesBean.getPropertyName();
            tvPropertyName.setText(propertyName);
            int valuePosition = 0;
            for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean.PropertyValueListBean value : propertiesBean
                    .getPropertyValueList()) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mc_cart02_sku_property_value, null);
                TextView tvValue = v.findViewById(R.id.tv_value);
                final String key0 = value.getK();
                final String value0 = value.getV();
                tvValue.setText(value0);
                // Every chip starts enabled and unselected, in the grey default look. The stock
                // and selection checks below may override this.
                tvValue.setEnabled(true);
                tvValue.setSelected(false);
                tvValue.setTextColor(Color.parseColor("#858585"));
                tvValue.setBackgroundResource(R.drawable.bg_border_d0d0d0_r2);

                // Sums the quantity of every combined key holding this value's key in its
                // property's place. For example, key "12" of the first property collects "12-30"
                // and "12-31". The value is shown disabled when the sum is below 1.
                long skuStock = 0;
                for (String stockKey : skuKeyList) {
                    if (keyHasValue(stockKey, propertyIndex, key0)) {
                        skuStock += (skuInfo.getStockInfo().get(stockKey) == null) ? 0 :
                                skuInfo.getStockInfo().get(stockKey).getQuantity();
                    }
                }
                if (skuStock < 1) {
                    tvValue.setEnabled(false);
                    tvValue.setTextColor(Color.parseColor("#afafaf"));
                    tvValue.setBackgroundResource(R.drawable.mi_bg_border_gray_light);
                }

                // Runs after the stock check, so a matching restored key replaces the disabled
                // colors with the selected ones, while the chip stays disabled.
                if (skuPropertySelecteds[propertyIndex] != null && TextUtils.equals(skuPropertySelecteds[propertyIndex]
                        .getPropertyKey(), key0)) {
                    tvValue.setSelected(true);
                    tvValue.setTextColor(Color.parseColor("#ffffff"));
                    tvValue.setBackgroundResource(R.drawable.mi_bg_btn_theme_corner_2dp);
                    // With a theme color stored, the resource background is replaced by a rounded
                    // shape filled with that color.
                    if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                        tvValue.setBackgroundDrawable(getRoundRectShape());
                    }
                    // sku相关图片需要大图直接展示
                    if (propertyIndex == 0) {
                        // Example: a restored third value of the first property has valuePosition
                        // 2, which sets previewPosition to 3.
                        previewPosition = valuePosition + 1;
                    }
                }

                // Fixed copies for the click handler, because the loop counters keep changing
                // after the handler is created.
                final int finalI = propertyIndex;
                final int finalJ = valuePosition;
                tvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkuPropertySelected skuPropertySelected;
                        // Every click resets the preview position; only selecting a first-property
                        // value sets it again.
                        previewPosition = 0;
                        // Clicking a selected chip unselects it and stores an entry holding only
                        // the property name. refreshSelectedProperties then treats that property
                        // as not chosen.
                        if (tvValue.isSelected()) {
                            skuPropertySelected = new SkuPropertySelected(propertyName
                                    , null, null);
                            tvValue.setSelected(false);
                            tvValue.setTextColor(Color.parseColor("#858585"));
                            tvValue.setBackgroundResource(R.drawable.bg_border_d0d0d0_r2);
                        } else {
                            skuPropertySelected = new SkuPropertySelected(propertyName
                                    , key0, value0);
                            // Clears the look of every enabled chip in this row, so only one value
                            // per property shows as selected; disabled chips keep their grey look.
                            // The casts rely on each chip being a FrameLayout with the TextView as
                            // its first child.
                            for (int childIndex = 0; childIndex < flPropertyValue.getChildCount(); childIndex++) {
                                FrameLayout frameLayout = (FrameLayout) flPropertyValue.getChildAt(childIndex);
                                TextView textView = (TextView) frameLayout.getChildAt(0);
                                if (textView.isEnabled()) {
                                    textView.setSelected(false);
                                    textView.setTextColor(Color.parseColor("#858585"));
                                    textView.setBackgroundResource(R.drawable.bg_border_d0d0d0_r2);
                                }
                            }
                            tvValue.setSelected(true);
                            tvValue.setTextColor(Color.parseColor("#ffffff"));
                            tvValue.setBackgroundResource(R.drawable.mi_bg_btn_theme_corner_2dp);
                            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                                tvValue.setBackgroundDrawable(getRoundRectShape());
                            }
                            if (finalI == 0) {
                                previewPosition = finalJ + 1;
                            }
                        }
                        // Stores the new state in this property's slot and redraws the summary.
                        // Other rows are not rebuilt, so their enabled or disabled state does not
                        // react to this choice.
                        skuPropertySelecteds[finalI] = skuPropertySelected;
                        refreshSelectedProperties();
                    }
                });
                flPropertyValue.addView(v);
                valuePosition++;
            }
            propertyIndex++;
            llProperty.addView(propertyView);
        }
    }

    /**
     * Works out everything shown from skuPropertySelecteds: a fallback image, each property's
     * summary text, the prompt listing properties not yet chosen, whether all are chosen, and, if
     * they are, the stock entry for the joined key. getPropertyKey is called on every slot, so no
     * slot may be null here.
     */
    private void refreshSelectedProperties() {
        Iterator<Map.Entry<String, ItemBean.ItemInfoBean.SkuInfo.StockInfoBean>> iterator =
                skuInfo.getStockInfo().entrySet().iterator();
        // Shows the image of the first entry in the stock map's iteration order as a default. The
        // first-property branch below may replace it.
        if (iterator.hasNext()) {
            Map.Entry<String, ItemBean.ItemInfoBean.SkuInfo.StockInfoBean> entry = iterator.next();
            PicassoUtil.setCenterInsideImage(getContext(), entry.getValue().getImage(), ivPic);
        }
        int selectedCount = 0;
        String propertySelected;
        String propertyUnSelected = "";
        String stockKeySelected = "";
        isSelectedAll = false;
        for (int i = 0; i < skuPropertySelecteds.length; i++) {
            if (!TextUtils.isEmpty(skuPropertySelecteds[i].getPropertyKey())) {
                selectedCount++;
                propertySelected = "“" + skuPropertySelecteds[i].getPropertyValue() + "” ";

                // Keys of chosen properties are joined with "-" in property order. With both
                // chosen, keys "12" and "30" give "12-30", the same form initSkuKeyList builds and
                // the form used to look up the stock map.
                stockKeySelected += skuPropertySelecteds[i].getPropertyKey();
                if (i < skuPropertySelecteds.length - 1) {
                    stockKeySelected += "-";
                }

                if (i == 0) { // 选择属性组合中 中有 第一个 属性恢复图片
                    // Shows the image of the first combined key that passes keyHasValue at
                    // position 0 for the chosen key and has a stock entry, then stops.
                    for (String stockKey : skuKeyList) {
                        if (keyHasValue(stockKey, 0, skuPropertySelecteds[i].getPropertyKey())
                                && item.getSkuInfo().getStockInfo().get(stockKey) != null) {
                            ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockInfoBean =
                                    item.getSkuInfo().getStockInfo().get(stockKey);
                            PicassoUtil.setCenterInsideImage(getContext(), stockInfoBean.getImage(), ivPic);
                            break;
                        }
                    }
                }
            } else {
                propertySelected = "";
                // Collects the names of unchosen properties, each followed by a space, for the
                // prompt text.
                propertyUnSelected += skuPropertySelecteds[i].getPropertyName() + " ";
            }

            TextView tvValueSelected = (TextView) ((ViewGroup) flValueSelected.getChildAt(i))
                    .getChildAt(0);
            tvValueSelected.setText(propertySelected);
        }
        // Both areas are hidden first, then shown by case. With none chosen, only the prompt
        // shows; with some chosen, the prompt and summary show; with all chosen, only the summary
        // shows and isSelectedAll becomes true.
        llPropertySelected.setVisibility(View.GONE);
        tvPropertySelectedTip.setVisibility(View.GONE);
        tvPropertySelectedTip.setText("请选择 " + propertyUnSelected);
        if (selectedCount == 0) {
            tvPropertySelectedTip.setVisibility(View.VISIBLE);
        } else if (selectedCount < skuPropertySelecteds.length) {
            tvPropertySelectedTip.setVisibility(View.VISIBLE);

            llPropertySelected.setVisibility(View.VISIBLE);

        } else if (selectedCount == skuPropertySelecteds.length) {
            llPropertySelected.setVisibility(View.VISIBLE);
            isSelectedAll = true;
        }

        // The quantity buttons work only with a full selection.
        ivAdd.setEnabled(false);
        ivSubtract.setEnabled(false);
        if (isSelectedAll) {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(true);
            // If the joined key has no stock entry, stockSelected is null, and the price, stock
            // text and count keep their earlier values.
            stockSelected = skuInfo.getStockInfo().get(stockKeySelected);
            if (stockSelected != null) {
                refreshSelected();
            }
        } else {
            // With a partial selection, the item-wide total stock and the base price are shown
            // again.
            setTotalStock(String.valueOf(totalStock));
            tvPrice.setText(item.getPrice());
        }
    }

    /**
     * True only after refreshSelectedProperties finds a key in every slot. submit and confirm also
     * require stockSelected.
     */
    private boolean isSelectedAll = false;

    private ItemBean.ItemInfoBean.SkuInfo skuInfo;

    /**
     * Chosen quantity, starting at 1. add() stops at maxCount, subtract() stops at 1, and
     * refreshSelected clamps it.
     */
    private int count = 1;
    /**
     * One entry per property, in property order. An entry with an empty key means that property is
     * not chosen.
     */
    private SkuPropertySelected[] skuPropertySelecteds;

    /**
     * Stock entry found by the last full selection. It is not cleared when a later selection is
     * incomplete, which is why submit and confirm also check isSelectedAll.
     */
    private ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockSelected;

    /**
     * Upper limit for add(). It stays 0 until a full selection finds a stock entry, so add() does
     * nothing before then.
     */
    private int maxCount;
    private int totalStock = 0; // 全部库存
    /**
     * Keys of the first and second property and their combined keys. initSkuKeyList clears and
     * refills all three.
     */
    private ArrayList<String> skuKeyList1 = new ArrayList<>();
    private ArrayList<String> skuKeyList2 = new ArrayList<>();
    private ArrayList<String> skuKeyList = new ArrayList<>();

    /**
     * Builds every stock key from the first two properties only. First keys "a","b" and second key
     * "x" give "a-x" and "b-x". With one property, its keys are used alone. Each key's quantity is
     * added to totalStock; a key missing from the stock info adds nothing.
     */
    private void initSkuKeyList() {
        skuKeyList1.clear();
        skuKeyList2.clear();
        skuKeyList.clear();
        int i = 0;
        for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean propertiesBean : skuInfo.getProperties()) {
            int propertyIndex = i;
            for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean.PropertyValueListBean value : propertiesBean
                    .getPropertyValueList()) {
                if (propertyIndex == 0) {
                    skuKeyList1.add(value.getK());
                } else if (propertyIndex == 1) {
                    skuKeyList2.add(value.getK());
                }
            }
            i++;
        }
        for (String skuKey1 : skuKeyList1) {
            if (skuKeyList2.size() > 0) {
                for (String skuKey2 : skuKeyList2) {
                    skuKeyList.add(skuKey1 + "-" + skuKey2);
                }
            } else {
                skuKeyList.add(skuKey1);
            }
        }
        for (String skuKey : skuKeyList) {
            ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockInfoBean = item.getSkuInfo().getStockInfo().get(skuKey);
            if (stockInfoBean != null) {
                totalStock += stockInfoBean.getQuantity();
            }
        }
        setTotalStock(String.valueOf(totalStock));
    }

    /**
     * Shows the chosen combination's image, price and stock quantity.
     */
    private void refreshSelected() {
        PicassoUtil.setCenterInsideImage(getContext(), stockSelected.getImage(), ivPic);
        tvPrice.setText(stockSelected.getPrice());
        setTotalStock(String.valueOf(stockSelected.getQuantity()));

        // maxCount is the chosen stock's quantity, and count is lowered to it. Count 5 with
        // quantity 3 becomes 3, and count never drops below 1.
        maxCount = Integer.valueOf(String.valueOf(stockSelected.getQuantity()));
        // With a quantity of 0, Math.min gives 0 and Math.max raises it to 1. The count then
        // exceeds the stock, so submit and confirm show the over-stock toast.
        count = Math.max(1, Math.min(count, maxCount));
        tvCount.setText(String.valueOf(count));
    }

    /**
     * Dispatches by view id. The add-to-cart and buy buttons set isBuy before calling confirm(),
     * so the button decides the mode, not the argument. The picture opens the image browser over
     * all covers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.iv_subtract) {
            subtract();
        } else if (id == R.id.iv_add) {
            add();
        } else if (id == R.id.tv_confirm) {
            submit();
        } else if (id == R.id.tv_add2cart) {
            isBuy = false;
            confirm();
        } else if (id == R.id.tv_buy) {
            isBuy = true;
            confirm();
        } else if (id == R.id.iv_pic) {
            // Needs at least one cover. Each cover's name becomes a title and its cover becomes a
            // url. The list goes as Gson JSON under "filePath", with previewPosition as the start
            // index.
            if (skuInfo != null && skuInfo.getCovers() != null && skuInfo.getCovers().size() >= 1) {
                BrowserImageTextBean browserImageTextBean = new BrowserImageTextBean();
                List<BrowserImageTextBean> list = new ArrayList<>();
                for (int i = 0; i < skuInfo.getCovers().size(); i++) {
                    BrowserImageTextBean bean = new BrowserImageTextBean();
                    bean.setTitle(skuInfo.getCovers().get(i).getName());
                    bean.setUrl(skuInfo.getCovers().get(i).getCover());
                    list.add(bean);
                }
                browserImageTextBean.setBeanList(list);
                Intent intent = new Intent(getActivity(), BrowserImageTextActivity.class);
                intent.putExtra("position", previewPosition);
                intent.putExtra("filePath", new Gson().toJson(browserImageTextBean));
                startActivity(intent);
            }
        }
    }

    private void add() {
        if (count < maxCount) {
            tvCount.setText(String.valueOf(++count));
        }
    }

    private void subtract() {
        if (count > 1) {
            tvCount.setText(String.valueOf(--count));
        }
    }

    /**
     * Used in single-button mode. With a full selection that has stock and a count within the
     * quantity, it posts a MallCartSkuSelectedEvent carrying the selection JSON, sku id and count,
     * then closes. Otherwise it shows a toast and stays open.
     */
    private void submit() {
        if (stockSelected != null && isSelectedAll) {
            if (count > stockSelected.getQuantity()) {
                XMToast.makeText("购买量不能超过库存量", Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new MallCartSkuSelectedEvent(getSelectedSku(),
                        stockSelected.getSkuId(), String.valueOf(count)));
                dismiss();
            }
        } else {
            XMToast.makeText("请选择规格再确定", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs the same checks as submit. Buy mode jumps to the order-confirm uri under the project's
     * local scheme and closes. Cart mode sends skuId and amount to the cart-add endpoint and
     * closes with a success toast only when the request succeeds; on failure the dialog stays
     * open.
     */
    private void confirm() {
        if (stockSelected != null && isSelectedAll) {
            if (count > stockSelected.getQuantity()) {
                XMToast.makeText("购买量不能超过库存量", Toast.LENGTH_SHORT).show();
            } else {
                if (isBuy) {
                    // Example: sku id "88" and count 2 give [{"skuId":"88","amount":2}], which is
                    // placed as is after "cartList=" in the uri.
                    String jsonCartList = String.format("[{\"skuId\":\"%s\",\"amount\":%d}]", stockSelected.getSkuId()
                            , count);
                    UriDispatcherUtil.jump(getContext(), String.format(CustomConstant
                            .PROJECT_LOCAL_ACTIVITY_SCHEME + "://orderConfirm?cartList=%s", jsonCartList));
                    dismiss();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("skuId", stockSelected.getSkuId());
                    params.put("amount", String.valueOf(count));
                    networkRequest.get(UrlName.MALL_CART_ADD, params, true, new NetworkCallback<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            XMToast.makeText("加入购物车成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                        @Override
                        protected void onFail(int code, String message) {

                        }
                    });
                }
            }
        } else {
            XMToast.makeText("请选择规格再确定", Toast.LENGTH_SHORT).show();
        }
    }

    private void setTotalStock(String totalStock) {
        tvStock.setText("(库存:" + totalStock + ")");
    }


    /**
     * Wraps the whole selection array in a SkuPropertySelected and turns it into JSON. This is the
     * same type initParameters parses from SKU_SELECTED_PRE, and an empty result becomes "".
     */
    private String getSelectedSku() {
        String selectedSkuGson = new Gson().toJson(new SkuPropertySelected(skuPropertySelecteds));
        if (TextUtils.isEmpty(selectedSkuGson)) {
            selectedSkuGson = "";
        }
        return selectedSkuGson;
    }

    /**
     * Builds a filled rounded rectangle with 2dp corners in the stored theme color. Callers use it
     * only after checking that this color string is not empty.
     */
    private Drawable getRoundRectShape() {
        float corner = ScreenUtils.dp2px(2);
        float[] outerRadii = {corner, corner, corner, corner, corner, corner, corner, corner};
        float[] innerRadii = {corner, corner, corner, corner, corner, corner, corner, corner};
        RoundRectShape mShapeDrawablePressed = new RoundRectShape(outerRadii, null, innerRadii);
        ShapeDrawable shapeDrawablePressed = new ShapeDrawable(mShapeDrawablePressed);
        shapeDrawablePressed.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        shapeDrawablePressed.getPaint().setAntiAlias(true);
        shapeDrawablePressed.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawablePressed;
    }
}
