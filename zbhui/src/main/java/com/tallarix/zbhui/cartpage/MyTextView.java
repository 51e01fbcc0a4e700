package com.tallarix.zbhui.cartpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of one row of the delivery-time list (layout sublist_item).
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
