// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of each new row of a view type. */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
