/*
 * Shows a full-screen dialog that slides its content up from the bottom, lists reduction entries
 * in a RecyclerView and adds tag labels to a row container. The lists are passed in through show
 * or the setters and are read only in onViewCreated, so they must be set before the dialog's view
 * is built. A static field tracks the current dialog: each show or getInstance call dismisses the
 * tracked dialog before replacing it, and onDismiss clears the field. Tapping a row that has a
 * description opens its link, and the close button takes its color from stored preferences.
 */
package com.renvatra.flybuyer.mall.goods;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flybuyer.R;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.UriDispatcherUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogReductionsFragment extends BaseFullScreenDialogFragment {
    /**
     * The dialog most recently created by show or getInstance; it is null once that dialog has
     * been dismissed.
     */
    private static DialogReductionsFragment instance;
    private List<ReductionsBean> reductions;
    private List<String> tags;

    /**
     * Dismisses any tracked dialog, then builds and shows a new one under the tag
     * "DialogReductionsFragment"; null lists give an empty list and no tags.
     */
    public static void show(FragmentManager fragmentManager, List<ReductionsBean> reductions, List<String> tags) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogReductionsFragment();
        instance.setReductions(reductions);
        instance.setTags(tags);
        instance.show(fragmentManager, "DialogReductionsFragment");
    }

    /**
     * Does the same replacement as show but returns the new dialog unshown, so the caller sets its
     * data and shows it.
     */
    public static DialogReductionsFragment getInstance() {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogReductionsFragment();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_dialog_reduction_fragment;
    }

    public void setReductions(List<ReductionsBean> reductions) {
        this.reductions = reductions;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the slide-in replays whenever the dialog comes back to the
        // foreground.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        getView().findViewById(R.id.ll_content).startAnimation(animation);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The old dialog's dismissal can be handled after show has already stored its replacement,
        // so the field is cleared only if it still points at this dialog.
        if (instance == this) {
            instance = null;
        }
    }

    private TextView tvClose;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListAdapter listAdapter = new ListAdapter(getActivity());
        rvList.setAdapter(listAdapter);
        listAdapter.setDataList(reductions);
        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout llTags = (LinearLayout) view.findViewById(R.id.ll_tags);
        // Appends one inflated tag view per string, in list order; a null or empty list leaves the
        // container untouched.
        if (tags != null && tags.size() > 0) {
            View viewReductionTag;
            TextView tvReductionTag;
            for (int i = 0; i < tags.size(); i++) {
                viewReductionTag = LayoutInflater.from(getActivity()).inflate(R.layout.mi_item_detail_top_reduction_tag, null);
                tvReductionTag = (TextView) viewReductionTag.findViewById(R.id.tv_reduction_tag);
                tvReductionTag.setText(tags.get(i));
                llTags.addView(viewReductionTag);
            }
        }
        refreshColor();
    }

    /**
     * Both preferences are applied in turn, so a non-empty theme color overrides the switch-on
     * color. Each stored string must be in a form Color.parseColor accepts, such as "#FF5000", or
     * parsing throws.
     */
    private void refreshColor() {
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_switch_on")))
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_switch_on")));
        if (!TextUtils.isEmpty(Preferences.getString("key_mall_theme_color")))
            tvClose.setBackgroundColor(Color.parseColor(Preferences.getString("key_mall_theme_color")));
    }

    private class ListAdapter extends RecyclerView.Adapter {

        private List<Object> dataList;
        private Context context;

        private ListAdapter(Context context) {
            this.context = context;
            dataList = new ArrayList<>();
        }

        /**
         * Replaces the contents and redraws; a null list clears the rows.
         */
        private void setDataList(List<ReductionsBean> reductions) {
            dataList.clear();
            if (reductions == null) {
                notifyDataSetChanged();
            } else {
                dataList.addAll(reductions);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mi_dialog_reduction_item, parent, false);
            return new ItemHolder(itemView);
        }

        /**
         * Casts each item back to ReductionsBean, so dataList must hold only beans, which
         * setDataList ensures.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemHolder) holder).onBind((ReductionsBean) dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class ItemHolder extends RecyclerView.ViewHolder {

            private TextView tvName;

            private ItemHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
            }

            private void onBind(final ReductionsBean bean) {
                tvName.setText(bean.getDesc());
                // Holders are reused across rows, so a row with no description must drop any
                // listener left by an earlier binding and stop being clickable; otherwise a tap
                // would open another row's link.
                if (!TextUtils.isEmpty(bean.getDesc())) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriDispatcherUtil.jump(itemView.getContext(), bean.getLink());
                        }
                    });
                } else {
                    itemView.setOnClickListener(null);
                    itemView.setClickable(false);
                }
            }
        }
    }

    /**
     * Holds the data for one reduction entry; this dialog reads only desc and link.
     */
    public static class ReductionsBean {
        /**
         * title : 满减
         * price : 199
         * desc : 满199减8
         */

        private String title;
        private String price;
        private String desc;
        /**
         * This target is passed to UriDispatcherUtil.jump when a row with a non-empty description
         * is tapped.
         */
        private String link;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
