package com.jalrodex.common.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.jalrodex.common.R;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.TitleBar;

/**
 * Screen base: shows getLayoutId() below a TitleBar (which appears once setTitle gives it a
 * title), slides in and out unless enableTransAnimation says no, and closes on a swipe from the
 * left edge unless setSwipeBackEnable(false). BaseMvpActivity does the same on Mosby's
 * MvpActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TitleBar titleBar;
    private ProgressDialog progressDialog;
    private boolean swipeBackEnable = true;
    private float swipeStartX = -1;

    protected abstract int getLayoutId();

    protected boolean enableTransAnimation() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableTransAnimation()) {
            overridePendingTransition(R.anim.common_slide_in_right, R.anim.common_stay);
        }
        titleBar = new TitleBar(this);
        setContentView(titleBar.wrap(getLayoutId()));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleBar.setTitle(title);
    }

    /**
     * A query parameter of the Uri that opened this screen; null without one.
     */
    public String getQueryParameter(String key) {
        Uri data = getIntent().getData();
        return data == null ? null : data.getQueryParameter(key);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * A touch that starts within 24dp of the left edge and ends a third of the width further
     * right goes back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < ScreenUtils.dp2px(24) ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3) {
                swipeStartX = -1;
                onBackPressed();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.common_loading));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (enableTransAnimation()) {
            overridePendingTransition(R.anim.common_stay, R.anim.common_slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
