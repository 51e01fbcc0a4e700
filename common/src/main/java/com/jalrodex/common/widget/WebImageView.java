package com.jalrodex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalrodex.common.util.PicassoUtil;

/**
 * An ImageView that loads its picture from a URL. After setAspectRatio it measures its height
 * from its width so that width:height stays w:h.
 */
public class WebImageView extends ImageView {

    private int ratioWidth;
    private int ratioHeight;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        PicassoUtil.setFitImage(getContext(), url, this);
    }

    public void setAspectRatio(int w, int h) {
        ratioWidth = w;
        ratioHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) ((long) width * ratioHeight / ratioWidth));
        }
    }
}
