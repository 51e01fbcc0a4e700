/*
 * Renders the review form as a RecyclerView over a mixed list: one ItemBean row per product, then
 * a trailing BottomBean row for the shop scores. Each row's view type is chosen by the class of
 * its list element. The holders write every user edit straight back into the bound bean, so the
 * list itself is the form state. resolveSubmitData later walks that same list, checks that every
 * rating is set, passes the shop scores to the hosting activity and converts product rows into
 * NewPushCommentBean objects. The adapter casts its Context to NewPushCommentActivity for picture
 * picking and shop scores, so it must be created by that activity.
 */
package com.renvatra.flybuyer.mall.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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
import com.squareup.picasso.Target;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class NewPushCommentAdapter extends RecyclerView.Adapter{

    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_BOTTOM = 2;
    /**
     * Shared by reference with the activity; holders change its elements in place.
     */
    private List<Object> datas;

    private Context context;
    public NewPushCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, which is what lets the activity read the edited
     * beans at submit time.
     */
    public void setData(List<Object> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if(viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.mc_item_newpushcomment_item,parent,false);
            holder = new ItemHolder(itemView);
        }else if(viewType == VIEW_TYPE_BOTTOM){
            itemView = LayoutInflater.from(context).inflate(R.layout.mc_item_newpushcomment_bottom,parent,false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType= getItemViewType(position);
        if(viewType == VIEW_TYPE_ITEM){
            final ItemBean itemBean = (ItemBean) this.datas.get(position);
            ((ItemHolder)holder).bindData(itemBean);
        }else if(viewType == VIEW_TYPE_BOTTOM){
            final BottomBean bottomBean = (BottomBean) this.datas.get(position);
            ((BottomHolder)holder).bindData(bottomBean);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Maps ItemBean to VIEW_TYPE_ITEM and BottomBean to VIEW_TYPE_BOTTOM; onCreateViewHolder
        // builds holders for just those two types.
        Object object = datas.get(position);
        return object instanceof ItemBean ? VIEW_TYPE_ITEM :
                object instanceof BottomBean ? VIEW_TYPE_BOTTOM : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Zero until setData is called, so the list shows nothing before the load completes.
        return datas == null ? 0 : datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final ImageView ivSkuIcon;
        private final RatingBar rbMatch;
        private final TextView tvRatingMatchDesc;
        private final EditText etComment;
        private final FlowLayout flPic;
        private final ImageView ivAddPicWarn;
        private final LinearLayout llAnymous;
        private final ImageView ivNiming;
        private int matchScore = 0;
        /**
         * Watcher from the previous bind, kept so it can be detached when this holder is reused
         * for another row.
         */
        private TextWatcher commentWatcher;
        private boolean isAnoymous = true;

        public ItemHolder(View itemView) {
            super(itemView);
            ivSkuIcon = (ImageView) itemView.findViewById(R.id.iv_sku_icon);
            rbMatch = (RatingBar) itemView.findViewById(R.id.rating_match);
            tvRatingMatchDesc = (TextView) itemView.findViewById(R.id.tv_rating_match_desc);
            etComment = (EditText) itemView.findViewById(R.id.et_comment);
            flPic = (FlowLayout) itemView.findViewById(R.id.fl_pic);
            ivAddPicWarn = (ImageView) itemView.findViewById(R.id.iv_add_pic_warn);
            llAnymous = (LinearLayout) itemView.findViewById(R.id.ll_isniming);
            ivNiming = (ImageView) itemView.findViewById(R.id.iv_niming);
        }

        public void bindData(final ItemBean itemBean) {
            // The anonymity state is read from the bound item, so a rebind shows that item's
            // state.
            isAnoymous = "1".equals(itemBean.isAnonymous);
            // Detaching the old watcher before setText stops the new row's text from being written
            // into the previously bound bean when a holder is recycled.
            if(commentWatcher != null){
                etComment.removeTextChangedListener(commentWatcher);
            }
            etComment.setText(itemBean.comment);
            // Each bind creates a watcher tied to this row's bean, so typing updates
            // itemBean.comment directly.
            commentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    itemBean.comment = editable.toString();
                }
            };
            etComment.addTextChangedListener(commentWatcher);
            ivNiming.setSelected(isAnoymous);
            refreshSelectedIcon();
            Picasso.with(context).load(itemBean.skuIcon).centerCrop().fit().into(ivSkuIcon);

            // The listener goes on before setRating, so a change caused by the stored value also
            // refreshes the description label. The float rating is truncated when stored: 3.5
            // stars stores 3.
            rbMatch.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    itemBean.d = (int) rating;
                    tvRatingMatchDesc.setText(getCommentState(rating));
                }
            });
            rbMatch.setRating(itemBean.d);


            llAnymous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder flag and the bean field are flipped together so the bean keeps
                    // the choice across rebinds.
                    isAnoymous = !isAnoymous;
                    // "1" means anonymous and "0" means named.
                    itemBean.isAnonymous = isAnoymous ? "1" : "0";
                    ivNiming.setSelected(isAnoymous);
                    refreshSelectedIcon();
                }
            });
            // Draws this row's picture paths into the flow layout with the same cap of six that
            // the activity uses for the picker.
            FlowViewUtils.getInstance(context).insertFlowImage(6,itemBean.imges,flPic,ivAddPicWarn);
            // Clicking the add-picture view hands this row's bean to the activity, which keeps it
            // until the picker returns.
            ivAddPicWarn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NewPushCommentActivity)context).setSelectPicture(itemBean);
                }
            });
        }

        /**
         * Shows a themed selected icon only when the row is anonymous and an icon URL is stored in
         * preferences; that icon is fetched asynchronously from the URL. Otherwise the row uses
         * the bundled drawable.
         */
        private void refreshSelectedIcon() {
            String iconCheckString = Preferences.getString("key_mall_item_icon_selected");
            if(isAnoymous && !TextUtils.isEmpty(iconCheckString)){
                PicassoUtil.setInsideTarget(context, iconCheckString, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        ivNiming.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }else{
                ivNiming.setImageResource(R.drawable.bg_cart_check);
            }
        }
    }
    /**
     * Editable state of one product row. With the defaults, a new row starts at five stars,
     * anonymous and with no pictures.
     */
    public static class ItemBean {
        public String skuIcon;
        public String comment;
        public String skuId;
        // match rating
        public int d = 5;
        public String isAnonymous = "1";
        /**
         * Local picture paths, appended to by the activity when the picker returns.
         */
        public List<String> imges = new ArrayList<>();
    }

    /**
     * Per-product payload built by resolveSubmitData from an ItemBean.
     */
    public class NewPushCommentBean implements Serializable{
        public String skuId;
        // match rating
        public int d;
        public String comment;
        public String isAnonymous;
        /**
         * Starts empty and is not filled by resolveSubmitData.
         */
        public List<String> imageUrl = new ArrayList<>();
        /**
         * Marked transient, so Java serialization skips these local paths. resolveSubmitData
         * assigns the row's own list here, not a copy.
         */
        public transient List<String> images;
    }

    /**
     * Shop-wide scores. Both start at 0, which resolveSubmitData treats as not yet rated.
     */
    public static class BottomBean{
        // logistics rating
        public int s;
        // service attitude rating
        public int r;
    }

    public class BottomHolder extends RecyclerView.ViewHolder{

        private final RatingBar rbPost;
        private final TextView tvRatingPostDesc;
        private final RatingBar rbAttibute;
        private final TextView tvRatingAttitudeDesc;

        public BottomHolder(View itemView) {
            super(itemView);
            rbPost = (RatingBar) itemView.findViewById(R.id.rb_post);
            tvRatingPostDesc = (TextView) itemView.findViewById(R.id.tv_rating_post_desc);
            rbAttibute = (RatingBar) itemView.findViewById(R.id.rb_attitude);
            tvRatingAttitudeDesc = (TextView) itemView.findViewById(R.id.tv_rating_attutide_desc);

        }

        /**
         * Only listeners are attached here. Each rating change writes the truncated value into the
         * bean and updates the matching label.
         */
        public void bindData(final BottomBean bottomBean) {
            rbPost.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    bottomBean.s = (int) rating;
                    tvRatingPostDesc.setText(getCommentState(rating));
                }
            });
            rbAttibute.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    bottomBean.r = (int) rating;
                    tvRatingAttitudeDesc.setText(getCommentState(rating));
                }
            });
        }
    }

    /**
     * Maps a star value to a label by bands: 0 gives an empty string and below 2 gives the lowest
     * label. Below 3, below 4 and below 5 give the next three labels, and exactly 5 gives the top
     * one. For example, 3.5 falls in the below-4 band.
     */
    private String getCommentState(float rating) {
        String desc = null;
        if(rating == 0){
            desc = "";
        }else if(rating < 2){
            desc = "非常差";
        }else if(rating < 3){
            desc = "差";
        }else if(rating < 4){
            desc = "一般";
        }else if(rating < 5){
            desc = "好";
        }else if(rating == 5){
            desc = "非常好";
        }
        return desc;
    }

    /**
     * Walks the list in order and stops at the first missing rating, showing a toast that names it
     * and returning null. A null list returns null with no toast.
     */
    public List<NewPushCommentBean> resolveSubmitData(List<Object> datas){
        if(datas == null){
            return null;
        }
        List<NewPushCommentBean> commentlist  = new ArrayList<>();
        for(Object obj : datas){
            if(obj instanceof ItemBean){
                ItemBean itemBean = (ItemBean) obj;
                // Since d starts at 5, this check fails only when the user has dragged the row's
                // rating down to 0.
                if(itemBean.d > 0){
                    NewPushCommentBean newCommentBean = new NewPushCommentBean();
                    newCommentBean.comment = itemBean.comment;
                    newCommentBean.d = itemBean.d;
                    newCommentBean.skuId = itemBean.skuId;
                    newCommentBean.images = itemBean.imges;
                    newCommentBean.isAnonymous = itemBean.isAnonymous;
                    commentlist.add(newCommentBean);
                    continue;
                }else{
                    XMToast.makeText("请对相符程度进行评价",Toast.LENGTH_SHORT).show();
                    return null;
                }
            }else if(obj instanceof BottomBean){
                BottomBean bottomBean = (BottomBean) obj;
                // Logistics is checked before attitude, so only the first missing score is
                // reported. Once both pass they are sent to the activity as strings: s=4 and r=5
                // become "4" and "5".
                if(bottomBean.s <= 0){
                    XMToast.makeText("请对物流服务进行评价",Toast.LENGTH_SHORT).show();
                    return null;
                }
                if(bottomBean.r <= 0){
                    XMToast.makeText("请对服务态度进行评价",Toast.LENGTH_SHORT).show();
                    return null;
                }

                ((NewPushCommentActivity)context).setBottomData(bottomBean.s+"",bottomBean.r+"");
            }
        }
        // Holds product rows only; the bottom row contributes through setBottomData instead. A
        // list with no ItemBean yields an empty result.
        return commentlist;
    }
}
