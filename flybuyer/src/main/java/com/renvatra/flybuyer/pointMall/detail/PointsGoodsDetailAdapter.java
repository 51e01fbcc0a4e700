/*
 * Turns one item's detail bean into ListView rows: a header row with a swipeable cover-image
 * pager, the item's text fields and a status label, then one row per detail-content block.
 * setGoodsDetail flattens the bean into a single mixed list, item info first and content blocks
 * after. It also sizes the pager from the cover image's aspect ratio. getItemViewType classifies
 * each element, and getView dispatches to a builder per type. Each builder reuses its row view
 * through a holder stored in the view's tag.
 */
package com.renvatra.flybuyer.pointMall.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.pointMall.detail.PointsGoodsDetailBean.ItemInfoBean;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.WebImageView;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;

import java.util.ArrayList;

public class PointsGoodsDetailAdapter extends BaseAdapter {
    private final String TAG = "PointsDetailAdapter";
    /**
     * Mixed rows: after setGoodsDetail on an empty list, index 0 is the ItemInfoBean and the
     * DetailContentBean entries follow in their given order.
     */
    private ArrayList<Object> list;
    private Context context;
    private int screenWidth;
    /**
     * Size for each cover page (lp) and for the pager itself (vpLp); both are null until
     * setGoodsDetail runs, and getTopView reads vpLp directly.
     */
    private ViewGroup.LayoutParams lp;
    private FrameLayout.LayoutParams vpLp;
    /**
     * Ordinals double as ListView view-type ids, so reordering the constants changes the ids
     * getItemViewType returns.
     */
    private enum ViewType {
        HEADER,
        IMAGE,
        TEXT,
        COMMENT_HEADER,
        COMMENT,
    }

    public PointsGoodsDetailAdapter(Context context) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        list = new ArrayList<>();
    }

    public void clear() {
        list.clear();
    }

    public void setGoodsDetail(PointsGoodsDetailBean detail) {
        list.add(detail.getItemInfo());
        list.addAll(detail.getItemInfo().getDetailContent());
        // Height is the screen width divided by the cover aspect ratio, rounded down: a 1080 px
        // wide screen with ratio 1.5 gives 1080 x 720 pages.
        lp = new ViewGroup.LayoutParams(screenWidth,
                (int) Math.floor(screenWidth * 1.0 / detail.getItemInfo().getCoverImage().getAr()));
        vpLp = new FrameLayout.LayoutParams(screenWidth,
                (int) Math.floor(screenWidth * 1.0 / detail.getItemInfo().getCoverImage().getAr()));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they do not follow an element if the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        // Each branch reuses convertView only for its own type, because ListView hands back
        // recycled views grouped by the type from getItemViewType.
        if (type == ViewType.HEADER.ordinal()) {
            convertView = getTopView(position, convertView, parent);
        } else if (type == ViewType.IMAGE.ordinal()) {
            convertView = getImageTypeView(position, convertView, parent);
        } else if (type == ViewType.TEXT.ordinal()) {
            convertView = getTextTypeView(position, convertView, parent);
        }
        return convertView;
    }

    private View getTopView(int position, View convertView, ViewGroup parent) {
        TopHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_points_detail_top, parent, false);
            holder = new TopHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopHolder) convertView.getTag();
        }
        final ItemInfoBean item = (ItemInfoBean) getItem(position);
        // Binding happens only when this row view has no pager adapter yet, so a reused header row
        // keeps the pager, indicator and text from its first bind.
        if (holder.pager.getAdapter() == null) {
            holder.pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Page count is the number of cover image URLs on the item captured when this
                    // pager adapter was created.
                    return item.getCoverImage().getSrc().size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each page is a new ImageView sized with lp and filled by Picasso;
                    // destroyItem removes it from the container when the pager drops it.
                    container.addView(imageView, lp);
                    Picasso.with(context).load(item.getCoverImage().getSrc().get(position)).into(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            holder.pager.setLayoutParams(vpLp);
            ViewGroup.MarginLayoutParams indicatorLp = (ViewGroup.MarginLayoutParams) holder.indicator.getLayoutParams();
            // Sets the indicator's top margin to the pager height less 12dp in pixels, for example
            // 720 px minus the pixel value of 12dp.
            indicatorLp.topMargin = vpLp.height - ScreenUtils.dp2px(12);
            holder.indicator.setViewPager(holder.pager);
            // Keeps up to three pages on each side of the current one alive, so they are not
            // rebuilt on every swipe.
            holder.pager.setOffscreenPageLimit(3);
            // With zero or one cover image there is nothing to page through, so the indicator is
            // hidden.
            holder.indicator.setVisibility(item.getCoverImage().getSrc().size() <= 1 ? View.GONE : View.VISIBLE);
            holder.tvName.setText(item.getTitle());
            holder.tvDesc.setText(item.getDesc());
            holder.tvPrice.setText(item.getPrice());
            holder.tvDiscount.setText(item.getDiscountInfo());
            holder.tvSales.setText(item.getSales());
            // Statuses 1, 2 and 3 replace the sales text with a fixed label; any other status
            // leaves the sales value shown.
            int status = item.getStatus();
            if (status == 1) {
                holder.tvSales.setText("库存不足");
            } else if (status == 2) {
                holder.tvSales.setText("已下架");
            } else if (status == 3) {
                holder.tvSales.setText("已失效");
            }
        }
        return convertView;
    }

    private View getImageTypeView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_points_detail_image, parent, false);
            holder = new ImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        ItemInfoBean.DetailContentBean item = (ItemInfoBean.DetailContentBean) getItem(position);
        holder.imageView.setImageUrl(item.getImage());
        // Width is the screen width minus 12dp on each side, and height follows the block's aspect
        // ratio. For example, a 1080 px screen with 36 px margins gives w = 1008, and ratio 2 then
        // gives h = 504.
        int margin = ScreenUtils.dp2px(12);
        int w = screenWidth - margin * 2;
        int h = (int) Math.floor(w / item.getAr());
        holder.imageView.setAspectRatio(w, h);
        return convertView;
    }

    private View getTextTypeView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            // The text row has no layout file; the holder's TextView is itself the row view and
            // carries the holder as its tag.
            holder = new TextHolder(context);
            convertView = holder.textView;
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        ItemInfoBean.DetailContentBean item = (ItemInfoBean.DetailContentBean) getItem(position);
        // Padding is 12dp left and right, 5dp top and 10dp bottom, reapplied on every bind.
        int l = ScreenUtils.dp2px(12);
        int t = ScreenUtils.dp2px(5);
        int b = ScreenUtils.dp2px(10);
        holder.textView.setPadding(l, t, l, b);
        holder.textView.setText(item.getText());
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A content block of unknown type is shown as text. Any other unmatched element keeps the
        // HEADER default.
        ViewType viewType = ViewType.HEADER;
        Object item = getItem(position);
        if (item instanceof ItemInfoBean) {
            viewType = ViewType.HEADER;
        } else if (item instanceof ItemInfoBean.DetailContentBean) {
            ItemInfoBean.DetailContentBean bean = (ItemInfoBean.DetailContentBean) item;
            if ("image".equals(bean.getType())) {
                viewType = ViewType.IMAGE;
            } else {
                viewType = ViewType.TEXT;
            }

        }

        return viewType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Caches the header row's child views, looked up once when the row is inflated.
     */
    private class TopHolder {
        private ViewPager pager;
        private CirclePageIndicator indicator;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvDiscount;
        private TextView tvSales;

        public TopHolder(View itemView) {
            pager = (ViewPager) itemView.findViewById(R.id.pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount_info);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
        }
    }

    private class ImageHolder {
        WebImageView imageView;

        public ImageHolder(View itemView) {
            imageView = (WebImageView) itemView.findViewById(R.id.imageView);
        }
    }


    private class TextHolder {
        TextView textView;

        public TextHolder(Context context) {
            textView = new TextView(context);
        }
    }
}
