/*
 * Feeds a RecyclerView that must use StaggeredGridLayoutManager, because both holders cast their
 * layout params to that manager's type and the cast fails otherwise. Two row kinds exist: a header
 * row that spans every column, and a card row sized to half the screen width with margins. The
 * item count comes from datas, and tapping a card hands a route to UriDispatcher.
 */
package com.renvatra.flybuyer.mall.oversea.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 境外品牌适配器
 */

public class OverseaBrandAdapter extends RecyclerView.Adapter{
    /**
     * onCreateViewHolder uses these two codes to choose the layout to inflate and the holder
     * class.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    private Context context;
    /**
     * Row models are held as plain Object so header and card entries can share one list;
     * getItemCount reports its size.
     */
    private List<Object> datas;

    public OverseaBrandAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Empties datas, so the count drops to zero; notifyDataSetChanged is called only in the null
     * branch.
     */
    public void setDatas(OverseaBrandBean brandBean){
        datas.clear();
        if (brandBean == null){
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType){
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_oversea_brand_top, parent, false);
                holder = new TopHolder(itemView);
                break;

            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_oversea_brand_item, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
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
        return super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder{
        private ImageView ivIcon;
        private TextView tvDesc;

        public TopHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        /**
         * An exception while loading the image is printed and swallowed so the description is
         * still set. The full span stretches the header across every column of the staggered grid.
         */
        public void onBind(){
            try {
                Picasso.with(context).load("").into(ivIcon);
            } catch (Exception e){
                e.printStackTrace();
            }
            tvDesc.setText("");
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvLike;
        /**
         * The screen width is read once when the holder is created and reused on every bind.
         */
        private int screenWith;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            screenWith = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
        }

        public void onBind() {
            try {
                Picasso.with(context).load("").into(ivIcon);
            } catch (Exception e){
                e.printStackTrace();
            }
            tvTitle.setText("");
            tvDesc.setText("");
            tvLike.setText("");

            // The card takes half the screen width (540 px on a 1080 px screen), 4dp on each side,
            // and twice that on top. setFullSpan(false) is set explicitly so a recycled holder
            // always occupies one column.
            int margin = ScreenUtils.dp2px(4);
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(false);
            lpItem.width = screenWith / 2;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;
            // Each bind installs a new listener over the old one. A dispatch exception is printed
            // rather than rethrown, so a click cannot crash the list.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, "");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
