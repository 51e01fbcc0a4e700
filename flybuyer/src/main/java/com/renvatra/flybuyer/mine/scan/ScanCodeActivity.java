package com.renvatra.flybuyer.mine.scan;

import android.os.Bundle;
import android.view.SurfaceView;

import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.jalrodex.common.util.QRCodeScanner;
import com.renvatra.flybuyer.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Scans a points code's QR code with the camera. The text read is posted as ScanCodeEvent (the mine
 * tab credits its points), then the screen closes.
 */
public class ScanCodeActivity extends BaseActivity implements QRCodeScanner.OnScannedListener {

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        new QRCodeScanner((SurfaceView) findViewById(R.id.sv_preview), this);
    }

    @Override
    public void onScanned(String text) {
        EventBus.getDefault().post(new ScanCodeEvent(text));
        finish();
    }
}
