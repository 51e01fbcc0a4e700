/*
 * Binds the owner's tags to the tag edit grid and turns each tap into either a pick or a delete
 * request, reported by tag id to OnClickChildListener. The setters for the selected id and for
 * edit mode don't notify the adapter, so after changing them the caller needs notifyDataSetChanged
 * or setDatas before the rows redraw. The adapter never removes entries itself; the list changes
 * only through the bean it was given.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatra.flylamp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's tags in the tag edit grid. The first tag is fixed: greyed unless selected, never
 * deleted. In edit mode the other tags show the delete mark and a tap asks to delete; otherwise a
 * tap picks the tag.
 */
public class MediaEditMineTagAdapter extends RecyclerView.Adapter<MediaEditMineTagAdapter.TagHolder> {

    public interface OnClickChildListener {
        void onClickTopTag(String tagId);

        void onDeleteTopTag(String tagId);
    }

    private Context context;
    private List<MediaEditBean.MineBean> datas = new ArrayList<>();
    /**
     * Compared with TextUtils.equals, so null matches a tag whose id is null. When it matches no
     * tag, no row is selected.
     */
    private String selectedTagId;
    /**
     * Read in onClick as well as at bind time, so a row drawn before a mode switch acts in the new
     * mode on its next tap, even if its delete mark hasn't been redrawn.
     */
    private boolean canEdit;
    private OnClickChildListener onClickChildListener;

    public MediaEditMineTagAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    public void setSelectedTagId(String selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /** Shows the bean's own list, so a drag that swaps its entries shows here too. */
    public void setDatas(MediaEditBean bean) {
        // A null mine list becomes a fresh empty list, which is not written back to the bean.
        datas = bean.getMine() == null ? new ArrayList<MediaEditBean.MineBean>() : bean.getMine();
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_top_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        final MediaEditBean.MineBean bean = datas.get(position);
        boolean selected = TextUtils.equals(selectedTagId, bean.getTagId());
        holder.tvName.setText(bean.getName());
        holder.itemView.setSelected(selected);
        // Only position 0 gets the lighter #999999, and only while it is unselected. Every other
        // row, and a selected first row, uses #333333.
        holder.tvName.setTextColor(position == 0 && !selected ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        holder.ivDelete.setVisibility(canEdit && position != 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickChildListener == null) return;
                // Uses the holder's current adapter position rather than the bound position, so
                // after a move the row now at the top is the one treated as fixed.
                if (canEdit && holder.getAdapterPosition() != 0) {
                    onClickChildListener.onDeleteTopTag(bean.getTagId());
                } else {
                    onClickChildListener.onClickTopTag(bean.getTagId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivDelete;

        TagHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
