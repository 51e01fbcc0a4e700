/*
 * Turns one product-detail response into a flat list of row objects and renders each as a row of a
 * RecyclerView laid out by a StaggeredGridLayoutManager. setData fills the list in a fixed order:
 * product header, comment summary, each comment, shop, detail image or text blocks, then the
 * recommendation title and recommended products. getItemViewType maps each row's runtime class to
 * a view type, and onCreateViewHolder and onBindViewHolder switch on it to pick one of the inner
 * holders. Every row except recommended products spans the full grid width. Taps that need the
 * host screen go through OnViewClickListener; the rest jump to links or open an image browser.
 */
package com.renvatra.flybuyer.mall.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.DialogShareFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.WebImageView;
import com.jalrodex.common.widget.ratioViewPager.MyRatioPagerContainer;
import com.jalrodex.common.widget.textView.TimerDownTextView;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Holds the flattened rows plus the item-wide state (item info, share info, whole item bean, SKU
 * selection) that the header and shop holders read at bind time, so setData must run before those
 * rows can bind meaningfully.
 */
public class ItemDetailAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids; the header holder is also what getItemViewType returns for a row of any
     * unrecognised class, because the superclass default is 0.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_COMMENT_INFO = 1;
    private static final int VIEW_TYPE_COMMENT_ITEM = 2;
    private static final int VIEW_TYPE_SHOP_INFO = 3;
    private static final int VIEW_TYPE_IMAGE = 4;
    private static final int VIEW_TYPE_TEXT = 5;
    private static final int VIEW_TYPE_RECOMMEND_TITLE = 6;
    private static final int VIEW_TYPE_RECOMMEND = 7;
    /**
     * Used for every inflate, image load and link jump in the holders.
     */
    private Context context;
    /**
     * Mixed-type rows; the runtime class of each entry alone decides which holder renders it, so
     * entries of any other class must not be added.
     */
    private List<Object> datas;
    /**
     * Set by setData; HeaderHolder reads this field, not the bound bean, to size the cover pager.
     */
    private ItemBean.ItemInfoBean itemInfo;
    /**
     * Passed to the header on each bind; when null the share button is hidden.
     */
    private DialogShareFragment.ShareInfo shareBean;
    /**
     * Whole response kept for the header's limited-time, reduction, group-buy and rent sections
     * and for the shop row's comment link.
     */
    private ItemBean itemBean;
    private OnViewClickListener onViewClickListener;
    /**
     * Current SKU choice, rebuilt by setData with one empty entry per property and replaced by
     * setSkuSelected; the header summarises it in refreshSelectedProperties.
     */
    private SkuPropertySelected skuPropertySelected;
    /**
     * Read once here from display metrics; the pager height, detail image height and recommended
     * item width are all derived from it.
     */
    private int screenWidth;

    /**
     * The row list starts empty, so getItemCount is 0 until setData is called.
     */
    public ItemDetailAdapter(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        datas = new ArrayList<>();
    }

    /**
     * Stored and read at click or tick time, so it can be set before or after setData; every call
     * site checks it for null.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;

    }

    /**
     * Rebuilds the row list from scratch and refreshes the whole list with notifyDataSetChanged.
     */
    public void setData(ItemBean detail) {
        // Cleared first so a null detail leaves an empty list instead of stale rows.
        datas.clear();
        // Null input only empties the list; the item fields keep their earlier values.
        if(detail == null){
            notifyDataSetChanged();
        }else{
            itemBean = detail;
            itemInfo = detail.getItemInfo();
            shareBean = detail.getShareInfo();
            // Builds the initial SKU selection only when the item has a property list; one entry
            // per property, holding its name with the other two constructor arguments null, all
            // wrapped in one outer SkuPropertySelected.
            if (detail.getItemInfo() != null && detail.getItemInfo().getSkuInfo() != null && detail.getItemInfo().getSkuInfo().getProperties() != null) {
                int size = detail.getItemInfo().getSkuInfo().getProperties().size();
                SkuPropertySelected[] skuPropertySelecteds = new SkuPropertySelected[size];
                for (int i = 0; i < size; i++) {
                    skuPropertySelecteds[i] = new SkuPropertySelected(detail.getItemInfo().getSkuInfo().getProperties().get(i).getPropertyName(), null, null);
                }
                skuPropertySelected = new SkuPropertySelected(skuPropertySelecteds);
            }

            // The header row is always first, which getItemViewType relies on only through its
            // class, not its position.
            datas.add(detail.getItemInfo());
            // The comment summary row precedes its comments; without comment info neither appears.
            if (detail.getCommentInfo() != null) {
                datas.add(detail.getCommentInfo());
                // The loop below stops one short of the end, so with 3 comments indices 0 and 1
                // get a divider and the last keeps whatever flag it already had; with 0 comments
                // the bound is -1 and nothing runs.
                if (detail.getCommentInfo().getComments() != null) {
                    // 除最后一条外都显示分割线
                    for (int i = 0; i < detail.getCommentInfo().getComments().size() - 1; i++) {
                        detail.getCommentInfo().getComments().get(i).setShowDivider(true);
                    }
                    datas.addAll(detail.getCommentInfo().getComments());
                }
            }
            // The shop row is added only when shop info exists, after all comments.
            if (detail.getShopInfo() != null) {
                datas.add(detail.getShopInfo());
            }
            // Detail blocks follow; each one becomes an image or a text row depending on its type.
            datas.addAll(detail.getItemInfo().getDetailContent());

            //推荐商品
            if (detail.getRecommend() != null && detail.getRecommend().getList() != null && detail.getRecommend().getList().size() > 0) {
                // The recommendation bean itself becomes the title row, so the title only appears
                // when there is at least one recommended product after it.
                datas.add(detail.getRecommend());
                datas.addAll(detail.getRecommend().getList());
            }
            notifyDataSetChanged();
        }
    }



    /**
     * Replaces the whole selection and refreshes every row so the header rebinds and rebuilds its
     * SKU summary.
     */
    public void setSkuSelected(SkuPropertySelected skuPropertySelected) {
        this.skuPropertySelected = skuPropertySelected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Order of the instanceof checks decides the type; a row object matching none falls to the
     * superclass default.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions come straight from the list, so they must be in range of the current datas.
        Object item = datas.get(position);
        if (item instanceof ItemBean.ItemInfoBean) {
            return VIEW_TYPE_HEADER;
        } else if (item instanceof ItemBean.CommentInfoBean) {
            return VIEW_TYPE_COMMENT_INFO;
        } else if (item instanceof ItemBean.CommentInfoBean.CommentBean) {
            return VIEW_TYPE_COMMENT_ITEM;
        } else if (item instanceof ItemBean.ShopInfoBean) {
            return VIEW_TYPE_SHOP_INFO;
        } else if (item instanceof ItemBean.ItemInfoBean.DetailContentBean) {
            ItemBean.ItemInfoBean.DetailContentBean detailContentBean = (ItemBean.ItemInfoBean.DetailContentBean) item;
            // Comparing with the literal first also handles a null content type. Text and any
            // other type are shown as text.
            if("image".equals(detailContentBean.getType())){
                return VIEW_TYPE_IMAGE;
            }
            return VIEW_TYPE_TEXT;
        }else  if (item instanceof ItemBean.RecommendBean) {
            return VIEW_TYPE_RECOMMEND_TITLE;
        }else if (item instanceof ItemBean.RecommendBean.ListBean) {
            return VIEW_TYPE_RECOMMEND;
        }
        return super.getItemViewType(position);
    }

    /**
     * Inflates with parent but without attaching, so RecyclerView sets the layout params that the
     * bind methods later cast to StaggeredGridLayoutManager.LayoutParams.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // A type with no case leaves the holder null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                viewHolder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_top, parent, false));
                break;
            case VIEW_TYPE_COMMENT_INFO:
                viewHolder = new CommentInfoHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_comment_info, parent, false));
                break;
            case VIEW_TYPE_COMMENT_ITEM:
                viewHolder = new CommentItemHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_comment_item, parent, false));
                break;
            case VIEW_TYPE_SHOP_INFO:
                viewHolder = new ShopInfoHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_shop_info, parent, false));
                break;
            case VIEW_TYPE_IMAGE:
                viewHolder = new ImageHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_image, parent, false));
                break;
            case VIEW_TYPE_TEXT:
                viewHolder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_text, parent, false));
                break;
            case VIEW_TYPE_RECOMMEND:
                viewHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_recommend, parent, false));
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                viewHolder = new RecommendTitleHolder(LayoutInflater.from(context).inflate(R.layout.mi_item_detail_recommend_title, parent, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Re-derives the view type from the row and casts both holder and row to the matching classes;
     * this only holds because getItemViewType and onCreateViewHolder use the same mapping.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case below passes the row cast to the class that getItemViewType matched for that
        // type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                ((HeaderHolder) holder).onBindViewHolder((ItemBean.ItemInfoBean) datas.get(position), shareBean);
                break;
            case VIEW_TYPE_COMMENT_INFO:
                ((CommentInfoHolder) holder).onBindViewHolder((ItemBean.CommentInfoBean) datas.get(position));
                break;
            case VIEW_TYPE_COMMENT_ITEM:
                ((CommentItemHolder) holder).onBindViewHolder((ItemBean.CommentInfoBean.CommentBean) datas.get(position));
                break;
            case VIEW_TYPE_SHOP_INFO:
                ((ShopInfoHolder) holder).onBindViewHolder((ItemBean.ShopInfoBean) datas.get(position), itemBean);
                break;
            case VIEW_TYPE_IMAGE:
                ((ImageHolder) holder).onBindViewHolder((ItemBean.ItemInfoBean.DetailContentBean) datas.get(position));
                break;
            case VIEW_TYPE_TEXT:
                ((TextHolder) holder).onBindViewHolder((ItemBean.ItemInfoBean.DetailContentBean) datas.get(position));
                break;
            case VIEW_TYPE_RECOMMEND:
                ((ItemHolder) holder).onBind((ItemBean.RecommendBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                ((RecommendTitleHolder) holder).onBind();
                break;
            default:
                break;
        }
    }

    /**
     * 回收时回调
     *
     * @param holder Recyclerview holder
     */
    @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops the limited-time countdown when a header view is recycled, so its timer no longer
        // ticks for a view that is off screen or about to be rebound.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvLimitTime.stopRun();
        }
        super.onViewRecycled(holder);
    }

    // 详情头部
    private class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Header views found once in the constructor and refilled on every bind; each optional
         * section is reset at the start of its block so a reused holder shows no leftovers from a
         * previous bind.
         */
        CirclePageIndicator indicator;
        ViewPager pager;
        TextView tvName, tvDesc, tvPrice, tvDiscountInfo, tvSales;
        private MyRatioPagerContainer pagerContainer;
        private LinearLayout llShare;
        private TextView tvPriceOld, tvDiscountAmount, tvCity;
        private TextView tvSkuTip, tvSkuSelected;
        private LinearLayout llSkuSelected, llSkuTip;
        private View vSkuSelectedTop;
        private FrameLayout flPager;
        private LinearLayout llLimitInfo;
        private TextView tvLimitName;
        private TextView tvLimitPrice;
        private TextView tvLimitOPrice;
        private TimerDownTextView tvLimitTime;
        private LinearLayout llReductionInfo;
        private LinearLayout llReductionDetail;
        private LinearLayout llGroupbuyInfo;
        private TextView tvGroupbuyCount;
        private LinearLayout llGroupbuyPeople;
        private LinearLayout llGroupbuyCount;

        private LinearLayout llRentInfo;
        private TextView tvRentGoodsDesc;
        private TextView tvRentDeposit;
        private TextView tvRentPrice;
        private TextView tvRentOPrice;
        private TextView tvRentPriceName;
        private RelativeLayout rlLuckDrawRules;
        private TextView tvLuckDrawRules;
        /**
         * Bean the pager adapter was last built for, compared by reference to decide whether to
         * rebuild the adapter.
         */
        private ItemBean.ItemInfoBean pagerBean;

        /**
         * Looks up all header views once, applies fixed styling such as strike-through on old
         * prices, then applies the theme colour.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            // Default indicator fill colour, replaced by the saved theme colour when one is
            // stored.
            indicator.setFillColor(Color.parseColor("#ff4444"));
            // The stored string goes straight into Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                indicator.setFillColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvDesc.setVisibility(View.GONE);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDiscountInfo = (TextView) itemView.findViewById(R.id.tv_discount_info);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
            pagerContainer = (MyRatioPagerContainer) itemView.findViewById(R.id.view_pager_container);
            pager = pagerContainer.getViewPager();
            flPager = (FrameLayout) itemView.findViewById(R.id.fl_view_pager);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
            tvPriceOld = (TextView) itemView.findViewById(R.id.tv_price_old);
            tvPriceOld.setPaintFlags(tvPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            tvDiscountAmount =(TextView) itemView.findViewById(R.id.tv_discount_amount);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            tvSkuTip = (TextView) itemView.findViewById(R.id.tv_sku_tip);
            tvSkuSelected = (TextView) itemView.findViewById(R.id.tv_sku_selected);
            llSkuSelected = (LinearLayout) itemView.findViewById(R.id.ll_property_selected);
            llSkuTip = (LinearLayout) itemView.findViewById(R.id.ll_sku_selected_tip);
            vSkuSelectedTop = itemView.findViewById(R.id.view_sku_tip_top);
            llLimitInfo = (LinearLayout) itemView.findViewById(R.id.ll_limit_info);
            tvLimitName = (TextView) itemView.findViewById(R.id.tv_limit_name);
            tvLimitPrice = (TextView) itemView.findViewById(R.id.tv_limit_price);
            tvLimitOPrice = (TextView) itemView.findViewById(R.id.tv_limit_oprice);
            tvLimitOPrice.setPaintFlags(tvLimitOPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvLimitTime = (TimerDownTextView) itemView.findViewById(R.id.tv_limit_time);
            llReductionInfo = (LinearLayout) itemView.findViewById(R.id.ll_reduction_info);
            llReductionDetail = (LinearLayout) itemView.findViewById(R.id.ll_reduction_detail);
            llGroupbuyInfo = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_info);
            tvGroupbuyCount = (TextView) itemView.findViewById(R.id.tv_groupbuy_count);
            llGroupbuyPeople = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_people);
            llGroupbuyCount = (LinearLayout) itemView.findViewById(R.id.ll_groupbuy_count);
            llRentInfo = (LinearLayout) itemView.findViewById(R.id.ll_rent_info);
            tvRentGoodsDesc = (TextView) itemView.findViewById(R.id.tv_rent_goods_desc);
            tvRentDeposit = (TextView) itemView.findViewById(R.id.tv_rent_deposit);
            tvRentPrice = (TextView) itemView.findViewById(R.id.tv_rent_price);
            tvRentOPrice = (TextView) itemView.findViewById(R.id.tv_rent_oprice);
            tvRentOPrice.setPaintFlags(tvRentOPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvRentPriceName = (TextView) itemView.findViewById(R.id.tv_rent_price_name);
            rlLuckDrawRules = (RelativeLayout) itemView.findViewById(R.id.rl_luck_draw_rules);
            tvLuckDrawRules = (TextView) itemView.findViewById(R.id.tv_luck_draw_rules);

            // Theme colour is applied once per holder, so a theme change only shows on holders
            // created afterwards.
            refreshColor();
        }

        /**
         * Colours the sale price and the rent deposit and price with the stored theme colour; when
         * none is stored the layout colours stay.
         */
        private void refreshColor(){
            String colorThemeString = Preferences.getString("key_mall_theme_color");
            if(!TextUtils.isEmpty(colorThemeString)){
                tvPrice.setTextColor(Color.parseColor(colorThemeString));
                tvRentDeposit.setTextColor(Color.parseColor(colorThemeString));
                tvRentPrice.setTextColor(Color.parseColor(colorThemeString));
            }
        }

        /**
         * Fills the header in sections whose order matters: base fields first, then limited-time,
         * reductions, group buy and rent, where later sections overwrite the price and old-price
         * views set earlier.
         */
        public void onBindViewHolder(final ItemBean.ItemInfoBean bean, DialogShareFragment.ShareInfo shareBean) {
            // Hidden first; only the group-buy section shows it again when that section has rules
            // text.
            rlLuckDrawRules.setVisibility(View.GONE);
            // Stops any countdown left from a previous bind before a new one may be started below.
            tvLimitTime.stopRun();
            // Requires the RecyclerView to use a StaggeredGridLayoutManager; full span makes the
            // header take every column.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            //顶部图片
            int width = screenWidth * 4 / 5;
            // Pager frame is full screen width and its height is four fifths of the width divided
            // by getAr() of the cover image, floored: with a width of 1080 px and getAr()
            // returning 2, height is floor(864 / 2) = 432.
            LinearLayout.LayoutParams vpLp = new LinearLayout.LayoutParams(screenWidth, (int) Math.floor(width / itemInfo.getCoverImage().getAr()));
            flPager.setLayoutParams(vpLp);
            // The pager adapter and indicator are set up on this holder's first bind and again
            // whenever it is bound to a different bean, so the pager shows that bean's cover images.
            if (pager.getAdapter() == null || pagerBean != bean) {
                // Records the bean before building the adapter so the next bind with the same bean
                // skips this block.
                pagerBean = bean;
                // The adapter's pages come from bean, captured by the closures, so a rebind with a
                // new bean must install a new adapter to show new images.
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Page count equals the number of cover image sources.
                        return bean.getCoverImage().getSrc().size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // This params object gets its margins but is not passed to any view; the
                        // image gets its own params below.
                        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // Inflated with a null root so the page view is not attached until
                        // container.addView below.
                        View view = LayoutInflater.from(context).inflate(R.layout.mi_item_detail_top_image, null);
                        lp.leftMargin = ScreenUtils.dp2px(4);
                        lp.rightMargin = ScreenUtils.dp2px(4);
                        lp.topMargin = ScreenUtils.dp2px(4);
                        lp.bottomMargin = ScreenUtils.dp2px(4);
                        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_pic);
                        FrameLayout.LayoutParams lpImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        lpImage.leftMargin = ScreenUtils.dp2px(4);
                        lpImage.rightMargin = ScreenUtils.dp2px(4);
                        lpImage.topMargin = ScreenUtils.dp2px(4);
                        lpImage.bottomMargin = ScreenUtils.dp2px(4);
                        imageView.setLayoutParams(lpImage);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setCornerRadius(ScreenUtils.dp2px(4f));
                        // Tapping a page opens the image browser with the whole source list and
                        // this page's index, so the user starts on the tapped image.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BrowserImageActivity.class);
                                intent.putExtra("filePath", bean.getCoverImage().getSrc());
                                intent.putExtra("position", position);
                                context.startActivity(intent);
                            }
                        });
                        // The page view is added to the container and returned as the key object,
                        // which isViewFromObject compares by identity and destroyItem removes.
                        container.addView(view);
                        PicassoUtil.setCenterCropImage(context, bean.getCoverImage().getSrc().get(position), imageView);
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });
                // Keeps up to 10 pages on each side of the current one instantiated, so swiping
                // between that many covers does not re-inflate pages or reload images.
                pager.setOffscreenPageLimit(10);
                // Indicator is hidden by default and only shown when there are two or more cover
                // images.
                indicator.setVisibility(View.GONE);
                if (bean.getCoverImage().getSrc() != null && bean.getCoverImage().getSrc().size() > 1) {
                    //多图，显示indicator
                    indicator.setVisibility(View.VISIBLE);
                }
                // Bound to the pager after the adapter is set so it reads the new page count.
                indicator.setViewPager(pager);
            }
            this.tvName.setText(bean.getTitle());
            tvDesc.setText(bean.getDesc());
            tvPrice.setText(bean.getPrice());
            tvDiscountInfo.setText(bean.getDiscountInfo());
            tvSales.setText(bean.getSales());
            // Share info decides whether the share button shows; its click is forwarded to the
            // listener's onClickShare.
            if (shareBean != null) {
                llShare.setVisibility(View.VISIBLE);
                llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onClickShare();
                        }
                    }
                });
            } else {
                llShare.setVisibility(View.GONE);
            }
            // Old price hides when empty, but group buy and rent below may override this
            // visibility.
            tvPriceOld.setText(bean.getoPrice());
            tvDiscountAmount.setText(bean.getDiscountAmount());
            tvDiscountAmount.setVisibility(TextUtils.isEmpty(bean.getDiscountAmount()) ? View.GONE : View.VISIBLE);
            tvCity.setText(bean.getCity());
            // Updates the SKU summary from the adapter's current selection on every bind, so a
            // setSkuSelected call shows up after its refresh.
            refreshSelectedProperties();
            llSkuTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onClickSkuTip();
                    }
                }
            });
            // Visibility set after the text so the later group-buy and rent sections can still
            // override it.
            if (TextUtils.isEmpty(bean.getoPrice())) {
                tvPriceOld.setVisibility(View.GONE);
            } else {
                tvPriceOld.setVisibility(View.VISIBLE);
            }
            // The SKU tip row is hidden in both branches; only the spacer above it depends on
            // status being 1.
            if (bean.getStatus() == 1) {
                vSkuSelectedTop.setVisibility(View.VISIBLE);
                llSkuTip.setVisibility(View.GONE);
            }else {
                vSkuSelectedTop.setVisibility(View.GONE);
                llSkuTip.setVisibility(View.GONE);
            }
            //是否显示限时抢购
            llLimitInfo.setVisibility(View.GONE);
            // Limited-time block shows the tag, current and old price, and a countdown to the
            // deadline.
            if (itemBean != null && itemBean.getLimitdiscountInfo() != null) {
                llLimitInfo.setVisibility(View.VISIBLE);
                tvLimitName.setText(itemBean.getLimitdiscountInfo().getTag());
                tvLimitPrice.setText(bean.getPrice());
                tvLimitOPrice.setText(bean.getoPrice());
                //计算剩余时间
                long endTime = itemBean.getLimitdiscountInfo().getDeadline();
                // Current time is taken in whole seconds to match the deadline it is subtracted
                // from; with a deadline 3600 s ahead, times becomes {0, 0, 0, 3600}.
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                // The remaining seconds go in the last slot with the other three at zero; an
                // already passed deadline gives a negative value here.
                long[] times = {0, 0, 0, endTime - currentTime};
                tvLimitTime.setTimes(times);
                tvLimitTime.beginRun();
                // When a tick reports all components at zero the listener's onRefreshData is
                // called so the host can reload the item.
                tvLimitTime.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                    @Override public void onTimerTick(long day, long hour, long minute, long second, long ms) {
                        if (onViewClickListener != null && day == 0 && hour == 0 && minute == 0 && second == 0 && ms == 0) {
                            onViewClickListener.onRefreshData();
                        }
                    }
                });
            }

            //是否显示满减信息
            llReductionInfo.setVisibility(View.GONE);
            // The click listener is attached even when the section stays hidden.
            llReductionInfo.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onClickReductionInfo();
                    }
                }
            });
            // Reads itemBean without a null check, so setData must have stored a bean before the
            // header binds.
            if (itemBean.getReductionInfo() != null) {
                llReductionInfo.setVisibility(View.VISIBLE);
                // Cleared before adding tags and the rule line so rebinding does not stack
                // duplicates.
                llReductionDetail.removeAllViews();
                if (itemBean.getReductionInfo().getTags() != null && itemBean.getReductionInfo().getTags().size() > 0) {
                    for (int i = 0; i < itemBean.getReductionInfo().getTags().size(); i++) {
                        View viewReductionTag = LayoutInflater.from(context).inflate(R.layout.mi_item_detail_top_reduction_tag, null);
                        TextView tvReductionTag = (TextView) viewReductionTag.findViewById(R.id.tv_reduction_tag);
                        tvReductionTag.setText(itemBean.getReductionInfo().getTags().get(i));
                        llReductionDetail.addView(viewReductionTag);
                    }
                }
                // Rules are a list of lists: entries within a group are joined with "," and groups
                // with "; ", so [[a, b], [c]] gives "a,b; c" as one text line.
                if (itemBean.getReductionInfo().getRules() != null && itemBean.getReductionInfo().getRules().size() > 0) {
                    // Built by string concatenation inside the nested loops; no separator follows
                    // the last entry of a group or the last group.
                    String desc = "";
                    for (int i = 0; i < itemBean.getReductionInfo().getRules().size(); i++) {
                        for (int j = 0; j < itemBean.getReductionInfo().getRules().get(i).size(); j++) {
                            desc += itemBean.getReductionInfo().getRules().get(i).get(j).getText();
                            if (j < itemBean.getReductionInfo().getRules().get(i).size() - 1) {
                                desc += ",";
                            }
                        }
                        if (i < itemBean.getReductionInfo().getRules().size() - 1) {
                            desc += "; ";
                        }
                    }
                    View viewReductionDesc = LayoutInflater.from(context).inflate(R.layout.mi_item_detail_top_reduction_desc, null);
                    TextView tvReductionDesc = (TextView) viewReductionDesc.findViewById(R.id.tv_reduction_desc);
                    tvReductionDesc.setText(desc);
                    llReductionDetail.addView(viewReductionDesc);
                }
            }

            //拼团商品
            tvDesc.setVisibility(View.GONE);
            // Group-buy views are reset each bind; the people list is emptied so rebinding does
            // not append more rows.
            llGroupbuyInfo.setVisibility(View.GONE);
            // Without this clear, each rebind of the same holder would add two more people rows.
            llGroupbuyPeople.removeAllViews();
            // With group-buy info, the main price shows the group price and the old-price line
            // shows the normal price, overriding the earlier old-price visibility.
            if(itemBean != null && itemBean.getPintuanInfo() != null){
                tvPrice.setText(itemBean.getPintuanInfo().getPrice());
                tvPriceOld.setText(bean.getPrice());
                tvPriceOld.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(itemBean.getPintuanInfo().getDesc());
                // The open-groups row and its avatars only appear when the group list is
                // non-empty; its "more" tap passes the full list to onClickGroupbuyMore.
                if(itemBean.getPintuanInfo().getTuans() != null && itemBean.getPintuanInfo().getTuans().size() > 0){
                    llGroupbuyInfo.setVisibility(View.VISIBLE);
                    tvGroupbuyCount.setText(itemBean.getPintuanInfo().getOngoingPersons());
                    llGroupbuyCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onViewClickListener != null){
                                onViewClickListener.onClickGroupbuyMore(itemBean.getPintuanInfo().getTuans());
                            }
                        }
                    });
                    // At most showCount (2) open groups are listed: with 5 groups the loop stops
                    // at i = 2, with 1 group at i = 1.
                    int size = itemBean.getPintuanInfo().getTuans().size();
                    int showCount = 2;//显示头像个数
                    // Each group row gets an avatar, name, remaining-people text and its own
                    // countdown built like the limited-time one.
                    for (int i = 0; i < size && i < showCount; i++) {
                        final ItemBean.ItemInfoBean.TuansBean tuansBean = itemBean.getPintuanInfo().getTuans().get(i);
                        View groupbuyPeopleView = LayoutInflater.from(context).inflate(R.layout.mi_item_detail_top_groupbuy_people, null);
                        RoundedImageView ivAvatar = (RoundedImageView) groupbuyPeopleView.findViewById(R.id.iv_avatar);
                        TextView tvName = (TextView) groupbuyPeopleView.findViewById(R.id.tv_name);
                        TextView tvRemainPeople = (TextView) groupbuyPeopleView.findViewById(R.id.tv_remain_people);
                        TimerDownTextView tvRemainTime = (TimerDownTextView) groupbuyPeopleView.findViewById(R.id.tv_remain_time);
                        TextView tvBuy = (TextView) groupbuyPeopleView.findViewById(R.id.tv_buy);
                        PicassoUtil.setCenterCropImage(context, tuansBean.getAvatar(), ivAvatar);
                        tvName.setText(tuansBean.getUname());
                        // Text reads "still short N people, remaining", followed by the countdown
                        // view.
                        tvRemainPeople.setText("还差" + tuansBean.getRemainingPerson() + "人，剩余");
                        //计算剩余时间
                        long endTime = tuansBean.getDeadline();
                        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                        // Same seconds-based countdown as the limited-time block, one timer per
                        // group row.
                        long[] times = {0, 0, 0, endTime - currentTime};
                        tvRemainTime.setTimes(times);
                        tvRemainTime.beginRun();
                        tvRemainTime.setOnTimerTickListener(new TimerDownTextView.OnTimerTickListener() {
                            @Override public void onTimerTick(long day, long hour, long minute, long second, long ms) {
                                if (onViewClickListener != null && day == 0 && hour == 0 && minute == 0 && second == 0 && ms == 0) {
                                    onViewClickListener.onRefreshData();
                                }
                            }
                        });
                        // Button and the whole row both open the group link with "&showSku=1"
                        // appended to the string.
                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, tuansBean.getLink()+"&showSku=1");
                            }
                        });
                        groupbuyPeopleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UriDispatcherUtil.jump(context, tuansBean.getLink()+"&showSku=1");
                            }
                        });
                        llGroupbuyPeople.addView(groupbuyPeopleView);
                    }
                }
                //拼团详情
                if(!TextUtils.isEmpty(itemBean.getPintuanInfo().getRules())){
                    // The rules line shows only when rules text is non-empty; tapping it passes
                    // the illustration string, not the rules text, to onClickLuckDrawRules.
                    rlLuckDrawRules.setVisibility(View.VISIBLE);
                    tvLuckDrawRules.setText(itemBean.getPintuanInfo().getRules());
                    rlLuckDrawRules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onViewClickListener != null){
                                onViewClickListener.onClickLuckDrawRules(itemBean.getPintuanInfo().getIllustration());
                            }
                        }
                    });
                }
            }


            // 是否显示租赁商品
            tvPrice.setVisibility(View.VISIBLE);
            // Rent section runs last, so for a rent item it hides the main and old price that the
            // earlier sections may have set.
            llRentInfo.setVisibility(View.GONE);
            // Only an item type equal to 1 is shown with the rent layout.
            int rentItemType = 1;
            // Rent price, old rent price and deposit come from the item info; the old rent price
            // hides when empty.
            if(itemBean != null && itemBean.getItemInfo() != null && itemBean.getItemInfo().getItemType() == rentItemType){
                tvPrice.setVisibility(View.GONE);
                tvPriceOld.setVisibility(View.GONE);
                llRentInfo.setVisibility(View.VISIBLE);
                tvRentGoodsDesc.setVisibility(View.GONE);
                tvRentPrice.setText(itemBean.getItemInfo().getPrice());
                tvRentOPrice.setText(itemBean.getItemInfo().getoPrice());
                tvRentOPrice.setVisibility(TextUtils.isEmpty(itemBean.getItemInfo().getoPrice()) ? View.GONE : View.VISIBLE);
                tvRentDeposit.setText(itemBean.getItemInfo().getDeposit());
                // Group-buy price replaces the rent price when group-buy info is present.
                if (itemBean.getPintuanInfo() != null) {
                    tvRentPrice.setText(itemBean.getPintuanInfo().getPrice());
                }
            }
        }

        /**
         * Summarises the SKU choice: entries with a non-empty key count as chosen and contribute
         * their quoted value, the rest contribute their property name to a "please select" line.
         */
        private void refreshSelectedProperties() {
            int selectedCount = 0;
            String propertySelected = "";
            String propertyUnSelected = "";
            // With no selection object or no entries array, only the plain "please select" tip
            // shows.
            if (skuPropertySelected != null && skuPropertySelected.getSkuPropertySelecteds() != null) {
                SkuPropertySelected[] skuPropertySelecteds = skuPropertySelected.getSkuPropertySelecteds();
                // 统计已选和未选属性
                for (int i = 0; i < skuPropertySelecteds.length; i++) {
                    // An entry counts as chosen only when its key is non-empty; its value is what
                    // gets shown.
                    if (!TextUtils.isEmpty(skuPropertySelecteds[i].getPropertyKey())) {
                        selectedCount++;
                        propertySelected += "“" + skuPropertySelecteds[i].getPropertyValue() + "” ";
                    } else {
                        propertyUnSelected += skuPropertySelecteds[i].getPropertyName() + " ";
                    }
                }
                // Both lines start hidden and texts are always set, then visibility follows the
                // count of chosen entries.
                llSkuSelected.setVisibility(View.GONE);
                tvSkuTip.setVisibility(View.GONE);
                tvSkuTip.setText("请选择 " + propertyUnSelected);
                tvSkuSelected.setText(propertySelected);
                // None chosen shows only the tip; some chosen shows tip and chosen values; all
                // chosen shows only the values. An empty array has count 0, so the first branch
                // shows the tip.
                if (selectedCount == 0) {
                    tvSkuTip.setVisibility(View.VISIBLE);
                } else if (selectedCount < skuPropertySelecteds.length) {
                    tvSkuTip.setVisibility(View.VISIBLE);
                    llSkuSelected.setVisibility(View.VISIBLE);
                } else if(selectedCount == skuPropertySelecteds.length){
                    llSkuSelected.setVisibility(View.VISIBLE);
                }
            } else {
                // Fallback tip without property names when there is no selection to summarise.
                tvSkuTip.setVisibility(View.VISIBLE);
                tvSkuTip.setText("请选择");
            }
        }
    }

    // 评论信息
    private class CommentInfoHolder extends RecyclerView.ViewHolder {
        /**
         * Row with the comment count; tapping anywhere opens the comment list link.
         */
        TextView tvCount;

        public CommentInfoHolder(View itemView) {
            super(itemView);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }

        public void onBindViewHolder(final ItemBean.CommentInfoBean bean) {
            // Count is inserted with %s, so whatever getCmtCount returns is shown as its string
            // form, "null" included.
            tvCount.setText(String.format("买家留言 (%s)", bean.getCmtCount()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            // Full span so the summary takes every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    // 评论详情
    private class CommentItemHolder extends RecyclerView.ViewHolder {
        /**
         * One comment row: avatar, name, text, time with SKU description, a grid of images and a
         * divider.
         */
        ImageView ivAvatar;
        TextView tvName, tvContent, tvTimeAndSku;
        FlowLayout flImages;
        private View viewDivider;

        public CommentItemHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTimeAndSku = (TextView) itemView.findViewById(R.id.tv_time_and_desc);
            flImages = (FlowLayout) itemView.findViewById(R.id.fl_images);
            viewDivider = itemView.findViewById(R.id.v_divider);
        }

        /**
         * Rebuilds the image grid from scratch on each bind because the holder may have shown
         * another comment's images.
         */
        public void onBindViewHolder(final ItemBean.CommentInfoBean.CommentBean bean) {
            PicassoUtil.setCenterCropImage(context, bean.getAvatar(), ivAvatar);
            tvName.setText(bean.getName());
            tvContent.setText(bean.getContent());
            tvTimeAndSku.setText(String.format("%s  %s", bean.getTime(), bean.getSkuDesc()));
            // Cleared first so reused holders do not keep images from the previous comment.
            flImages.removeAllViews();
            if (bean.getImages() != null) {
                for (int i = 0; i < bean.getImages().size(); i++) {
                    final String imageUrl = bean.getImages().get(i);
                    ImageView imageView = new ImageView(context);
                    // Three images per row: screen width minus 2 × dp2px(12) and 2 × dp2px(5)
                    // gaps, divided by 3; if those give 36 and 15 px on a 1080 px screen, w =
                    // (1080 − 72 − 30) / 3 = 326.
                    int w = (context.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(12) * 2 - ScreenUtils.dp2px(5) * 2) / 3;
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(w, w);
                    int margin = ScreenUtils.dp2px(5);
                    lp.topMargin = margin;
                    // Right margin goes on all but every third image (i = 0, 1 yes, i = 2 no, i =
                    // 3, 4 yes), so the two gaps counted in w fit in each row.
                    if ((i + 1) % 3 != 0) {
                        lp.rightMargin = margin;
                    }
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    PicassoUtil.setCenterCropImage(context, imageUrl, imageView);
                    flImages.addView(imageView);
                    // indexOf returns the first match, so for a URL that appears twice in the list
                    // both images open the browser at the first occurrence.
                    final int index = bean.getImages().indexOf(imageUrl);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            intent.putExtra("filePath", bean.getImages());
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            // INVISIBLE rather than GONE keeps the divider's space, so rows with and without it
            // keep the same height.
            viewDivider.setVisibility(bean.isShowDivider() ? View.VISIBLE : View.INVISIBLE);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    // 店铺
    private class ShopInfoHolder extends RecyclerView.ViewHolder {
        /**
         * Shop row: logo, name, score texts, a rating bar, and links to the shop and to all
         * comments.
         */
        ImageView ivLogo;
        TextView tvName, tvSaleAndFav, tvDescScore, tvDescScoreDesc, tvPriceScore, tvPriceScoreDesc, tvQualityScore, tvQualityScoreDesc;
        LinearLayout llFollow;
        TextView tvFollow, tvAllGoods, tvGoShop;
        private TextView tvSaleAmount;
        private TextView tvFavAmount;
        private RatingBar rbCompositeScore;
        private View viewDividerComment;
        private TextView tvCommentAll;

        /**
         * Several views are hidden here once and never shown again by the bind, so their texts and
         * listeners are set but not visible.
         */
        public ShopInfoHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSaleAndFav = (TextView) itemView.findViewById(R.id.tv_sales_and_fav_count);
            tvSaleAndFav.setVisibility(View.GONE);
            tvDescScore = (TextView) itemView.findViewById(R.id.tv_desc_score);
            tvDescScoreDesc = (TextView) itemView.findViewById(R.id.tv_desc_score_desc);
            tvDescScoreDesc.setVisibility(View.GONE);
            tvPriceScore = (TextView) itemView.findViewById(R.id.tv_price_score);
            tvPriceScoreDesc = (TextView) itemView.findViewById(R.id.tv_price_score_desc);
            tvPriceScoreDesc.setVisibility(View.GONE);
            tvQualityScore = (TextView) itemView.findViewById(R.id.tv_quality_score);
            tvQualityScoreDesc = (TextView) itemView.findViewById(R.id.tv_quality_score_desc);
            tvQualityScoreDesc.setVisibility(View.GONE);
            llFollow = (LinearLayout) itemView.findViewById(R.id.ll_follow);
            llFollow.setVisibility(View.GONE);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            tvAllGoods = (TextView) itemView.findViewById(R.id.tv_all_goods);
            tvAllGoods.setVisibility(View.GONE);
            tvGoShop = (TextView) itemView.findViewById(R.id.tv_go_shop);
            tvSaleAmount = (TextView) itemView.findViewById(R.id.tv_sale_amount);
            tvFavAmount = (TextView) itemView.findViewById(R.id.tv_fav_amount);
            rbCompositeScore = (RatingBar) itemView.findViewById(R.id.rb_composite_score);
            viewDividerComment = itemView.findViewById(R.id.view_divider_comment);
            tvCommentAll = (TextView) itemView.findViewById(R.id.tv_comment_all);
            refreshColor();
        }

        /**
         * Theme colour tints score values as text colour and score descriptions as background;
         * nothing changes when no colour is stored.
         */
        private void refreshColor(){
            if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                tvDescScore.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvDescScoreDesc.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvPriceScore.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvPriceScoreDesc.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvQualityScore.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
                tvQualityScoreDesc.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * itemBean is passed in to decide whether the "all comments" link appears.
         */
        public void onBindViewHolder(final ItemBean.ShopInfoBean bean, final ItemBean itemBean) {
            PicassoUtil.setCenterCropImage(context, bean.getLogo(), ivLogo);
            tvName.setText(bean.getShopName());
            tvSaleAndFav.setText(String.format("总销量：%s  收藏数：%s", bean.getSales(), bean.getFavCount()));
            // Score text comes from nested getters on getDsr(), which must all be non-null for the
            // bind to complete.
            tvDescScore.setText(bean.getDsr().getMs().getV());
            tvDescScoreDesc.setText(bean.getDsr().getMs().getD());
            tvPriceScore.setText(bean.getDsr().getJg().getV());
            tvPriceScoreDesc.setText(bean.getDsr().getJg().getD());
            tvQualityScore.setText(bean.getDsr().getZl().getV());
            tvQualityScoreDesc.setText(bean.getDsr().getZl().getD());
            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            // Follow label reflects the favourite flag; tapping passes the shop id to
            // onClickFollow so the host handles the change.
            if (bean.isIsFav()) {
                tvFollow.setText("已收藏");
            } else {
                tvFollow.setText("+ 收藏");
            }
            llFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onClickFollow(bean.getShopId());
                    }
                }
            });
            tvAllGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            tvGoShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            tvSaleAmount.setText(bean.getSales());
            tvFavAmount.setText(bean.getFavCount());
            // The score string is parsed with Float.valueOf, which throws NumberFormatException
            // when it is not a number.
            rbCompositeScore.setRating(Float.valueOf(bean.getDsr().getQb().getV()));
            //是否有评论
            if (itemBean.getCommentInfo() == null || itemBean.getCommentInfo().getComments() == null
                    || itemBean.getCommentInfo().getComments().size() < 1) {
                // Reached when there is no comment info, no list, or an empty list; the divider
                // and link hide together.
                viewDividerComment.setVisibility(View.GONE);
                tvCommentAll.setVisibility(View.GONE);
            }else {
                viewDividerComment.setVisibility(View.VISIBLE);
                tvCommentAll.setVisibility(View.VISIBLE);
                tvCommentAll.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        UriDispatcherUtil.jump(context, itemBean.getCommentInfo().getLink());
                    }
                });
            }
            // Full span so the shop row takes every column.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    // 详情图片
    private class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * Detail image block sized from the screen width and the block's getAr() value.
         */
        WebImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (WebImageView) itemView.findViewById(R.id.imageView);
        }

        public void onBindViewHolder(final ItemBean.ItemInfoBean.DetailContentBean bean) {
            imageView.setImageUrl(bean.getImage());
            // Margin is zero, so w equals screenWidth.
            int margin = ScreenUtils.dp2px(0);
            int w = screenWidth - margin * 2;
            // Height is w divided by getAr(), floored: 1080 px with getAr() returning 4 gives 270.
            int height = (int) Math.floor(w / bean.getAr());
            imageView.setAspectRatio(w, height);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    // 详情文本
    private class TextHolder extends RecyclerView.ViewHolder {
        /**
         * Plain text block; its layout root must be a TextView since itemView is cast directly.
         */
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        /**
         * Text set as given; full span so it takes every column.
         */
        public void onBindViewHolder(final ItemBean.ItemInfoBean.DetailContentBean bean) {
            textView.setText(bean.getText());
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    // 推荐商品
    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Recommended product card; unlike every other row it does not span full width.
         */
        private RoundedImageView ivIcon;
        private TextView tvTitle, tvDesc;
        /**
         * Screen width read once per holder from ScreenUtils, separate from the adapter's
         * screenWidth.
         */
        private int screenWith;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            // Taken from the holder's own context rather than the adapter's.
            screenWith = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
            refreshColor();
        }

        private void refreshColor(){
            if(!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                tvDesc.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }

        /**
         * Sizes the image, fills title and description, sets card width and margin, and opens the
         * product link on tap.
         */
        public void onBind(final ItemBean.RecommendBean.ListBean bean) {
            PicassoUtil.setCenterCropImage(context, bean.getImage(), ivIcon);
            // Image width is half the screen minus dp2px(12); if that is 36 px on a 1080 px
            // screen, width = 540 − 36 = 504.
            int width = screenWith / 2 - ScreenUtils.dp2px(12);
            LinearLayout.LayoutParams imgLP = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
            imgLP.width = width;
            // Height is width divided by getAr(), cast to int: 504 with getAr() returning 2 gives
            // 252.
            imgLP.height = (int) (imgLP.width / bean.getAr());
            tvTitle.setText(bean.getTitle());
            tvDesc.setText(bean.getDesc());
            // Full span turned off explicitly because a holder's layout params may carry an
            // earlier setting.
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(false);
            // Card width is half the adapter's screen width with a dp2px(6) left margin.
            lpItem.width = screenWidth / 2;
            lpItem.leftMargin = ScreenUtils.dp2px(6);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context,bean.getLink());
                }
            });
        }
    }

    // 推荐商品头部
    public class RecommendTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Title row content comes entirely from its layout; binding only sets full span.
         */
        public RecommendTitleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Full span so the title sits above the product cards across every column.
         */
        public void onBind() {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Callbacks for actions the adapter hands to its host; each call site checks that a listener
     * is set.
     */
    public interface OnViewClickListener {
        /**
         * Called when the header share button is tapped, shown only when share info exists.
         */
        void onClickShare();

        /**
         * Called from the SKU tip row, though the header keeps that row hidden.
         */
        void onClickSkuTip();

        /**
         * Receives the shop id from the shop row's follow button.
         */
        void onClickFollow(String shopId);

        /**
         * Called when a limited-time or group countdown reports all components at zero.
         */
        void onRefreshData();

        /**
         * Called from the reduction section of the header.
         */
        void onClickReductionInfo();

        /**
         * Receives the full group list, not only the rows shown.
         */
        void onClickGroupbuyMore(List<ItemBean.ItemInfoBean.TuansBean> tuans);

        /**
         * Receives the group-buy illustration string when the rules line is tapped.
         */
        void onClickLuckDrawRules(String illustration);
    }
}
