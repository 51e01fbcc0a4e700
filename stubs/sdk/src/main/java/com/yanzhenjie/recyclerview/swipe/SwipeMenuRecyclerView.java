// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * A RecyclerView that gives its SwipeMenuAdapter rows the menus of its SwipeMenuCreator, reports
 * menu item clicks, and with long-press drag or item swipe on, reports moves and swipes to its
 * OnItemMoveListener through an ItemTouchHelper.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator menuCreator;
    OnSwipeMenuItemClickListener menuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                int sideways = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | (getLayoutManager() instanceof GridLayoutManager ? sideways : 0);
                return makeMovementFlags(drag, sideways);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                return onItemMoveListener != null && onItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        this.itemViewSwipeEnabled = itemViewSwipeEnabled;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /** Takes effect for rows made after it; null gives rows no menu. */
    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }
}
