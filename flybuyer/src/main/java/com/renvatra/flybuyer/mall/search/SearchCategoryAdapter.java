/*
 * Shows search-result goods as cards in a two-column staggered grid, with each card sized to fit
 * its half of the screen. setData replaces the list with the first page of a SearchBean, and
 * addData appends later pages. ItemHolder scales the picture to the image's own aspect ratio,
 * fills in the text and colours the price with the mall theme. Tapping a card opens the item's
 * link. Neither data method notifies the RecyclerView, so redrawing is left to the caller.
 */
package com.renvatra.flybuyer.mall.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.config.CustomConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Log tag used when dispatching an item link fails.
     */
    private final String TAG = "SearchCategoryAdapter";
    private Context context;
    /**
     * Declared as List<Object>, but onBindViewHolder casts every element to
     * SearchBean.ItemsBean.ListBean, so only list entries from a SearchBean may be stored here.
     */
    private List<Object> datas;
    /**
     * Read once from the display metrics in the constructor and used to size each card's column.
     */
    private int screenWidth;

    public SearchCategoryAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Clears the old results before copying in the new page, so a new search never mixes with
     * earlier results.
     */
    public void setData(SearchBean bean) {
        datas.clear();
        datas.addAll(bean.getItems().getList());
    }

    public void addData(SearchBean bean) {
        datas.addAll(bean.getItems().getList());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_search_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).onBindViewHolder(context, (SearchBean.ItemsBean.ListBean) datas.get(position));
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivPic;
        TextView tvName;
        TextView tvPrice;
        TextView tvExtra;

        public ItemHolder(View itemView) {
            super(itemView);
            ivPic = (RoundedImageView) itemView.findViewById(R.id.iv_search_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_search_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_search_price);
            tvExtra = (TextView) itemView.findViewById(R.id.tv_extra);
        }

        public void onBindViewHolder(final Context context, final SearchBean.ItemsBean.ListBean item) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Keeps each card in a single column; the cast above requires the RecyclerView to use
            // a StaggeredGridLayoutManager.
            lp.setFullSpan(false);

            // Column width is half of the screen after 36dp of margins. For example, with a 1080px
            // screen and dp2px(36) returning 108, w = (1080 - 108) / 2 = 486.
            int w = (screenWidth - ScreenUtils.dp2px(36)) / 2;
            // Height keeps the source image's aspect ratio: w * H / W, truncated to an int. For
            // example, with w = 486 and a 400x600 (W x H) image, h = 486 * 600 / 400 = 729.
            int h = (int) (w * Double.valueOf(item.getImage().getH()) / Double.valueOf(item.getImage().getW()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            params.width = w;
            params.height = h;
            ivPic.setLayoutParams(params);
            PicassoUtil.setCenterCropImage(context, item.getImage().getSrc(), ivPic);

            tvName.setText(item.getName());

            tvPrice.setText(item.getPrice());

            // The extra description is hidden entirely when null or empty, so a recycled card
            // never shows the previous item's text.
            if (!TextUtils.isEmpty(item.getExtraDesc())) {
                tvExtra.setVisibility(View.VISIBLE);
                tvExtra.setText(item.getExtraDesc());
            } else {
                tvExtra.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions from dispatching the link are logged with the link and swallowed,
                    // so a bad link does not crash the tap.
                    try {
                        com.jalrodex.common.route.UriDispatcher.getInstance().dispatch(context, item.getLink());
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to dispatch link: " + item.getLink(), e);
                    }
                }
            });
            // A stored mall theme colour takes priority; when none is stored, the default constant
            // is used. Color.parseColor needs a colour string such as "#RRGGBB".
            if (TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));
            } else {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }
    }
}
