// Replacement for yanzhenjie SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe), at the API the
// code calls: rows with swipe menus on a RecyclerView, long-press drag and item moves.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * An adapter whose rows are SwipeMenuLayouts: each holds the content view that
 * onCreateContentView makes and the menus that the list's SwipeMenuCreator builds for the view type.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** Makes the holder on the content view; its itemView then becomes the row that holds it. */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).menuCreator != null) {
            ((SwipeMenuRecyclerView) parent).menuCreator.onCreateMenu(left, right, viewType);
        }
        SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), content, left, right);
        VH holder = onCompatCreateViewHolder(content, viewType);
        try {
            Field itemView = RecyclerView.ViewHolder.class.getField("itemView");
            itemView.setAccessible(true);
            itemView.set(holder, row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return holder;
    }
}
