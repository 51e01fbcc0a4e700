/*
 * Shows the collected shops in a vertical list: one placeholder row when there is no data,
 * otherwise one row per shop. Each shop row holds its own horizontal ShopsItemAdapter, fed by
 * getDatas with a "上新" header carrying the shop's count, followed by that shop's goods. setData
 * replaces the whole ShopsBean, while addData appends the next page's shops to the list already
 * held. Taps on the shop info block and the find-similar label dispatch the shop's link and
 * similar link.
 */
package com.renvatra.flybuyer.mall.collection.shops;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopsFAdapter extends RecyclerView.Adapter
{
    private Context context;
    private ShopsBean bean;
    /**
     * Placeholder row type, kept distinct from VIEW_TYPE_ITEM so onCreateViewHolder inflates the
     * empty layout instead of a shop row.
     */
    private final int VIEW_TYPE_EMPTY = 1;
    private final int VIEW_TYPE_ITEM = 2;

    public ShopsFAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the held bean and redraws every row; a null bean or an empty list falls back to the
     * single placeholder row.
     */
    public void setData(ShopsBean bean)
    {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a later page's shops to the list already held, changing it in place; the held bean
     * and its list must be non-null, so setData must have run first.
     */
    public void addData(ShopsBean bean)
    {
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType)
    {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_EMPTY)
        {//空数据
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopsf_empty, parent, false);
            holder = new EmptyHolder(itemView);
        }
        else if (viewType == VIEW_TYPE_ITEM)
        {//正常数据
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_shopsf_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The placeholder row has nothing to bind; shop rows map one-to-one to list entries, so
        // position is the list index.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM)
        {
            ShopsBean.ListBean itemBean = bean.getList().get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(itemBean);
        }
    }


    /**
     * Gives the same type to every position: all rows are shops when the list has entries, else
     * the single row is the placeholder. Example: 3 shops give type 2 at positions 0 to 2; a null
     * bean gives type 1 at position 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (bean != null && bean.getList() != null
                && bean.getList().size() != 0)
        {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_EMPTY;
    }

    /**
     * Uses the same check as getItemViewType so the count and types agree: the list size when
     * non-empty, else 1 for the placeholder.
     */
    @Override
    public int getItemCount()
    {
        if (bean != null && bean.getList() != null
                && bean.getList().size() != 0)
        {
            return bean.getList().size();
        }
        return 1;
    }

    /**
     * 将列表中每个店铺的商品列表转换成adapter所需格式
     */
    private List<Object> getDatas(ShopsBean.ListBean itemBeens)
    {
        // Example: a shop with count "5" and goods A and B yields [header("上新", "5"), A, B], so
        // the inner adapter's position 0 is always the header.
        List<Object> datas = new ArrayList<>();
        ShopsItemFirstBean firstBean = new ShopsItemFirstBean();
        firstBean.desc = "上新";
        firstBean.num = itemBeens.getCount();

        datas.add(firstBean);
        datas.addAll(itemBeens.getItems());

        return datas;
    }

    /**
     * 无数据
     */
    public class EmptyHolder extends RecyclerView.ViewHolder
    {
        public EmptyHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * 有数据
     */
    public class ItemHolder extends RecyclerView.ViewHolder
    {
        private final RoundedImageView rivShopIcon;
        private final TextView tvShopName;
        private final TextView tvSalesNum;
        private final TextView tvCollectionNum;
        private final TextView tvFindSame;
        private final PtrRecyclerView prvItem;
        private ShopsItemAdapter adapter;
        private LinearLayout llShopInfo;
        private TextView tvCancelFollow;//取消关注

        /**
         * Runs once per created row: the inner list gets no pull-to-refresh, a horizontal layout
         * and one ShopsItemAdapter. bindData later refills that adapter, so rebinding swaps data
         * without creating new adapters.
         */
        public ItemHolder(View itemView)
        {
            super(itemView);
            rivShopIcon = (RoundedImageView) itemView.findViewById(R.id.riv_shop_icon);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvSalesNum = (TextView) itemView.findViewById(R.id.tv_sales_num);
            tvCollectionNum = (TextView) itemView.findViewById(R.id.tv_collection_num);
            tvFindSame = (TextView) itemView.findViewById(R.id.tv_find_same);
            prvItem = (PtrRecyclerView) itemView.findViewById(R.id.prv_item);
            prvItem.setMode(PtrRecyclerView.Mode.NONE);

            LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
            prvItem.setLayoutManager(llMgr);

            adapter = new ShopsItemAdapter(context);
            prvItem.setAdapter(adapter);

            llShopInfo = (LinearLayout) itemView.findViewById(R.id.ll_shop_info);
            tvCancelFollow = (TextView) itemView.findViewById(R.id.tv_cancel_follow);

        }

        /**
         * Listeners are set again on every bind so a recycled row opens the links of the shop now
         * bound, not an earlier one.
         */
        public void bindData(final ShopsBean.ListBean itemBean)
        {
            PicassoUtil.setCenterCropImage(context, itemBean.getImage(), rivShopIcon);
            tvShopName.setText(itemBean.getName());
            // Counts follow fixed labels, e.g. sales 120 shows as "销售 120".
            tvSalesNum.setText("销售 " + itemBean.getSales());
            tvCollectionNum.setText("收藏 " + itemBean.getFavCount());

            //找相似
            tvFindSame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UriDispatcherUtil.jump(context, itemBean.getSimilarLink());

                }
            });

            //进入店铺详情
            llShopInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UriDispatcherUtil.jump(context, itemBean.getLink());
                }
            });

            //设置adapter中的数据
            adapter.setData(getDatas(itemBean));

        }
    }

}
