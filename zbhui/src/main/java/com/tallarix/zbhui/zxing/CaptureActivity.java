package com.tallarix.zbhui.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.Window;

import com.jalrodex.common.util.QRCodeScanner;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;

/**
 * Scans a recharge card's QR code with the camera. The text read is broadcast as
 * scan_barrqcode_result_back with extra "scan_result" (the wallet tab recharges with it), then the
 * screen closes.
 */
public class CaptureActivity extends Activity implements QRCodeScanner.OnScannedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		new QRCodeScanner((SurfaceView) findViewById(R.id.capture_preview), this);
	}

	@Override
	public void onScanned(String text) {
		Intent intent = new Intent(LocalBroadcastMsg.scan_barrqcode_result_back);
		intent.putExtra("scan_result", text);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
	}
}
