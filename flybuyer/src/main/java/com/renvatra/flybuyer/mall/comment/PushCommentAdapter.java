/*
 * Drives a RecyclerView form for commenting on the items of one order: a shop header row, one row
 * per item, and a final button row, all held as mixed objects in a single list. getItemViewType
 * maps each object's class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the object to that holder. Item rows write ratings, text and picked image
 * paths straight back into their item bean, so the beans in the list are the form state that
 * getCommentContent reads when the button is tapped. Picture selection is passed to the hosting
 * activity.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PushCommentAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_SHOP        = 0;
    private static final int VIEW_TYPE_ITEM        = 1;
    private static final int VIEW_TYPE_PUSH_BUTTON = 2;

    private Context       context;
    /**
     * Mixed row list: index 0 is the CommentReadyBean header, then the item beans in order, then
     * one EmptyBeanForButton. The position check in ItemHolder relies on this layout.
     */
    private List<Object>  datas;
    private String orderId;

    public PushCommentAdapter(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
        datas = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so a second call adds another header, item set and button
     * after the first. It calls no notify method itself.
     */
    public void setDatas(CommentReadyBean readyBean) {
        datas.add(readyBean);
        for (CommentReadyBean.SkuInfosBean bean : readyBean.getSkuInfos()) datas.add(bean);
        datas.add(new EmptyBeanForButton());
    }

    /**
     * The view type is chosen by the object's class, so the order of objects in datas alone
     * decides what each row looks like.
     */
    @Override public int getItemViewType(int position) {
        Object o = datas.get(position);
        return o instanceof CommentReadyBean
                ? VIEW_TYPE_SHOP
                : o instanceof CommentReadyBean.SkuInfosBean
                        ? VIEW_TYPE_ITEM
                        : o instanceof EmptyBeanForButton ? VIEW_TYPE_PUSH_BUTTON : super.getItemViewType(position);
    }

    /**
     * For objects added by setDatas, getItemViewType yields only the three type constants, so the
     * null default is not reached for them.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                holder = new ShopHolder(LayoutInflater.from(context).inflate(R.layout.mc_push_comment_shop, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.mc_push_comment_item, parent, false));
                break;
            case VIEW_TYPE_PUSH_BUTTON:
                holder = new PushButtonHolder(LayoutInflater.from(context).inflate(R.layout.mc_push_comment_button, parent, false));
                break;
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below holds because the holder was created for the same view type that
        // getItemViewType reports for this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                ((ShopHolder) holder).onBindViewHolder((CommentReadyBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBindViewHolder((CommentReadyBean.SkuInfosBean) datas.get(position), position);
                break;
            case VIEW_TYPE_PUSH_BUTTON:
                ((PushButtonHolder) holder).onBindViewHolder();
                break;
        }
    }

    @Override public int getItemCount() {
        return datas.size();
    }

    /**
     * Marker with no fields; it only occupies the last slot so the button row gets its own view
     * type.
     */
    private class EmptyBeanForButton {
    }

    private class ShopHolder extends RecyclerView.ViewHolder {
        ImageView ivLog;
        TextView  tvName;

        public ShopHolder(View itemView) {
            super(itemView);
            ivLog = itemView.findViewById(R.id.iv_shop_log);
            tvName = itemView.findViewById(R.id.tv_shop_name);
        }

        public void onBindViewHolder(CommentReadyBean bean) {
            Picasso.with(context).load(bean.getShopLogo()).fit().into(ivLog);
            tvName.setText(bean.getShopName());
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        View      vDivider;
        ImageView ivPic;
        TextView  tvTitle;
        TextView  tvOPrice;
        TextView  tvPrice;
        TextView  tvCount;
        TextView  tvSkuDesc;
        RatingBar rbDesc;
        TextView  tvRatingDesc;
        RatingBar rbService;
        TextView  tvRatingService;
        RatingBar rbDelivery;
        TextView  tvRatingDelivery;
        EditText  etComment;
        FlowLayout   flImage;
        ImageView    ivSelectImage;
        TextView     tvSelectImageTips;
        /**
         * Kept per holder so the watcher added at the previous bind can be removed before the next
         * one.
         */
        TextWatcher  commentWatcher;

        public ItemHolder(View itemView) {
            super(itemView);
            vDivider = itemView.findViewById(R.id.v_divider);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvOPrice = itemView.findViewById(R.id.tv_oprice);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvSkuDesc = itemView.findViewById(R.id.tv_sku_desc);
            rbDesc = itemView.findViewById(R.id.rb_desc);
            tvRatingDesc = itemView.findViewById(R.id.tv_star_desc);
            rbService = itemView.findViewById(R.id.rb_service);
            tvRatingService = itemView.findViewById(R.id.tv_star_service);
            rbDelivery = itemView.findViewById(R.id.rb_delivery);
            tvRatingDelivery = itemView.findViewById(R.id.tv_star_delivery);
            etComment = itemView.findViewById(R.id.et_comment);
            flImage = itemView.findViewById(R.id.fl_image);
            ivSelectImage = itemView.findViewById(R.id.iv_select_image);
            tvSelectImageTips = itemView.findViewById(R.id.tv_select_image_tips);
        }

        public void onBindViewHolder(final CommentReadyBean.SkuInfosBean bean, int position) {
            // Position 0 is the shop header, so position 1 is the first item: it sits flush under
            // the header with a divider inset 12dp on each side, while positions 2 and up get a
            // 16dp gap above and a full-width divider. Both branches set every value because one
            // holder can be recycled between a first and a later row.
            RecyclerView.LayoutParams itemViewLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            LinearLayout.LayoutParams dividerLp = (LinearLayout.LayoutParams) vDivider.getLayoutParams();
            if (position > 1) {
                itemViewLp.topMargin = ScreenUtils.dp2px(16);
                dividerLp.leftMargin = 0;
                dividerLp.rightMargin = 0;
            } else {
                itemViewLp.topMargin = 0;
                dividerLp.leftMargin = ScreenUtils.dp2px(12);
                dividerLp.rightMargin = ScreenUtils.dp2px(12);
            }

            Picasso.with(context).load(bean.getImage()).fit().into(ivPic);
            tvTitle.setText(bean.getTitle());
            // ORs the strike-through flag into the existing flags so other paint flags stay set;
            // repeating it on each rebind changes nothing.
            tvOPrice.setPaintFlags(tvOPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOPrice.setText(bean.getOPrice());
            tvPrice.setText(bean.getPrice());
            tvCount.setText(bean.getAmount());
            tvSkuDesc.setText(bean.getSkuDesc());
            // Listeners are cleared before setRating so that restoring this bean's ratings on a
            // recycled holder cannot fire a listener still bound to a previously shown bean and
            // overwrite that bean's values.
            rbDesc.setOnRatingBarChangeListener(null);
            rbService.setOnRatingBarChangeListener(null);
            rbDelivery.setOnRatingBarChangeListener(null);
            rbDesc.setRating(bean.ratingDesc);
            rbService.setRating(bean.ratingService);
            rbDelivery.setRating(bean.ratingDelivery);
            // Ratings are whole numbers; each label shows the stored int followed by the 分 suffix,
            // e.g. a rating of 4 shows 4分.
            tvRatingDesc.setText(String.format("%d分", bean.ratingDesc));
            tvRatingService.setText(String.format("%d分", bean.ratingService));
            tvRatingDelivery.setText(String.format("%d分", bean.ratingDelivery));
            rbDesc.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The float from the bar is truncated, so 3.5 would be stored as 3.
                    bean.ratingDesc = (int) rating;
                    tvRatingDesc.setText(String.format("%d分", bean.ratingDesc));
                }
            });
            rbService.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    bean.ratingService = (int) rating;
                    tvRatingService.setText(String.format("%d分", bean.ratingService));
                }
            });
            rbDelivery.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    bean.ratingDelivery = (int) rating;
                    tvRatingDelivery.setText(String.format("%d分", bean.ratingDelivery));
                }
            });

            // Thumbnails are rebuilt from scratch on every bind; the picker button is then
            // appended last so it always follows the images.
            flImage.removeAllViews();
            for (final String localPath : bean.localPaths) {
                View view = LayoutInflater.from(context).inflate(R.layout.mc_comment_item_image, flImage, false);
                ImageView itemImage = view.findViewById(R.id.iv_image);
                Picasso.with(context).load(new File(localPath)).fit().into(itemImage);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Removing by value takes out the first matching path, then a full rebind
                        // redraws every row, this one included without the removed image.
                        bean.localPaths.remove(localPath);
                        notifyDataSetChanged();
                    }
                });
                flImage.addView(view);
            }
            flImage.addView(ivSelectImage);
            // The picker button is always one child, so more than one child means at least one
            // image: with 0 paths the count is 1 and the tip shows; with 2 paths the count is 3
            // and it hides.
            tvSelectImageTips.setVisibility(flImage.getChildCount() > 1 ? View.GONE : View.VISIBLE);
            ivSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Caps images at 6 per item, refusing a seventh with a toast. Otherwise the
                    // adapter's Context must be a PushCommentActivity, which receives the bean so
                    // chosen paths can be added to it.
                    if (bean.localPaths.size() >= 6) XMToast.makeText("上传凭证最多6张", Toast.LENGTH_LONG).show();
                    else ((PushCommentActivity) context).selectPicture(bean);
                }
            });
            // The old watcher is removed before setText, so restoring this bean's text neither
            // runs a watcher tied to another bean nor re-saves it; the new watcher is added only
            // after the text is set.
            if (commentWatcher != null) etComment.removeTextChangedListener(commentWatcher);
            etComment.setText(bean.etString);
            commentWatcher = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    // Stores the trimmed text, so leading and trailing spaces are dropped both
                    // from what is submitted and from what is restored on the next bind.
                    bean.etString = s.toString().trim();
                }
            };
            etComment.addTextChangedListener(commentWatcher);
        }
    }

    private class PushButtonHolder extends RecyclerView.ViewHolder {
        TextView tvButton;

        public PushButtonHolder(View itemView) {
            super(itemView);
            // The button layout's root view must itself be a TextView, since it is cast directly.
            tvButton = (TextView) itemView;
        }

        public void onBindViewHolder() {
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // An empty list is how getCommentContent signals that some item is not yet
                    // rated, which brings up the toast.
                    List<PushCommentBean> list = getCommentContent();
                    if (list.isEmpty()) XMToast.makeText("必须为所有商品评分", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Walks datas in order, skipping the header and button markers, and builds one submission bean
     * per item. The first item whose isCommented() is false makes it discard everything and return
     * an empty list, so the result holds either every item or none; with no items at all it is
     * also empty.
     */
    private List<PushCommentBean> getCommentContent() {
        List<PushCommentBean> list = new ArrayList<>();
        for (Object o : datas) {
            if (!(o instanceof CommentReadyBean.SkuInfosBean)) continue;
            CommentReadyBean.SkuInfosBean bean = (CommentReadyBean.SkuInfosBean) o;
            if (!bean.isCommented()) return list = new ArrayList<>();
            PushCommentBean commentBean = new PushCommentBean();
            commentBean.skuId = bean.getSkuId();
            commentBean.comment = bean.etString;
            commentBean.d = bean.ratingDesc;
            commentBean.s = bean.ratingService;
            commentBean.r = bean.ratingDelivery;
            // Assigns the same list object, not a copy, so later edits to the item's paths show
            // through here.
            commentBean.images = bean.localPaths;
            list.add(commentBean);
        }
        return list;
    }

    /**
     * Submission shape for one item: getCommentContent fills d, s and r from the three ratings,
     * comment from the trimmed text and images from the local file paths. images is transient, so
     * Java serialization and Gson's default settings leave it out, while imageUrl starts as an
     * empty list rather than null.
     */
    public static class PushCommentBean implements Serializable {
        public       String skuId;
        public       String       isAnonymous;
        public       String       comment;
        public       List<String> imageUrl = new ArrayList<>();
        public       int          d;
        public       int          s;
        public       int          r;
        public transient List<String> images;

        public String getIsAnonymous() {
            return isAnonymous;
        }

        public void setIsAnonymous(String isAnonymous) {
            this.isAnonymous = isAnonymous;
        }
    }
}
