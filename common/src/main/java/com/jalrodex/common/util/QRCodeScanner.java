package com.jalrodex.common.util;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads a QR code from the camera preview shown in a SurfaceView: the camera opens when the surface
 * is there and closes with it; the first text read from a preview frame goes to the listener.
 */
public class QRCodeScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnScannedListener {
        void onScanned(String text);
    }

    private final OnScannedListener listener;
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    public QRCodeScanner(SurfaceView preview, OnScannedListener listener) {
        this.listener = listener;
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.i("QRCodeScanner", "camera: " + e);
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
            listener.onScanned(result.getText());
        } catch (Exception e) {
            // no code in this frame
        }
    }
}
