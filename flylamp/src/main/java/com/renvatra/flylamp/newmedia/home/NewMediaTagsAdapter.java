/*
 * Shows a bean's tags as rows in a RecyclerView, marks any tag whose isIsSelected flag is set with
 * the selected state and a visible line, and reports taps to a listener by tag id. setDatas copies
 * the tags into the adapter's own list, so later changes to the bean's list don't show until
 * setDatas runs again.
 */
package com.renvatra.flylamp.newmedia.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.flylamp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag strip of the media tab; the selected tag shows its underline.
 */
public class NewMediaTagsAdapter extends RecyclerView.Adapter<NewMediaTagsAdapter.TagHolder> {
    private Context context;
    private List<NewMediaBean.TagsBean> tags;
    private OnClickTagListener onClickTagListener;

    public NewMediaTagsAdapter(Context context) {
        this.context = context;
        this.tags = new ArrayList<>();
    }

    public void setDatas(NewMediaBean bean) {
        // Cleared first, so a null bean or a null tag list leaves an empty strip rather than the
        // old tags.
        tags.clear();
        if (bean != null && bean.getTags() != null) {
            tags.addAll(bean.getTags());
        }
        notifyDataSetChanged();
    }

    public void setOnClickTagListener(OnClickTagListener onClickTagListener) {
        this.onClickTagListener = onClickTagListener;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.media_item_home_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        final NewMediaBean.TagsBean tag = tags.get(position);
        holder.tvName.setText(tag.getName());
        holder.itemView.setSelected(tag.isIsSelected());
        // INVISIBLE rather than GONE keeps the line's space, so a tag's row keeps its height
        // whether or not it is selected.
        holder.viewLine.setVisibility(tag.isIsSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the tap happens, so a listener set after binding still gets it. The
                // adapter never changes the selection itself: the line moves only when setDatas is
                // called again with new flags.
                if (onClickTagListener != null) {
                    onClickTagListener.onClickTag(tag.getTagId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private View viewLine;

        TagHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnClickTagListener {
        void onClickTag(String tagId);
    }
}
