package com.tallarix.zbhui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;

/**
 * An ImageView that loads its picture from a URL through the app's AppConnection. A view that was
 * given another URL meanwhile (a recycled list row) ignores the older answer.
 */
public class WebImageView extends ImageView {
	private String url;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String imageUrl) {
		url = imageUrl;
		setImageBitmap(null);
		if (imageUrl == null || imageUrl.isEmpty()) {
			return;
		}
		GuaniuwuApplication app = (GuaniuwuApplication) getContext().getApplicationContext();
		app.getAppConn().dealUrlImgCmd(imageUrl, new CmdRespListener() {
			@Override
			public void dealResp(Object obj) {
				if (imageUrl.equals(url)) {
					setImageBitmap((Bitmap) obj);
				}
			}

			@Override
			public void dealError() {
			}
		});
	}
}
