/*
 * Turns a shop page model into the rows of a staggered-grid RecyclerView and binds each row to its
 * own holder: a shop header, a tab bar, an optional category picker, a coupon strip, time headers,
 * goods cards in four layouts and a closing margin row. The public-facing methods change the
 * stored ShopBean and then call refreshDatas, which rebuilds the flat datas list; getItemViewType
 * then picks a holder by the class of each row object, and for goods by the template copied onto
 * it. Holders only report taps through OnClickChildListener, and the bound state changes only when
 * the model is updated and the rows are rebuilt or notified. Every holder casts its layout params
 * to StaggeredGridLayoutManager.LayoutParams, so the adapter must be attached to a RecyclerView
 * using that layout manager. Only the template 2 and 5 goods cards are half width; every other row
 * is forced to full span.
 */
package com.renvatra.flybuyer.mall.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.RippleFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @description 店铺商品Adapter
 */
public class ShopGoodAdapter extends RecyclerView.Adapter {
    /**
     * The ten row kinds, each matched to one layout and holder class in onCreateViewHolder;
     * VIEW_TYPE_MARGIN is 0, which is also the value the base adapter's getItemViewType returns,
     * so the fallbacks in getItemViewType land on the margin row.
     */
    private static final int VIEW_TYPE_MARGIN = 0, VIEW_TYPE_TOP = 1, VIEW_TYPE_TITLE = 2, VIEW_TYPE_ITEM_01 = 3,
            VIEW_TYPE_ITEM_02 = 4, VIEW_TYPE_ITEM_03 = 5, VIEW_TYPE_ITEM_04 = 6, VIEW_TYPE_HEADER_TIME = 7, VIEW_TYPE_TITLE_CATES = 8,
            VIEW_TYPE_COUPONS = 9;
    /**
     * Used for inflating rows and for image loading in every holder, so it has to stay usable
     * while the list is shown.
     */
    private Context context;
    /**
     * Flat list of mixed row objects whose index equals the adapter position; refreshDatas is the
     * only place that builds it from shopBean, and the other update methods mostly go through it.
     */
    private List<Object> datas;
    /**
     * Source model that the follow and show-follow methods mutate in place before the rows are
     * rebuilt from it.
     */
    private ShopBean shopBean;
    /**
     * May be null; each callback site checks it before calling, so taps are ignored when no
     * listener is set.
     */
    private OnClickChildListener onClickChildListener;
    private String type;

    public ShopGoodAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Replaces the whole model; with null the rows are cleared and the list is emptied on screen,
     * otherwise refreshDatas fills them again and notifies.
     */
    protected void setDatas(ShopBean shopBean) {
        datas.clear();
        this.shopBean = shopBean;
        if (shopBean == null) {
            notifyDataSetChanged();
        } else {
            refreshDatas(shopBean);
        }
    }

    /**
     * Appends a further page of goods to the stored model; a null page, a page without an item
     * list, or an empty list is ignored and nothing is redrawn.
     */
    protected void addDatas(ShopBean shopBean) {
        if (shopBean == null) {
            return;
        }
        if (shopBean.getItems() == null || shopBean.getItems().getList() == null) {
            return;
        }
        if (shopBean.getItems().getList().isEmpty()) {
            return;
        }
        // The stored shopBean and its item list are dereferenced without checks, so setDatas must
        // first have been called with a model that has them; the new page's template is not taken
        // over, because every appended item gets the stored template in refreshDatas.
        this.shopBean.getItems().getList().addAll(shopBean.getItems().getList());
        refreshDatas(this.shopBean);
    }

    /**
     * Rebuilds datas in a fixed order: shop info, the tab bar, at most one category row, the
     * coupon list, then for each goods entry its time header and its content, and finally one
     * margin row. A null model leaves datas and the screen untouched.
     */
    protected void refreshDatas(ShopBean shopBean) {
        if (shopBean != null) {
            datas.clear();
            if (shopBean.getShopInfo() != null) {
                datas.add(shopBean.getShopInfo());
            }
            if (shopBean.getTab() != null && !shopBean.getTab().isEmpty()) {
                // The whole tab list is wrapped in the adapter's private TabBean so
                // getItemViewType can tell the tab bar apart from a single ShopBean.TabBean, which
                // stands for the category row.
                datas.add(new TabBean(shopBean.getTab()));
                for (ShopBean.TabBean tabBean : shopBean.getTab()) {
                    // Only the first tab that has type "3", is selected, has showCates set to 1
                    // and has a non-empty list becomes a category row; the break stops after it.
                    if (TextUtils.equals(tabBean.getType(), "3") && tabBean.getIsSelected() == 1
                            && tabBean.getShowCates() == 1 && tabBean.getList() != null && !tabBean.getList().isEmpty()) {
                        datas.add(tabBean);
                        break;
                    }
                }
                // Coupons are shown only while a tab of type "1" is the selected one, and only
                // when the promotions list is non-empty; the loop stops at the first selected type
                // "1" tab either way.
                for (ShopBean.TabBean tabBean : shopBean.getTab()) {
                    if (TextUtils.equals(tabBean.getType(), "1") && tabBean.getIsSelected() == 1) {
                        if (shopBean.getPromotions() != null && shopBean.getPromotions().size() > 0) {
                            datas.add(shopBean.getPromotions());
                        }
                        break;
                    }
                }
            }
            if (shopBean.getItems() != null && shopBean.getItems().getList() != null) {
                // An entry with a non-empty head adds a time-header row before its goods row, so
                // one entry can produce zero, one or two rows.
                for (ShopBean.ItemsBean.ListBean listBean : shopBean.getItems().getList()) {
                    if (!TextUtils.isEmpty(listBean.getHead())) {
                        datas.add(listBean);
                    }
                    if (listBean.getContent() != null) {
                        // The template is kept once on the items object; copying it onto each
                        // content here is what lets getItemViewType choose the card layout per
                        // row.
                        listBean.getContent().setTemplate(shopBean.getItems().getTemplate());
                        datas.add(listBean.getContent());
                    }
                }
                // The margin row is always last whether or not there are goods; Item01Holder and
                // Item03Holder rely on this when they hide the divider on the row at itemCount -
                // 2.
                datas.add(new MarginBean());
                notifyDataSetChanged();
            } else {
                datas.add(new MarginBean());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the shop header's followed flag and, when a response bean is given, its follower
     * count, then rebuilds all rows so the header rebinds; nothing happens without a model or shop
     * info.
     */
    protected void setFollowed(boolean isFollow, ShopFollowBean followBean) {
        if (shopBean != null && shopBean.getShopInfo() != null) {
            shopBean.getShopInfo().setIsFav(isFollow);
            if (followBean != null) {
                shopBean.getShopInfo().setFavCount(followBean.getFavCount());
            }
            refreshDatas(shopBean);
        }
    }

    protected void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    protected void setType(String type) {
        this.type = type;
    }

    /**
     * Marks the first goods entry whose content has the given item id as followed or not, then
     * rebuilds every row; entries without content are skipped, and the missing model or list cases
     * return early.
     */
    protected void setItemFollowChanged(String itemId, boolean isFollowed) {
        if (shopBean == null) {
            return;
        }
        if (shopBean.getItems() == null || shopBean.getItems().getList() == null) {
            return;
        }
        if (shopBean.getItems().getList().isEmpty()) {
            return;
        }
        for (ShopBean.ItemsBean.ListBean listBean : shopBean.getItems().getList()) {
            if (listBean.getContent() == null) {
                continue;
            }
            if (TextUtils.equals(itemId, listBean.getContent().getItemId())) {
                listBean.getContent().setFav(isFollowed);
                break;
            }
        }
        refreshDatas(shopBean);
    }


    /**
     * Returns the adapter position of the first goods row with this item id, or 0 when none
     * matches, which is also the position of the first row; indexOf returns the first element
     * equal to the object found.
     */
    protected int getFollowChangedPosition(String itemId) {
        int position = 0;
        for (Object object : datas) {
            if (object instanceof ShopBean.ItemsBean.ListBean.ContentBean) {
                if (TextUtils.equals(((ShopBean.ItemsBean.ListBean.ContentBean) object).getItemId(), itemId)) {
                    position = datas.indexOf(object);
                    break;
                }
            }
        }
        return position;
    }

    protected ShopBean getShopBean() {
        return shopBean;
    }

    /**
     * Leaves at most one matching card showing its follow overlay: every content is cleared first
     * and only the one with this item id gets the new value, then the rows are rebuilt. With
     * showFollow false this hides every overlay.
     */
    protected void changeShowGoodsFollow(String itemId, boolean showFollow) {
        if (shopBean == null) {
            return;
        }
        if (shopBean.getItems() == null || shopBean.getItems().getList() == null) {
            return;
        }
        if (shopBean.getItems().getList().isEmpty()) {
            return;
        }
        for (ShopBean.ItemsBean.ListBean listBean : shopBean.getItems().getList()) {
            if (listBean.getContent() != null) {
                listBean.getContent().setShowFollow(false);
                if (TextUtils.equals(listBean.getContent().getItemId(), itemId)) {
                    listBean.getContent().setShowFollow(showFollow);
                }
            }
        }
        refreshDatas(shopBean);
    }

    /**
     * Clears the follow overlay flag on every content in the model, but redraws only the row of
     * the given item instead of rebuilding the whole list.
     */
    protected void hideShowGoodsFollow(String itemId) {
        if (shopBean == null) {
            return;
        }
        if (shopBean.getItems() == null || shopBean.getItems().getList() == null) {
            return;
        }
        if (shopBean.getItems().getList().isEmpty()) {
            return;
        }
        for (ShopBean.ItemsBean.ListBean listBean : shopBean.getItems().getList()) {
            if (listBean.getContent() != null) {
                listBean.getContent().setShowFollow(false);
            }
        }
        // Finds the on-screen position of the item so notifyItemChanged rebinds just that card;
        // the first match ends the search.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof ShopBean.ItemsBean.ListBean.ContentBean) {
                ShopBean.ItemsBean.ListBean.ContentBean contentBean = (ShopBean.ItemsBean.ListBean.ContentBean) datas.get(i);
                if (TextUtils.equals(contentBean.getItemId(), itemId)) {
                    contentBean.setShowFollow(false);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder; getItemViewType only produces these ten
        // values, so the null default is not reached from it.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_MARGIN:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_margin, parent, false);
                holder = new MarginHolder(itemView);
                break;
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_header_shop, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_title, parent, false);
                holder = new TitleHolder(itemView);
                break;
            case VIEW_TYPE_ITEM_01:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_good_01, parent, false);
                holder = new Item01Holder(itemView);
                break;
            case VIEW_TYPE_ITEM_02:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_good_02, parent, false);
                holder = new Item02Holder(itemView);
                break;
            case VIEW_TYPE_ITEM_03:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_good_03, parent, false);
                holder = new Item03Holder(itemView);
                break;
            case VIEW_TYPE_ITEM_04:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_good_04, parent, false);
                holder = new Item04Holder(itemView);
                break;
            case VIEW_TYPE_HEADER_TIME:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_header_time, parent, false);
                holder = new HeaderTimeHolder(itemView);
                break;
            case VIEW_TYPE_TITLE_CATES:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_title_cates, parent, false);
                holder = new TitleCatesHolder(itemView);
                break;
            case VIEW_TYPE_COUPONS:
                itemView = LayoutInflater.from(context).inflate(R.layout.ms_item_coupons, parent, false);
                holder = new CouponsHolder(itemView);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType having chosen the type from the same datas element, so
        // the holder class and the row object always match at a given position.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_MARGIN:
                ((MarginHolder) holder).onBind();
                break;
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((ShopBean.ShopInfoBean) datas.get(position));
                break;
            case VIEW_TYPE_TITLE:
                ((TitleHolder) holder).onBind((TabBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM_01:
                ((Item01Holder) holder).onBind(
                        (ShopBean.ItemsBean.ListBean.ContentBean) datas.get(position), getItemCount());
                break;
            case VIEW_TYPE_ITEM_02:
                ((Item02Holder) holder).onBind((ShopBean.ItemsBean.ListBean.ContentBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM_03:
                ((Item03Holder) holder).onBind(
                        (ShopBean.ItemsBean.ListBean.ContentBean) datas.get(position), getItemCount());
                break;
            case VIEW_TYPE_ITEM_04:
                ((Item04Holder) holder).onBind((ShopBean.ItemsBean.ListBean.ContentBean) datas.get(position));
                break;
            case VIEW_TYPE_HEADER_TIME:
                ((HeaderTimeHolder) holder).onBind((ShopBean.ItemsBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_TITLE_CATES:
                ((TitleCatesHolder) holder).onBind((ShopBean.TabBean) datas.get(position));
                break;
            case VIEW_TYPE_COUPONS:
                ((CouponsHolder) holder).onBind((ArrayList) datas.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the row kind from the runtime class of the datas element; for a goods row the
        // copied template decides, for example template 3 gives VIEW_TYPE_ITEM_03 and template 5
        // shares the half-width VIEW_TYPE_ITEM_02 layout with template 2.
        int viewType = VIEW_TYPE_ITEM_02;
        Object object = datas.get(position);
        if (object instanceof ShopBean.ShopInfoBean) {
            viewType = VIEW_TYPE_TOP;
        } else if (object instanceof ShopBean.ItemsBean.ListBean.ContentBean) {
            // Integer.valueOf turns the template into a number before it is compared with the
            // cases.
            switch (Integer.valueOf(((ShopBean.ItemsBean.ListBean.ContentBean) object).getTemplate())) {
                case 1:
                    viewType = VIEW_TYPE_ITEM_01;
                    break;
                case 3:
                    viewType = VIEW_TYPE_ITEM_03;
                    break;
                case 4:
                    viewType = VIEW_TYPE_ITEM_04;
                    break;
                case 2:
                case 5:
                    viewType = VIEW_TYPE_ITEM_02;
                    break;
                default:
                    // An unknown template gets the base adapter's default type 0, which is
                    // VIEW_TYPE_MARGIN, so such a goods row is drawn as an empty margin row.
                    viewType = super.getItemViewType(position);
                    break;
            }
        } else if (object instanceof TabBean) {
            viewType = VIEW_TYPE_TITLE;
        } else if (object instanceof ShopBean.ItemsBean.ListBean) {
            viewType = VIEW_TYPE_HEADER_TIME;
        } else if (object instanceof ShopBean.TabBean) {
            //分类标签
            viewType = VIEW_TYPE_TITLE_CATES;
        } else if (object instanceof MarginBean) {
            viewType = VIEW_TYPE_MARGIN;
        } else if (object instanceof ArrayList) {
            //优惠券信息
            viewType = VIEW_TYPE_COUPONS;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Reattaching the tab bar tells the listener it is back on screen, passing false for
        // isDetached.
        if (holder instanceof TitleHolder) {
            if (onClickChildListener != null) {
                onClickChildListener.onTabScrollChanged(false);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // When the tab bar row leaves the window the listener is told with true; other rows
        // continue below only to close an open follow overlay.
        if (holder instanceof TitleHolder) {
            if (onClickChildListener != null) {
                onClickChildListener.onTabScrollChanged(true);
            }
            return;
        }
        // A holder whose row was already removed reports a negative position, so there is nothing
        // to look up in datas.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        Object object = datas.get(position);
        if (!(object instanceof ShopBean.ItemsBean.ListBean.ContentBean)) {
            return;
        }
        ShopBean.ItemsBean.ListBean.ContentBean contentBean = (ShopBean.ItemsBean.ListBean.ContentBean) object;
        if (!contentBean.isShowFollow()) {
            return;
        }
        // Only the model flags are cleared, with no notify call, because the card is off screen
        // and will show the cleared state when it is next bound.
        contentBean.setShowFollow(false);
        if (shopBean == null) {
            return;
        }
        if (shopBean.getItems() == null || shopBean.getItems().getList() == null) {
            return;
        }
        if (shopBean.getItems().getList().isEmpty()) {
            return;
        }
        for (ShopBean.ItemsBean.ListBean listBean : shopBean.getItems().getList()) {
            if (listBean.getContent() != null) {
                listBean.getContent().setShowFollow(false);
            }
        }
    }

    /**
     * Callbacks through which the rows report taps and the tab bar's visibility; the adapter never
     * changes its own state in response to them.
     */
    protected interface OnClickChildListener {
        /**
         * @param isDetached 头部是否离开屏幕
         */
        void onTabScrollChanged(boolean isDetached);

        void onClickFollow(String shopId, boolean isFollow);

        /**
         * @param tabType 当前选择的Tab
         */
        void onClickTitle(String tabType);

        void onClickCate(String value);

        void onClickCoupon(String promotionId);

        void onChangeShowFollow(String itemId, boolean showFollow);

        void onClickFollowGoods(String itemId, boolean isFollow);
    }

    /**
     * Empty spacer row placed last in the list.
     */
    protected class MarginHolder extends RecyclerView.ViewHolder {
        protected MarginHolder(View itemView) {
            super(itemView);
        }

        protected void onBind() {
            // Full span makes the spacer stretch across both grid columns; the cast fails with any
            // layout manager other than StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Shop header row with logo, name, sales and follower counts, rating, follow button and
     * background cover.
     */
    protected class TopHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivLog;
        private TextView tvName, tvStatistic, tvFollow;
        private RatingBar rbCompositeScore;
        private ImageView ivBackground;

        protected TopHolder(View itemView) {
            super(itemView);
            ivLog = (RoundedImageView) itemView.findViewById(R.id.iv_log);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvStatistic = (TextView) itemView.findViewById(R.id.tv_statistic);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            rbCompositeScore = (RatingBar) itemView.findViewById(R.id.rb_composite_score);
            ivBackground = (ImageView) itemView.findViewById(R.id.iv_background);
        }

        /**
         * Binds the header; the whole item view is set to selected while the shop is followed, so
         * selector-based backgrounds in the layout can follow that state.
         */
        protected void onBind(final ShopBean.ShopInfoBean bean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);

            PicassoUtil.setCenterCropImage(context, bean.getLogo(), ivLog);
            tvName.setText(bean.getShopName());
            // The label text is built from the sales and follower counts, for example sales 12 and
            // favCount 30 give "销量12 | 收藏30".
            tvStatistic.setText(String.format("销量%s | 收藏%s", bean.getSales(), bean.getFavCount()));
            itemView.setSelected(bean.isIsFav());
            tvFollow.setText(bean.isIsFav() ? "已收藏" : "收藏");
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                // With a theme colour stored in preferences the follow button gets a filled pill
                // in that colour in place of its layout background.
                tvFollow.setBackgroundDrawable(getRoundRectShape());
            }
            // The tap reports the opposite of the current state, so a followed shop reports false;
            // the header only changes after setFollowed updates the model.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickFollow(bean.getShopId(), !bean.isIsFav());
                    }
                }
            });
            rbCompositeScore.setRating(Float.valueOf(bean.getScore()));

            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivBackground);
        }

        /**
         * Filled rounded rectangle in the theme colour; the 100 dp corner radius exceeds half the
         * button's height, which rounds both ends fully into a pill.
         */
        private Drawable getRoundRectShape() {
            float radius = ScreenUtils.dp2px(100);
            float[] outerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
            float[] innerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);
            ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
            drawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            drawable.getPaint().setAntiAlias(true);
            drawable.getPaint().setStyle(Paint.Style.FILL);
            return drawable;
        }
    }

    /**
     * Tab bar row that lays out one clickable tab view per ShopBean.TabBean in a horizontal
     * LinearLayout.
     */
    protected class TitleHolder extends RecyclerView.ViewHolder {
        private LinearLayout llTitle;
        private int screenWidth;

        protected TitleHolder(View itemView) {
            super(itemView);
            // Screen width is read once per holder and used to size each tab.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        }

        /**
         * Rebuilds the tab views from scratch on every bind, since a recycled holder still holds
         * the tabs of its previous row.
         */
        protected void onBind(final TabBean bean) {
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
            llTitle.removeAllViews();
            if (bean == null || bean.tabBeanList == null || bean.tabBeanList.isEmpty()) {
                return;
            }
            for (final ShopBean.TabBean listBean : bean.tabBeanList) {
                View view = LayoutInflater.from(context).inflate(R.layout.ms_item_title_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                View viewSelected = view.findViewById(R.id.view_title_selected);
                // Each tab is half the screen wide and 44 dp high, so two tabs exactly fill a row;
                // with a 1080 px screen each tab is 540 px.
                ViewGroup.LayoutParams viewLp = new LinearLayoutCompat.LayoutParams(screenWidth / 2, ScreenUtils.dp2px(44));
                view.setLayoutParams(viewLp);
                tvTitle.setTextColor(Color.parseColor("#999999"));

                tvTitle.setText(listBean.getName());
                viewSelected.setVisibility(View.INVISIBLE);
                // The selected tab gets the default theme colour for its text and underline,
                // replaced by the stored theme colour when one is set.
                if (listBean.getIsSelected() == 1) {
                    tvTitle.setTextColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
                    viewSelected.setVisibility(View.VISIBLE);
                    viewSelected.setBackgroundColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
                    if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                        tvTitle.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                        viewSelected.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                    }
                }
                // Tapping the tab that is already selected does nothing; any other tab reports its
                // type string.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean.getIsSelected() != 1) {
                            if (onClickChildListener != null) {
                                onClickChildListener.onClickTitle(listBean.getType());
                            }
                        }
                    }
                });
                llTitle.addView(view);
            }
        }
    }

    /**
     * Marker object for the trailing margin row; it carries no data.
     */
    private class MarginBean {
    }

    /**
     * Holds the full list of shop tabs as one row so the tab bar is bound from a single datas
     * element.
     */
    private class TabBean {
        private List<ShopBean.TabBean> tabBeanList;

        public TabBean(List<ShopBean.TabBean> tabBeanList) {
            this.tabBeanList = tabBeanList;
        }
    }

    /**
     * Full-width goods card for template 1, with a fixed-width picture, name, price, optional
     * description, divider and a follow overlay.
     */
    protected class Item01Holder extends RecyclerView.ViewHolder {
        RoundedImageView ivPic;
        TextView tvName, tvPrice, tvDesc, tvSetting;
        View viewLine;
        FrameLayout flFollow;
        TextView tvFollow;
        ScaleAnimation scaleAnimation;
        RippleFrameLayout rippleFrameLayout;

        protected Item01Holder(View itemView) {
            super(itemView);
            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
            viewLine = itemView.findViewById(R.id.view_line);
            flFollow = (FrameLayout) itemView.findViewById(R.id.fl_follow);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            rippleFrameLayout = (RippleFrameLayout) itemView.findViewById(R.id.ripple_layout);
            // Scale animation from zero to full size around the view's centre, lasting 100 ms.
            scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            refreshColor();
        }

        /**
         * Colours the price in the stored theme colour when one is set; Color.parseColor throws
         * IllegalArgumentException for text it cannot parse, the same in each holder that reads
         * this preference.
         */
        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Binds the card; the picture is 120 dp wide and its height follows the item's aspect
         * value.
         */
        protected void onBind(final ShopBean.ItemsBean.ListBean.ContentBean item, int itemCount) {
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
            LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            lpImg.width = ScreenUtils.dp2px(120);
            // Height is width divided by the aspect value, for example a 360 px width and an
            // aspect value of 1.5 give 240 px, and Picasso is asked to resize to exactly these
            // sizes.
            lpImg.height = (int) (lpImg.width / item.getAr());
            PicassoUtil.setResizeCropImage(context, item.getImage(), ivPic, lpImg.width, lpImg.height);
            tvName.setText(item.getName());
            tvPrice.setText(item.getPrice());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
            viewLine.setVisibility(View.VISIBLE);
            // The row at itemCount - 2 is the last goods row above the trailing margin row, so its
            // divider is hidden; with 10 rows the margin is at 9 and the card at 8 shows no line.
            if (getAdapterPosition() == itemCount - 2) {
                viewLine.setVisibility(View.INVISIBLE);
            }
            // The description view is hidden by default and shown only for a non-empty
            // description, so a recycled card never keeps an older text.
            tvDesc.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(item.getDesc())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(item.getDesc());
            }

            // The settings label asks the listener to open the follow overlay for this item.
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), true);
                    }
                }
            });
            // Tapping the overlay area asks the listener to close it again for this item.
            flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), false);
                    }
                }
            });
            // Follow label and selected state come from the item's fav flag; the theme colour only
            // tints the followed label.
            if (item.isFav()) {
                tvFollow.setText("已收藏");
                tvFollow.setSelected(true);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvFollow.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            } else {
                tvFollow.setText("收藏");
                tvFollow.setSelected(false);
            }

            // The overlay is shown only for the content whose showFollow flag is set, which
            // changeShowGoodsFollow and hideShowGoodsFollow control.
            rippleFrameLayout.setVisibility(item.isShowFollow() ? View.VISIBLE : View.GONE);
            // Reports the opposite of the current fav flag; the card changes once
            // setItemFollowChanged updates the model and the rows rebind.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickFollowGoods(item.getItemId(), !item.isFav());
                    }
                }
            });
        }
    }

    /**
     * Half-width goods card for templates 2 and 5, placed two per row in the staggered grid.
     */
    protected class Item02Holder extends RecyclerView.ViewHolder {
        RoundedImageView ivPic;
        TextView tvName, tvPrice, tvSetting;
        FrameLayout flFollow;
        TextView tvFollow;
        RippleFrameLayout rippleFrameLayout;
        private int screenWidth;

        protected Item02Holder(View itemView) {
            super(itemView);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
            flFollow = (FrameLayout) itemView.findViewById(R.id.fl_follow);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            rippleFrameLayout = (RippleFrameLayout) itemView.findViewById(R.id.ripple_layout);
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Binds the card and sizes it to one of two columns with 4 dp margins on each side and 8
         * dp on top.
         */
        protected void onBind(final ShopBean.ItemsBean.ListBean.ContentBean item) {
            int m4 = ScreenUtils.dp2px(4);
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(false);
            // The card is half the screen wide, for example 540 px on a 1080 px screen.
            lpItem.width = screenWidth / 2;
            lpItem.leftMargin = m4;
            lpItem.rightMargin = m4;
            lpItem.topMargin = m4 * 2;
            LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            // The picture width subtracts the four side margins of the two cards in a row before
            // halving; at density 3, 4 dp is 12 px, so a 1080 px screen gives (1080 - 48) / 2 =
            // 516 px, and an aspect value of 0.75 then gives a height of 688 px.
            lpImg.width = (screenWidth - m4 * 4) / 2;
            lpImg.height = (int) (lpImg.width / item.getAr());
            tvName.setText(item.getName());
            tvPrice.setText(item.getPrice());
            PicassoUtil.setCenterCropImage(context, item.getImage(), ivPic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), true);
                    }
                }
            });
            flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), false);
                    }
                }
            });
            if (item.isFav()) {
                tvFollow.setText("已收藏");
                tvFollow.setSelected(true);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvFollow.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            } else {
                tvFollow.setText("收藏");
                tvFollow.setSelected(false);
            }
            rippleFrameLayout.setVisibility(item.isShowFollow() ? View.VISIBLE : View.GONE);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickFollowGoods(item.getItemId(), !item.isFav());
                    }
                }
            });
        }
    }

    /**
     * Full-width goods card for template 3 that shows all of the item's pictures as equal squares
     * in a flow layout.
     */
    protected class Item03Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvSetting;
        FlowLayout flowLayout;
        FrameLayout flFollow;
        TextView tvFollow;
        RippleFrameLayout rippleFrameLayout;
        View viewLine;
        private int screenWidth;

        protected Item03Holder(View itemView) {
            super(itemView);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
            viewLine = itemView.findViewById(R.id.view_line);
            flFollow = (FrameLayout) itemView.findViewById(R.id.fl_follow);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            rippleFrameLayout = (RippleFrameLayout) itemView.findViewById(R.id.ripple_layout);
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Binds the card; three pictures fit a row after 20 dp of space on each side is taken from
         * the screen width.
         */
        protected void onBind(final ShopBean.ItemsBean.ListBean.ContentBean item, int itemCount) {
            // For example a 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 px per square
            // picture.
            int width = (screenWidth - ScreenUtils.dp2px(20 * 2)) / 3;
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
            // Earlier pictures are cleared so a recycled card shows only this item's images; an
            // item without images shows none.
            flowLayout.removeAllViews();
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                for (int i = 0; i < item.getImages().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.ms_item_good_03_pic, null);
                    RoundedImageView ivPic = (RoundedImageView) view.findViewById(R.id.iv_pic);
                    ivPic.getLayoutParams().width = width;
                    ivPic.getLayoutParams().height = width;
                    PicassoUtil.setCenterCropImage(context, item.getImages().get(i), ivPic);
                    flowLayout.addView(view);
                }
            }
            tvName.setText(item.getName());
            tvPrice.setText(item.getPrice());
            viewLine.setVisibility(View.VISIBLE);
            // Same rule as the template 1 card: the goods row just above the margin row shows no
            // divider.
            if (getAdapterPosition() == itemCount - 2) {
                viewLine.setVisibility(View.INVISIBLE);
            }

            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), true);
                    }
                }
            });
            flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), false);
                    }
                }
            });
            if (item.isFav()) {
                tvFollow.setText("已收藏");
                tvFollow.setSelected(true);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvFollow.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            } else {
                tvFollow.setText("收藏");
                tvFollow.setSelected(false);
            }
            rippleFrameLayout.setVisibility(item.isShowFollow() ? View.VISIBLE : View.GONE);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickFollowGoods(item.getItemId(), !item.isFav());
                    }
                }
            });
        }
    }

    /**
     * Full-width goods card for template 4 with one large picture.
     */
    protected class Item04Holder extends RecyclerView.ViewHolder {
        RoundedImageView ivPic;
        TextView tvName, tvPrice, tvSetting;
        FrameLayout flFollow;
        TextView tvFollow;
        RippleFrameLayout rippleFrameLayout;
        private int screenWidth;

        protected Item04Holder(View itemView) {
            super(itemView);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_setting);
            flFollow = (FrameLayout) itemView.findViewById(R.id.fl_follow);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            rippleFrameLayout = (RippleFrameLayout) itemView.findViewById(R.id.ripple_layout);
            refreshColor();
        }

        private void refreshColor() {
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Binds the card; the picture spans the screen minus 24 dp and its height follows the
         * item's aspect value.
         */
        protected void onBind(final ShopBean.ItemsBean.ListBean.ContentBean item) {
            int margin = ScreenUtils.dp2px((4));
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
            LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            // For example a 1080 px screen at density 3 gives 1080 - 72 = 1008 px, and an aspect
            // value of 2 gives a height of 504 px.
            lpImg.width = screenWidth - ScreenUtils.dp2px(24);
            lpImg.height = (int) (lpImg.width / item.getAr());
            PicassoUtil.setCenterCropImage(context, item.getImage(), ivPic);
            tvName.setText(item.getName());
            tvPrice.setText(item.getPrice());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, item.getLink());
                }
            });
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), true);
                    }
                }
            });
            flFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onChangeShowFollow(item.getItemId(), false);
                    }
                }
            });
            if (item.isFav()) {
                tvFollow.setText("已收藏");
                tvFollow.setSelected(true);
                if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    tvFollow.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                }
            } else {
                tvFollow.setText("收藏");
                tvFollow.setSelected(false);
            }
            rippleFrameLayout.setVisibility(item.isShowFollow() ? View.VISIBLE : View.GONE);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickFollowGoods(item.getItemId(), !item.isFav());
                    }
                }
            });
        }
    }

    /**
     * Full-width row showing a goods entry's head text above that entry's card.
     */
    protected class HeaderTimeHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;

        protected HeaderTimeHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Receives the whole goods entry because the head text is stored on it, not on its
         * content.
         */
        protected void onBind(ShopBean.ItemsBean.ListBean bean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            tvTime.setText(bean.getHead());
        }
    }

    /**
     * Category row with a label showing the chosen category and a flow layout of category chips
     * that the label opens and closes.
     */
    protected class TitleCatesHolder extends RecyclerView.ViewHolder {
        private FlowLayout linearLayout;
        private TextView tvCateSelected;
        private int width;

        protected TitleCatesHolder(View itemView) {
            super(itemView);
            linearLayout = (FlowLayout) itemView.findViewById(R.id.ll_cates);
            tvCateSelected = (TextView) itemView.findViewById(R.id.tv_cate_selected);
            // The chip panel starts closed; the label's selected state then serves as the open or
            // closed flag for as long as this holder exists.
            tvCateSelected.setSelected(false);
            // Three chips per row after 48 dp in total is taken from the screen width, for example
            // (1080 - 144) / 3 = 312 px on a 1080 px screen at density 3.
            width = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(40 + 8)) / 3;
        }

        /**
         * Rebuilds the chips and reapplies the open or closed state from the label, so a recycled
         * holder keeps the state the user left it in.
         */
        public void onBind(final ShopBean.TabBean bean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            linearLayout.removeAllViews();
            // Without categories the label still toggles the now empty panel and the method
            // returns before building any chips.
            if (bean.getList() == null || bean.getList().isEmpty()) {
                tvCateSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCateSelected.setSelected(!tvCateSelected.isSelected());
                        linearLayout.setVisibility(tvCateSelected.isSelected() ? View.VISIBLE : View.GONE);
                    }
                });
                linearLayout.setVisibility(tvCateSelected.isSelected() ? View.VISIBLE : View.GONE);
                return;
            }
            for (int i = 0; i < bean.getList().size(); i++) {
                final ShopBean.TabBean.ListBean listBean = bean.getList().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.ms_item_title_cates_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_category);
                textView.getLayoutParams().width = width;
                textView.setText(listBean.getName());
                // Any non-zero isSelected value counts as chosen and gets white text, and with a
                // theme colour set also a rounded filled background.
                textView.setSelected(listBean.getIsSelected() != 0);
                textView.setTextColor(listBean.getIsSelected() != 0 ? Color.WHITE : Color.parseColor("#2d2d2d"));
                if (listBean.getIsSelected() != 0 && !TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                    textView.setBackgroundDrawable(getRoundRectShape());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip reports its value; the chip highlight only changes when
                        // new data is bound.
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickCate(listBean.getValue());
                        }
                    }
                });
                // The label shows the name of a chosen category; if several are chosen, the last
                // one in the list wins.
                if (listBean.getIsSelected() != 0) {
                    tvCateSelected.setText(listBean.getName());
                }
                linearLayout.addView(view);
            }
            // Tapping the label flips its selected state and shows or hides the chip panel to
            // match.
            tvCateSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCateSelected.setSelected(!tvCateSelected.isSelected());
                    linearLayout.setVisibility(tvCateSelected.isSelected() ? View.VISIBLE : View.GONE);
                }
            });
            linearLayout.setVisibility(tvCateSelected.isSelected() ? View.VISIBLE : View.GONE);
        }

        /**
         * Same kind of filled theme-colour shape as the header's follow button, but with 2 dp
         * corners.
         */
        private Drawable getRoundRectShape() {
            float radius = ScreenUtils.dp2px(2);
            float[] outerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
            float[] innerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, innerRadii);
            ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
            drawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            drawable.getPaint().setAntiAlias(true);
            drawable.getPaint().setStyle(Paint.Style.FILL);
            return drawable;
        }
    }

    /**
     * Coupon strip row that adds one view per promotion to a horizontal list.
     */
    protected class CouponsHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItems;

        public CouponsHolder(View itemView) {
            super(itemView);
            llItems = (LinearLayout) itemView.findViewById(R.id.ll_items);
        }

        /**
         * Binds the strip from the promotions list taken from the datas element.
         */
        protected void onBind(final List<ShopBean.PromotionsBean> list) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            // Old coupon views are removed first so a recycled strip shows only the current list;
            // an empty or null list leaves the strip blank.
            llItems.removeAllViews();
            if (list == null || list.size() <= 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                final ShopBean.PromotionsBean bean = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.ms_item_coupons_item, null);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvCondition = (TextView) view.findViewById(R.id.tv_condition);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                tvPrice.setText(bean.getFaceWorth());
                tvCondition.setText(bean.getCondition());
                tvTime.setText(bean.getTime());
                // Tapping a coupon reports its promotion id to the listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickChildListener != null) {
                            onClickChildListener.onClickCoupon(bean.getPromotionId());
                        }
                    }
                });
                llItems.addView(view);
            }
        }
    }
}
