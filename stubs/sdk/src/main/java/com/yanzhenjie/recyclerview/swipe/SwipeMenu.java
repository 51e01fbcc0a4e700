// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The items of one side's menu, in the order they show from left to right. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
