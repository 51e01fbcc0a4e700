/*
 * Backs the customer list with a single CustomerHomeBean whose list supplies the rows. setData
 * replaces the held bean, and addData appends a later page's rows to it. Each row shows avatar,
 * name and description. Tapping a row with a non-empty userId dispatches a customer-data route
 * that carries that id.
 */
package com.renvatra.flylamp.customerManage.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;

/***
 * 客户列表Adapter
 */

public class CustomerHomeAdapter extends RecyclerView.Adapter<CustomerHomeAdapter.ItemHolder>{

    private Context context;
    /**
     * A null bean or a null list counts as zero rows.
     */
    private CustomerHomeBean bean;

    public CustomerHomeAdapter(Context context) {
        this.context = context;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_customer_home, parent, false);
        return new ItemHolder(itemView);
    }

    public void setData(CustomerHomeBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(CustomerHomeBean newBean){
        if (newBean == null || newBean.getList() == null) return;
        // If nothing is held yet, the new bean is adopted whole. Otherwise only its rows are
        // appended, and other fields stay from the first page. For example, holding 10 rows and
        // adding a page of 10 gives 20.
        if (bean == null || bean.getList() == null) bean = newBean;
        else bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ItemHolder holder, int position)
    {
        // Positions stay below getItemCount, which is zero unless bean and its list are non-null.
        final CustomerHomeBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount()
    {
        return bean != null && bean.getList() != null ?bean.getList().size():0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final ImageView ivphoto;
        private final TextView tvtitle;
        private final TextView tvdesc;

        public ItemHolder(View itemView)
        {
            super(itemView);
            tvdesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvtitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivphoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

        public void bindData(final CustomerHomeBean.ListBean itemBean){

            if(!TextUtils.isEmpty(itemBean.getAvatar()))
            {
                // centerCrop().fit() scales the image to the view's size. Setting an image in both
                // branches stops a recycled row from keeping another customer's default or loaded
                // avatar.
                Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(ivphoto);
            }
            else
            {
                ivphoto.setImageResource(R.drawable.ic_avatar_default);
            }
            tvtitle.setText(itemBean.getName());
            tvdesc.setText(itemBean.getDesc());
            // The listener is replaced on every bind, so it always refers to the current row. Rows
            // without a userId ignore taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(!TextUtils.isEmpty(itemBean.getUserId()))
                        UriDispatcher.getInstance().dispatch(context,"zbhdis://customerData?userId="+itemBean.getUserId());
                }
            });



        }
    }
}
