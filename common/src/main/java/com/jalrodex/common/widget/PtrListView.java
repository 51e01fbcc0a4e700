package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. The end of the list is reached when a scroll comes to rest
 * and the list cannot scroll further down.
 */
public class PtrListView extends PtrBaseView<ListView> {

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshContentView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    onReachEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected ListView createRefreshContentView(Context context) {
        return new ListView(context);
    }
}
