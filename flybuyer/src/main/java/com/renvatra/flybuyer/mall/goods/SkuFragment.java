/*
 * Shows a bottom dialog where the shopper picks one value for each SKU property, a quantity and,
 * for items of type 1, a number of rental days. It then either adds the chosen SKU to the cart
 * with a network call or jumps to an order confirmation route. The item and any earlier selection
 * arrive as JSON arguments. onViewCreated parses them, makes one selection slot per property,
 * builds combination keys and total stock, and draws the value chips. Each chip click updates
 * skuPropertySelecteds, and refreshSelectedProperties then recomputes the summary, the matched
 * stock entry, the price, the stock and the enabled steppers. getInstance dismisses the dialog it
 * made before, so repeated show calls replace the visible one.
 */
package com.renvatra.flybuyer.mall.goods;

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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.jalrodex.common.eventBus.ItemDetailSkuSelectedEvent;
import com.jalrodex.common.eventBus.MallAddCartEvent;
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
 * Holds one selection slot per property, indexed by property position. Counters for quantity and
 * rental days are kept both in fields and in their text views, and the click handlers keep the two
 * in step.
 */
public class SkuFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {
    private RoundedImageView ivPic;
    private TextView tvName;
    private TextView tvPrice;
    private FlowLayout flValueSelected;
    private LinearLayout llProperty;
    private TextView tvStock;
    private View contextView;
    private LinearLayout linearLayout;
    private LinearLayout llPropertySelected;
    private TextView tvPropertySelectedTip;
    private ImageView ivSubtract, ivAdd, ivCancel;
    private TextView tvCount, tvConfirm;

    private static final String ITEM = "item";
    private static final String IS_BUY = "is_buy";
    private static final String IS_SHOW_SUBMIT = "is_show_submit";
    private static final String SKU_SELECTED_PRE = "sku_selected_previous";

    private ItemBean.ItemInfoBean item;
    /**
     * Set from the parsed item in onViewCreated. Every later method that reads properties or stock
     * info relies on it being set.
     */
    private ItemBean.ItemInfoBean.SkuInfo skuInfo;//规格信息
    /**
     * Non-null only after every property has a key and the joined key is found in stock info.
     * confirm refuses to continue while it is null.
     */
    private ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockSelected;//选中规格信息
    /**
     * Recomputed on each refreshSelectedProperties call. It is true only when the number of filled
     * slots equals the slot count.
     */
    private boolean isSelectedAll = false;
    /**
     * Points to the dialog made by the latest getInstance call. onDismiss clears it only when it
     * still points to the dialog being dismissed.
     */
    private static SkuFragment instance;
    private LinearLayout llAddOrBuy;
    private TextView tvAdd2Cart, tvBuy;
    private TextView tvLimitCount, tvRentDeposit;

    /**
     * Each slot holds a property name, plus a value key and value name once a value is picked. A
     * cleared slot keeps only the name, so later code can list what is still unselected.
     */
    private SkuPropertySelected[] skuPropertySelecteds; //规格选择保存
    private boolean isBuy, isShowSubmit;
    /**
     * Starts at 1. refreshSelected clamps it to the chosen SKU's stock, and subtract never takes
     * it below 1.
     */
    private int count = 1;
    /**
     * Stays 0 until a full SKU is matched. Before that, add cannot raise count because the check
     * against 0 fails.
     */
    private int maxCount;
    /**
     * Summed over all generated combinations in initSkuKeyList. It is shown while the selection is
     * incomplete.
     */
    private int totalStock = 0;
    /**
     * skuKeyList1 and skuKeyList2 hold the value keys of the first and second property. skuKeyList
     * holds their "-" joined combinations.
     */
    private ArrayList<String> skuKeyList1 = new ArrayList<>();
    private ArrayList<String> skuKeyList2 = new ArrayList<>();
    private ArrayList<String> skuKeyList = new ArrayList<>();
    private String shopId;
    /**
     * 0 means no value of the first property is chosen. Otherwise it is that value's index plus
     * one, and it is sent to the image browser as the start position.
     */
    private int previewPosition = 0;
    /**
     * -1 means no purchase limit. add applies the limit only when the value is above 0.
     */
    private int limitCount = -1;
    private TextView tvRentDayDesc;
    private ImageView ivRentDayDec, ivRentDayAdd;
    private EditText etRentDay;
    /**
     * The rental day bounds come from the matched SKU in refreshSelected. Until then both are 0,
     * so the clamping listeners push the day field to "0".
     */
    private int minDayCount = 0;
    private int maxDayCount = 0;
    private int rentDay = 0;
    private LinearLayout llRentDays;
    private View rootView;

    /**
     * Serializes the item to JSON so the dialog can rebuild it from its arguments. skuSelectedPre
     * is expected in the JSON form that getSelectedSku produces, and shopId is stored under a
     * literal key. Any exception from building the arguments or showing the dialog is caught with
     * no action.
     */
    public static void show(FragmentManager manager, ItemBean.ItemInfoBean item, boolean isBuy, boolean isShowSubmit, String skuSelectedPre, String shopId) {
        SkuFragment dialog = getInstance();
        try {
            Bundle bundle = new Bundle();
            bundle.putString(ITEM, new Gson().toJson(item));
            bundle.putBoolean(IS_BUY, isBuy);
            bundle.putBoolean(IS_SHOW_SUBMIT, isShowSubmit);
            bundle.putString(SKU_SELECTED_PRE, skuSelectedPre);
            bundle.putString("shopId", shopId);
            dialog.setArguments(bundle);
            dialog.show(manager, "SkuFragment");
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the dialog made by the previous call before creating a new one. At most one dialog
     * from this method stays on screen.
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
        // linearLayout is assigned in initView during onViewCreated, which runs before onStart.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        linearLayout.startAnimation(animation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A newer instance may already be stored when an older dialog finishes dismissing. The
        // check keeps the older one from clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_fragment_item_sku;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contextView = view;
        // initParameters must run first because it sets item and may restore the slots. initView
        // must run before initBottom and every refresh, since those use its views.
        initParameters();
        initView(view);
        initBottom();
        skuInfo = item.getSkuInfo();
        if (skuInfo != null) {
            // A selection restored from the arguments is used as it is. Fresh slots carry only the
            // property name, which is what refreshSelectedProperties lists as unselected.
            if (skuPropertySelecteds == null) {
                skuPropertySelecteds = new SkuPropertySelected[skuInfo.getProperties().size()];
                for (int i = 0; i < skuInfo.getProperties().size(); i++) {
                    skuPropertySelecteds[i] = new SkuPropertySelected(skuInfo.getProperties().get(i).getPropertyName(), null, null);
                }
            }
            // Adds one summary view per slot. refreshSelectedProperties reads child i of
            // flValueSelected for slot i, so the counts must match.
            for (int i = 0; i < skuPropertySelecteds.length; i++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mi_item_sku_property_value_selected, null);
                flValueSelected.addView(v);
            }
            tvName.setText(item.getTitle());
            tvPrice.setText(item.getPrice());
            if (item != null && !TextUtils.isEmpty(item.getRestrictDesc())) {
                tvLimitCount.setText(item.getRestrictDesc());
                // limitCount is taken only when a restriction text exists. Otherwise it keeps -1,
                // and add ignores it.
                limitCount = item.getRestPurchaseCount();
            }
            setRentDeposit(item.getDeposit());
            tvRentDayDesc.setText("");
            // Item type 1 is the only type that shows the rental day row and the deposit text.
            if (item.getItemType() == 1) {
                llRentDays.setVisibility(View.VISIBLE);
                tvRentDeposit.setVisibility(View.VISIBLE);
            } else {
                llRentDays.setVisibility(View.GONE);
                tvRentDeposit.setVisibility(View.GONE);
            }
            // Reset because initSkuKeyList only adds to totalStock.
            totalStock = 0;
            // The key list must exist before refreshSkuView, which sums stock per value from it.
            // refreshSkuView also sets previewPosition for a restored choice before the summary
            // and image are refreshed.
            initSkuKeyList();
            refreshSkuView();
            refreshSelectedProperties();
        }
    }

    private void initParameters() {
        // If the item string is empty, item is left unset.
        String itemString = getArguments().getString(ITEM);
        if (!TextUtils.isEmpty(itemString)) {
            item = new Gson().fromJson(itemString, ItemBean.ItemInfoBean.class);
        }
        isBuy = getArguments().getBoolean(IS_BUY);
        isShowSubmit = getArguments().getBoolean(IS_SHOW_SUBMIT);
        if (!TextUtils.isEmpty(getArguments().getString(SKU_SELECTED_PRE))) {
            // Reads the wrapper that getSelectedSku serializes and unpacks its slot array, so a
            // selection can travel out and back in.
            SkuPropertySelected skuPropertySelected = new Gson().fromJson(getArguments().getString(SKU_SELECTED_PRE), SkuPropertySelected.class);
            if (skuPropertySelected != null) {
                skuPropertySelecteds = skuPropertySelected.getSkuPropertySelecteds();
            }
        }
        shopId = getArguments().getString("shopId");
    }

    private void initView(View view) {
        ivPic = (RoundedImageView) view.findViewById(R.id.iv_pic);
        ivPic.setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        flValueSelected = (FlowLayout) view.findViewById(R.id.fl_value_selected);
        llProperty = (LinearLayout) view.findViewById(R.id.ll_property);
        tvStock = (TextView) view.findViewById(R.id.tv_stock);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        llPropertySelected = (LinearLayout) view.findViewById(R.id.ll_property_selected);
        tvPropertySelectedTip = (TextView) view.findViewById(R.id.tv_property_selected_tip);
        ivSubtract = (ImageView) view.findViewById(R.id.iv_subtract);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        ivSubtract.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        llAddOrBuy = (LinearLayout) view.findViewById(R.id.ll_add_or_buy);
        tvAdd2Cart = (TextView) view.findViewById(R.id.tv_add2cart);
        tvAdd2Cart.setOnClickListener(this);
        tvBuy = (TextView) view.findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);

        tvLimitCount = (TextView) view.findViewById(R.id.tv_limit_count);
        tvRentDeposit = (TextView) view.findViewById(R.id.tv_rent_deposit);

        tvRentDayDesc = (TextView) view.findViewById(R.id.tv_rent_day_tip);
        ivRentDayDec = (ImageView) view.findViewById(R.id.iv_day_dec);
        ivRentDayAdd = (ImageView) view.findViewById(R.id.iv_day_add);
        ivRentDayDec.setOnClickListener(this);
        ivRentDayAdd.setOnClickListener(this);
        etRentDay = (EditText) view.findViewById(R.id.et_rent_day);
        // The field starts at "0". The layout listener then clamps it to the day bounds each time
        // the field is laid out.
        etRentDay.setText("0");
        etRentDay.addOnLayoutChangeListener(etRentDayChangeListener);
        llRentDays = (LinearLayout) view.findViewById(R.id.ll_rent_days);

        // Runs after all views are found, because it styles the cart, buy, confirm, price, limit
        // and deposit views.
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
     * Each color is applied only when its preference string is not empty. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_second_color"))) {
            tvAdd2Cart.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_second_color")));
        }
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_forth_color"))) {
            tvAdd2Cart.setTextColor(Color.parseColor(Preferences.getString("key_mall_forth_color")));
        }
        String colorThemeString = Preferences.getString("key_mall_theme_color");
        if (!TextUtils.isEmpty(colorThemeString)) {
            tvBuy.setBackgroundColor(Color.parseColor(colorThemeString));
            tvConfirm.setBackgroundColor(Color.parseColor(colorThemeString));
            tvPrice.setTextColor(Color.parseColor(colorThemeString));
            tvLimitCount.setTextColor(Color.parseColor(colorThemeString));
            tvRentDeposit.setTextColor(Color.parseColor(colorThemeString));
        }
    }

    /**
     * Rebuilds every property row from scratch. index is the property position and matches the
     * slot index in skuPropertySelecteds and the position that keyHasValue checks.
     */
    private void refreshSkuView() {
        llProperty.removeAllViews();
        int index = 0;
        for (final ItemBean.ItemInfoBean.SkuInfo.PropertiesBean propertiesBean : skuInfo.getProperties()) {
            View propertyView = LayoutInflater.from(getContext()).inflate(R.layout.mi_item_sku_property, null);
            TextView tvPropertyName = (TextView) propertyView.findViewById(R.id.tv_key);
            final FlowLayout flPropertyValue = (FlowLayout) propertyView.findViewById(R.id.fl_value);
            final String propertyName = propertiesBean.getPropertyName();
            tvPropertyName.setText(propertyName);
            int valueIndex = 0;
            for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean.PropertyValueListBean value : propertiesBean.getPropertyValueList()) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mi_item_sku_property_value, null);
                final TextView tvValue = (TextView) v.findViewById(R.id.tv_value);
                final String valueKey = value.getK();
                final String valueName = value.getV();
                tvValue.setText(valueName);
                // Each chip starts in the normal enabled style. Stock and the current selection
                // then override it.
                tvValue.setEnabled(true);
                tvValue.setSelected(false);
                tvValue.setTextColor(Color.parseColor("#858585"));
                tvValue.setBackgroundResource(R.drawable.bg_border_d0d0d0_r2);
                long skuStock = 0;
                // A value's stock is the sum over all combinations whose key contains the value
                // key in this property's position of the combination key. A value whose sum is
                // below 1 is shown disabled and cannot be picked.
                for (String stockKey : skuKeyList) {
                    if (keyHasValue(stockKey, index, valueKey)) {
                        skuStock = skuStock + (skuInfo.getStockInfo().get(stockKey) == null ? 0 : skuInfo.getStockInfo().get(stockKey).getQuantity());
                    }
                }
                if (skuStock < 1) {
                    tvValue.setEnabled(false);
                    tvValue.setTextColor(Color.parseColor("#afafaf"));
                    tvValue.setBackgroundResource(R.drawable.mi_bg_border_gray_light);
                }
                // Marks the chip whose key matches this property's slot. This restores a previous
                // selection when the dialog opens.
                if (skuPropertySelecteds[index] != null && TextUtils.equals(skuPropertySelecteds[index].getPropertyKey(), valueKey)) {
                    tvValue.setSelected(true);
                    tvValue.setTextColor(Color.parseColor("#ffffff"));
                    tvValue.setBackgroundResource(R.drawable.mi_bg_btn_theme_corner_2dp);
                    // With a theme color stored, the selected background becomes a rounded shape
                    // filled with that color instead of the drawable resource.
                    if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                        tvValue.setBackgroundDrawable(getRoundRectShape());
                    }
                    // Preview positions are shifted by one so that 0 means no choice. Value index
                    // 0 gives position 1, which is passed to the image browser as the starting
                    // page. Only the first property drives the preview page.
                    if (index == 0) {
                        previewPosition = valueIndex + 1;
                    }
                }
                // Copies the loop counters into finals so the click listener captures this chip's
                // position, not the counter's final value.
                final int finalIndex = index;
                final int finalValueIndex = valueIndex;
                tvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkuPropertySelected skuPropertySelected;
                        // Clicking a selected chip clears it. The slot is replaced by one holding
                        // only the property name, and the preview resets only when the first
                        // property is cleared.
                        if (tvValue.isSelected()) {
                            skuPropertySelected = new SkuPropertySelected(propertyName, null, null);
                            tvValue.setSelected(false);
                            tvValue.setTextColor(Color.parseColor("#858585"));
                            tvValue.setBackgroundResource(R.drawable.bg_border_d0d0d0_r2);
                            if (finalIndex == 0) {
                                previewPosition = 0;
                            }
                        } else {
                            skuPropertySelected = new SkuPropertySelected(propertyName, valueKey, valueName);
                            TextView textView;
                            // Resets the other chips in this row to the normal style. Disabled
                            // chips are skipped so they keep their disabled look. Each child is
                            // expected to be a FrameLayout whose first child is the value
                            // TextView.
                            for (int i = 0; i < flPropertyValue.getChildCount(); i++) {
                                FrameLayout frameLayout = (FrameLayout) flPropertyValue.getChildAt(i);
                                textView = (TextView) frameLayout.getChildAt(0);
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
                            if (finalIndex == 0) {
                                previewPosition = finalValueIndex + 1;
                            }
                        }
                        // The slot is stored before refreshSelectedProperties, which reads the
                        // array. The event carries the JSON of every slot, in the same form that
                        // show accepts back as skuSelectedPre.
                        skuPropertySelecteds[finalIndex] = skuPropertySelected;
                        refreshSelectedProperties();
                        EventBus.getDefault().post(new ItemDetailSkuSelectedEvent(getSelectedSku()));
                    }
                });
                flPropertyValue.addView(v);
                valueIndex++;
            }
            index++;
            llProperty.addView(propertyView);
        }
    }

    // 刷新已选择的规格显示
    private void refreshSelectedProperties() {
        TextView tvValueSelected;
        // Shows the image of the first stock entry the map yields as a default. A chosen
        // first-property value replaces it further down.
        final Iterator<Map.Entry<String, ItemBean.ItemInfoBean.SkuInfo.StockInfoBean>> iter = skuInfo.getStockInfo().entrySet().iterator();
        if (iter.hasNext()) {
            Map.Entry<String, ItemBean.ItemInfoBean.SkuInfo.StockInfoBean> entry = iter.next();
            PicassoUtil.setCenterInsideImage(getContext(), entry.getValue().getImage(), ivPic);
        }
        int selectedIndex = 0;
        String skuSelectedDesc;
        String skuUnselected = "";
        String stockInfo = "";
        isSelectedAll = false;
        // Slots with a key are joined with "-" in property order, the same format initSkuKeyList
        // uses. For example, keys "a" and "b" give "a-b". This string is used only when every slot
        // is filled.
        for (int i = 0; i < skuPropertySelecteds.length; i++) {
            if (!TextUtils.isEmpty(skuPropertySelecteds[i].getPropertyKey())) {
                selectedIndex++;
                skuSelectedDesc = "\u201c" + skuPropertySelecteds[i].getPropertyValue() + "\u201d ";
                stockInfo += skuPropertySelecteds[i].getPropertyKey();
                if (i < skuPropertySelecteds.length - 1) {
                    stockInfo += "-";
                }
                // For the first property, the first combination with that value as its first key
                // and an entry in stock info supplies the image.
                if (i == 0) {
                    for (String key : skuKeyList) {
                        if (keyHasValue(key, 0, skuPropertySelecteds[i].getPropertyKey())
                                && item.getSkuInfo().getStockInfo().get(key) != null) {
                            ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockInfoBean = item.getSkuInfo().getStockInfo().get(key);
                            PicassoUtil.setCenterInsideImage(getContext(), stockInfoBean.getImage(), ivPic);
                            break;
                        }
                    }
                }
            } else {
                skuSelectedDesc = "";
                skuUnselected += skuPropertySelecteds[i].getPropertyName() + " ";
            }
            // Slot i writes its quoted value name, or an empty text, into summary child i.
            tvValueSelected = (TextView) ((ViewGroup) flValueSelected.getChildAt(i)).getChildAt(0);
            tvValueSelected.setText(skuSelectedDesc);
        }
        // With two properties and one chosen, both the tip naming the missing property and the
        // summary show. With none chosen, only the tip shows. With all chosen, only the summary
        // shows and isSelectedAll becomes true.
        llPropertySelected.setVisibility(View.GONE);
        tvPropertySelectedTip.setVisibility(View.GONE);
        tvPropertySelectedTip.setText("\u8bf7\u9009\u62e9 " + skuUnselected);
        if (selectedIndex == 0) {
            tvPropertySelectedTip.setVisibility(View.VISIBLE);
        } else if (selectedIndex < skuPropertySelecteds.length) {
            tvPropertySelectedTip.setVisibility(View.VISIBLE);
            llPropertySelected.setVisibility(View.VISIBLE);
        } else if (selectedIndex == skuPropertySelecteds.length) {
            llPropertySelected.setVisibility(View.VISIBLE);
            isSelectedAll = true;
        }

        // The quantity and day controls are disabled by default. Only a complete selection enables
        // them.
        ivAdd.setEnabled(false);
        ivSubtract.setEnabled(false);
        ivRentDayDec.setEnabled(false);
        ivRentDayAdd.setEnabled(false);
        etRentDay.setEnabled(false);
        if (isSelectedAll) {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(true);
            ivRentDayDec.setEnabled(true);
            ivRentDayAdd.setEnabled(true);
            etRentDay.setEnabled(true);
            // Reached only when every property has a key, so the joined string is a full
            // combination. A combination missing from stock info leaves stockSelected null.
            stockSelected = skuInfo.getStockInfo().get(stockInfo);
            if (stockSelected != null) {
                refreshSelected();
            }
        } else {
            // While the selection is incomplete, the combined stock and the item's base price are
            // shown.
            setTotalStock(String.valueOf(totalStock));
            tvPrice.setText(item.getPrice());
        }
        // This check runs last, so for activity type "2" the add button stays disabled even after
        // a complete selection.
        if (TextUtils.equals(item.getActivityType(), "2")) {
            ivAdd.setEnabled(false);
        }
    }

    // 获取所有的规格组合
    private void initSkuKeyList() {
        skuKeyList1.clear();
        skuKeyList2.clear();
        skuKeyList.clear();
        int i = 0;
        for (final ItemBean.ItemInfoBean.SkuInfo.PropertiesBean propertiesBean : skuInfo.getProperties()) {
            int index = i;
            i++;
            for (ItemBean.ItemInfoBean.SkuInfo.PropertiesBean.PropertyValueListBean value : propertiesBean.getPropertyValueList()) {
                if (index == 0) {
                    skuKeyList1.add(value.getK());
                } else if (index == 1) {
                    skuKeyList2.add(value.getK());
                }
            }
        }

        for (String key1 : skuKeyList1) {
            if (skuKeyList2.size() > 0) {
                for (String key2 : skuKeyList2) {
                    skuKeyList.add(key1 + "-" + key2);
                }
            } else {
                skuKeyList.add(key1);
            }
        }

        // A generated combination without an entry in stock info adds nothing. totalStock has to
        // be zeroed beforehand, since this only adds to it.
        for (String key : skuKeyList) {
            ItemBean.ItemInfoBean.SkuInfo.StockInfoBean stockInfoBean = item.getSkuInfo().getStockInfo().get(key);
            if (stockInfoBean != null) {
                totalStock += stockInfoBean.getQuantity();
            }
        }
        setTotalStock(String.valueOf(totalStock));
    }

    /**
     * Requires stockSelected to be non-null. refreshSelectedProperties calls this only in that
     * case.
     */
    private void refreshSelected() {
        PicassoUtil.setCenterInsideImage(getContext(), stockSelected.getImage(), ivPic);
        tvPrice.setText(stockSelected.getPrice());
        setTotalStock(String.valueOf(stockSelected.getQuantity()));
        // The count is clamped to the chosen SKU's stock, for example a count of 5 with quantity 3
        // becomes 3. The count never drops below 1.
        maxCount = Integer.valueOf(String.valueOf(stockSelected.getQuantity()));
        // With quantity 0, the min gives 0 and the max raises it to 1. count then exceeds the
        // stock, and confirm rejects it.
        count = Math.max(1, Math.min(count, maxCount));
        tvCount.setText(String.valueOf(count));

        setRentDeposit(stockSelected.getDeposit());
        // An empty minimum becomes 0 and an empty maximum becomes 9999. For example, "3" and ""
        // give a range of 3 to 9999.
        minDayCount = Integer.valueOf(TextUtils.isEmpty(stockSelected.getMinDuration()) ? "0" : stockSelected.getMinDuration());
        maxDayCount = Integer.valueOf(TextUtils.isEmpty(stockSelected.getMaxDuration()) ? "9999" : stockSelected.getMaxDuration());
        tvRentDayDesc.setText("(\u6b64\u5b9d\u8d1d" + minDayCount + "\u5929\u8d77\u79df,\u81f3\u591a\u79df" + maxDayCount + "\u5929)");
        // Keeps the current day count inside the new range. For example, 0 with a minimum of 3
        // becomes 3, and 40 with a maximum of 30 becomes 30.
        rentDay = Math.min(Math.max(rentDay, minDayCount), maxDayCount);
        etRentDay.setText(String.valueOf(rentDay));
        etRentDay.setSelection(etRentDay.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cart and buy buttons set isBuy before confirm. The single confirm button keeps the
        // isBuy value passed to show.
        if (id == R.id.iv_cancel) {
            dismiss();
        } else if (id == R.id.iv_subtract) {
            subtract();
        } else if (id == R.id.iv_add) {
            add();
        } else if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.tv_add2cart) {
            isBuy = false;
            confirm();
        } else if (id == R.id.tv_buy) {
            isBuy = true;
            confirm();
        } else if (id == R.id.iv_pic) {
            // Opens the cover browser only when at least one cover exists. The start position is
            // previewPosition, which is 0 while no first-property value is chosen.
            if (skuInfo != null && skuInfo.getCovers() != null && skuInfo.getCovers().size() >= 1) {
                BrowserImageTextBean beans = new BrowserImageTextBean();
                List<BrowserImageTextBean> beanList = new ArrayList<>();
                for (int i = 0; i < skuInfo.getCovers().size(); i++) {
                    BrowserImageTextBean bean = new BrowserImageTextBean();
                    bean.setTitle(skuInfo.getCovers().get(i).getName());
                    bean.setUrl(skuInfo.getCovers().get(i).getCover());
                    beanList.add(bean);
                }
                beans.setBeanList(beanList);
                Intent intent = new Intent(getActivity(), BrowserImageTextActivity.class);
                intent.putExtra("position", previewPosition);
                intent.putExtra("filePath", new Gson().toJson(beans));
                startActivity(intent);
            }
        } else if (id == R.id.iv_day_dec) {
            dayDec();
        } else if (id == R.id.iv_day_add) {
            dayAdd();
        }
    }

    /**
     * Raises count only below maxCount and, when a limit is set, below limitCount. For example,
     * with maxCount 10, limitCount 2 and count 2, nothing changes.
     */
    private void add() {
        if (count < maxCount) {
            if (limitCount > 0) {
                if (count < limitCount) {
                    tvCount.setText(String.valueOf(++count));
                }
            } else {
                tvCount.setText(String.valueOf(++count));
            }
        }
    }

    /**
     * Never lowers count below 1.
     */
    private void subtract() {
        if (count > 1) {
            tvCount.setText(String.valueOf(--count));
        }
    }

    //确定
    private void confirm() {
        if (stockSelected == null || !isSelectedAll) {
            XMToast.makeText("请选择规格再确定", Toast.LENGTH_SHORT).show();
            return;
        }

        if (count > stockSelected.getQuantity()) {
            XMToast.makeText("购买量不能超过库存量", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty day field counts as the minimum. For type 1 items, a value outside the range
        // only shows the range message and goes no further.
        rentDay = TextUtils.isEmpty(etRentDay.getText()) ? minDayCount : Integer.valueOf(etRentDay.getText().toString());
        if (item.getItemType() == 1 && (rentDay < minDayCount || rentDay > maxDayCount)) {
            XMToast.showShortToast("(此宝贝" + minDayCount + "天起租,至多租" + maxDayCount + "天)");
        } else if (isBuy) {
            // Buy now sends a one-entry cart list as JSON in the orderConfirm route's query, then
            // closes the dialog. Activity data is attached only when the item has an activity id.
            List<CartListData> cartList = new ArrayList<>();
            CartListData cartListData = new CartListData();
            cartListData.setShopId(shopId);
            cartListData.setSkuId(stockSelected.getSkuId());
            cartListData.setAmount(String.valueOf(count));
            if (!TextUtils.isEmpty(item.getActivityId())) {
                CartListData.ActivityData activityData = cartListData.new ActivityData();
                activityData.setActivityId(item.getActivityId());
                if (!TextUtils.isEmpty(item.getActivityGroupId())) {
                    activityData.setActivityGroupId(item.getActivityGroupId());
                }
                cartListData.setActivity(activityData);
            }
            if (item.getItemType() == 1) {
                cartListData.setDays(String.valueOf(rentDay));
            }
            cartList.add(cartListData);
            UriDispatcherUtil.jump(getContext(), String.format(CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://orderConfirm?cartList=%s", new Gson().toJson(cartList)));
            dismiss();
        } else {
            // Add to cart sends a GET with the SKU id, amount and shop id, plus days for type 1
            // items. Success posts MallAddCartEvent and dismisses the dialog.
            Map<String, String> params = new HashMap<>();
            params.put("skuId", stockSelected.getSkuId());
            params.put("amount", String.valueOf(count));
            params.put("shopId", shopId);
            if (item != null && item.getItemType() == 1) {
                params.put("days", String.valueOf(rentDay));
            }
            networkRequest.get(UrlName.MALL_CART_ADD, params, true, new NetworkCallback<Object>() {
                @Override
                protected void onSuccess(Object o) {
                    XMToast.makeText("加入购物车成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MallAddCartEvent());
                    SkuFragment.this.dismiss();
                }

                @Override
                protected void onFail(int code, String message) {
                    // Failure code 1002 routes to the login page. Any other failure does nothing
                    // here, and the dialog stays open.
                    if (code == 1002) {
                        UriDispatcherUtil.jump(getActivity(), CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://login");
                    }
                }
            });
        }
    }

    //设置库存
    private void setTotalStock(String totalStock) {
        tvStock.setText("(库存:" + totalStock + ")");
    }

    /**
     * Wraps the whole slot array so that initParameters can read it back with the same Gson type.
     */
    private String getSelectedSku() {
        SkuPropertySelected skuPropertySelected = new SkuPropertySelected(skuPropertySelecteds);
        String propertySelectedString = new Gson().toJson(skuPropertySelected);
        return TextUtils.isEmpty(propertySelectedString) ? "" : propertySelectedString;
    }

    /**
     * Gson turns these fields into the cart entry's JSON keys. Null fields such as days or
     * activity are left out by Gson's default settings.
     */
    private class CartListData {
        private String shopId;
        private String skuId;
        private String amount;
        private ActivityData activity;
        private String days;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public ActivityData getActivity() {
            return activity;
        }

        public void setActivity(ActivityData activity) {
            this.activity = activity;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        /**
         * An inner class, so confirm creates it through a CartListData instance.
         */
        private class ActivityData {
            private String activityId;
            private String activityGroupId;

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getActivityGroupId() {
                return activityGroupId;
            }

            public void setActivityGroupId(String activityGroupId) {
                this.activityGroupId = activityGroupId;
            }
        }
    }

    /**
     * Builds a filled rounded rectangle with a 2dp radius on all four corners, given as x,y pairs.
     * The fill color is the stored theme color, and callers check that it is not empty first.
     */
    private Drawable getRoundRectShape() {
        float outerRadius = ScreenUtils.dp2px(2.0F);
        float[] outerRadii = new float[]{outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius};
        float[] innerRadii = new float[]{outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    private void setRentDeposit(String deposit) {
        tvRentDeposit.setText(deposit + " 押金");
    }

    /**
     * Focus is cleared before the field is read. An empty field becomes "0". Otherwise the field
     * steps down by one.
     */
    private void dayDec() {
        clearEditFocus();
        if (TextUtils.isEmpty(etRentDay.getText())) {
            etRentDay.setText("0");
        } else {
            rentDay = Integer.valueOf(etRentDay.getText().toString());
            // The field steps down only while it is above the minimum. For example min 3 with "5"
            // gives "4".
            if (rentDay > minDayCount) {
                etRentDay.setText(String.valueOf(--rentDay));
            }
        }
    }

    /**
     * An empty field becomes "1". Otherwise the field steps up only while below the maximum; for
     * example, with a maximum of 5, "5" stays "5".
     */
    private void dayAdd() {
        clearEditFocus();
        if (TextUtils.isEmpty(etRentDay.getText())) {
            etRentDay.setText("1");
        } else {
            rentDay = Integer.valueOf(etRentDay.getText().toString());
            if (rentDay < maxDayCount) {
                etRentDay.setText(String.valueOf(++rentDay));
            }
        }
    }

    @Override
    public void onResume() {
        // Registers the keyboard listener on every resume. listenerSoftInput removes any earlier
        // registration first, so it is never added twice.
        super.onResume();
        listenerSoftInput();
    }

    @Override
    public void onDestroyView() {
        // rootView is set in onResume, and both listeners added there and in initView are removed
        // before the view is torn down.
        etRentDay.removeOnLayoutChangeListener(etRentDayChangeListener);
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    /**
     * Takes the scroll view as rootView. Its height is compared with the window root to tell
     * whether the keyboard is open.
     */
    private void listenerSoftInput() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        rootView = contextView.findViewById(R.id.scroll_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void clearEditFocus() {
        if (etRentDay != null) {
            etRentDay.clearFocus();
        }
    }

    /**
     * Clamps the day field each time it is laid out. Empty text or a value below the minimum
     * becomes the minimum, and a value above the maximum becomes the maximum. For example, with
     * min 3 and max 30, "" becomes "3" and "45" becomes "30". The cursor then moves to the end.
     */
    private View.OnLayoutChangeListener etRentDayChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v.getId() == etRentDay.getId()) {
                if (!TextUtils.isEmpty(etRentDay.getText().toString()) && Integer.valueOf(etRentDay.getText().toString()) >= minDayCount) {
                    if (Integer.valueOf(etRentDay.getText().toString()) > maxDayCount) {
                        etRentDay.setText(String.valueOf(maxDayCount));
                    }
                } else {
                    etRentDay.setText(String.valueOf(minDayCount));
                }
                etRentDay.setSelection(etRentDay.getText().length());
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The window root's height minus the scroll view's height. While the keyboard is not
            // open, the day field gets the same clamp as the layout listener, so typed values are
            // corrected once the keyboard closes.
            int heightDifference = rootView.getRootView().getHeight() - rootView.getHeight();
            /**大于100，说明键盘弹出*/
            if (heightDifference > 100) {

            } else {
                if (!TextUtils.isEmpty(etRentDay.getText().toString()) && Integer.valueOf(etRentDay.getText().toString()) >= minDayCount) {
                    if (Integer.valueOf(etRentDay.getText().toString()) > maxDayCount) {
                        etRentDay.setText(String.valueOf(maxDayCount));
                    }
                } else {
                    etRentDay.setText(String.valueOf(minDayCount));
                }
                etRentDay.setSelection(etRentDay.getText().length());
            }
        }
    };
}
