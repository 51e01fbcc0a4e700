/*
 * Flattens one rent-order confirmation bean into a list of typed RecyclerView rows and binds each
 * row with its own holder. The rows are the address, then for each shop a header, its items and a
 * subtotal, then the points and coupon card, a promotions summary, invalid items, a deposit-free
 * price line and a bottom spacer. setOrderConfirmBean rebuilds the row list, getItemViewType picks
 * a type from each row object's class, and onBindViewHolder casts the row and hands it to the
 * matching holder. Switch states, typed points amounts, shop notes and the last-touched field are
 * kept in adapter fields, so user input survives notifyDataSetChanged rebinds. User actions go out
 * through OnOpenConsigneeListListener, except per-shop coupon selection, which dispatches a URI.
 */
package com.renvatra.flybuyer.mall.order.confirm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentOrderConfirmAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder. All three must agree, because each holder is cast from the type. Item rows
     * map to VIEW_TYPE_SKU or VIEW_TYPE_RENT_SKU depending on the item's renting flag.
     */
    private static final int VIEW_TYPE_CONSIGNEE = 0;
    private static final int VIEW_TYPE_SHOP = 1;
    private static final int VIEW_TYPE_SKU = 2;
    private static final int VIEW_TYPE_TOTAL_PRICE = 3;
    private static final int VIEW_TYPE_RENT_SKU = 4;
    private static final int VIEW_TYPE_POINT_CARD = 5;
    private static final int VIEW_TYPE_INVALID_TITLE = 6;
    private static final int VIEW_TYPE_INVALID_ITEM = 7;
    private static final int VIEW_TYPE_BOTTOM = 8;
    private static final int VIEW_TYPE_TOTAL_PROMOTION = 9;
    private static final int VIEW_TYPE_PRICE_NO_DEPOSIT = 10;

    private Context context;
    /**
     * Rows in display order, rebuilt by refreshData. The elements are of mixed classes (beans, a
     * promotions list and the private marker classes), so getItem returns Object.
     */
    private List<Object> datas;
    /**
     * Becomes true only when the order has at least one shop entry. Both the address row and the
     * points/coupon card set their content visibility from it.
     */
    private boolean showConsignee;
    /**
     * The address holder reads this field directly rather than its row object, so
     * setConsigneeInfoBean can swap the address without rebuilding rows.
     */
    private RentOrderConfirmBean.ConsigneeInfoBean consigneeInfoBean;
    private RentOrderConfirmBean orderConfirmBean;
    private OnOpenConsigneeListListener listener;
    /**
     * Adapter-level switch states for the two points sections. They outlive holder recycling and
     * setOrderConfirmBean does not reset them, so a switch the user opened stays open after a
     * reload whenever the entry has its switcher flag.
     */
    private boolean isScoreOpen;
    private boolean isScoreKeepOpen;

    /**
     * Adapter position of the EditText last touched: points, kept points or shop note. Each touch
     * listener sets one and resets the other two to -1, so at most one is active, and -1 means
     * none. The holders use them to give focus back after notifyDataSetChanged rebinds the row.
     */
    private int scoreIndex = -1;
    private int scoreKeepIndex = -1;
    private int noteIndex = -1;
    /**
     * Last text typed into each points field, written by the watchers. It is put back into the
     * field on rebind while the matching switch is open.
     */
    private String point;
    private String pointKeep;
    /**
     * Shop notes shared by all subtotal holders, so a note follows its shop onto any holder.
     */
    private Map<String, String> shopNotes = new HashMap<>();

    /**
     * The address, points switch, card and shipping handlers call the listener directly, so it is
     * expected to be non-null.
     */
    public RentOrderConfirmAdapter(Context context, OnOpenConsigneeListListener listener) {
        this.context = context;
        this.listener = listener;
        datas = new ArrayList<>();
    }

    /**
     * Replaces the whole model. A null bean empties the list and shows nothing. Otherwise the
     * address is taken from the bean and the rows are rebuilt. showConsignee is cleared first, so
     * it turns true again only if the new bean has shop entries.
     */
    public void setOrderConfirmBean(RentOrderConfirmBean orderConfirmBean) {
        showConsignee = false;
        datas.clear();
        this.orderConfirmBean = orderConfirmBean;

        if (orderConfirmBean == null) {
            notifyDataSetChanged();
            return;
        }

        consigneeInfoBean = orderConfirmBean.getConsigneeInfo();
        refreshData(orderConfirmBean);
    }

    /**
     * Builds rows in this order: address; then for each shop its header, its items and its
     * subtotal entry; then the bean itself as the card, the promotion list if non-empty, a heading
     * plus invalid items if any, the deposit-free price when the flag is "1", and the spacer.
     * Example: one shop with two items, no promotions or invalids and flag "1" gives 8 rows:
     * address, shop, item, item, subtotal, card, price, spacer.
     */
    private void refreshData(RentOrderConfirmBean orderConfirmBean) {
        datas.clear();
        if (orderConfirmBean == null) {
            return;
        }

        if (orderConfirmBean.getOrderInfo() != null
                && !orderConfirmBean.getOrderInfo().isEmpty()) {
            // 转换并生成数据
            showConsignee = true;
            // consigneeInfoBean may be null here. No instanceof test matches null, so
            // getItemViewType falls back to the base type 0, which is VIEW_TYPE_CONSIGNEE, and the
            // holder then shows its no-address child.
            datas.add(consigneeInfoBean);
            for (RentOrderConfirmBean.OrderInfoBean orderInfoBean : orderConfirmBean.getOrderInfo()) {
                datas.add(orderInfoBean.getShopInfo());
                // Each item becomes its own row. The item list is iterated directly, so it must be
                // non-null for every shop entry.
                for (RentOrderConfirmBean.OrderInfoBean.SkuInfoBean sku : orderInfoBean.getSkuInfo()) {
                    datas.add(sku);
                }
                // Copies the shop id onto the shop's promotions object so the promotions carry
                // their shop. This is skipped when either side is null.
                if (null != orderInfoBean.getPromotions() && null != orderInfoBean.getShopInfo()) {
                    orderInfoBean.getPromotions().setShopId(orderInfoBean.getShopInfo().getShopId());
                }

                // The shop entry is added after its items and becomes the subtotal row, with
                // shipping, note, reductions and coupon.
                datas.add(orderInfoBean);
            }
        }
        // The whole bean is always added, even with no shops. Its row is the points and coupon
        // card, which hides itself when there are no points.
        datas.add(orderConfirmBean);
        if (orderConfirmBean.getPromotions() != null && orderConfirmBean.getPromotions().size() > 0) {
            // The promotions list is added as one row object. getItemViewType recognizes this row
            // only by its being an ArrayList, so the list the bean returns must be one.
            datas.add(orderConfirmBean.getPromotions());
        }
        if (orderConfirmBean.getInvalids() != null && !orderConfirmBean.getInvalids().isEmpty()) {
            // A marker object puts the invalid-items heading above the invalid entries, which
            // follow it one row each.
            datas.add(new InvalidTitleBean());
            datas.addAll(orderConfirmBean.getInvalids());
        }
        // Only the exact string "1" adds the deposit-free price row, built from the order's total
        // price.
        if (TextUtils.equals(orderConfirmBean.getShowFreeDeposit(), "1")) {
            datas.add(new PriceNoDepositBean(orderConfirmBean.getTotalPrice()));
        }
        // The bottom spacer always ends the list, including for a bean with no shops.
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    /**
     * Swaps the shown address without rebuilding rows, because the address holder reads this field
     * rather than its row object. If the list has no address row (no shops), nothing changes on
     * screen.
     */
    public void setConsigneeInfoBean(RentOrderConfirmBean.ConsigneeInfoBean consigneeInfoBean) {
        this.consigneeInfoBean = consigneeInfoBean;
        notifyDataSetChanged();
    }

    /**
     * Forgets the remembered focus target and rebinds. Every EditText is then cleared of focus by
     * its holder's onBind, and none requests it back.
     */
    protected void clearFocus() {
        scoreIndex = -1;
        scoreKeepIndex = -1;
        noteIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_CONSIGNEE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_consignee, parent, false);
                holder = new ConsigneeViewHolder(itemView);
                break;
            case VIEW_TYPE_SHOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_shop, parent, false);
                holder = new ShopViewHolder(itemView);
                break;
            case VIEW_TYPE_SKU:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_sku, parent, false);
                holder = new SkuViewHolder(itemView);
                break;
            case VIEW_TYPE_TOTAL_PRICE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_total_price, parent, false);
                holder = new TotalPriceViewHolder(itemView);
                break;
            case VIEW_TYPE_RENT_SKU:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_rent_sku, parent, false);
                holder = new RentSkuViewHolder(itemView);
                break;
            case VIEW_TYPE_POINT_CARD:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_point_card, parent, false);
                holder = new PointCardViewHolder(itemView);
                break;
            case VIEW_TYPE_INVALID_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_invalid_title, parent, false);
                holder = new InvalidTitleHolder(itemView);
                break;
            case VIEW_TYPE_INVALID_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_invalid_sku, parent, false);
                holder = new InvalidSkuHolder(itemView);
                break;
            case VIEW_TYPE_BOTTOM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_margin_bottom, parent, false);
                holder = new BottomHolder(itemView);
                break;
            case VIEW_TYPE_TOTAL_PROMOTION:
                itemView = LayoutInflater.from(context).inflate(R.layout.moc_item_total_promotion, parent, false);
                holder = new TotalPromotionHolder(itemView);
                break;
            case VIEW_TYPE_PRICE_NO_DEPOSIT:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_rent_order_confirm_price_no_deposit, parent, false);
                holder = new PriceNoDepositHolder(itemView);
                break;
            default:
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_CONSIGNEE:
                ((ConsigneeViewHolder) holder).onBind();
                break;
            case VIEW_TYPE_SHOP:
                ((ShopViewHolder) holder).onBind((RentOrderConfirmBean.OrderInfoBean.ShopInfoBean) getItem(position));
                break;
            case VIEW_TYPE_SKU:
                ((SkuViewHolder) holder).onBind((RentOrderConfirmBean.OrderInfoBean.SkuInfoBean) getItem(position));
                break;
            case VIEW_TYPE_TOTAL_PRICE:
                ((TotalPriceViewHolder) holder).onBind((RentOrderConfirmBean.OrderInfoBean) getItem(position));
                break;
            case VIEW_TYPE_RENT_SKU:
                ((RentSkuViewHolder) holder).onBind((RentOrderConfirmBean.OrderInfoBean.SkuInfoBean) getItem(position));
                break;
            case VIEW_TYPE_POINT_CARD:
                ((PointCardViewHolder) holder).onBind((RentOrderConfirmBean) getItem(position));
                break;
            case VIEW_TYPE_INVALID_ITEM:
                ((InvalidSkuHolder) holder).onBind((RentOrderConfirmBean.InvalidsBean) getItem(position));
                break;
            case VIEW_TYPE_TOTAL_PROMOTION:
                ((TotalPromotionHolder) holder).onBind((ArrayList) datas.get(position));
                break;
            case VIEW_TYPE_PRICE_NO_DEPOSIT:
                ((PriceNoDepositHolder) holder).onBind((PriceNoDepositBean) datas.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof RentOrderConfirmBean.ConsigneeInfoBean) {
            return VIEW_TYPE_CONSIGNEE;
        } else if (item instanceof RentOrderConfirmBean.OrderInfoBean.ShopInfoBean) {
            return VIEW_TYPE_SHOP;
        } else if (item instanceof RentOrderConfirmBean.OrderInfoBean.SkuInfoBean) {
            RentOrderConfirmBean.OrderInfoBean.SkuInfoBean sku = (RentOrderConfirmBean.OrderInfoBean.SkuInfoBean) item;
            if (sku.isIsRenting()) {
                return VIEW_TYPE_RENT_SKU;
            }
            return VIEW_TYPE_SKU;
        } else if (item instanceof RentOrderConfirmBean.OrderInfoBean) {
            return VIEW_TYPE_TOTAL_PRICE;
        } else if (item instanceof RentOrderConfirmBean) {
            return VIEW_TYPE_POINT_CARD;
        } else if (item instanceof InvalidTitleBean) {
            return VIEW_TYPE_INVALID_TITLE;
        } else if (item instanceof RentOrderConfirmBean.InvalidsBean) {
            return VIEW_TYPE_INVALID_ITEM;
        } else if (item instanceof BottomBean) {
            return VIEW_TYPE_BOTTOM;
        } else if (item instanceof ArrayList) {
            return VIEW_TYPE_TOTAL_PROMOTION;
        } else if (item instanceof PriceNoDepositBean) {
            return VIEW_TYPE_PRICE_NO_DEPOSIT;
        }
        return super.getItemViewType(position);
    }

    /**
     * Only positions below getItemCount are asked for, so the index is always within datas.
     */
    private Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Address row. The ViewSwitcher shows child 0 when no address is set; child 1 holds the name,
     * phone and full address. Tapping the switcher asks the listener to open the address list.
     */
    private class ConsigneeViewHolder extends RecyclerView.ViewHolder {
        private ViewSwitcher vs;
        private TextView tvName;
        private TextView tvAddress;
        private LinearLayout llItem;

        public ConsigneeViewHolder(View itemView) {
            super(itemView);
            vs = itemView.findViewById(R.id.vs);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            llItem = itemView.findViewById(R.id.ll_item);
        }

        private void onBind() {
            llItem.setVisibility(showConsignee ? View.VISIBLE : View.GONE);
            if (consigneeInfoBean == null) {
                vs.setDisplayedChild(0);
            } else {
                vs.setDisplayedChild(1);
                // Name and phone are joined by one space. Province, city, district and street are
                // concatenated with no separator; for example "A", "B", "C" and "D 1" give "ABCD
                // 1".
                tvName.setText(String.format("%s %s", consigneeInfoBean.getName(), consigneeInfoBean.getPhone()));
                tvAddress.setText(String.format("%s", consigneeInfoBean.getProvince()
                        + consigneeInfoBean.getCity()
                        + consigneeInfoBean.getDistrict()
                        + consigneeInfoBean.getAddress()));
            }
            // A fresh click listener is set on every bind, and it calls the listener whether or
            // not an address exists.
            vs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOpenConsigneeList();
                }
            });
        }
    }

    /**
     * Shop header: the logo, loaded through PicassoUtil.setCenterCropImage, and the shop name.
     */
    private class ShopViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView rivShopLogo;
        private TextView tvShopName;

        public ShopViewHolder(View view) {
            super(view);
            rivShopLogo = view.findViewById(R.id.iv_shop_logo);
            tvShopName = view.findViewById(R.id.tv_shop_name);
        }

        private void onBind(RentOrderConfirmBean.OrderInfoBean.ShopInfoBean shop) {
            PicassoUtil.setCenterCropImage(context, shop.getLogo(), rivShopLogo);
            tvShopName.setText(shop.getShopName());
        }
    }

    /**
     * Row for a non-renting item: picture, title, spec text, price, count, an optional
     * struck-through old price and an optional service fee.
     */
    private class SkuViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvPrice;
        private TextView tvCount;
        private LinearLayout llTransportation;
        private TextView tvTransportation;
        private TextView tvPriceOld;
        private TextView tvServiceFee;
        private LinearLayout llServiceFee;

        public SkuViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvName = view.findViewById(R.id.tv_name);
            tvSkuDesc = view.findViewById(R.id.tv_sku_desc);
            tvPrice = view.findViewById(R.id.tv_price);
            tvCount = view.findViewById(R.id.tv_count);
            llTransportation = view.findViewById(R.id.ll_transportation);
            // The transportation block is hidden once at creation and never shown by this holder.
            // Shipping is chosen on the subtotal row.
            llTransportation.setVisibility(View.GONE);
            tvTransportation = view.findViewById(R.id.tv_transportation);
            tvPriceOld = view.findViewById(R.id.tv_price_old);
            // ORs the strike-through flag into the paint's existing flags, so the other flags stay
            // set. This is done once per holder because the flag persists through rebinding.
            tvPriceOld.getPaint().setFlags(tvPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvServiceFee = view.findViewById(R.id.tv_service_fee);
            llServiceFee = view.findViewById(R.id.ll_service_fee);
        }

        private void onBind(RentOrderConfirmBean.OrderInfoBean.SkuInfoBean sku) {
            PicassoUtil.setCenterCropImage(context, sku.getImage(), ivPic);
            tvName.setText(sku.getTitle());
            tvSkuDesc.setText(sku.getSkuDesc());
            tvPrice.setText(sku.getPrice());
            // The count is prefixed with x; for example, amount 3 shows "x3".
            tvCount.setText(String.format("x%s", sku.getAmount()));
            // Visibility is set in both branches because holders are recycled. A row without an
            // old price must not keep the visible old price of a previous row.
            if (TextUtils.isEmpty(sku.getoPrice())) {
                tvPriceOld.setVisibility(View.GONE);
            } else {
                tvPriceOld.setVisibility(View.VISIBLE);
                tvPriceOld.setText(sku.getoPrice());
            }
            // Reset to hidden first, then shown only when the service charge string is non-empty.
            // This is also for recycling.
            llServiceFee.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sku.getServiceCharge())) {
                llServiceFee.setVisibility(View.VISIBLE);
                tvServiceFee.setText(sku.getServiceCharge());
            }

        }
    }

    /**
     * Row for a renting item. It has the same parts as the non-renting row plus a line with
     * deposit and rental days.
     */
    private class RentSkuViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvGoodName;
        TextView tvPrice;
        TextView tvSkuDesc;
        TextView tvCount;
        TextView tvDayCount;
        private LinearLayout llTransportation;
        private TextView tvTransportation;
        private TextView tvPriceOld;
        private TextView tvServiceFee;
        private LinearLayout llServiceFee;

        public RentSkuViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvGoodName = itemView.findViewById(R.id.tv_goods_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvSkuDesc = itemView.findViewById(R.id.tv_sku_desc);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvDayCount = itemView.findViewById(R.id.tv_day_count);
            llTransportation = itemView.findViewById(R.id.ll_transportation);
            llTransportation.setVisibility(View.GONE);
            tvTransportation = itemView.findViewById(R.id.tv_transportation);
            tvPriceOld = itemView.findViewById(R.id.tv_price_old);
            tvPriceOld.getPaint().setFlags(tvPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvServiceFee = itemView.findViewById(R.id.tv_service_fee);
            llServiceFee = itemView.findViewById(R.id.ll_service_fee);
            refreshColor();
        }

        /**
         * Applies the color stored under key_mall_theme_color to the deposit and days line; with
         * no stored color, the layout's color stays. It runs only in the constructor, so a color
         * stored later reaches only holders created afterwards.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvDayCount.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        private void onBind(RentOrderConfirmBean.OrderInfoBean.SkuInfoBean sku) {
            PicassoUtil.setCenterCropImage(context, sku.getImage(), ivPic);
            tvGoodName.setText(sku.getTitle());
            tvPrice.setText(sku.getPrice());
            tvSkuDesc.setText(sku.getSkuDesc());
            tvCount.setText("x" + sku.getAmount());
            // Builds the deposit and day-count line. For example, deposit "200" and 7 days give
            // "押金:200  天数:7天", with two spaces between the parts.
            tvDayCount.setText("押金:" + sku.getDeposit() + "  天数:" + sku.getDays() + "天");
            if (TextUtils.isEmpty(sku.getoPrice())) {
                tvPriceOld.setVisibility(View.GONE);
            } else {
                tvPriceOld.setVisibility(View.VISIBLE);
                tvPriceOld.setText(sku.getoPrice());
            }
            llServiceFee.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sku.getServiceCharge())) {
                llServiceFee.setVisibility(View.VISIBLE);
                tvServiceFee.setText(sku.getServiceCharge());
            }

        }
    }

    private class PointsBean {
        private List<RentOrderConfirmBean.PointsBean> pointsBeanList;

        private PointsBean(List<RentOrderConfirmBean.PointsBean> pointsBeanList) {
            this.pointsBeanList = pointsBeanList;
        }
    }

    /**
     * Card for the order-wide options: up to two points sections, each with an on/off switch and
     * an amount field, followed by the coupon selector. Entry 0 of the points list drives the
     * upper section and entry 1 the kept-points section.
     */
    private class PointCardViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llScore;
        private TextView tvScoreRemain;
        private ImageView switchScore;
        private TextView tvScoreRemainTip;
        private LinearLayout llEditScore;
        private TextView tvScoreAble;
        private EditText etScore;
        private LinearLayout llScoreKeep;
        private TextView tvScoreKeep;
        private ImageView switchScoreKeep;
        private TextView tvScoreKeepTip;
        private LinearLayout llEditScoreKeep;
        private TextView tvScoreAbleKeep;
        private EditText etScoreKeep;
        private LinearLayout llCard;
        private TextView tvCard;
        private LinearLayout llItem;
        private PointCardViewHolder holder;
        /**
         * Names of the two points entries from the last bind. Each typed amount is reported with
         * its entry's name, so the listener knows which points type changed. A name stays null
         * until a bind sees that entry.
         */
        private String pointName = null;
        private String pointKeepName = null;

        public PointCardViewHolder(View view) {
            super(view);
            llScore = view.findViewById(R.id.ll_score);
            tvScoreRemain = view.findViewById(R.id.tv_score_remain);
            switchScore = view.findViewById(R.id.switch_score);
            tvScoreRemainTip = view.findViewById(R.id.tv_score_remain_tip);
            llEditScore = view.findViewById(R.id.ll_et_score);
            // Both edit rows and the kept-points section start hidden, and onBind decides what to
            // reveal.
            llEditScore.setVisibility(View.GONE);
            tvScoreAble = view.findViewById(R.id.tv_score_able);
            etScore = view.findViewById(R.id.et_score);

            llScoreKeep = view.findViewById(R.id.ll_score_keep);
            llScoreKeep.setVisibility(View.GONE);

            tvScoreKeep = view.findViewById(R.id.tv_score_keep);
            switchScoreKeep = view.findViewById(R.id.switch_score_keep);
            tvScoreKeepTip = view.findViewById(R.id.tv_score_keep_tip);
            llEditScoreKeep = view.findViewById(R.id.ll_et_score_keep);
            llEditScoreKeep.setVisibility(View.GONE);
            tvScoreAbleKeep = view.findViewById(R.id.tv_score_able_keep);
            etScoreKeep = view.findViewById(R.id.et_score_keep);

            llCard = view.findViewById(R.id.ll_card);
            tvCard = view.findViewById(R.id.tv_card_way);
            llItem = view.findViewById(R.id.ll_item);
            holder = this;
        }

        /**
         * Hides every section first, so a recycled holder shows nothing stale, then reveals parts
         * from the bean. With no points the whole card is hidden, and the method returns before
         * the coupon selector is set up.
         */
        private void onBind(RentOrderConfirmBean bean) {
            llItem.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.GONE);
            llScoreKeep.setVisibility(View.GONE);
            llCard.setVisibility(View.GONE);
            if (bean.getPoints() == null || bean.getPoints().isEmpty()) {
                llItem.setVisibility(View.GONE);
                return;
            }
            llItem.setVisibility(showConsignee ? View.VISIBLE : View.GONE);

            RentOrderConfirmBean.PointsBean pointsRemainBean = null;
            RentOrderConfirmBean.PointsBean pointsKeepBean = null;
            // Picks entry 0 for the points section and entry 1 for the kept-points section.
            // Example: a list of three entries uses indexes 0 and 1 and ignores index 2. A list of
            // one leaves pointsKeepBean null, so that section stays hidden.
            for (int i = 0; i < bean.getPoints().size(); i++) {
                if (i == 0) {
                    pointsRemainBean = bean.getPoints().get(0);
                    pointName = bean.getPoints().get(0).getName();
                } else if (i == 1) {
                    pointsKeepBean = bean.getPoints().get(1);
                    pointKeepName = bean.getPoints().get(1).getName();
                }
            }

            if (pointsRemainBean != null && pointsRemainBean.isShow()) {
                llScore.setVisibility(View.VISIBLE);

                tvScoreRemainTip.setText(pointsRemainBean.getTitle());
                tvScoreRemain.setText("(" + pointsRemainBean.getTotalDesc() + ")");
                tvScoreAble.setText("本次使用");
                // The switch is enabled only if the entry allows switching and both total and
                // usable are above zero. For example, total 100 with usable 0 disables it.
                switchScore.setEnabled(pointsRemainBean.isSwitcher() && pointsRemainBean.getTotal() > 0 && pointsRemainBean.getUsable() > 0);

                // The watcher is detached while the field is filled from the bean and reattached
                // at the end. The setText calls in between therefore report no amounts to the
                // listener.
                etScore.removeTextChangedListener(etScoreWatcher);

                // Whole-number entries get a digits-only keyboard. Other entries also allow a
                // decimal point.
                if (pointsRemainBean.isIntValue()) {
                    etScore.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etScore.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                etScore.setHint(pointsRemainBean.getInputHint());
                etScore.setText(pointsRemainBean.getInputValue());
                etScore.setEnabled(pointsRemainBean.isInputEnable());

                // The unfold flag sets the initial open or closed look from the bean's data.
                if (pointsRemainBean.isUnfold()) {
                    llEditScore.setVisibility(View.VISIBLE);
                    switchScore.setImageResource(R.drawable.moc_ic_score_open_red);
                    setSwitchScoreImage();
                } else {
                    llEditScore.setVisibility(View.GONE);
                    switchScore.setImageResource(R.drawable.moc_ic_score_close_white);
                }

                // When the entry has a switcher, the adapter-level switch state overrides the
                // unfold flag. Open shows the field and restores the last typed amount if there is
                // one. Closed hides the field and empties it.
                if (pointsRemainBean.isSwitcher()) {
                    if (isScoreOpen) {
                        llEditScore.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(point)) {
                            etScore.setText(point);
                        }
                        switchScore.setImageResource(R.drawable.moc_ic_score_open_red);
                        setSwitchScoreImage();
                    } else {
                        llEditScore.setVisibility(View.GONE);
                        etScore.setText("");
                        switchScore.setImageResource(R.drawable.moc_ic_score_close_white);
                    }
                }

                // Toggles the adapter-level state and the look directly, without a rebind. This
                // runs with the watcher attached, so closing empties the field and the watcher
                // reports an empty amount under pointName.
                switchScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isScoreOpen) {
                            isScoreOpen = false;
                            llEditScore.setVisibility(View.GONE);
                            etScore.setText("");
                            switchScore.setImageResource(R.drawable.moc_ic_score_close_white);
                        } else {
                            isScoreOpen = true;
                            llEditScore.setVisibility(View.VISIBLE);
                            switchScore.setImageResource(R.drawable.moc_ic_score_open_red);
                            setSwitchScoreImage();
                        }
                    }
                });
                // On finger-up, records this row as the focus target and clears the other two
                // targets. Returning false lets the EditText handle the touch normally, so it
                // still takes focus and places the cursor.
                etScore.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scoreIndex = getAdapterPosition();
                            scoreKeepIndex = -1;
                            noteIndex = -1;
                        }
                        return false;
                    }
                });

                // Focus is dropped on every bind and given back only when this row's position
                // matches scoreIndex, with the cursor after the last character. This keeps the
                // user's keyboard on the field they were typing in across notifyDataSetChanged.
                etScore.clearFocus();
                if (scoreIndex != -1 && scoreIndex == getAdapterPosition()) {
                    etScore.requestFocus();
                    etScore.setSelection(etScore.getText().length());
                }
                etScore.addTextChangedListener(etScoreWatcher);
            }

            if (pointsKeepBean != null && pointsKeepBean.isShow()) {
                llScoreKeep.setVisibility(View.VISIBLE);

                tvScoreKeepTip.setText(pointsKeepBean.getTitle());
                tvScoreKeep.setText("(" + pointsKeepBean.getTotalDesc() + ")");
                tvScoreAbleKeep.setText("本次使用");
                switchScoreKeep.setEnabled(pointsKeepBean.isSwitcher() && pointsKeepBean.getTotal() > 0 && pointsKeepBean.getUsable() > 0);

                // Follows the same order as the points field: detach the watcher, fill from the
                // bean, then reattach. The switch listener is set before the fill, but it runs
                // only on a tap.
                etScoreKeep.removeTextChangedListener(etScoreKeepWatcher);

                switchScoreKeep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isScoreKeepOpen) {
                            isScoreKeepOpen = false;
                            llEditScoreKeep.setVisibility(View.GONE);
                            etScoreKeep.setText("");
                            switchScoreKeep.setImageResource(R.drawable.moc_ic_score_close_white);
                        } else {
                            isScoreKeepOpen = true;
                            llEditScoreKeep.setVisibility(View.VISIBLE);
                            switchScoreKeep.setImageResource(R.drawable.moc_ic_score_open_red);
                            setSwitchScoreKeepImage();
                        }
                    }
                });
                if (pointsKeepBean.isIntValue()) {
                    etScoreKeep.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etScoreKeep.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                etScoreKeep.setHint(pointsKeepBean.getInputHint());
                etScoreKeep.setText(pointsKeepBean.getInputValue());
                etScoreKeep.setEnabled(pointsKeepBean.isInputEnable());

                if (pointsKeepBean.isUnfold()) {
                    llEditScoreKeep.setVisibility(View.VISIBLE);
                    switchScoreKeep.setImageResource(R.drawable.moc_ic_score_open_red);
                    setSwitchScoreKeepImage();
                } else {
                    llEditScoreKeep.setVisibility(View.GONE);
                    switchScoreKeep.setImageResource(R.drawable.moc_ic_score_close_white);
                }

                // Same rule as the points section: the adapter-level kept-points state overrides
                // the unfold flag when the entry is switchable.
                if (pointsKeepBean.isSwitcher()) {
                    if (isScoreKeepOpen) {
                        llEditScoreKeep.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(pointKeep)) {
                            etScoreKeep.setText(pointKeep);
                        }
                        switchScoreKeep.setImageResource(R.drawable.moc_ic_score_open_red);
                        setSwitchScoreKeepImage();
                    } else {
                        llEditScoreKeep.setVisibility(View.GONE);
                        etScoreKeep.setText("");
                        switchScoreKeep.setImageResource(R.drawable.moc_ic_score_close_white);
                    }
                }
                // On finger-up, sets scoreKeepIndex and clears the other two focus targets.
                // Returning false keeps normal touch handling.
                etScoreKeep.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scoreKeepIndex = getAdapterPosition();
                            scoreIndex = -1;
                            noteIndex = -1;
                        }
                        return false;
                    }
                });
                etScoreKeep.clearFocus();
                if (scoreKeepIndex != -1 && scoreKeepIndex == getAdapterPosition()) {
                    etScoreKeep.requestFocus();
                    etScoreKeep.setSelection(etScoreKeep.getText().length());
                }
                etScoreKeep.addTextChangedListener(etScoreKeepWatcher);
            }

            // The coupon row is shown whenever there are points. It shows the chosen card name, or
            // empty text with the 未选择优惠券 hint when there is none.
            llCard.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(bean.getCardName())) {
                    tvCard.setText(bean.getCardName());
                } else {
                    tvCard.setText("");
                    tvCard.setHint("未选择优惠券");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping opens card selection through the listener only when platform coupons exist.
            // Otherwise the hint becomes 无可用优惠券 and no new click handler is set.
            if (null != bean.getPlatformCoupons() && bean.getPlatformCoupons().size() > 0) {

                llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSelectCard();
                    }
                });
            } else {
                tvCard.setHint("无可用优惠券");
            }
        }


        /**
         * When a theme color is stored, passes a target that puts the image loaded from the source
         * stored under key_mall_switch_on onto the switch. This replaces the red drawable set just
         * before. If loading fails, the red drawable stays.
         */
        private void setSwitchScoreImage() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                PicassoUtil.setInsideTarget(context, Preferences.getString("key_mall_switch_on"), new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        switchScore.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        }

        /**
         * Same as setSwitchScoreImage, but for the kept-points switch.
         */
        private void setSwitchScoreKeepImage() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                PicassoUtil.setInsideTarget(context, Preferences.getString("key_mall_switch_on"), new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        switchScoreKeep.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        }

        /**
         * Field initializers run before the constructor body, so both watchers exist before onBind
         * first removes and adds them. Each change stores the text in the adapter's point field
         * for later rebinds and reports it with the entry's name. Example: typing "50" reports
         * (pointName, "5") and then (pointName, "50").
         */
        TextWatcher etScoreWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                point = editable.toString();
                listener.onEditPointChanged(pointName, point);
            }
        };

        /**
         * Kept-points counterpart: stores the text in pointKeep and reports it with pointKeepName.
         */
        TextWatcher etScoreKeepWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pointKeep = editable.toString();
                listener.onEditPointKeepChanged(pointKeepName, pointKeep);
            }
        };
    }

    /**
     * Marker row object that maps to the bottom spacer. It carries no data.
     */
    private class BottomBean {

        public BottomBean() {

        }
    }

    /**
     * Row object for the deposit-free price line. It holds the order's total price string.
     */
    private class PriceNoDepositBean {
        public String price;

        public PriceNoDepositBean(String price) {
            this.price = price;
        }
    }

    /**
     * Per-shop subtotal row: shipping fee, shop total, selected shipping method, order note, first
     * reduction and the shop coupon. The note text lives in the shared shopNotes map, so it stays
     * with its shop when holders are recycled between shops.
     */
    private class TotalPriceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llShippingFee;
        private LinearLayout llTransportation;
        private LinearLayout llReductionInfo;
        private LinearLayout llCouponInfo;
        private LinearLayout llCouponDesc;
        private TextView tvShippingFee;
        private TextView tvTotalPrice;
        private TextView tvTransportation;
        private EditText etNote;
        private TextView tvReductionTitle;
        private TextView tvReductionDesc;
        private TextView tvReductionPrice;
        private TextView tvCouponTitle;
        private TextView tvCouponDesc;
        private TextView tvCouponPrice;
        private TextView tvCouponTip;

        /**
         * The shop entry bound last. The note watcher and the click handlers read it, so they act
         * on the currently bound shop.
         */
        RentOrderConfirmBean.OrderInfoBean itemInfos;
        TextWatcher etNoteWatcher = null;
        /**
         * Note-map key of the bound shop, set in onBind. It is empty until the first bind.
         */
        private String key = "";
        private Map<String, String> note;

        public TotalPriceViewHolder(View view) {
            super(view);
            tvShippingFee = view.findViewById(R.id.tv_shipping_fee);
            tvTotalPrice = view.findViewById(R.id.tv_total_price);
            llShippingFee = view.findViewById(R.id.ll_shipping_fee);
            // The shipping fee block is hidden at creation, though its text is still set on each
            // bind.
            llShippingFee.setVisibility(View.GONE);
            llTransportation = view.findViewById(R.id.ll_transportation);
            tvTransportation = view.findViewById(R.id.tv_transportation);
            etNote = view.findViewById(R.id.et_note);
            note = shopNotes;
            // Created once per holder and removed and readded around each bind. Every edit is
            // stored under the current key and passed to the listener with the bound shop entry.
            // Before the first bind, itemInfos is null, so an edit would only update the map under
            // the empty key.
            etNoteWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    note.put(key, editable.toString());
                    if (listener != null && itemInfos != null) {
                        listener.onEditNoteChanged(itemInfos, editable.toString());
                    }

                }
            };
            llReductionInfo = view.findViewById(R.id.ll_reduction_info);
            tvReductionTitle = view.findViewById(R.id.tv_reduction_title);
            tvReductionDesc = view.findViewById(R.id.tv_reduction_desc);
            tvReductionPrice = view.findViewById(R.id.tv_reduction_price);
            llCouponInfo = view.findViewById(R.id.ll_coupon_info);
            tvCouponTitle = view.findViewById(R.id.tv_coupon_title);
            tvCouponDesc = view.findViewById(R.id.tv_coupon_desc);
            tvCouponPrice = view.findViewById(R.id.tv_coupon_price);
            llCouponDesc = view.findViewById(R.id.ll_coupon_desc);
            tvCouponTip = view.findViewById(R.id.tv_coupon_tip);
            refreshColor();
        }

        /**
         * Applies the theme color to the shop total, reduction amount and coupon amount, once at
         * creation.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvTotalPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvReductionPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvCouponPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        private void onBind(final RentOrderConfirmBean.OrderInfoBean orderInfoBean) {
            this.itemInfos = orderInfoBean;
            // Detached so that the setText below fills the field from the map without writing back
            // or calling the listener.
            etNote.removeTextChangedListener(etNoteWatcher);
            // Notes are cached in the adapter-wide map under "shopId-shippingTemplateId"; for
            // example, shop 12 with template 3 gives "12-3". Shop info must be non-null. The key
            // is updated before setText so that the reattached watcher files edits under the
            // current shop.
            key = itemInfos.getShopInfo().getShopId() + "-" + itemInfos.getShippingTemplateId();
            etNote.setText(note.get(key));
            tvShippingFee.setText(String.valueOf(itemInfos.getShippingFee()));
            tvTotalPrice.setText(itemInfos.getTotalPrice());

            // Cleared first, then set from each selected shipping entry. If several are selected
            // the last one wins; if none is selected the text stays empty. The shipping list must
            // be non-null.
            tvTransportation.setText("");
            for (RentOrderConfirmBean.OrderInfoBean.ShippingListBean bean : itemInfos.getShippingList()) {
                if (bean.isSelected()) {
                    tvTransportation.setText(bean.getContent());
                }
            }

            // Tapping the shipping row asks the listener to choose shipping for this shop entry.
            llTransportation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelectShipping(itemInfos);
                }
            });

            // On finger-up, records this row as the note focus target and clears the points
            // targets. Returning false keeps normal EditText touch handling.
            etNote.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        noteIndex = getAdapterPosition();
                        scoreIndex = -1;
                        scoreKeepIndex = -1;
                    }
                    return false;
                }
            });
            // Same focus rule as the points fields: only the row whose position equals noteIndex
            // gets focus back, with the cursor at the end.
            etNote.clearFocus();
            if (noteIndex != -1 && noteIndex == getAdapterPosition()) {
                etNote.requestFocus();
                etNote.setSelection(etNote.getText().length());
            }

            etNote.addTextChangedListener(etNoteWatcher);


            // All optional blocks are hidden before deciding, because a recycled holder may have
            // shown them for another shop.
            llReductionInfo.setVisibility(View.GONE);
            llCouponInfo.setVisibility(View.GONE);
            llCouponDesc.setVisibility(View.GONE);
            tvCouponTip.setVisibility(View.GONE);
            // Only the first reduction's title, price and description are shown. Tapping the block
            // hands the whole shop entry to the listener.
            if (orderInfoBean.getReductions() != null && orderInfoBean.getReductions().size() > 0) {
                llReductionInfo.setVisibility(View.VISIBLE);
                tvReductionTitle.setText(orderInfoBean.getReductions().get(0).getTitle());
                tvReductionPrice.setText(orderInfoBean.getReductions().get(0).getPrice());
                tvReductionDesc.setText(orderInfoBean.getReductions().get(0).getDesc());
                llReductionInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickReductionInfo(orderInfoBean);
                        }
                    }
                });
            }

            if (orderInfoBean.getPromotions() != null) {
                llCouponInfo.setVisibility(View.VISIBLE);
                tvCouponTitle.setText(orderInfoBean.getPromotions().getTitle());
                // A coupon id of "-1", or an empty one, shows the description only as a tip. Any
                // other id shows the description and the effect amount. Example: couponId "7"
                // shows the description and effect; couponId "-1" shows only the tip.
                if (!TextUtils.equals(orderInfoBean.getPromotions().getCouponId(), "-1")
                        && !TextUtils.isEmpty(orderInfoBean.getPromotions().getCouponId())) {
                    llCouponDesc.setVisibility(View.VISIBLE);
                    tvCouponDesc.setText(orderInfoBean.getPromotions().getDesc());
                    tvCouponPrice.setText(orderInfoBean.getPromotions().getEffect());
                } else {
                    tvCouponTip.setVisibility(View.VISIBLE);
                    tvCouponTip.setText(orderInfoBean.getPromotions().getDesc());
                }
            }

            // Opens coupon selection by URI with this shop's coupon id and shop id. For example,
            // couponId "7" and shop 12 give <scheme>://couponSelect?couponId=7&shopId=12, and
            // &couponUseThreshold= plus the value is added when the threshold is non-empty. A tap
            // can only come while the block is visible, which requires promotions to be non-null.
            llCouponInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME
                            + "://" + "couponSelect"
                            + "?" + "couponId=" + orderInfoBean.getPromotions().getCouponId()
                            + "&" + "shopId=" + orderInfoBean.getShopInfo().getShopId();

                    if (!TextUtils.isEmpty(orderInfoBean.getCouponUseThreshold())) {
                        url = url + "&couponUseThreshold=" + orderInfoBean.getCouponUseThreshold();
                    }

                    UriDispatcherUtil.jump(context, url);
                }
            });

        }
    }

    /**
     * Row for an item that can't be ordered. It looks like an item row, but the spec slot shows
     * the item's error text and there is no service fee.
     */
    private class InvalidSkuHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvName;
        private TextView tvSkuDesc;
        private TextView tvPrice;
        private TextView tvCount;
        private TextView tvPriceOld;
        private InvalidSkuHolder holder;
        public InvalidSkuHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvName = view.findViewById(R.id.tv_name);
            tvSkuDesc = view.findViewById(R.id.tv_sku_desc);
            tvPrice = view.findViewById(R.id.tv_price);
            tvCount = view.findViewById(R.id.tv_count);
            tvPriceOld = view.findViewById(R.id.tv_price_old);
            tvPriceOld.getPaint().setFlags(tvPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder = this;
        }

        private void onBind(RentOrderConfirmBean.InvalidsBean sku) {
            PicassoUtil.setCenterCropImage(context, sku.getImage(), ivPic);
            tvName.setText(sku.getTitle());
            tvSkuDesc.setText(sku.getError());
            tvPrice.setText(sku.getPrice());
            tvCount.setText(String.format("x%s", sku.getAmount()));
            // The old price is shown only when non-empty. Visibility is set in both branches
            // because holders are recycled.
            if (TextUtils.isEmpty(sku.getOPrice())) {
                tvPriceOld.setVisibility(View.GONE);
            } else {
                tvPriceOld.setVisibility(View.VISIBLE);
                tvPriceOld.setText(sku.getOPrice());
            }
        }
    }

    /**
     * Marker row object for the invalid-items heading. The heading layout is static, so its holder
     * binds nothing.
     */
    private class InvalidTitleBean {

    }

    private class InvalidTitleHolder extends RecyclerView.ViewHolder {

        public InvalidTitleHolder(View view) {
            super(view);
        }
    }

    private class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View view) {
            super(view);
        }
    }


    /**
     * Order-wide promotions summary: one inflated title and description line per promotion, inside
     * a container.
     */
    private class TotalPromotionHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;

        public TotalPromotionHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
        }

        private void onBind(List<RentOrderConfirmBean.PromotionsBean> list) {
            // Emptied first so that rebinding doesn't stack lines from earlier binds. A null or
            // empty list leaves the container empty; two promotions give two child lines.
            llItem.removeAllViews();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    RentOrderConfirmBean.PromotionsBean bean = list.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.moc_item_total_promotion_item, null);
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    TextView tvPrice = view.findViewById(R.id.tv_price);
                    tvTitle.setText(bean.getTitle());
                    tvPrice.setText(bean.getDesc());
                    llItem.addView(view);
                }
            }
        }
    }


    /**
     * Deposit-free price row. It shows the order total on a background tinted with the stored
     * theme color, which is read once when the holder is created.
     */
    private class PriceNoDepositHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice;

        public PriceNoDepositHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            String colorThemeString = Preferences.getString("key_mall_theme_color");
            if(!TextUtils.isEmpty(colorThemeString)) {
                tvPrice.setBackgroundColor(Color.parseColor(colorThemeString));
            }
        }

        protected void onBind(PriceNoDepositBean bean) {
            tvPrice.setText(bean.price);
        }
    }

    /**
     * Callbacks for user actions on the rows. The points callbacks receive the entry's name and
     * the raw field text, which is empty after a switch is closed.
     */
    public interface OnOpenConsigneeListListener {
        /**
         * Called when the address row is tapped, whether or not an address is set.
         */
        void onOpenConsigneeList();

        //显示优惠券选择
        void onSelectCard();

        //显示物流方式选择
        void onSelectShipping(RentOrderConfirmBean.OrderInfoBean orderInfoBean);

        //修改订单备注，购物的时候的备注
        void onEditNoteChanged(RentOrderConfirmBean.OrderInfoBean note, String s);

        //显示减免的内容
        void onClickReductionInfo(RentOrderConfirmBean.OrderInfoBean orderInfoBean);

        //修改积分数量
        void onEditPointChanged(String type, String number);

        //修改积分保数量
        void onEditPointKeepChanged(String keepType, String number);
    }
}
