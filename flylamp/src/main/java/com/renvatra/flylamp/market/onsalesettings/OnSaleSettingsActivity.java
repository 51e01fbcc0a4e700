/*
 * Reads itemId and type from the opening link's query and loads the item through the presenter:
 * edit data in edit mode, on-sale data otherwise. The result goes to OnSaleSettingPRVAdapter,
 * which edits SKU prices in the shared bean. Group selection goes out through the adapter's header
 * click and comes back as a SettingGroupIdEvent on EventBus, which is registered in onCreate and
 * unregistered in onDestroy. The profits dialog rewrites every SKU price from a percentage. Submit
 * turns the bean's SKUs into SkuBean pairs for the presenter, and on success the screen posts a
 * refresh event and closes.
 */
package com.renvatra.flylamp.market.onsalesettings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.ToastUtils;
import com.renvatra.flylamp.util.event.RefreshGoodsItemChangeEvent;
import com.renvatra.flylamp.util.event.SettingGroupIdEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Puts an item on sale (type 0) or edits it (TYPE_EDIT). It loads SKU prices, lets the user set
 * sale prices and submits one price per SKU. Opened as marketSetting, and as editGoods from a
 * category's goods list.
 */
public class OnSaleSettingsActivity extends BaseMvpActivity<IOnSaleSettingsView, OnSaleSettingsPresenter> implements IOnSaleSettingsView, View.OnClickListener {
    private String itemId; //商品id
    static final int TYPE_EDIT = 1; //编辑
    /**
     * Stays 0 unless the query gives a type; only TYPE_EDIT changes behaviour here.
     */
    private int type;

    private List<String> groupIds; //	商品上架后的集合id
    private List<SkuBean> skus;//	商品定价信息
    private PtrRecyclerView ptrList;
    /**
     * Last loaded bean; the adapter changes this same instance, so price edits are visible here at
     * submit time.
     */
    private OnSaleSettingsBean bean;
    private OnSaleSettingPRVAdapter adapter;
    private LinearLayout llBottom;
    private TextView tvProfitsSetting;
    private TextView tvOnSale;

    @Override
    protected int getLayoutId() {
        return R.layout.customer_market_activity_onsale_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getQueryParameter("itemId"))) {
            itemId = getQueryParameter("itemId"); //商品id
        }
        if (!TextUtils.isEmpty(getQueryParameter("type"))) {
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            type = Integer.valueOf(getQueryParameter("type")); //编辑
        }
        // Registered before loading so a group-selection event can reach onEvent while this screen
        // exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        setTitle("上架");
        if (type == TYPE_EDIT) {
            setTitle("编辑");
        }
        ptrList = (PtrRecyclerView) findViewById(R.id.prv_list);
        adapter = new OnSaleSettingPRVAdapter(this, type);
        // With groups already chosen, the category-setting route gets them as a JSON array; with
        // none, it gets the itemId, and only in edit mode.
        adapter.setOnEventSendListener(new OnSaleSettingPRVAdapter.OnEventSendListener() {
            @Override
            public void onEventSend() {
                if (null != groupIds && groupIds.size() > 0) {
                    String groupIdsJson = new Gson().toJson(groupIds);
                    UriDispatcher.getInstance().dispatch(OnSaleSettingsActivity.this, "zbhdis://marketCategorySetting?groupIdsJson=" + groupIdsJson);
                } else {
                    String link = "zbhdis://marketCategorySetting";
                    if (!TextUtils.isEmpty(itemId) && type == TYPE_EDIT) {
                        link += ("?itemId=" + itemId);
                    }
                    UriDispatcher.getInstance().dispatch(OnSaleSettingsActivity.this, link);
                }
            }
        });
        ptrList.setLayoutManager(new LinearLayoutManager(this));
        ptrList.setAdapter(adapter);
        // Mode.NONE turns pulling off; if a refresh is triggered anyway, the listener below
        // repeats the initial load choice.
        ptrList.setMode(PtrRecyclerView.Mode.NONE);
        ptrList.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                if (type == TYPE_EDIT) {
                    presenter.requestEditData(itemId);

                } else {
                    presenter.requestData(itemId);

                }
            }

            @Override
            public void onPullUp() {

            }
        });


        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Hidden until onLoadSuccess gets a non-null bean, so neither the profits dialog nor
        // submit can be used before data exists.
        llBottom.setVisibility(View.GONE);

        tvProfitsSetting = (TextView) findViewById(R.id.tv_profits_setting);
        tvProfitsSetting.setOnClickListener(this);

        tvOnSale = (TextView) findViewById(R.id.tv_onsale);
        if (type == TYPE_EDIT) {
            tvOnSale.setText("保存");
        }
        tvOnSale.setOnClickListener(this);
        if (type == TYPE_EDIT) {
            presenter.requestEditData(itemId);
        } else {
            presenter.requestData(itemId);
        }
    }

    @NonNull
    @Override
    public OnSaleSettingsPresenter createPresenter() {
        return new OnSaleSettingsPresenter();
    }


    @Override
    public void onLoadSuccess(OnSaleSettingsBean bean, boolean isRefresh) {
        ptrList.refreshComplete();
        this.bean = bean;

        if (null != bean) {
            llBottom.setVisibility(View.VISIBLE);
            itemId = bean.getItemInfo().getItemId();
            adapter.setData(this.bean);
        }

    }


    @Override
    public void onError(int code, String message) {
        ptrList.refreshComplete();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingGroupIdEvent event) {
        groupIds = event.groupIds;
        String groupName = event.groupName;
        bean.getItemInfo().setGoodsType(groupName);
        bean.setGroupIds(groupIds);
        adapter.setData(bean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_profits_setting) {
            final ProfitsSettingAlertDialog alertDialog = new ProfitsSettingAlertDialog(this);
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Sets every SKU's sale price to its minPrice raised by the entered percentage.
            alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String etString = alertDialog.getEditTextString();
                    double profits;
                    try {
                        profits = Double.parseDouble(etString.trim());
                    } catch (NumberFormatException e) {
                        ToastUtils.show("请输入正确的利润比例");
                        return;
                    }
                    List<OnSaleSettingsBean.SkusBean.ListBean> beans = bean.getSkus().getList();
                    double ratio = bean.getSkus().getRatio();
                    for (OnSaleSettingsBean.SkusBean.ListBean listBean : beans) {
                        // Blank bounds become 0 and 99999999 so the arithmetic below always
                        // parses.
                        if (TextUtils.isEmpty(listBean.getMinPrice())) {
                            listBean.setMinPrice("0");
                        }
                        if (TextUtils.isEmpty(listBean.getMaxPrice())) {
                            listBean.setMaxPrice("99999999");
                        }
                        // Example: 20 percent on minPrice 10 gives price0 = 120*10 = 1200, then
                        // price = 1200/100.00 = 12.0, which is then capped at maxPrice.
                        double price0 = (100.00 + profits) * Double.valueOf(listBean.getMinPrice());
                        double price = (Math.round(price0) / 100.00);
                        if (price > Double.valueOf(listBean.getMaxPrice())) {
                            price = Double.valueOf(listBean.getMaxPrice());
                        }
                        // Profit comes from price0 before the maxPrice cap: with ratio 0.1,
                        // 1200*0.1 = 120 gives 1.2. setData keeps these sale prices because they
                        // are no longer blank.
                        double p = Math.round(price0 * ratio) / 100.00;
                        listBean.setProfit(p + "");
                        listBean.setSalePrice(price + "");
                    }
                    adapter.setData(bean);
                    alertDialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.tv_onsale) {
            // null means there is no SKU list or some SKU has a blank sale price, which happens
            // when the user clears a price field.
            skus = getSaveSkus();
            if (skus == null) {
                ToastUtils.show("请检查是否设置零售价");
            } else {
                // An empty itemId sends nothing and shows no message.
                if (!TextUtils.isEmpty(itemId) && skus != null) {
                    if (type == TYPE_EDIT) {
                        goSave();
                    } else {
                        presenter.requestOnSale(itemId, groupIds, skus);
                    }
                }
            }
        }
    }

    private void goSave() {
        presenter.requestSaveSale(itemId, groupIds, skus);
    }

    /**
     * Builds one skuId/salePrice pair per SKU in list order. It stops with null at the first blank
     * sale price, and also returns null when there is no bean or no SKUs, so a partial list is
     * never submitted.
     */
    private List<SkuBean> getSaveSkus() {
        List<SkuBean> skuList = new ArrayList<>();
        if (null != bean) {

            if (null != bean.getSkus() && null != bean.getSkus().getList() && bean.getSkus().getList().size() > 0) {
                for (OnSaleSettingsBean.SkusBean.ListBean itemBean : bean.getSkus().getList()) {
                    if (TextUtils.isEmpty(itemBean.getSalePrice())) {
                        return null;
                    } else {
                        SkuBean skuBean = new SkuBean(itemBean.getSkuId(), itemBean.getSalePrice());
                        skuList.add(skuBean);
                    }

                }
                return skuList;
            }
        }
        return null;
    }

    @Override
    public void onSaleSuc() {
        EventBus.getDefault().post(new RefreshGoodsItemChangeEvent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turned into JSON by Gson in the presenter as the skus parameter, one skuId/price pair per
     * SKU; price is the sale price string as typed or computed.
     */
    class SkuBean {
        /**
         * skuId: xxxx,
         * price: xxxx,
         */
        private String skuId;
        private String price;

        public SkuBean(String skuId, String price) {
            this.skuId = skuId;
            this.price = price;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
