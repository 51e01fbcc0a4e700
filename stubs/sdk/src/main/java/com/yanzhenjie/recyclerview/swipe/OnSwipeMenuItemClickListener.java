// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * menuPosition is the item's index in the order it was added; direction is -1 for the menu on
     * the right, 1 for the menu on the left.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
