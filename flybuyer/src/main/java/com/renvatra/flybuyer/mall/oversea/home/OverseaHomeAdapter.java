package com.renvatra.flybuyer.mall.oversea.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The overseas home's list. The screen hands it no data (its bean has no content), so it holds
 * no rows and never creates a holder.
 */
public class OverseaHomeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Object> datas;

    public OverseaHomeAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
