/*
 * RecyclerView adapter for the tag edit screen that flattens a MediaEditBean into rows of mixed
 * kinds and picks a holder by each row's runtime class. setDatas puts the bean itself first as the
 * header, which TopHolder binds, then the recommend list when it is non-empty, then a spacer row.
 * TopHolder shows the user's tags in a four-column grid that allows drag reordering in edit mode
 * and forwards taps and deletes to OnClickChildListener. ItemHolder and RecommendHolder lay tags
 * into a FlowLayout, and their taps go to onClickItemTag. The listener and the selected id should
 * be set before binding, because the holders read them when they bind.
 */
package com.renvatra.flylamp.newmedia.tagEdit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.flylamp.R;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.widget.ptr.PtrSlidRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class MediaEditAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MediaEditAdapter";

    private Context context;

    /**
     * Rows of mixed kinds: each element's class decides its view type, and list order is display
     * order.
     */
    private List<Object> datas;

    private OnClickChildListener onClickChildListener;

    /**
     * Read by TopHolder on every bind to mark the matching tag as selected.
     */
    private String selectedTagId;

    public MediaEditAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

        MediaEditBean editBean = new MediaEditBean();
        List<MediaEditBean.MineBean> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MediaEditBean.MineBean mineBean = new MediaEditBean.MineBean();
            mineBean.setName("标签" + i);
            mineBean.setTagId(String.valueOf(i));
            list.add(mineBean);
        }
        editBean.setMine(list);
    }

    protected void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    protected void setDatas(MediaEditBean editBean) {
        // A null bean clears all rows. Otherwise there are two or three rows: a bean with
        // recommendations gives [bean, recommendList, MarginBean], and one without gives [bean,
        // MarginBean].
        datas.clear();
        if (editBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(editBean);
            if (editBean.getRecommend() != null && !editBean.getRecommend().isEmpty())
                datas.add(editBean.getRecommend());
            // Spacer row; MarginHolder has nothing to bind.
            datas.add(new MarginBean());
            notifyDataSetChanged();
        }
    }

    protected void setSelectedTagId(String tagId) {
        this.selectedTagId = tagId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View view1 = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_top, parent, false);
                holder = new TopHolder(view1);
                break;
            case VIEW_TYPE_ITEM:
                View view2 = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_item, parent, false);
                holder = new ItemHolder(view2);
                break;
            case VIEW_TYPE_BOTTOM:
                View view3 = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_bottom, parent, false);
                holder = new BottomHolder(view3);
                break;
            case VIEW_TYPE_RECOMMEND:
                View view4 = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_recommend, parent, false);
                holder = new RecommendHolder(view4);
                break;
            case VIEW_TYPE_MARGIN:
                View view5 = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_margin, parent, false);
                holder = new MarginHolder(view5);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Margin and bottom rows carry no data, so they fall through without binding.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((MediaEditBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((MediaEditBean.HotBean) datas.get(position));
                break;
            case VIEW_TYPE_RECOMMEND:
                ((RecommendHolder) holder).onBind((ArrayList<MediaEditBean.RecommendBean>) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        // Each row's class picks its type. An unmatched row gets super's default of 0, which
        // matches no case in onCreateViewHolder.
        return (object instanceof MediaEditBean) ? VIEW_TYPE_TOP :
                (object instanceof MediaEditBean.HotBean) ? VIEW_TYPE_ITEM :
                        (object instanceof BottomBean) ? VIEW_TYPE_BOTTOM :
                                (object instanceof ArrayList) ? VIEW_TYPE_RECOMMEND :
                                        (object instanceof MarginBean) ? VIEW_TYPE_MARGIN :
                                                super.getItemViewType(position);
    }

    /**
     * Types start at 1, so none equals RecyclerView's default type of 0.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_BOTTOM = 3;
    private static final int VIEW_TYPE_RECOMMEND = 4;
    private static final int VIEW_TYPE_MARGIN = 5;

    /**
     * Marker classes with no data; only their class matters to getItemViewType.
     */
    private class BottomBean {
    }

    private class MarginBean {
    }

    /**
     * Header row for the user's own tags. It drives a grid RecyclerView through
     * MediaEditMineTagAdapter and also fills a hidden FlowLayout on each bind. isCanEdit belongs
     * to this holder and is toggled by the Edit and Finish buttons.
     */
    protected class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc;
        private TextView tvEdit;
        private TextView tvFinish;
        private FlowLayout flTags;
        private int width;
        private int screenWidth;
        private PtrSlidRecyclerView rvList;
        private MediaEditMineTagAdapter mineTagAdapter;
        /**
         * Starts false, so a new holder shows Edit and refuses drags.
         */
        private boolean isCanEdit;
        /**
         * The last bound bean; the drag listener reorders its mine list, and Finish passes that
         * list on.
         */
        private MediaEditBean mediaEditBean;

        public TopHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvFinish = itemView.findViewById(R.id.tv_finish);
            flTags = itemView.findViewById(R.id.fl_tags);
            // Hidden; the tags are shown by the grid rvList, though onBind still fills this layout
            // too.
            flTags.setVisibility(View.GONE);
            rvList = itemView.findViewById(R.id.rv_list);
            // 下拉和上拉刷新设置
            rvList.setMode(PtrSlidRecyclerView.Mode.NONE);

            // recycle view setting
            rvList.setLayoutManager(new GridLayoutManager(context, 4));
            rvList.getSwipeMenuRecyclerView().setHasFixedSize(true); // 提升RecyclerView的性能。
            rvList.getSwipeMenuRecyclerView().setItemAnimator(new DefaultItemAnimator());
            // No swipe menu; long-press drag is the only gesture enabled.
            rvList.getSwipeMenuRecyclerView().setSwipeMenuCreator(null);
            rvList.getSwipeMenuRecyclerView().setLongPressDragEnabled(true);
            rvList.getSwipeMenuRecyclerView().setOnItemMoveListener(new OnItemMoveListener() {
                @Override
                public boolean onItemMove(int fromPosition, int toPosition) {
                    // Dragging only works in edit mode with at least two tags. Index 0 is pinned:
                    // moving from or onto it is refused, so dragging index 3 onto 0 returns false.
                    // The move changes the bean's mine list in place. That same list is passed on
                    // Finish, so the dragged order is the one that gets sorted.
                    if (isCanEdit) {
                        if (mediaEditBean != null && mediaEditBean.getMine() != null && mediaEditBean.getMine().size() >= 2) {
                            if (fromPosition == 0 || toPosition == 0)
                                return false;
                            // The removed item is put back at the target index: moving 3 to 1 in
                            // [a, b, c, d] gives [a, d, b, c].
                            mediaEditBean.getMine().add(toPosition, mediaEditBean.getMine().remove(fromPosition));
                            // Tells the grid to animate the single move instead of rebinding
                            // everything.
                            mineTagAdapter.notifyItemMoved(fromPosition, toPosition);
                            if (onClickChildListener != null) {
                                onClickChildListener.onChangeTagOrder(mediaEditBean.getMine());
                            }
                            return true;// 返回true，表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
                        }
                    }
                    return false;
                }

                @Override
                public void onItemDismiss(int position) {

                }
            });
            // Grid taps and delete taps are passed to the outer listener unchanged.
            mineTagAdapter = new MediaEditMineTagAdapter(context);
            rvList.setAdapter(mineTagAdapter);
            mineTagAdapter.setOnClickChildListener(new MediaEditMineTagAdapter.OnClickChildListener() {
                @Override
                public void onClickTopTag(String tagId) {
                    if (onClickChildListener != null)
                        onClickChildListener.onClickTopTag(tagId);
                }

                @Override
                public void onDeleteTopTag(String tagId) {
                    if (onClickChildListener != null)
                        onClickChildListener.onDeleteTopTag(tagId);
                }
            });
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            // One quarter of the screen width less 12dp. For example, a 1080px screen at 3x
            // density gives (1080 - 36) / 4 = 261px per cell.
            width = (screenWidth - ScreenUtils.dp2px(12)) / 4;
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null)
                        onClickChildListener.onClickTopEdit();
                    // Rebinding the same bean switches the buttons, the hint text and the delete
                    // icons to edit mode.
                    isCanEdit = true;
                    onBind(mediaEditBean);
                }
            });
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null)
                        onClickChildListener.onClickTopFinish(mediaEditBean.getMine());
                    // Finish reports the list before leaving edit mode, so the listener receives
                    // the dragged order.
                    isCanEdit = false;
                    onBind(mediaEditBean);
                }
            });
        }

        protected void onBind(MediaEditBean bean) {
            // The grid adapter gets the selected id and the edit flag before its data, so its rows
            // are built in the current mode.
            mineTagAdapter.setSelectedTagId(selectedTagId);
            mineTagAdapter.setCanEdit(isCanEdit);
            mineTagAdapter.setDatas(bean);
            // Stored for the drag listener and the Edit and Finish handlers, which act on the last
            // bound bean.
            mediaEditBean = bean;
            Log.d(TAG, "-----------isCanEdit=" + isCanEdit);
            tvEdit.setVisibility(isCanEdit ? View.GONE : View.VISIBLE);
            tvFinish.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
            tvDesc.setText(isCanEdit ? "拖拽可以排序" : "点击进入标签");
            flTags.removeAllViews();
            if (bean.getMine() != null && !bean.getMine().isEmpty()) {
                // The row count rounds up. With 7 tags, 7 / 4 is 1 and the remainder 3 adds a row,
                // giving 2 rows and a height of dp2px(2 * 52) = dp2px(104).
                int heightCount = bean.getMine().size() / 4;
                if (bean.getMine().size() % 4 > 0)
                    heightCount++;
                // Height is changed only when there is at least one tag; with no tags, rvList
                // keeps its previous height.
                rvList.getLayoutParams().height = ScreenUtils.dp2px(heightCount * (44 + 8));
                for (int i = 0; i < bean.getMine().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_top_tag, null);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    ImageView ivDelete = view.findViewById(R.id.iv_delete);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    MediaEditBean.MineBean mineBean = bean.getMine().get(i);
                    tvName.setText(mineBean.getName());
                    // The tag whose id equals selectedTagId is selected; the first tag, when it is
                    // not selected, gets a fixed text color.
                    view.setSelected(TextUtils.equals(selectedTagId, mineBean.getTagId()));
                    if (i == 0 && !TextUtils.equals(selectedTagId, mineBean.getTagId())) {
                        tvName.setTextColor(Color.parseColor("#999999"));
                    }
                    // Delete icons show only in edit mode and never on index 0, which matches the
                    // drag rule that pins the first tag.
                    ivDelete.setVisibility(isCanEdit ? View.VISIBLE : View.INVISIBLE);
                    if (i == 0)
                        ivDelete.setVisibility(View.INVISIBLE);
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickChildListener != null) {
                                // In edit mode, a tap on any tag but the first asks to delete it.
                                // Otherwise, and always for the first tag, the tap selects it.
                                if (isCanEdit && finalI != 0) {
                                    onClickChildListener.onDeleteTopTag(mineBean.getTagId());
                                } else {
                                    onClickChildListener.onClickTopTag(mineBean.getTagId());
                                }
                            }
                        }
                    });
                    flTags.addView(view);
                }
            }
        }
    }

    /**
     * Binds a HotBean group: its title plus one quarter-width, tap-to-add cell per tag in the flow
     * layout.
     */
    protected class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private FlowLayout flTags;
        private int width;
        private int screenWidth;

        public ItemHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            flTags = itemView.findViewById(R.id.fl_tags);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            width = (screenWidth - ScreenUtils.dp2px(12)) / 4;
        }

        protected void onBind(MediaEditBean.HotBean bean) {
            tvType.setText(bean.getName());
            // Cleared first because a recycled holder still holds the views of its previous bind.
            flTags.removeAllViews();
            if (bean.getTags() != null && !bean.getTags().isEmpty()) {
                for (int i = 0; i < bean.getTags().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_item_tag, null);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    MediaEditBean.HotBean.TagsBean tagsBean = bean.getTags().get(i);
                    tvName.setText(tagsBean.getName());
                    // Only the name text is clickable, not the whole cell.
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickChildListener != null) {
                                onClickChildListener.onClickItemTag(tagsBean.getTagId());
                            }
                        }
                    });
                    flTags.addView(view);
                }
            }
        }
    }

    /**
     * Callbacks from the rows to the screen; every String argument the holders pass is a tag id
     * from getTagId().
     */
    protected interface OnClickChildListener {
        void onClickTopEdit();

        void onClickTopFinish(List<MediaEditBean.MineBean> mineList);

        void onClickTopTag(String name);

        void onDeleteTopTag(String name);

        void onClickItemTag(String name);

        void onChangeTagOrder(List<MediaEditBean.MineBean> mineList);
    }

    /**
     * Same cells as ItemHolder but without a title, built from the recommend list. Its taps also
     * go to onClickItemTag, so recommended tags are added the same way.
     */
    protected class RecommendHolder extends RecyclerView.ViewHolder {
        private FlowLayout flTags;
        private int width;
        private int screenWidth;

        public RecommendHolder(View itemView) {
            super(itemView);
            flTags = itemView.findViewById(R.id.fl_tags);
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            width = (screenWidth - ScreenUtils.dp2px(12)) / 4;
        }

        protected void onBind(List<MediaEditBean.RecommendBean> bean) {
            // Cleared first so a recycled holder does not keep the previous bind's cells.
            flTags.removeAllViews();
            if (bean != null && !bean.isEmpty()) {
                for (int i = 0; i < bean.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.media_item_tag_edit_item_tag, null);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    MediaEditBean.RecommendBean tagsBean = bean.get(i);
                    tvName.setText(tagsBean.getName());
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickChildListener != null) {
                                onClickChildListener.onClickItemTag(tagsBean.getTagId());
                            }
                        }
                    });
                    flTags.addView(view);
                }
            }
        }
    }

    /**
     * Spacer row with no views to bind.
     */
    protected class MarginHolder extends RecyclerView.ViewHolder {
        public MarginHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds no data; its only control opens a fixed URI through UriDispatcherUtil.
     */
    protected class BottomHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;

        public BottomHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_more);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, "zbhdis://mediaAll");
                }
            });
        }
    }

}
