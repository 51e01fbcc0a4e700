/*
 * Feeds one RecyclerView from a mixed list of objects, where each element's class picks its row: a
 * category grid, a sort bar, product cards, and a spacer row that setData and addData place at the
 * end. It needs a StaggeredGridLayoutManager, because every holder casts its layout params to that
 * type to choose full-span or single-column rows. When a listener is set, a sort bar tap passes
 * the chosen option value to the listener and also to ShiftWallActivity.setParams, reached by
 * casting the context. The initPrice field keeps the price sort direction across rebinds.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.List;

public class WallShiftAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * View type codes returned by getItemViewType; BOTTOM is the fallback for any class not
     * matched, and MARGIN is 0.
     */
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_CENTER = 2;
    private final int VIEW_TYPE_BOTTOM = 3;
    private final int VIEW_TYPE_MARGIN = 0;
    /**
     * setData keeps the caller's list reference and adds the margin marker to it, so the caller's
     * list is changed as well.
     */
    private List<Object> datas;
    private OnOptionChangeListener listener;

    public WallShiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and resets the price sort state to unsorted (0); a null list leaves the
     * adapter empty because getItemCount then reports 0.
     */
    public void setData(List<Object> datas) {
        initPrice = 0;
        this.datas = datas;
        if (datas != null) {
            // The margin marker is added last, so the list ends with a full-width spacer row.
            datas.add(new WallSiftMarginBean());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page: it drops the last element, which setData and addData leave as the margin
     * marker, adds the new items, then appends a fresh marker. Example: [top, options, a, b,
     * margin] plus [c] gives [top, options, a, b, c, margin]. It dereferences this.datas directly,
     * so setData must have been called first with a non-null list.
     */
    public void addData(List<Object> datas) {
        if (this.datas.size() > 0) {
            this.datas.remove(this.datas.size() - 1);
        }
        this.datas.addAll(datas);
        this.datas.add(new WallSiftMarginBean());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mws_item_shiftwall_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_CENTER) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mws_item_shiftwall_center, parent, false);
            holder = new CenterHolder(itemView);
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mws_item_shiftwall_item, parent, false);
            holder = new ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_MARGIN) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mws_item_margin, parent, false);
            holder = new MarginHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The element is cast to the bean class that chose the view type, so these branches must
        // stay in step with getItemViewType.
        int viewType = getItemViewType(position);
        Object item = datas.get(position);
        if (viewType == VIEW_TYPE_TOP) {
            WallShiftTopBean topBean = (WallShiftTopBean) item;
            ((TopHolder) holder).bindData(topBean);
        } else if (viewType == VIEW_TYPE_CENTER) {
            WallShiftOptionBean optionBean = (WallShiftOptionBean) item;
            ((CenterHolder) holder).bindData(optionBean);
        } else if (viewType == VIEW_TYPE_BOTTOM) {
            WallShiftItemBean itemBean = (WallShiftItemBean) item;
            ((ItemHolder) holder).bindData(itemBean);
        } else if (viewType == VIEW_TYPE_MARGIN) {
            MarginHolder mHolder = (MarginHolder) holder;
            mHolder.onBind();

        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);

        // The element's class is checked in order: top bean, option bean, margin marker; anything
        // else is bound as a product card.
        return item instanceof WallShiftTopBean ? VIEW_TYPE_TOP : item instanceof WallShiftOptionBean ? VIEW_TYPE_CENTER : item instanceof WallSiftMarginBean ? VIEW_TYPE_MARGIN : VIEW_TYPE_BOTTOM;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Spacer row; onBind makes it span every column of the staggered grid.
     */
    protected class MarginHolder extends RecyclerView.ViewHolder {

        public MarginHolder(View itemView) {
            super(itemView);
        }

        protected void onBind() {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Holds a nested four-column grid of categories and gives it an explicit height that fits
     * every row.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final PtrRecyclerView prvtop;
        private final WallShiftTopAdapter topAdapter;
        /**
         * Height of one category row, in dp.
         */
        private final int ITEM_HEIGHT = 120;

        public TopHolder(View itemView) {
            super(itemView);
            prvtop = (PtrRecyclerView) itemView.findViewById(R.id.prv_shiftitem);
            prvtop.setMode(PtrRecyclerView.Mode.NONE);
            GridLayoutManager glMgr = new GridLayoutManager(context, 4);
            prvtop.setLayoutManager(glMgr);
            topAdapter = new WallShiftTopAdapter(context);
            prvtop.setAdapter(topAdapter);
        }

        public void bindData(final WallShiftTopBean itemBean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            List<WallShiftBean.CategoriesBean> categoriesBeen = itemBean.getCategoriesBean();
            // Ceiling division by the four columns: 9 categories give 9/4 + 1 = 3 rows and a
            // height of dp2px(120) * 3, while 8 give exactly 2 rows. An empty list gives 0 rows
            // and a zero-height grid.
            int rowCount = categoriesBeen.size() % 4 == 0 ?
                    categoriesBeen.size() / 4 : categoriesBeen.size() / 4 + 1;
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) prvtop.getLayoutParams();
            ll.width = ScreenUtils.instance(context).getScreenWidth();
            ll.height = ScreenUtils.dp2px(ITEM_HEIGHT) * rowCount;
            prvtop.setLayoutParams(ll);
            topAdapter.setData(itemBean);

        }
    }

    /**
     * Sort bar with three options. The option bean's groups are read by index: 0 general, 1 sales,
     * 2 price, where the price group has two entries picked by initPrice.
     */
    public class CenterHolder extends RecyclerView.ViewHolder {

        private final int VIEW_ITEM_GENERAL = 1;
        private final int VIEW_ITEM_SALES = 2;
        private final int VIEW_ITEM_PRICE = 3;
        private final LinearLayout llGeneral;
        private final TextView tvGeneral;
        private final LinearLayout llSales;
        private final TextView tvSales;
        private final LinearLayout llPrice;
        private final TextView tvPrice;
        private final ImageView ivPrice;

        public CenterHolder(View itemView) {
            super(itemView);
            llGeneral = (LinearLayout) itemView.findViewById(R.id.ll_general);
            tvGeneral = (TextView) itemView.findViewById(R.id.tv_general);
            llSales = (LinearLayout) itemView.findViewById(R.id.ll_sales);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
            llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivPrice = (ImageView) itemView.findViewById(R.id.iv_price);

        }

        public void bindData(final WallShiftOptionBean itemBean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
            // initViewState runs first because it may set initPrice from the bean's selected
            // flags. The icon then shows 0 as the normal icon, 1 as the bottom icon and any other
            // value as the top icon.
            initViewState(itemBean);
            //初始化价格salect状态
            ivPrice.setImageResource(initPrice == 0 ? R.drawable.mws_ic_price_normal : (initPrice == 1 ? R.drawable.mws_ic_price_bottom : R.drawable.mws_ic_price_top));
            llGeneral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeViewSate(VIEW_ITEM_GENERAL);
                    if (listener != null) {
                        // Choosing general (or sales below) resets the price state, so the next
                        // price tap starts again at the first price entry.
                        initPrice = 0;
                        String general = "" + itemBean.getOptions().get(0).getOptions().get(0).getValue();
                        // Only the changed field is passed; the other two are null.
                        listener.onOptionChange(general, null, null);
                        setParams(general, null, null);
                    }
                }
            });
            llSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeViewSate(VIEW_ITEM_SALES);
                    if (listener != null) {
                        initPrice = 0;
                        String sales = "" + itemBean.getOptions().get(1).getOptions().get(0).getValue();
                        listener.onOptionChange(null, sales, null);
                        setParams(null, sales, null);

                    }
                }
            });
            llPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeViewSate(VIEW_ITEM_PRICE);
                    // Price taps cycle 1, 2, 1, 2: from 0 the first tap gives 1, and from 2 the
                    // count reaches 3 and wraps to 1. The state advances even when no listener is
                    // set.
                    initPrice++;
                    if (initPrice == 3) {
                        initPrice = 1;
                    }
                    if (listener != null) {
                        // initPrice - 1 picks entry 0 for state 1 and entry 1 for state 2 of the
                        // price group.
                        String price = "" + itemBean.getOptions().get(2).getOptions().get(initPrice - 1).getValue();
                        listener.onOptionChange(null, null, price);
                        setParams(null, null, price);
                    }
                }
            });
        }

        /**
         * Highlights the entry that the bean marks as selected, checking general, sales, then the
         * two price entries; the first match wins. Only the price matches restore initPrice, and
         * when nothing is selected the text colours are left unchanged.
         */
        private void initViewState(WallShiftOptionBean itemBean) {
            if (itemBean.getOptions().get(0).getOptions().get(0).isSelected()) {
                changeViewSate(VIEW_ITEM_GENERAL);
            } else if (itemBean.getOptions().get(1).getOptions().get(0).isSelected()) {
                changeViewSate(VIEW_ITEM_SALES);
            } else if (itemBean.getOptions().get(2).getOptions().get(0).isSelected()) {
                changeViewSate(VIEW_ITEM_PRICE);
                initPrice = 1;
            } else if (itemBean.getOptions().get(2).getOptions().get(1).isSelected()) {
                changeViewSate(VIEW_ITEM_PRICE);
                initPrice = 2;
            }
        }


        //改变排序选项的选中颜色
        private void changeViewSate(int viewItem) {
            // The theme colour comes from preferences and falls back to the default constant when
            // it is empty. Only the chosen option gets it; the other two turn grey.
            String selectedColor = Preferences.getString("key_mall_theme_color");
            if (TextUtils.isEmpty(selectedColor)) {
                selectedColor = CustomConstant.MALL_DEFAULT_THEME_COLOR;
            }
            tvGeneral.setTextColor(viewItem == VIEW_ITEM_GENERAL ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
            tvSales.setTextColor(viewItem == VIEW_ITEM_SALES ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
            tvPrice.setTextColor(viewItem == VIEW_ITEM_PRICE ? Color.parseColor(selectedColor) : Color.parseColor("#999999"));
        }
    }

    /**
     * Product card that fills a single column of the staggered grid.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private LinearLayout llItem;
        private RoundedImageView rivPic;
        private TextView tvDesc;
        private TextView tvPrice;

        public ItemHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivPic = (RoundedImageView) itemView.findViewById(R.id.riv_pic);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }

        public void bindData(final WallShiftItemBean itemBean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) mItemView.getLayoutParams();
            // Cards take one column, unlike the full-span rows above them.
            lp.setFullSpan(false);
            //动态设置图片宽高
            WallShiftItemBean.ImageBean imageBean = itemBean.getImage();
            // The width and height strings are parsed to keep the image's aspect ratio. Example: a
            // 1080 px screen with 36 dp = 108 px gives (1080 - 108) / 2 = 486 px wide, and a
            // 400x600 image is then 486 * 600 / 400 = 729 px tall.
            double imgWidth = Double.parseDouble(imageBean.getW());
            double imgHeight = Double.parseDouble(imageBean.getH());
            LinearLayout.LayoutParams mll = (LinearLayout.LayoutParams) rivPic.getLayoutParams();
            mll.width = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(36)) / 2;
            mll.height = (int) (mll.width * imgHeight / imgWidth);
            rivPic.setLayoutParams(mll);
            //加载图片
            PicassoUtil.setCenterInsideImage(context, imageBean.getSrc(), rivPic);
            tvDesc.setText(itemBean.getTitle());
            tvPrice.setText(itemBean.getPrice());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the card opens the item's link through UriDispatcherUtil.
                    UriDispatcherUtil.jump(context, itemBean.getLink());

                }
            });
            //赋值主题色
            if (TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))) {
                tvPrice.setTextColor(Color.parseColor(CustomConstant.MALL_DEFAULT_THEME_COLOR));

            } else {
                tvPrice.setTextColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
            }
        }
    }

    /**
     * The sort bar's click handlers read this field at tap time, so taps made before registration
     * only change the highlight and the price state.
     */
    public void setOnOptionChangeListener(OnOptionChangeListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Receives one sort value per tap; the two unchanged arguments are null.
     */
    public interface OnOptionChangeListener {
        void onOptionChange(String general, String sales, String price);
    }

    /**
     * Price sort state shared by the adapter and its sort bar: 0 means none, and 1 and 2 select
     * the first and second price entries. setData resets it, and so do general and sales taps when
     * a listener is set.
     */
    private int initPrice = 0;
    //传值给主界面
    private void setParams(String general, String sales, String price) {
        ((ShiftWallActivity) context).setParams(general, sales, price);
    }
}
