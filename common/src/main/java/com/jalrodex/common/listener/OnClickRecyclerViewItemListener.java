package com.jalrodex.common.listener;

public interface OnClickRecyclerViewItemListener {

    void onClick(int position);

    void onLongClick(int position);
}
