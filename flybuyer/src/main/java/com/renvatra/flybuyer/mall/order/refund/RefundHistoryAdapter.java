/*
 * Turns one RefundHistoryBean into a flat list of mixed rows for a RecyclerView: an optional
 * status card chosen by refund status, a section title, then each negotiation record.
 * getItemViewType maps each row object's class to a view type; for records it also uses their type
 * field. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the row back
 * and binds it. The status cards call into RefundHistoryActivity to cancel, re-apply or open
 * details. The pending card hands its description TextView to OnGetRefreshTimeView so the owner
 * can run a countdown in it. Status cards are tinted with a theme color from Preferences when one
 * is stored.
 */
package com.renvatra.flybuyer.mall.order.refund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class RefundHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Receives the pending card's description view when that card's holder is created.
     */
    private OnGetRefreshTimeView onGetRefreshTimeView;
    /**
     * View type ids returned by getItemViewType and switched on both when creating and when
     * binding holders.
     */
    private static final int VIEW_TYPE_PROGRESS = 0;
    private static final int VIEW_TYPE_STATUS_1 = 1;
    private static final int VIEW_TYPE_STATUS_2 = 2;
    private static final int VIEW_TYPE_STATUS_3 = 3;
    private static final int VIEW_TYPE_CUSTOMER = 4;
    private static final int VIEW_TYPE_SELLER = 5;
    private static final int VIEW_TYPE_TITLE = 6;

    /**
     * Status codes as returned by response.getStatus(). Both the choice of status card and the
     * progress steps compare against these.
     */
    private static final int REFUND_STATUS_APPLY = 1;//待处理
    private static final int REFUND_STATUS_CANCEL = 2;//取消
    private static final int REFUND_STATUS_SUCCESS = 3;//成功
    private static final int REFUND_STATUS_HANDLING = 4;//处理中
    private static final int REFUND_STATUS_END = 5;//完结
    private static final int REFUND_STATUS_FAIL = 6;//失败

    /**
     * Used as the context for inflation, dialogs and Picasso, and to call the activity's action
     * methods. The adapter therefore works only inside RefundHistoryActivity.
     */
    private RefundHistoryActivity context;
    /**
     * Kept so Status2Holder can read the overall refund status when binding.
     */
    private RefundHistoryBean response;
    /**
     * Rows in display order: status-card beans, a String title and RefundInfosBean records. Each
     * row's class decides its view type.
     */
    private List<Object> datas;

    public RefundHistoryAdapter(RefundHistoryActivity context, OnGetRefreshTimeView onGetRefreshTimeView) {
        this.context = context;
        this.onGetRefreshTimeView = onGetRefreshTimeView;
        datas = new ArrayList<>();
    }

    /**
     * Rebuilds all rows from scratch. Status 1 gets a pending card carrying the expire time.
     * Status 6 gets the rejected card only when there is at least one record. Statuses 3, 4 and 5
     * get the accepted card, and status 2 or any other value gets none. The title and all records
     * follow in every case, so a cancelled refund with three records yields four rows. The caller
     * must notify the adapter afterwards.
     */
    public void setDatas(RefundHistoryBean response) {
        this.response = response;
        datas.clear();
        if (response.getStatus() == REFUND_STATUS_APPLY){
            datas.add(new Status1Bean(response.getExpireTime()));
        } else if (response.getStatus() == REFUND_STATUS_FAIL){
            if (!response.getRefundInfos().isEmpty()){
                datas.add(new Status2Bean());
            }
        } else if (response.getStatus() == REFUND_STATUS_SUCCESS || response.getStatus() == REFUND_STATUS_HANDLING || response.getStatus() == REFUND_STATUS_END){
            datas.add(new Status3Bean());
        }
        // A String row is what getItemViewType recognises as the title.
        datas.add(new String("协商记录"));
        // getRefundInfos() must not be null here, because isEmpty and addAll are called on it.
        datas.addAll(response.getRefundInfos());
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        if (o instanceof ProgressBean) {
            return VIEW_TYPE_PROGRESS;
        } else if (o instanceof Status1Bean) {
            return VIEW_TYPE_STATUS_1;
        } else if (o instanceof Status2Bean) {
            return VIEW_TYPE_STATUS_2;
        } else if (o instanceof Status3Bean) {
            return VIEW_TYPE_STATUS_3;
        } else if (o instanceof String){
            return VIEW_TYPE_TITLE;
        } else if (o instanceof RefundHistoryBean.RefundInfosBean) {
            RefundHistoryBean.RefundInfosBean refundInfosBean = (RefundHistoryBean.RefundInfosBean) o;
            if (refundInfosBean.getType() == 1){
                return VIEW_TYPE_CUSTOMER;
            } else if (refundInfosBean.getType() == 2){
                return VIEW_TYPE_SELLER;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot false so RecyclerView can attach them itself. A
        // view type not listed leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                holder = new ProgressHolder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_progress, parent, false));
                break;
            case VIEW_TYPE_STATUS_1:
                holder = new Status1Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_1, parent, false));
                break;
            case VIEW_TYPE_STATUS_2:
                holder = new Status2Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_2, parent, false));
                break;
            case VIEW_TYPE_STATUS_3:
                holder = new Status3Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_3, parent, false));
                break;
            case VIEW_TYPE_CUSTOMER:
                holder = new CustomerHolder(LayoutInflater.from(context).inflate(R.layout.mor_item_new_refund_history_customer, parent, false));
                break;
            case VIEW_TYPE_SELLER:
                holder = new SellerHolder(LayoutInflater.from(context).inflate(R.layout.mor_item_new_refund_history_seller, parent, false));
                break;
            case VIEW_TYPE_TITLE:
                View titleView = LayoutInflater.from(context).inflate(R.layout.mor_item_new_refund_history_title, parent, false);
                holder = new TitleHolder(titleView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the same view type used at creation, so each cast matches the holder built
        // for that row. Title rows have no case because TitleHolder has nothing to bind.
        int viewType = getItemViewType(position);
        switch (viewType){
            case VIEW_TYPE_PROGRESS:
                ((ProgressHolder)holder).onBindViewHolder((ProgressBean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_1:
                ((Status1Holder)holder).onBindViewHolder((Status1Bean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_2:
                ((Status2Holder)holder).onBindViewHolder((Status2Bean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_3:
                ((Status3Holder)holder).onBindViewHolder((Status3Bean) datas.get(position));
                break;
            case VIEW_TYPE_CUSTOMER:
                ((CustomerHolder)holder).onBindViewHolder((RefundHistoryBean.RefundInfosBean) datas.get(position));
                break;
            case VIEW_TYPE_SELLER:
                ((SellerHolder)holder).onBindViewHolder((RefundHistoryBean.RefundInfosBean) datas.get(position));
                break;

        }
    }

    /**
     * Carries a refund status that selects which steps of the progress bar are marked done.
     */
    private class ProgressBean{
        int status;

        public ProgressBean(int status) {
            this.status = status;
        }
    }
    private class ProgressHolder extends RecyclerView.ViewHolder{
        RefundProgressBar bar;
        public ProgressHolder(View itemView) {
            super(itemView);

            // The root view of the progress layout must itself be a RefundProgressBar for this
            // cast to succeed.
            bar = (RefundProgressBar) itemView;
        }

        public void onBindViewHolder(ProgressBean bean){
            // Step one is always done. The merchant-handling step is done for statuses 3, 4, 5 and
            // 6, and the completion step only for 3, 4 and 5. A failed refund (6) therefore shows
            // two of three steps done.
            List<RefundProgressBar.Bean> list = Arrays.asList(
                    new RefundProgressBar.Bean("申请退款", true),
                    new RefundProgressBar.Bean("商家处理", bean.status == REFUND_STATUS_SUCCESS || bean.status == REFUND_STATUS_HANDLING || bean.status == REFUND_STATUS_END ||bean.status == REFUND_STATUS_FAIL),
                    new RefundProgressBar.Bean("退款完成", bean.status == REFUND_STATUS_SUCCESS || bean.status == REFUND_STATUS_HANDLING || bean.status == REFUND_STATUS_END)
            );
            bar.setList(list);
        }
    }

    /**
     * Row for the pending card; carries the expire time copied from the response.
     */
    private class Status1Bean{
        long expireTime;

        public Status1Bean(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    private class Status1Holder extends RecyclerView.ViewHolder{

        TextView tvDesc;

        TextView tvCancel;

        public Status1Holder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel_refund);
            // Called once per created holder rather than per bind, so a countdown is started each
            // time this card's view is inflated. The activity skips it while no data is loaded.
            onGetRefreshTimeView.onGetView(tvDesc);
            // An empty or missing theme color keeps the layout's own background.
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                itemView.setBackgroundDrawable(getRoundRectShape());
            }
        }

        /**
         * Builds a filled rounded rectangle with a 4dp radius on every corner; the eight values
         * are an x and y radius per corner. With a null inset there is no inner cutout.
         * Color.parseColor throws IllegalArgumentException if the stored string is not a color.
         */
        private Drawable getRoundRectShape(){
            float radius = ScreenUtils.dp2px(4);
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RectF inset = null;
            float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape r = new RoundRectShape(outerR, inset, innerRadii);
            ShapeDrawable shapeDrawable = new ShapeDrawable(r);

            shapeDrawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));// 背景色
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            return shapeDrawable;
        }

        public void onBindViewHolder(Status1Bean bean){

            // Cancel goes through a confirmation dialog. Only its confirm button reaches the
            // activity's cancelRefund; the back button just dismisses.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setMessage("确认取消退款？");
                    dialog.setNegativeButton("返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            context.cancelRefund();
                        }
                    });
                }
            });
        }
    }

    private class Status2Bean{

    }

    /**
     * Result card whose text and buttons depend on the adapter's stored refund status rather than
     * on its bean.
     */
    private class Status2Holder extends RecyclerView.ViewHolder{

        TextView tvTime;
        TextView tvDesc;
        TextView tvRequestAgain;
        TextView tvTips;

        public Status2Holder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvRequestAgain = (TextView) itemView.findViewById(R.id.tv_request_again);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                itemView.setBackgroundDrawable(getRoundRectShape());
            }
        }
        private Drawable getRoundRectShape(){
            float radius = ScreenUtils.dp2px(4);
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RectF inset = null;
            float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape r = new RoundRectShape(outerR, inset, innerRadii);
            ShapeDrawable shapeDrawable = new ShapeDrawable(r);

            shapeDrawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));// 背景色
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            return shapeDrawable;
        }
        /**
         * Statuses 3, 4 and 5 show the accepted text and hide the tips and re-apply button. Status
         * 6 shows the rejection text and the tips, and wires re-apply to the activity.
         */
        public void onBindViewHolder(Status2Bean bean){

            if (response.getStatus() == REFUND_STATUS_SUCCESS || response.getStatus() == REFUND_STATUS_HANDLING || response.getStatus() == REFUND_STATUS_END){

                tvDesc.setText("商家已接受");
                tvTips.setVisibility(View.GONE);
                tvRequestAgain.setVisibility(View.GONE);

            } else if (response.getStatus() == REFUND_STATUS_FAIL){

                tvDesc.setText("商家拒绝退款");
                tvDesc.setVisibility(View.VISIBLE);
                tvRequestAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.requestRefundAgain();
                    }
                });
                tvTips.setVisibility(View.VISIBLE);
                tvRequestAgain.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for accepted, handling or finished refunds; its card only links to the detail screen.
     */
    private class Status3Bean{

    }

    private class Status3Holder extends RecyclerView.ViewHolder{

        TextView tvGotoDetail;

        public Status3Holder(View itemView) {
            super(itemView);
            tvGotoDetail = (TextView) itemView.findViewById(R.id.tv_goto_detail);
            if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
                itemView.setBackgroundDrawable(getRoundRectShape());
            }
        }
        private Drawable getRoundRectShape(){
            float radius = ScreenUtils.dp2px(4);
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RectF inset = null;
            float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape r = new RoundRectShape(outerR, inset, innerRadii);
            ShapeDrawable shapeDrawable = new ShapeDrawable(r);

            shapeDrawable.getPaint().setColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));// 背景色
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            return shapeDrawable;
        }
        public void onBindViewHolder(Status3Bean bean){
            tvGotoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.gotoDetail();
                }
            });
        }
    }

    /**
     * Binds a record of type 1: title, time, optional description and a wrapping row of photo
     * thumbnails.
     */
    private class CustomerHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        TextView tvTime;
        TextView tvDesc;
        FlowLayout flPhoto;
        private final View vBottom;

        public CustomerHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            flPhoto = (FlowLayout) itemView.findViewById(R.id.fl_photo);
            vBottom = itemView.findViewById(R.id.v_bottom);
        }

        public void onBindViewHolder(RefundHistoryBean.RefundInfosBean bean) {
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getTime());
            // An empty or null description collapses its view so no blank gap is left.
            if (TextUtils.isEmpty(bean.getDesc())){
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getDesc());
            }
            // Holders are recycled, so thumbnails from a previous record are cleared before this
            // record's images are added.
            flPhoto.removeAllViews();
            // getItemCount here is the adapter's, so only the final row hides its bottom line.
            // INVISIBLE still keeps the space the line takes.
            if (getAdapterPosition() == getItemCount() - 1){
                vBottom.setVisibility(View.INVISIBLE);
            } else {
                vBottom.setVisibility(View.VISIBLE);
            }

            if (bean.getImages() != null){
                for (final String path : bean.getImages()) {
                    ImageView imageView = new ImageView(context);
                    // Each thumbnail is 37dp square with 5dp margins on every side. Picasso's
                    // fit() resizes the image to that measured size, and center-crop fills it.
                    int dp37 = ScreenUtils.dp2px(37);
                    int dp5 = ScreenUtils.dp2px(5);
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(dp37, dp37);
                    lp.leftMargin = dp5;
                    lp.topMargin = dp5;
                    lp.rightMargin = dp5;
                    lp.bottomMargin = dp5;
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(context).load(path).fit().into(imageView);
                    flPhoto.addView(imageView);
                    // Starting index for the image viewer. indexOf returns the first match, so if
                    // a path repeats, both copies open at the first one.
                    final int index = bean.getImages().indexOf(path);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the image viewer with this record's full image list and the
                            // tapped position.
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            intent.putExtra("filePath", bean.getImages());
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds a record of type 2 with the seller layout, in the same way CustomerHolder binds
     * customer records.
     */
    private class SellerHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        TextView tvTime;
        TextView tvDesc;
        FlowLayout flPhoto;
        private final View vBottom;

        public SellerHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            flPhoto = (FlowLayout) itemView.findViewById(R.id.fl_photo);
            vBottom = itemView.findViewById(R.id.v_bottom);
        }

        public void onBindViewHolder(RefundHistoryBean.RefundInfosBean bean) {
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getTime());
            if (TextUtils.isEmpty(bean.getDesc())){
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getDesc());
            }
            // Hides the bottom line only for the adapter's last row, keeping its space.
            if (getAdapterPosition() == getItemCount() - 1){
                vBottom.setVisibility(View.INVISIBLE);
            } else {
                vBottom.setVisibility(View.VISIBLE);
            }
            // Clears thumbnails left from a recycled record before adding this record's images.
            flPhoto.removeAllViews();
            if (bean.getImages() != null){
                for (final String path : bean.getImages()) {
                    ImageView imageView = new ImageView(context);
                    int dp37 = ScreenUtils.dp2px(37);
                    int dp5 = ScreenUtils.dp2px(5);
                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(dp37, dp37);
                    lp.leftMargin = dp5;
                    lp.topMargin = dp5;
                    lp.rightMargin = dp5;
                    lp.bottomMargin = dp5;
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(context).load(path).fit().into(imageView);
                    flPhoto.addView(imageView);
                    // First matching index of this path, used as the viewer's starting position.
                    final int index = bean.getImages().indexOf(path);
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
        }
    }

    /**
     * Holds the title row; nothing is bound into it.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets the adapter hand the pending card's description view to its owner, which drives the
     * countdown text.
     */
    public interface OnGetRefreshTimeView {
        void onGetView(TextView tvTime);
    }
}
