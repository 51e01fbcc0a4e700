package com.jalrodex.common.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * The title bar of BaseActivity, BaseMvpActivity and BaseMvpFragment: a back button that finishes
 * the Activity (iv_back), the title (tv_title), a right text (tv_right) or image (iv_right) and a
 * bottom line (v_divider). It stays hidden until it gets a title; after hideTitleBar it stays
 * hidden.
 */
public class TitleBar extends LinearLayout {
    private View rlTitleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private boolean hidden;

    public TitleBar(final Activity activity) {
        super(activity);
        setId(R.id.common_title_bar);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        LayoutInflater.from(activity).inflate(R.layout.common_title_bar, this, true);
        rlTitleBar = findViewById(R.id.rl_title_bar);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * A RelativeLayout holding the inflated layout below this bar. The layout comes first among
     * the children, so findViewById meets the layout's own ids (iv_back, tv_title, tv_right...)
     * before the bar's.
     */
    public View wrap(int layoutId) {
        RelativeLayout root = new RelativeLayout(getContext());
        View content = LayoutInflater.from(getContext()).inflate(layoutId, root, false);
        ((RelativeLayout.LayoutParams) content.getLayoutParams()).addRule(RelativeLayout.BELOW, getId());
        root.addView(content);
        root.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        if (!hidden) {
            setVisibility(VISIBLE);
        }
    }

    public void hideTitleBar() {
        hidden = true;
        setVisibility(GONE);
    }

    public void hideBackButton() {
        ivBack.setVisibility(GONE);
    }

    public void setTitleBarColor(int color) {
        rlTitleBar.setBackgroundColor(color);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    public void setRightImage(Drawable drawable) {
        ivRight.setImageDrawable(drawable);
        ivRight.setVisibility(VISIBLE);
    }

    public void setRightListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        ivRight.setOnClickListener(listener);
    }
}
