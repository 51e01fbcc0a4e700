/*
 * Adapter for the goods list, holding a single SubCategoryBean whose list gives the rows. setData
 * swaps in a new bean for a first-page result and addData adds a later page's items to the
 * existing list, and both redraw the whole list. Each row shows the item's image, title,
 * description, profit and price. Tapping a row dispatches the item's link, and the plus button,
 * shown only for items not yet distributed, dispatches a marketSetting route with the item id.
 */
package com.renvatra.flylamp.market.home.subcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.PicassoUtil;

public class SubCategoryPtrAdapter extends RecyclerView.Adapter<SubCategoryPtrAdapter.ItemHolder> {

    private Context context;
    private SubCategoryBean bean;

    public SubCategoryPtrAdapter(Context context) {
        this.context = context;
    }

    public void setData(SubCategoryBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(SubCategoryBean newBean) {
        // Adds to the list of the bean given to setData, changing it in place, so setData must
        // have run first or bean is null here.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.customer_market_item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(bean.getList().get(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows before any data or when the bean has no list, so the RecyclerView can be
        // attached before the first load.
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivCover;
        TextView tvName;
        TextView tvCountPeople;
        TextView tvProfit;
        TextView tvPrice;
        ImageView ivPlusButton;

        public ItemHolder(View itemView) {
            super(itemView);
            ivCover = (RoundedImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCountPeople = (TextView) itemView.findViewById(R.id.tv_count_people);
            tvProfit = (TextView) itemView.findViewById(R.id.tv_profit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivPlusButton = (ImageView) itemView.findViewById(R.id.iv_plus_button);
        }

        public void bind(final SubCategoryBean.ListBean itemBean) {

            itemBean.getAr();
            PicassoUtil.setCenterCropImage(context, itemBean.getImage(), ivCover);
            tvName.setText(itemBean.getTitle());
            tvCountPeople.setText(itemBean.getDesc());
            tvProfit.setText(itemBean.getProfit());
            tvPrice.setText(itemBean.getPrice());
            // An isDistributed value of "1" shows a check mark, and any other value shows the red
            // plus button.
            if (itemBean.getIsDistributed().equals("1")) {
                ivPlusButton.setImageResource(R.drawable.custom_market_ic_check);
                // Holders are recycled, so the listener left from an earlier item that was not
                // distributed has to be cleared here.
                ivPlusButton.setOnClickListener(null);
            } else {
                ivPlusButton.setImageResource(R.drawable.customer_market_ic_red_plus);
                ivPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriDispatcher.getInstance().dispatch(context, "zbhdis://marketSetting?itemId=" + itemBean.getItemId());
                    }
                });
            }
            // Set again on every bind so that a recycled row opens the link of the item it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }
}
