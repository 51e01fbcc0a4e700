/*
 * Turns WallBean responses into one flat row list for a RecyclerView. datas holds the WallBean
 * itself as a header row, followed by its product entries. getItemViewType tells the two apart
 * with instanceof, onCreateViewHolder inflates a grid header or a product row, and
 * onBindViewHolder casts the entry to match. setData replaces the list and addData appends further
 * product pages, so at most one header exists and it stays at position 0.
 */
package com.renvatra.flybuyer.mall.category.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Mixed list of WallBean, which is the header, and ListBean, which is a product; the element
     * class alone decides each row's view type.
     */
    private List<Object> datas;

    /**
     * Ordinals serve as the integer view types, with HEADER as 0 and ITEM as 1.
     */
    private enum  ViewType {
        HEADER, ITEM
    }

    public CategoryAdapter(Context context) {
        this.context = context;

        datas = new ArrayList<>();


    }

    /**
     * Example: a wall with 3 categories and 10 items gives 11 rows with the header at 0, while a
     * wall with no categories gives only the 10 product rows.
     */
    public void setData(WallBean wall) {
        datas.clear();
        if(wall.getCategories() != null && !wall.getCategories().isEmpty()) {
            datas.add(wall);
        }
        datas.addAll(wall.getItems().getList());
    }

    /**
     * Appends products only; categories in later pages are ignored, so no second header appears.
     */
    public void addData(WallBean wall) {
        datas.addAll(wall.getItems().getList());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        if (item instanceof  WallBean) {
            return ViewType.HEADER.ordinal();
        } else if (item instanceof WallBean.ItemsBean.ListBean) {
            return ViewType.ITEM.ordinal();
        }

        // Any other entry type falls back to a product row.
        return ViewType.ITEM.ordinal();



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER.ordinal()) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.mcl_item_category_header, parent, false));
        } else if (viewType == ViewType.ITEM.ordinal()) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.mcl_item_category_list, parent, false));
        }

        // Reached only for view types outside the enum, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the data at this position to pick the matching holder and cast.
        final int viewType = getItemViewType(position);
        if (viewType == ViewType.HEADER.ordinal()) {
            ((HeaderHolder)holder).onBindViewHolder(context, (WallBean) datas.get(position));
        } else if (viewType == ViewType.ITEM.ordinal()) {
            ((ItemHolder)holder).onBindViewHolder(context, (WallBean.ItemsBean.ListBean) datas.get(position));
        }
    }

    /**
     * The header layout's root view is itself a GridView of categories, as the cast in the
     * constructor requires.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder{

        private GridView gridView;
        private CategoryGridViewAdapter adapter;

        public HeaderHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView;
        }

        public void onBindViewHolder(Context context, WallBean wall){
            // Creates the grid adapter once per holder and reuses it whenever the holder is bound
            // again.
            if (adapter == null) {
                adapter = new CategoryGridViewAdapter(context);
                gridView.setAdapter(adapter);
            }
            // Clearing first means a recycled holder shows only the categories of the wall it is
            // bound to now.
            adapter.clear();
            adapter.addAll(wall.getCategories());
            gridView.setAdapter(adapter);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvName;
        TextView tvPrice;
        TextView tvExtra;

        public ItemHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvExtra = (TextView) itemView.findViewById(R.id.tv_extra);
        }

        public void onBindViewHolder(final Context context, final WallBean.ItemsBean.ListBean item){
            // fit() makes Picasso scale the image to the ImageView's measured size.
            Picasso.with(context)
                    .load(item.getImage().getSrc())
                    .fit()
                    .into(ivPic);
            tvName.setText(item.getTitle());
            tvPrice.setText(item.getPrice());
            tvExtra.setText(item.getExtraDesc());

            // Set again on every bind, so a recycled row opens the link of the item it currently
            // shows, through UriDispatcher.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, item.getLink());
                }
            });
        }

    }
}
