package com.tallarix.zbhui.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A pull-down refresh container of the old home page; the page declares it but uses
 * PullToRefreshScrollView.
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
