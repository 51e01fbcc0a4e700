/*
 * Shows a full-screen dialog that lists reduction entries in a RecyclerView, with a close button
 * at the bottom. A static field tracks the most recent dialog, and both show and getInstance
 * dismiss that dialog before creating a new one. The list has to be set before the view is built,
 * because onViewCreated hands it to the adapter, which copies it into its own list. Each row
 * displays only the entry's description. The close button's background colour comes from stored
 * preference strings.
 */
package com.renvatra.flybuyer.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DialogReductionsFragment extends BaseFullScreenDialogFragment{
    
    /**
     * Cleared in onDismiss, but only while it still refers to the fragment being dismissed.
     */
    private static DialogReductionsFragment instance;

    private List<ReductionsBean> reductions;

    private TextView tvClose;

    /**
     * Sets the list before calling show, which is required because onViewCreated reads it when the
     * view is built.
     */
    public static void show(FragmentManager fragmentManager, List<ReductionsBean> reductions){
        if (instance != null){
            instance.dismiss();
        }
        instance = new DialogReductionsFragment();
        instance.setReductions(reductions);
        instance.show(fragmentManager, "DialogReductionsFragment");
    }

    /**
     * The returned fragment has no list yet. If setReductions is not called before it is shown,
     * the adapter receives null and the dialog shows no rows.
     */
    public static DialogReductionsFragment getInstance() {
        if (instance != null){
            instance.dismiss();
        }
        instance = new DialogReductionsFragment();
        return instance;
    }

    public void setReductions(List<ReductionsBean> reductions) {
        this.reductions = reductions;
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation badgeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        // Runs on every onStart, so the slide-in animation replays whenever the dialog becomes
        // visible again, for example after returning from the background.
        getView().findViewById(R.id.ll_content).startAnimation(badgeAnim);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When show replaces an old dialog, the old one's dismissal can arrive after the new
        // instance is stored. This check stops that late dismissal from clearing the new instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reduction_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvList = (RecyclerView)view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListAdapter listAdapter = new ListAdapter(getActivity());
        rvList.setAdapter(listAdapter);
        listAdapter.setDataList(reductions);

        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refreshColor();
    }

    /**
     * The theme colour is applied second, so it wins when both keys are set, and the switch colour
     * is used only when the theme key is empty. Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse.
     */
    private void refreshColor(){
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_switch_on"))){
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_switch_on")));
        }
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color"))){
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
        }
    }

    private class ListAdapter extends RecyclerView.Adapter{

        private Context context;
        /**
         * Declared as Object but only ever filled from setDataList, so onBindViewHolder can cast
         * every item back to ReductionsBean.
         */
        private List<Object> dataList;
        private ListAdapter(Context context){
            this.context = context;
            dataList = new ArrayList<>();
        }
        
        /**
         * A null list clears the rows and still notifies the view, so the RecyclerView shows
         * nothing instead of keeping stale rows. Non-null lists are copied, so later changes to
         * the caller's list are not shown until this is called again.
         */
        private void setDataList(List<ReductionsBean> reductions){
            dataList.clear();
            if (reductions == null){
                notifyDataSetChanged();
                return;
            }
            dataList.addAll(reductions);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_reduction_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.onBind((ReductionsBean) dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class ItemHolder extends RecyclerView.ViewHolder{

            private TextView tvName;

            private ItemHolder(View itemView) {
                super(itemView);
                tvName = (TextView)itemView.findViewById(R.id.tv_name);
            }
            
            private void onBind(ReductionsBean reductionType){
                // Only the description is displayed, and the title and price are not read here. A
                // null desc gives an empty row.
                tvName.setText(reductionType.getDesc());
            }
        }
    }
    
    /**
     * Mutable holder for one reduction entry, filled through its setters.
     */
    public static class ReductionsBean{

        private String title;

        private String price;

        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
