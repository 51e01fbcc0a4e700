package com.renvatra.flybuyer.mine.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.renvatra.flybuyer.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans a points code's QR code with the camera. The text read is posted as ScanCodeEvent (the mine
 * tab credits its points), then the screen closes.
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.i("ScanCodeActivity", "camera: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Each preview frame (NV21: its luminance comes first) is searched for a QR code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            cam.setPreviewCallback(null);
            EventBus.getDefault().post(new ScanCodeEvent(result.getText()));
            finish();
        } catch (Exception e) {
            // no code in this frame
        }
    }
}
