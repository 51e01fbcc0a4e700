/*
 * Shows articles in a RecyclerView from a list the adapter owns. setData replaces the contents and
 * addData appends a further page, and each then redraws every row. Each row holds a cover, a title
 * and a description; binding loads the cover center-cropped and sets a click listener that passes
 * the article's link to UriDispatcherUtil.jump.
 */
package com.renvatra.flylamp.newmedia.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新媒体文章—适配器; a row opens the article's link.
 */
public class NewMediaAdapter extends RecyclerView.Adapter<NewMediaAdapter.ItemHolder> {
    private Context context;
    private List<NewMediaBean.ListBean> dataList;

    public NewMediaAdapter(Context context) {
        this.context = context;
        // The list is created once and is only ever cleared or extended, so the adapter never
        // holds a caller's list itself.
        this.dataList = new ArrayList<>();
    }

    public void setData(NewMediaBean bean) {
        // Clearing first means that a null bean, or a bean without a list, empties the view;
        // setData(null), for example, leaves getItemCount at 0.
        dataList.clear();
        if (bean != null && bean.getList() != null) {
            dataList.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    public void addData(NewMediaBean bean) {
        // Unlike setData, a page that is null or empty returns early, leaving the rows shown
        // untouched and skipping the redraw.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        dataList.addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.media_item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvDesc;

        public ItemHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        public void bindData(final NewMediaBean.ListBean bean) {
            PicassoUtil.setCenterCropImage(context, bean.getCover(), ivCover);
            tvTitle.setText(bean.getTitle());
            tvDesc.setText(bean.getDesc());
            // The listener is replaced on each bind, so a recycled row always opens the link of
            // the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
        }
    }
}
