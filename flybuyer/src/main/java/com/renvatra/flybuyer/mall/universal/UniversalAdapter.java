/*
 * Adapts a list to a staggered grid with two row kinds: a full-width header with an icon and a
 * description, and item cells a third of the screen wide that dispatch a route when tapped. The
 * data list starts empty, and setDatas only clears it. Each holder binds its own views in its
 * onBind method.
 */
package com.renvatra.flybuyer.mall.universal;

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

public class UniversalAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Object> datas;
    /**
     * View type values; onCreateViewHolder inflates a layout only for these two.
     */
    private static final int VIEW_TYPE_TOP = 1;//顶部
    private static final int VIEW_TYPE_ITEM = 2;//其他item

    public UniversalAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Empties the list whatever is passed in, but notifies the RecyclerView only when the bean is
     * null.
     */
    public void setDatas(UniversalBean universalBean) {
        datas.clear();
        if (universalBean == null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_universal_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_universal_item, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch has only a default branch, so binding returns without touching the holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            default:
                return;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter returns 0 for every position.
        return super.getItemViewType(position);
    }


    public class TopHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvDesc;

        public TopHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public void onBind() {
            // Image-loading exceptions are caught and printed, so a failed load cannot crash the
            // list.
            try {
                Picasso.with(context).load("").into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvDesc.setText("");
            StaggeredGridLayoutManager.LayoutParams lparams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span lets the header stretch across all three columns instead of one.
            lparams.setFullSpan(true);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivIcon;
        private TextView tvTitle;
        private int screenWith;


        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundedImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // Reads the screen width once per holder and reuses it on every bind.
            screenWith = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
        }

        public void onBind() {
            try {
                Picasso.with(context).load("").into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTitle.setText("");
            int margin = ScreenUtils.dp2px(4);
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(false);
            // A third of the screen, so a 1080 px wide screen gives 360 px; margins are 4 dp on
            // each side and 8 dp on top.
            lpItem.width = screenWith / 3;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Routing exceptions are printed rather than thrown out of the click
                        // handler.
                        UriDispatcher.getInstance().dispatch(context, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
