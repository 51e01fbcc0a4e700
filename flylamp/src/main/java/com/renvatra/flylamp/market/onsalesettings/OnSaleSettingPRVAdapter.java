/*
 * Feeds a RecyclerView with one header row for the item, then one editable row per SKU. setData
 * fills blank sale prices, caches the SKUs' profit ratio and redraws everything. The header reads
 * item info, policies and the group selection from the bean. Each SKU row writes the typed sale
 * price and a computed profit straight back into its SKU bean, and the activity reads the edited
 * prices from that same bean instance. A click on the header's goods-setting area goes to the
 * listener given to setOnEventSendListener, which must be set before that click.
 */
package com.renvatra.flylamp.market.onsalesettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;

public class OnSaleSettingPRVAdapter extends RecyclerView.Adapter {
    Context context;
    private static final int VIEW_TYPE_TOP_HOLDER = 0;
    private static final int VIEW_TYPE_ITEM_HOLDER = 1;
    private int type; //0：上架 1：编辑
    private OnSaleSettingsBean bean;
    private OnEventSendListener onEventSendListener;
    /**
     * Profit share per unit of sale price, taken from the SKU list in setData, or 1 when there is
     * no SKU list; each row's profit is sale price times this value, rounded to cents.
     */
    private double ratio;

    public OnSaleSettingPRVAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Changes the given bean in place. A SKU with no sale price gets its minPrice, or "0.00" when
     * that is blank too, so rows and the activity's submit check see a price for each SKU until
     * the user clears a field. For example, minPrice "15" with an empty salePrice leaves salePrice
     * "15".
     */
    public void setData(OnSaleSettingsBean bean) {
        this.bean = bean;
        if (null != bean) {
            if (null != bean.getSkus() && null != bean.getSkus().getList() && bean.getSkus().getList().size() > 0) {
                for (OnSaleSettingsBean.SkusBean.ListBean itemBean : bean.getSkus().getList()) {
                    if (TextUtils.isEmpty(itemBean.getSalePrice())) {
                        itemBean.setSalePrice(TextUtils.isEmpty(itemBean.getMinPrice()) ? "0.00" : itemBean.getMinPrice());
                    }
                }
            }
        }
        ratio = null != bean.getSkus() ? bean.getSkus().getRatio() : 1;
        // Rebinds every row, header included, so new prices and group labels show.
        notifyDataSetChanged();
    }

    OnSaleSettingsBean getBean() {
        return bean;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; position n maps to SKU index n-1.
        return position == 0 ? VIEW_TYPE_TOP_HOLDER : (bean.getSkus().getList().get(position - 1) instanceof OnSaleSettingsBean.SkusBean.ListBean ? VIEW_TYPE_ITEM_HOLDER : super.getItemViewType(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP_HOLDER) {
            holder = new TopHolder(LayoutInflater.from(context).inflate(R.layout.customer_market_onsale_item_top, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_HOLDER) {
            holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.customer_market_onsale_item_sku, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP_HOLDER:
                ((OnSaleSettingPRVAdapter.TopHolder) holder).onBind(bean);
                break;
            case VIEW_TYPE_ITEM_HOLDER:
                ((OnSaleSettingPRVAdapter.ItemHolder) holder).onBind(bean.getSkus().getList().get(position - 1));
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Header plus one row per SKU: 0 rows until a bean with item info arrives, 1 when the SKU
        // list is missing, else size+1, so 3 SKUs give 4 rows.
        return null != bean && null != bean.getItemInfo() ? (null != bean.getSkus() && null != bean.getSkus().getList() ? bean.getSkus().getList().size() + 1 : 1) : 0;
    }


    public void setOnEventSendListener(OnEventSendListener onEventSend) {
        this.onEventSendListener = onEventSend;
    }


    /**
     * Implemented by the activity to open group selection when the header's goods-setting area is
     * tapped.
     */
    interface OnEventSendListener {
        void onEventSend();
    }

    /**
     * Row for one SKU: shows spec, suggested price and stock, plus an EditText whose edits update
     * that SKU bean's salePrice and profit as the user types.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvSpecificationTitle;
        TextView tvSpecificationDesc;
        TextView tvSuggestPriceTitle;
        TextView tvSuggestPriceDesc;
        TextView tvPriceTitle;
        EditText etPriceDesc;
        TextView tvProfitDesc;
        TextView tvProfitTitle;
        TextView tvSkuNum;

        public ItemHolder(View itemView) {
            super(itemView);
            tvSpecificationTitle = itemView.findViewById(R.id.tv_specification_title);
            tvSpecificationDesc = itemView.findViewById(R.id.tv_specification_desc);
            tvSuggestPriceTitle = itemView.findViewById(R.id.tv_suggest_price_title);
            tvSuggestPriceDesc = itemView.findViewById(R.id.tv_suggest_price_desc);
            tvPriceTitle = itemView.findViewById(R.id.tv_price_title);
            etPriceDesc = itemView.findViewById(R.id.et_price_desc);
            tvProfitDesc = itemView.findViewById(R.id.tv_profit_desc);
            tvProfitTitle = itemView.findViewById(R.id.tv_profit_title);
            tvSkuNum = itemView.findViewById(R.id.tv_sku_num);
        }


        public void onBind(final OnSaleSettingsBean.SkusBean.ListBean itemBean) {
            // Keeps this holder out of the recycling pool, so its EditText and the watcher added
            // below are not handed to another position.
            setIsRecyclable(false);
            // minPrice is shown first; a blank minPrice becomes "0" so the Double comparisons
            // below have a number to parse.
            if (!TextUtils.isEmpty(itemBean.getMinPrice())) {
                etPriceDesc.setText(itemBean.getMinPrice());
            } else {
                itemBean.setMinPrice("0");
            }
            // salePrice, when present, replaces the minPrice shown; after setData it is normally
            // set.
            if (!TextUtils.isEmpty(itemBean.getSalePrice())) {
                etPriceDesc.setText(itemBean.getSalePrice());
            }
            // Puts the cursor after the prefilled text.
            etPriceDesc.setSelection(etPriceDesc.getText().length());
            // Runs on each edit and stores the raw text as salePrice even when it is blank or not
            // a number; that text is what the activity later submits.
            etPriceDesc.addTextChangedListener(new OnTextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    String salePrice = s.toString();
                    itemBean.setSalePrice(salePrice);
                    try {
                        // A blank price, or one below minPrice, gives zero profit; text such as
                        // "." throws NumberFormatException and also gives zero.
                        if (TextUtils.isEmpty(salePrice) || (Double.valueOf(salePrice) < Double.valueOf(itemBean.getMinPrice()))) {
                            tvProfitDesc.setText("0.00");
                            itemBean.setProfit("0.00");
                        } else {
                            double sale = Double.parseDouble(salePrice);
                            // Rounds to cents: sale 12.5 with ratio 0.2 gives 100*12.5*0.2 = 250,
                            // then 250/100.00 = 2.5, stored as "2.5" because double-to-string
                            // keeps no trailing zeros.
                            String profit = Math.round(100.00 * sale * ratio) / 100.00 + "";
                            itemBean.setProfit(profit);
                            tvProfitDesc.setText(profit);
                        }
                    } catch (NumberFormatException e) {
                        tvProfitDesc.setText("0.00");
                        itemBean.setProfit("0.00");
                    }

                }
            });
            // Initial profit for the bound text, worked out the same way but only shown; the
            // bean's profit stays unchanged until an edit happens.
            String salePrice = etPriceDesc.getText().toString();
            if (TextUtils.isEmpty(salePrice) || Double.valueOf(salePrice) < Double.valueOf(itemBean.getMinPrice())) {
                tvProfitDesc.setText("0.00");
            } else {
                double sale = Double.parseDouble(salePrice);
                tvProfitDesc.setText(Math.round(100.00 * sale * ratio) / 100.00 + "");
            }
            tvSuggestPriceDesc.setText(itemBean.getPrice());
            tvSpecificationDesc.setText(itemBean.getSpec());
            tvSkuNum.setText("库存 " + itemBean.getQuantity() + "件");
        }
    }

    /**
     * Header row: cover image, title, description, the first two policy texts and the selected
     * goods group.
     */
    protected class TopHolder extends RecyclerView.ViewHolder {
        RoundedImageView rivCover;
        TextView tvName;
        TextView tvCountPeople;
        TextView tvDistribution1;
        TextView tvDistribution2;
        TextView tvDistribution3;
        TextView tvGoodsSetting;
        LinearLayout llGoodsSetting;


        public TopHolder(View itemView) {
            super(itemView);
            rivCover = itemView.findViewById(R.id.riv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCountPeople = itemView.findViewById(R.id.tv_count_people);
            tvDistribution1 = itemView.findViewById(R.id.tv_distribution_1);
            tvDistribution2 = itemView.findViewById(R.id.tv_distribution_2);
            tvDistribution3 = itemView.findViewById(R.id.tv_distribution_3);
            tvGoodsSetting = itemView.findViewById(R.id.tv_goods_setting);
            llGoodsSetting = itemView.findViewById(R.id.ll_goods_setting);
        }

        public void onBind(OnSaleSettingsBean bean) {
            OnSaleSettingsBean.ItemInfoBean infoBean = bean.getItemInfo();
            // Expects at least two policy entries; only the first two are shown.
            tvDistribution1.setText(bean.getPolicy().get(0).getContent());
            tvDistribution2.setText(bean.getPolicy().get(1).getContent());

            infoBean.getCoverImage().getAr();
            // Loads the first cover image source, center-cropped, into the rounded view.
            PicassoUtil.setCenterCropImage(context, infoBean.getCoverImage().getSrc().get(0), rivCover);
            tvName.setText(infoBean.getTitle());
            tvCountPeople.setText(infoBean.getDesc());
            // Shows how many groups are chosen, so three group ids give "3个"; with none, a not-set
            // label is shown.
            if (null != bean.getGroupIds() && bean.getGroupIds().size() > 0) {
                String name = String.valueOf(bean.getGroupIds().size() + "个");
                tvGoodsSetting.setText(name);
            } else {
                tvGoodsSetting.setText("未设置");
            }
            llGoodsSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the activity's listener, which is null unless
                    // setOnEventSendListener was called.
                    onEventSendListener.onEventSend();
                }
            });
            // A non-empty goods type, set by the activity from the group event, replaces the
            // group-count label.
            if (!TextUtils.isEmpty(bean.getItemInfo().getGoodsType())) {
                tvGoodsSetting.setText(bean.getItemInfo().getGoodsType());
            }
        }
    }
}
