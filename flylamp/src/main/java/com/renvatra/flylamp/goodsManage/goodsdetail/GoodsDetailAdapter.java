/*
 * Shows one goods detail as a full-width list in a RecyclerView. setData flattens a
 * GoodsDetailBean into datas, with the bean itself first and its detail content entries after it.
 * getItemViewType maps each entry to a header, image or text type, and onCreateViewHolder and
 * onBindViewHolder pass each entry to the matching holder. The header builds a swipeable cover
 * image pager with an indicator, price and profit fields, policy tips shown in popup windows, a
 * share row and group buy rows. Each holder marks its item full span, so the list must use a
 * StaggeredGridLayoutManager.
 */
package com.renvatra.flylamp.goodsManage.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.WebImageView;
import com.jalrodex.common.widget.ratioViewPager.MyRatioPagerContainer;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 Adapter
 */
public class GoodsDetailAdapter extends RecyclerView.Adapter {

    /**
     * view 类型：顶部
     */
    private static final int VIEW_TYPE_HEADER = 0;

    /**
     * view 类型：图片
     */
    private static final int VIEW_TYPE_IMAGE = 1;

    /**
     * view 类型：文字
     */
    private static final int VIEW_TYPE_TEXT = 2;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 是否是自己的商品
     */
    private boolean isSelf;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * Set by each non-null setData call. The header reads the cover image's aspect ratio and
     * source list from it when sizing the pager and when opening the image viewer.
     */
    private GoodsDetailBean.ItemInfoBean itemInfo;

    /**
     * Share data from the last non-null setData call, passed to the header's bind call along with
     * the bean.
     */
    private GoodsDetailBean.ShareBean shareBean;

    /**
     * 所有的 data
     */
    private List<Object> datas;

    /**
     * May be left unset or set to null. The share row checks for a listener when it is tapped, so
     * a listener set after binding still receives the click.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private OnViewClickListener onViewClickListener;

    /**
     * Called when the share row in the header is tapped. That row is shown only when isSelf is
     * false.
     */
    public interface OnViewClickListener {
        void onClickShare();
    }

    /**
     * GoodsDetailAdapter
     *
     * @param context  context
     * @param isSelf   isSelf
     */
    public GoodsDetailAdapter(Context context, boolean isSelf) {
        this.context = context;
        this.isSelf = isSelf;
        // The width is read once, here. Later width changes are not picked up, and all pager and
        // image sizes derive from this value.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        datas = new ArrayList<>();
    }

    /**
     * setData
     *
     * @param detail  detail
     */
    public void setData(GoodsDetailBean detail) {
        // A null detail keeps the previous datas, itemInfo and shareBean and only asks the list to
        // rebind.
        if (detail == null) {
            notifyDataSetChanged();
        } else {
            itemInfo = detail.getItemInfo();
            shareBean=detail.getShare();
            // Clearing first makes each call replace the list rather than append to it.
            datas.clear();
            // The bean itself goes first, so position 0 is always the header and content entries
            // start at position 1.
            datas.add(detail);
            // With no item info or no detail content, the list holds only the header.
            if (detail.getItemInfo() != null && detail.getItemInfo().getDetailContent() != null) {
                datas.addAll(detail.getItemInfo().getDetailContent());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 获取 view 类型
     *
     * @param position position
     * @return view 类型
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The type is chosen from the runtime class of the entry, not from its position.
        Object o = datas.get(position);
        if (o instanceof GoodsDetailBean) {
            viewType = VIEW_TYPE_HEADER;
        } else if (o instanceof GoodsDetailBean.ItemInfoBean.DetailContentBean) {
            GoodsDetailBean.ItemInfoBean.DetailContentBean bean = (GoodsDetailBean.ItemInfoBean.DetailContentBean) o;
            // The constant comes first so a null type just fails the match; the comparison is
            // case-sensitive. Text and any other type are shown as text.
            if ("image".equals(bean.getType())) {
                return VIEW_TYPE_IMAGE;
            }
            viewType = VIEW_TYPE_TEXT;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_item_detail_top, parent, false));
                break;
            case VIEW_TYPE_IMAGE:
                holder = new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_item_detail_image, parent, false));
                break;
            case VIEW_TYPE_TEXT:
                holder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_item_detail_text, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from datas. The casts below rely on this matching the type
        // onCreateViewHolder used to build the holder.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_HEADER:
                ((HeaderHolder) holder).onBindViewHolder((GoodsDetailBean) datas.get(position),shareBean);
                break;
            case VIEW_TYPE_IMAGE:
                ((ImageHolder) holder).onBindViewHolder((GoodsDetailBean.ItemInfoBean.DetailContentBean) datas.get(position));
                break;
            case VIEW_TYPE_TEXT:
                ((TextHolder) holder).onBindViewHolder((GoodsDetailBean.ItemInfoBean.DetailContentBean) datas.get(position));
                break;
        }
    }

    /**
     * HeaderHolder
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvDiscountInfo;
        private TextView tvSales;
        private TextView tvDistributeProfit;
        private TextView tvDistributePrice;
        private TextView tvPriceOld;
        private TextView tvCity;
        private TextView tvSelfPrice;
        private TextView tvDiscountAmount;
        private TextView tvPicTitle;
        private CirclePageIndicator indicator;

        private RelativeLayout rlPriceOld;

        private TextView tvPolicyFirst;
        private TextView tvPolicySecond;

        private LinearLayout llSkuSelected;
        private TextView tvSkuSelected;
        private View vSkuSelectedTop;

        private View vPicTitleTop;
        private View vBottom;

        private LinearLayout llDistributePlans;
        private LinearLayout llDistributePrice;
        private LinearLayout llSelfPrice;

        private MyRatioPagerContainer pagerContainer;
        private ViewPager pager;
        private FrameLayout flPager;
        /**
         * Each window is created on the first tap of its tip, reused on later taps, and dismissed
         * when the header leaves the window.
         */
        private PopupWindow popupWindow1 = null;
        private PopupWindow popupWindow2 = null;
        private LinearLayout llShare;

        private LinearLayout llSkuTip;
        private TextView tvSkuTip;

        private LinearLayout llfenxiao;

        private LinearLayout llGroupBuyInfo;
        private TextView tvGroupBuyInfo;
        private LinearLayout llGroupBuyIns;
        private TextView tvGroupBuyIns;

        /**
         * Filled in bind from the first two policy entries and read when the matching popup is
         * shown.
         */
        private String policyTipFirst;
        private String policyTipSecond;

        public HeaderHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setFillColor(Color.parseColor("#fed955"));

            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            // Hidden once here. Bind sets its text but never makes it visible again.
            tvDesc.setVisibility(View.GONE);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDiscountInfo = itemView.findViewById(R.id.tv_discount_info);
            tvSales = itemView.findViewById(R.id.tv_sales);

            pagerContainer = (MyRatioPagerContainer) itemView.findViewById(R.id.view_pager_container);
            pager = pagerContainer.getViewPager();
            flPager = itemView.findViewById(R.id.fl_view_pager);
            llShare = itemView.findViewById(R.id.ll_share);

            tvPriceOld = itemView.findViewById(R.id.tv_price_old);
            tvDiscountAmount = itemView.findViewById(R.id.tv_discount_amount);
            tvCity = itemView.findViewById(R.id.tv_city);

            rlPriceOld = itemView.findViewById(R.id.rl_price_old);

            vSkuSelectedTop = itemView.findViewById(R.id.view_sku_tip_top);
            tvPicTitle = itemView.findViewById(R.id.tv_pictitle_desc);
            vPicTitleTop = itemView.findViewById(R.id.v_pictitle_top);
            vBottom = itemView.findViewById(R.id.v_bottom);

            llfenxiao = itemView.findViewById(R.id.ll_fenxiao);

            llDistributePrice = itemView.findViewById(R.id.ll_distribute_price);
            tvDistributePrice = itemView.findViewById(R.id.tv_distribute_price);
            tvDistributeProfit = itemView.findViewById(R.id.tv_distribute_profit);

            tvSelfPrice = itemView.findViewById(R.id.tv_self_price);

            tvPolicyFirst = itemView.findViewById(R.id.tv_policy_first);
            tvPolicySecond = itemView.findViewById(R.id.tv_policy_second);

            llSelfPrice = itemView.findViewById(R.id.ll_self_price);
            llDistributePlans = itemView.findViewById(R.id.ll_distribute_plans);

            // The distributor plan and price rows are shown and the own-price row is hidden. Bind
            // does not change these three, so they hold for every item.
            llDistributePlans.setVisibility(View.VISIBLE);
            llDistributePrice.setVisibility(View.VISIBLE);
            llSelfPrice.setVisibility(View.GONE);

            tvPolicyFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFirstPopupTip();
                }
            });
            tvPolicySecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSecondPopupTip();
                }
            });

            llGroupBuyInfo = itemView.findViewById(R.id.ll_group_buy_info);
            tvGroupBuyInfo = itemView.findViewById(R.id.tv_group_buy_info);
            llGroupBuyIns = itemView.findViewById(R.id.ll_groupbuying_instruction);
            tvGroupBuyIns = itemView.findViewById(R.id.tv_groupbuying_instruction);
            // When the header view is detached, for example scrolled off or recycled, any tip
            // popup it opened is dismissed.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    hidePopupWindow();
                }
            });
        }

        public void onBindViewHolder(GoodsDetailBean bean, GoodsDetailBean.ShareBean shareBean) {
            // The pager frame spans the full screen width, while its height comes from four fifths
            // of that width. Example: screenWidth 1080 gives pagerWidth 864, and if getAr() gives
            // 1.5 the height is floor(864 / 1.5) = 576.
            int pagerWidth = screenWidth * 4 / 5;
            LinearLayout.LayoutParams vpLp = new LinearLayout.LayoutParams(screenWidth, (int) (Math.floor(pagerWidth / itemInfo.getCoverImage().getAr())));
            flPager.setLayoutParams(vpLp);
            // A new adapter is built on every bind, so the pager always reflects the bean just
            // bound.
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // One page per cover image source.
                    return bean.getItemInfo().getCoverImage().getSrc().size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself, so the page and its key object
                    // are the same.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    View view = LayoutInflater.from(context).inflate(R.layout.item_detail_item_detail_top_image, null);
                    lp.leftMargin = ScreenUtils.dp2px(4);
                    lp.rightMargin = ScreenUtils.dp2px(4);
                    lp.topMargin = ScreenUtils.dp2px(4);
                    lp.bottomMargin = ScreenUtils.dp2px(4);
                    RoundedImageView imageView = view.findViewById(R.id.iv_pic);
                    // The image gets a 4 dp margin on each side and 4 dp rounded corners, and is
                    // cropped to fill.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = ScreenUtils.dp2px(4);
                    layoutParams.rightMargin = ScreenUtils.dp2px(4);
                    layoutParams.topMargin = ScreenUtils.dp2px(4);
                    layoutParams.bottomMargin = ScreenUtils.dp2px(4);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setCornerRadius(ScreenUtils.dp2px(4));
                    // A tap starts BrowserImageActivity with the whole cover list under "filePath"
                    // and the tapped index under "position".
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            // The cast selects the Serializable overload of putExtra, and it needs
                            // the list to be an ArrayList at runtime.
                            intent.putExtra("filePath", (java.util.ArrayList) itemInfo.getCoverImage().getSrc());
                            intent.putExtra("position", position);
                            context.startActivity(intent);
                        }
                    });
                    // The page is added to the container before loading starts, so it is in place
                    // even if loading throws.
                    container.addView(view);
                    // Any exception from building or starting the load is printed, and the page
                    // stays without an image.
                    try {
                        Picasso.with(context).load(bean.getItemInfo().getCoverImage().getSrc().get(position)).centerCrop().fit().into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            // Keeps up to 10 pages on each side of the current one alive, so cover sets of that
            // size are not rebuilt while swiping.
            pager.setOffscreenPageLimit(10);
            // Reset to hidden on each bind because holders are reused. The indicator is shown only
            // when there are at least two cover images.
            indicator.setVisibility(View.GONE);
            if (bean.getItemInfo().getCoverImage().getSrc() != null && bean.getItemInfo().getCoverImage().getSrc().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            }
            indicator.setViewPager(pager);

            tvName.setText(bean.getItemInfo().getTitle());
            tvDesc.setText(bean.getItemInfo().getDesc());
            tvPrice.setText(bean.getItemInfo().getPrice());
            tvDiscountInfo.setText(bean.getItemInfo().getDiscountInfo());
            tvSales.setText(bean.getItemInfo().getSales());
            String finalProfit;
            String finalPrice;
            // Profit prefers getProfit() and falls back to getDistributeProfit() when that is null
            // or empty. Price likewise prefers getDistributePrice() over getPrice().
            if (TextUtils.isEmpty(bean.getItemInfo().getProfit())) {
                finalProfit = bean.getItemInfo().getDistributeProfit();
            } else {
                finalProfit = bean.getItemInfo().getProfit();
            }
            if (TextUtils.isEmpty(bean.getItemInfo().getDistributePrice())) {
                finalPrice = bean.getItemInfo().getPrice();
            } else {
                finalPrice = bean.getItemInfo().getDistributePrice();
            }

            tvDistributeProfit.setText(finalProfit);
            tvDistributePrice.setText(finalPrice);
            tvSelfPrice.setText(bean.getItemInfo().getPrice());

            // More than one item means at least one detail content entry follows the header, so
            // the picture title and bottom divider are shown.
            if (getItemCount() > 1) {
                tvPicTitle.setVisibility(View.VISIBLE);
                vBottom.setVisibility(View.VISIBLE);
            }
            // Needs at least two policy entries, and only the first two are used. With fewer, the
            // whole policy row is hidden.
            if (bean.getPolicy() != null && bean.getPolicy().size() > 1) {
                llfenxiao.setVisibility(View.VISIBLE);
                tvPolicyFirst.setText(bean.getPolicy().get(0).getContent());
                tvPolicySecond.setText(bean.getPolicy().get(1).getContent());
                policyTipFirst = bean.getPolicy().get(0).getTip();
                policyTipSecond = bean.getPolicy().get(1).getTip();
            } else {
                llfenxiao.setVisibility(View.GONE);
            }
            // The share row appears only for goods that are not the user's own.
            if (!isSelf) {
                llShare.setVisibility(View.VISIBLE);
                llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onClickShare();
                        }
                    }
                });
            } else {
                llShare.setVisibility(View.GONE);
            }

            tvCity.setText(bean.getItemInfo().getCity());

            // Both group buy rows are reset on each bind. They are shown together only when group
            // buy info exists and its description is non-empty.
            llGroupBuyInfo.setVisibility(View.GONE);
            llGroupBuyIns.setVisibility(View.GONE);
            if (bean.getPintuanInfo() != null && !TextUtils.isEmpty(bean.getPintuanInfo().getDesc())) {
                llGroupBuyInfo.setVisibility(View.VISIBLE);
                tvGroupBuyInfo.setText(bean.getPintuanInfo().getDesc());
                llGroupBuyIns.setVisibility(View.VISIBLE);
                tvGroupBuyIns.setText(bean.getPintuanInfo().getInstruction());
            }
            // The cast requires the list's layout manager to be a StaggeredGridLayoutManager. Full
            // span stretches the item across every column.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

        /**
         * The content view is inflated fresh on each tap so it carries the current tip text, while
         * the window itself is reused.
         */
        private void showFirstPopupTip() {
            final View view = LayoutInflater.from(context).inflate(R.layout.goods_manage_item_popup_left, null);
            TextView tvTip = (TextView) (view.findViewById(R.id.tv_desc));
            tvTip.setText(policyTipFirst);
            if (popupWindow1 == null) {
                popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            popupWindow1.setContentView(view);
            popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            // Not focusable and not touchable, so the popup never takes input and touches reach
            // the views beneath it.
            popupWindow1.setFocusable(false);
            popupWindow1.setTouchable(false);
            popupWindow1.setOutsideTouchable(true);
            // Anchored at the header's bottom-left corner and lifted 140 dp.
            popupWindow1.showAsDropDown(itemView, 0, ScreenUtils.dp2px(-140));
        }

        /**
         * Same as the first tip, but uses the right-hand layout, policyTipSecond and popupWindow2.
         */
        private void showSecondPopupTip() {
            final View view = LayoutInflater.from(context).inflate(R.layout.goods_manage_item_popup_right, null);
            TextView tvTip = (TextView) (view.findViewById(R.id.tv_desc));
            tvTip.setText(policyTipSecond);
            if (popupWindow2 == null) {
                popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            popupWindow2.setContentView(view);
            popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popupWindow2.setFocusable(false);
            popupWindow2.setTouchable(false);
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.showAsDropDown(itemView, 0, ScreenUtils.dp2px(-140));
        }

        /**
         * Both windows are created lazily, so each is checked for null before testing whether it
         * is showing.
         */
        private void hidePopupWindow() {
            if (popupWindow1 != null && popupWindow1.isShowing()) {
                popupWindow1.dismiss();
            }
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                popupWindow2.dismiss();
            }
        }
    }

    /**
     * ImageHolder
     */
    private class ImageHolder extends RecyclerView.ViewHolder {

        WebImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public void onBindViewHolder(GoodsDetailBean.ItemInfoBean.DetailContentBean bean) {
            imageView.setImageUrl(bean.getImage());
            // The padding is zero, so width equals screenWidth. Example: a width of 1080 and an ar
            // of 0.75 give a height of floor(1080 / 0.75) = 1440.
            int padding = ScreenUtils.dp2px(0);
            int width = screenWidth - padding * 2;
            int height = (int) Math.floor(width / bean.getAr());
            imageView.setAspectRatio(width, height);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * TextHolder
     */
    private class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            // The text layout's root view must itself be a TextView for this cast to succeed.
            textView = (TextView) itemView;
        }

        public void onBindViewHolder(GoodsDetailBean.ItemInfoBean.DetailContentBean bean) {
            // Any content entry that is not of type "image" is shown here by its text.
            textView.setText(bean.getText());
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

}
