/*
 * Renders the entries of a TextPicBean as rows, choosing a text row or a full-width image row from
 * each entry's type string. setDatas replaces the backing list and notifies a full change.
 * getItemViewType maps each entry to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the entry and delegates to the holder's onBind. Entries whose type is
 * neither "image" nor "text" get an empty placeholder view and are never bound.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TextPicAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_PIC = 2;

    private Context context;
    /**
     * Declared as Object, but setDatas only ever adds TextPicBean.ListBean entries.
     */
    private List<Object> datas;

    public TextPicAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null bean or a null list clears the rows and still notifies, so stale content disappears.
     */
    protected void setDatas(TextPicBean textPicBean) {
        datas.clear();
        if (textPicBean == null || textPicBean.getList() == null) {
            notifyDataSetChanged();
            return;
        }
        datas.addAll(textPicBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                View viewText = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_text, parent, false);
                holder = new TextHolder(viewText);
                break;
            case VIEW_TYPE_PIC:
                View viewPic = LayoutInflater.from(context).inflate(R.layout.item_luck_draw_detail_image, parent, false);
                holder = new PicHolder(viewPic);
                break;
            // Reached for unknown types: getItemViewType then falls back to the superclass value
            // 0, which matches neither constant. A bare View keeps the row in the count but shows
            // nothing.
            default:
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here so that the cast matches the holder created for that type.
        // Placeholder rows fall through without binding.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                ((TextHolder) holder).onBind((TextPicBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_PIC:
                ((PicHolder) holder).onBind((TextPicBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (object instanceof TextPicBean.ListBean) {
            if (TextUtils.equals(((TextPicBean.ListBean) object).getType(), "image")) {
                return VIEW_TYPE_PIC;
            } else if (TextUtils.equals(((TextPicBean.ListBean) object).getType(), "text")) {
                return VIEW_TYPE_TEXT;
            }
        }
        return super.getItemViewType(position);
    }

    protected class TextHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc;

        public TextHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public void onBind(TextPicBean.ListBean bean) {
            tvDesc.setText(bean.getText());
        }
    }

    protected class PicHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        /**
         * The screen width is read once per holder and reused on every bind.
         */
        private int screenWidth;

        public PicHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
        }

        public void onBind(TextPicBean.ListBean bean) {
            ivPic.getLayoutParams().width = screenWidth;
            // The height keeps the image's aspect ratio at full width. For example, a width of
            // 1080 with an ar of 1.5 gives 1080 / 1.5 = 720 pixels.
            ivPic.getLayoutParams().height = (int) (screenWidth / bean.getAr());
            try {
                // fit() scales the image to the size set above and centerCrop() fills it. Any
                // exception from loading is printed and leaves the view unchanged.
                Picasso.with(context).load(bean.getImage()).centerCrop().fit().into(ivPic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
