/*
 * Shows search results as goods rows, each bound from a SearchResultBean.ListBean. setData
 * replaces the rows and addData appends to them, and both redraw the whole list. Each row's plus
 * button dispatches, through UriDispatcher, a route built from that item's id.
 */
package com.renvatra.flylamp.market.search;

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

import java.util.ArrayList;

public class SearchResultPrvAdapter extends RecyclerView.Adapter<SearchResultPrvAdapter.ItemHolder> {

    Context context;
    ArrayList<Object> data;

    public SearchResultPrvAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(SearchResultBean items) {
        data.clear();
        // A null bean or list leaves the adapter empty after the clear, and the redraw still runs
        // so the old rows disappear.
        if(items!=null&&items.getList()!=null) {
            data.addAll(items.getList());
        }
        notifyDataSetChanged();
    }

    public void addData(SearchResultBean items) {
        // A null bean or list appends nothing, but the whole list is still redrawn.
        if(items!=null&&items.getList()!=null){
            data.addAll(items.getList());
        }
        notifyDataSetChanged();
    }



    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.customer_market_item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Every stored item is cast to ListBean, so data may only hold items taken from getList.
        holder.bind((SearchResultBean.ListBean) data.get(position));
    }



    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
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
            ivPlusButton=(ImageView)itemView.findViewById(R.id.iv_plus_button);

        }

        public void bind(final SearchResultBean.ListBean bean) {
            bean.getAr();
            PicassoUtil.setCenterCropImage(context, bean.getImage(), ivCover);
            tvName.setText(bean.getTitle());
            tvCountPeople.setText(bean.getDesc());
            tvProfit.setText(bean.getProfit());
            tvPrice.setText(bean.getPrice());

            // A new listener is set on each bind, so a recycled holder dispatches the id of the
            // bean it now shows and not the one it showed before. The route is built by appending
            // getItemId to a fixed prefix.
            ivPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,"zbhdis://marketSetting?itemId="+bean.getItemId());
                }
            });


        }

    }
}
