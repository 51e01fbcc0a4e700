/*
 * Keeps the rows of the wall pages in one list: setData replaces it with a first page, and addData
 * appends later pages. onBindViewHolder turns the row at a position into the item view. Each bind
 * also sets a click listener that opens that row's link through UriDispatcherUtil.
 */
package com.renvatra.flybuyer.pointMall.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.renvatra.flybuyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the points-mall wall; a tap opens the item's link (its detail).
 */
public class PointsShopAdapter extends RecyclerView.Adapter<PointsShopAdapter.ItemHolder> {

    private Context context;
    private List<WallBean.ListBean> datas = new ArrayList<>();

    public PointsShopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes a reload start from this page alone instead of appending to the old
     * rows.
     */
    public void setData(WallBean bean) {
        datas.clear();
        addData(bean);
    }

    public void addData(WallBean bean) {
        // An answer without items or without a list adds nothing, so an empty page leaves the rows
        // as they were.
        if (bean.getItems() != null && bean.getItems().getList() != null) {
            datas.addAll(bean.getItems().getList());
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_points_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Final so the listener below can capture this row. The listener is set again on every
        // bind, so a reused holder opens the link of the row it now shows.
        final WallBean.ListBean bean = datas.get(position);
        PicassoUtil.setCenterCropImage(context, bean.getImage(), holder.ivImage);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvPrice.setText(bean.getPrice());
        holder.tvSales.setText(bean.getSales());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, bean.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up its views once, so each bind only sets text, image and listener.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvSales;

        ItemHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales);
        }
    }
}
