/*
 * Draws the horizontal strip inside a shop row from a mixed list. Each entry is either a
 * ShopsItemFirstBean header or a goods ItemsBean. The view type comes from each entry's runtime
 * class, and onBindViewHolder casts the entry to match, so the list is expected to hold only those
 * two kinds. The header shows its label and count text. Each goods image loads through Picasso and
 * opens the goods link when tapped.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

import java.util.List;

public class ShopsItemAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Built by the outer adapter's getDatas; null until setData, which getItemCount treats as
     * empty.
     */
    private List<Object> datas;
    private final int VIEW_TYPE_FIRST = 1;
    private final int VIEW_TYPE_ITEM = 2;

    public ShopsItemAdapter(Context context)
    {
        this.context = context;
    }

    public void setData(List<Object> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;
        // Header and goods cells use different layouts, so a holder of one kind is never rebound
        // with the other kind's data.
        if (viewType == VIEW_TYPE_FIRST)
        {//商品集合第一项
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopsfirst_item, parent, false);
            holder = new FirstHolder(itemView);
        }
        else if (viewType == VIEW_TYPE_ITEM)
        {//正常商品
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopsitem_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int viewType = getItemViewType(position);
        // Example: for [header, A, B], position 0 is cast to ShopsItemFirstBean and positions 1
        // and 2 to ItemsBean.
        Object o = datas.get(position);
        if (viewType == VIEW_TYPE_FIRST)
        {//商品集合第一项
            ShopsItemFirstBean firstBean = (ShopsItemFirstBean) o;
            FirstHolder firstHolder = (FirstHolder) holder;
            firstHolder.bindData(firstBean);
        }
        else if (viewType == VIEW_TYPE_ITEM)
        {//正常商品
            ShopsBean.ListBean.ItemsBean itemBean = (ShopsBean.ListBean.ItemsBean) o;
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(itemBean);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        Object o = datas.get(position);
        if (o instanceof ShopsItemFirstBean)
        {
            return VIEW_TYPE_FIRST;
        }
        else if (o instanceof ShopsBean.ListBean.ItemsBean)
        {
            return VIEW_TYPE_ITEM;
        }
        // Any other class gets the base default type, which neither onCreateViewHolder branch
        // handles.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        // A null list, before the first setData, shows no cells.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 商品集合第一项
     */
    public class FirstHolder extends RecyclerView.ViewHolder
    {
        private final TextView tvDesc;
        private final TextView tvNum;

        public FirstHolder(View itemView)
        {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }

        public void bindData(ShopsItemFirstBean itemBean)
        {
            tvDesc.setText(itemBean.desc);
            // num is a String, so setText shows it as text rather than reading it as a resource
            // id.
            tvNum.setText(itemBean.num);
        }
    }

    /**
     * 正常商品
     */
    public class ItemHolder extends RecyclerView.ViewHolder
    {
        private final ImageView ivItem;

        public ItemHolder(View itemView)
        {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.iv_item);
        }

        public void bindData(final ShopsBean.ListBean.ItemsBean itemBean)
        {
            // centerCrop with fit scales each image to the view's measured size and crops the
            // overflow, so goods images of any size fill equal cells.
            Picasso.with(context)
                    .load(itemBean.getImage())
                    .centerCrop()
                    .fit()
                    .into(ivItem);

            // Set again on every bind so a recycled cell opens the goods it now shows.
            ivItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }
}
