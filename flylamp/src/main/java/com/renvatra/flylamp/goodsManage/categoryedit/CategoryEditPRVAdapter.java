/*
 * Adapter for the category editor list, drawing one swipeable row per entry of a CategoryEditBean.
 * Each row shows the name and count, plus a move handle, a minus button that opens the swipe to
 * reveal delete, and an edit button. Through ItemTouchHelperAdapter it applies drag moves by
 * swapping both the entries and their priority values in the shared bean. Drag starts and delete
 * taps go to listeners that the host activity sets.
 */
package com.renvatra.flylamp.goodsManage.categoryedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renvatra.flylamp.R;
import com.renvatra.flylamp.widgets.helper.ItemTouchHelperAdapter;
import com.renvatra.flylamp.widgets.helper.OnStartDragListener;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.Collections;

public class CategoryEditPRVAdapter extends RecyclerView.Adapter<CategoryEditPRVAdapter.ItemHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private OnStartDragListener onStartDragListener;
    private OnDelListener listener;

    /**
     * Null until setData; getItemCount treats null or a missing list as zero rows.
     */
    private CategoryEditBean bean;

    public CategoryEditPRVAdapter(Context context) {
        this.context = context;
    }

    public void setData(CategoryEditBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.goods_manage_item_category_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Called only when getItemCount is above zero, so bean and its list are non-null here.
        holder.bindData(position, bean.getList().get(position));
    }

    @Override
    public int getItemCount() {
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        System.out.println("fromPos = " + fromPosition + "---------toPos = " + toPosition);

        // Priorities are swapped before the entries, so each position keeps its priority while the
        // groups move. E.g. A at 0 with "1" and B at 1 with "2" become [B "1", A "2"].
        sortItemPos(fromPosition, toPosition);
        Collections.swap(bean.getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Nothing is removed on dismiss; the rows are just redrawn from the unchanged list.
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvDel;

        LinearLayout llMenuItem;
        ImageView ivMinusAccount;
        TextView tvAccountName;
        LinearLayout llTopItem;
        TextView tvCount;
        ImageView tvEdit;
        ImageView ivMove;
        SwipeLayout swlItem;

        public ItemHolder(View itemView) {
            super(itemView);

            tvDel = (TextView) itemView.findViewById(R.id.tv_del);

            llMenuItem = (LinearLayout) itemView.findViewById(R.id.ll_menu_item);
            ivMinusAccount = (ImageView) itemView.findViewById(R.id.iv_minus_account);
            tvAccountName = (TextView) itemView.findViewById(R.id.tv_account_name);
            llTopItem = (LinearLayout) itemView.findViewById(R.id.ll_topItem);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvEdit = (ImageView) itemView.findViewById(R.id.tv_edit);
            ivMove = (ImageView) itemView.findViewById(R.id.iv_move);
            swlItem = (SwipeLayout) itemView.findViewById(R.id.swl_item);
        }

        public void bindData(final int position, final CategoryEditBean.ListBean itemBean) {
            // Holders are recycled, so a row left swiped open would otherwise reappear open for
            // another entry.
            swlItem.close();
            ViewGroup.LayoutParams lp = llMenuItem.getLayoutParams();
            // Fixes the revealed menu width at 87dp, converted to pixels, on every bind.
            lp.width = ScreenUtils.dp2px(87.0F);
            llMenuItem.setLayoutParams(lp);

            tvCount.setText(itemBean.getItemCount());
            tvAccountName.setText(itemBean.getName());

            ivMove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press; the host turns this into
                    // ItemTouchHelper.startDrag.
                    onStartDragListener.onStartDrag(ItemHolder.this);
                    return true;
                }
            });
            // The tap-to-open listener is attached only if the minus icon is visible when the row
            // is bound.
            if (ivMinusAccount.getVisibility() == View.VISIBLE) {
                ivMinusAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swlItem.open();
                    }
                });
            }
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a delete listener the tap does nothing.
                    if (listener != null) {
                        listener.onDelItem(position, itemBean.getGroupId(), itemBean.getName());
                    }
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit route carries the row's groupId as a query parameter.
                    UriDispatcher.getInstance().dispatch(context, "zbhdis://editCategory?groupId=" + itemBean.getGroupId());
                }
            });
        }
    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    public void setOnDelListener(OnDelListener listener) {
        this.listener = listener;
    }

    public interface OnDelListener {
        void onDelItem(int position, String groupId, String groupName);
    }

    /**
     * Exchanges only the priority strings of the two positions; ids, names and list order stay as
     * they are. Does nothing if no data is loaded.
     */
    public void sortItemPos(int startPos, int normalPos) {
        if (bean == null
                || bean.getList() == null
                || bean.getList().size() <= 0) {
            return;
        }

        String tempPrority = bean.getList().get(startPos).getPriority();
        bean.getList().get(startPos).setPriority(bean.getList().get(normalPos).getPriority());
        bean.getList().get(normalPos).setPriority(tempPrority);
    }

}
