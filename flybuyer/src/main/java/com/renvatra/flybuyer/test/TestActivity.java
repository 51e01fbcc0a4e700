/*
 * Debug screen that wires several buttons to in-app navigation and a custom toast, and on creation
 * shows a running countdown text view, a generated QR code image and a remotely loaded picture
 * inside a shadow card. Everything is set up in onCreate, and the activity reference is stored
 * first because the click listeners and the Picasso target read it later. The shadow card is built
 * asynchronously: onCreate sizes the container and starts the load, and the target's success
 * callback inflates the card and adds it to that container.
 */
package com.renvatra.flybuyer.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.flybuyer.R;
import com.renvatra.flybuyer.widget.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrodex.common.util.BitmapHelper;
import com.jalrodex.common.util.QRCodeUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.common.util.config.CustomConstant;
import com.jalrodex.common.widget.textView.TimerDownTextView;

public class TestActivity extends Activity {

    /**
     * Same object as this, kept so the anonymous listeners and the target can pass the activity
     * without writing TestActivity.this; it is null until onCreate runs.
     */
    private TestActivity activity;
    /**
     * Sized in onCreate and filled by the image target once the bitmap arrives.
     */
    private FrameLayout flShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // Assigned before any listener or load is set up, so every callback that reads it sees the
        // activity rather than null.
        activity = this;

        timerTextView = (TimerDownTextView) findViewById(R.id.timer_text_view);
        timerTextView.setTimes(new long[]{0, 28, 60, 99});

        timerTextView.beginRun();

        findViewById(R.id.tv_pay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URI is the project's local scheme plus a host and query, here host
                // participantSuccess with participantId 1, handed to UriDispatcherUtil.jump with
                // the activity; the other navigation buttons follow the same pattern with other
                // hosts.
                UriDispatcherUtil.jump(activity, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME +
                        "://participantSuccess?participantId=1");
            }
        });

        findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inflated with no parent, so the toast's view is built only from the layout's own
                // views.
                View toastView = LayoutInflater.from(activity).inflate
                        (R.layout.view_custom_toast, null);
                TextView tvToast = (TextView) toastView.findViewById(R.id.tv_toast);
                // Caps the text width at half the display width, e.g. 540px on a 1080px-wide
                // display, so long text wraps instead of stretching the toast across the screen.
                tvToast.setMaxWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
                tvToast.setText("我是一个toast我是来调试的快点看啊看看看看我是一个toast我是来调试的快点看啊看看看看");
                // The view, short duration and centered gravity are all set before show so they
                // apply to this display.
                Toast customToast = new Toast(activity);
                customToast.setView(toastView);
                customToast.setDuration(Toast.LENGTH_SHORT);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        });

        findViewById(R.id.tv_test_custom_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcherUtil.jump(activity, CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://testCustomMain");
            }
        });

        // The launcher icon is scaled down to a 40dp square and passed to the QR generator with
        // the text and a 200dp square size, and the resulting bitmap goes straight into the image
        // view.
        final Bitmap compressBitmap = BitmapHelper.compressBitmap(getResources(), R.drawable
                .ic_launcher, ScreenUtils.dp2px(40), ScreenUtils.dp2px(40));
        ImageView ivTestThumb = (ImageView) findViewById(R.id.iv_test_qr_code);
        Bitmap bitmap = QRCodeUtil.createQRImage("测试生成二维码图片", ScreenUtils.dp2px(200), ScreenUtils.dp2px(200),
                compressBitmap, null);
        ivTestThumb.setImageBitmap(bitmap);

        findViewById(R.id.tv_test_media_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcherUtil.jump(activity,
                        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://testMediaRecorder");
            }
        });

        ivShadow = (ImageView) findViewById(R.id.iv_shadow);
        ivShadow2 = (ImageView) findViewById(R.id.iv_shadow2);
        ivShadow3 = (ImageView) findViewById(R.id.iv_shadow3);
        flShadow = (FrameLayout) findViewById(R.id.fl_shadow);

        // The card is the screen width less 24dp, and its height is two thirds of that;
        // multiplying before dividing keeps integer precision, e.g. a 1080px screen where 24dp is
        // 72px gives 1008 wide and 672 tall.
        width = ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(24);
        height = width * 2 / 3;
        // The height is changed in place on the existing layout params during onCreate, before the
        // first layout pass picks it up.
        flShadow.getLayoutParams().height = height;
        // The result goes to the target field rather than an image view, so the card can be built
        // around the bitmap.
        Picasso.with(this).load("https://img.shop.example//20170426//14i_ff27fd377d78f53a90b46a474abfb569_240x360.jpg").into(target);

        findViewById(R.id.tv_point_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcherUtil.jump(activity,
                        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://pointMallWall");
            }
        });

        findViewById(R.id.tv_test_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriDispatcherUtil.jump(activity,
                        CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME + "://mallComment");
            }
        });

    }

    /**
     * Computed in onCreate; height is the value applied to the shadow container.
     */
    int width;
    int height;

    /**
     * Kept in a field because Picasso holds targets only weakly, and a target created inline in
     * the load call could be collected before the bitmap is delivered.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.d("Test", "onBitmapLoaded=============");
            // Inflated with no parent, so the root's XML layout attributes are not applied and
            // addView later gives it the container's default parameters.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.test_item_shadow_layout, null);
            ShadowLayout shadowLayout = (ShadowLayout) contentView.findViewById(R.id.shadow_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Shadow radius and vertical offset are both 2dp, and the 4dp margins on every side
            // leave room inside the container for the shadow to draw.
            shadowLayout.setShadowRadius(ScreenUtils.dp2px(2));
            shadowLayout.setDy(ScreenUtils.dp2px(2));
            params.leftMargin = ScreenUtils.dp2px(4);
            params.rightMargin = ScreenUtils.dp2px(4);
            params.topMargin = ScreenUtils.dp2px(4);
            params.bottomMargin = ScreenUtils.dp2px(4);
            shadowLayout.setLayoutParams(params);

            RoundedImageView imageView = (RoundedImageView) contentView.findViewById(R.id.iv_pic);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageParams.leftMargin = ScreenUtils.dp2px(4);
            imageParams.rightMargin = ScreenUtils.dp2px(4);
            imageParams.topMargin = ScreenUtils.dp2px(4);
            imageParams.bottomMargin = ScreenUtils.dp2px(4);

            // The bitmap is center-cropped to fill the card and drawn with 4dp rounded corners.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(ScreenUtils.dp2px(4));
            imageView.setImageBitmap(bitmap);

            // Each successful load adds one more card to the container, and onCreate starts one
            // load.
            flShadow.addView(contentView);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Failure and preparation only log; on failure the container stays empty at its
            // computed height.
            Log.d("Test", "onBitmapFailed=============");
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            Log.d("Test", "onPrepareLoad=============");
        }
    };
    ImageView ivShadow;
    ImageView ivShadow2;
    ImageView ivShadow3;
    private TimerDownTextView timerTextView;


}
