/*
 * Binds sub-category entries to grid cells: it reuses a recycled cell when the grid offers one,
 * loads the picture centered-inside, shows the name, and sends a tap through UriDispatcher with
 * the entry's link.
 */
package com.renvatra.flybuyer.mall.category.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;
import com.renvatra.flybuyer.R;

/**
 * The sub-category grid above a category's goods: picture and name; a tap follows the link.
 */
class CategoryGridViewAdapter extends ArrayAdapter<WallBean.CategoriesBean> {

    CategoryGridViewAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default view creation is never used.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false gives the cell the grid's layout params without adding
        // it to the parent twice.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.mcl_item_category_grid, parent, false);
        final WallBean.CategoriesBean category = getItem(position);
        PicassoUtil.setCenterInsideImage(getContext(), category.getImage(), (ImageView) view.findViewById(R.id.iv_pic));
        ((TextView) view.findViewById(R.id.tv_name)).setText(category.getName());
        // A new listener is set on every bind, so a recycled cell opens the link of the item it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(getContext(), category.getLink());
            }
        });
        return view;
    }
}
