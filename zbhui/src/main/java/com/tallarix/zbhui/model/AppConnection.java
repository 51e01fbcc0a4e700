package com.tallarix.zbhui.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.service.GNWProtocolFactory;
import com.tallarix.zbhui.util.GNWUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The app's link to its server. Every command is POSTed as the JSON body {"cmd":..,"data":{..}}
 * to CMD_URL; the answer {"status":{..},"result":{..}} is decoded by the command's GNWService.
 * Images are plain GETs. Each request runs on its own thread, so the calls may come from any
 * thread; the listener is always answered on the main thread.
 * The system property api.server (e.g. http://127.0.0.1:8080) replaces scheme://host:port of
 * every address, keeping path and query.
 */
public class AppConnection {
	public static final String CMD_URL = "https://api.zbhui.example/gnw/cmd";
	private static final int TIMEOUT = 15000;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Made once by the application, with its context. */
	public AppConnection(Context ctx) {
	}

	public void dealCmd(final String cmdId, final JSONObject cmd, final CmdRespListener l) {
		run(new Runnable() {
			@Override
			public void run() {
				try {
					String body = new String(request(CMD_URL, cmd.toString().getBytes("UTF-8")), "UTF-8");
					Log.i("AppConnection", cmdId + " -> " + body);
					answer(l, GNWProtocolFactory.getGNWService(cmdId).decode(new JSONObject(body)));
				} catch (Exception e) {
					Log.i("AppConnection", cmdId + " failed: " + e);
					answer(l, null);
				}
			}
		});
	}

	/** Loads the image at url and scales it as GNWUtil.scale does (0 keeps the aspect ratio). */
	public void dealUrlImgCmd(final String url, final int w, final int h, final CmdRespListener l) {
		run(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = request(url, null);
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					answer(l, bmp == null ? null : GNWUtil.scale(bmp, w, h));
				} catch (Exception e) {
					Log.i("AppConnection", url + " failed: " + e);
					answer(l, null);
				}
			}
		});
	}

	public void dealUrlImgCmd(String url, CmdRespListener l) {
		dealUrlImgCmd(url, 0, 0, l);
	}

	/** The address to call: api.server, when set, takes the place of scheme://host:port. */
	public static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int host = url.indexOf("://");
		int path = url.indexOf('/', host < 0 ? 0 : host + 3);
		return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
	}

	private void run(Runnable r) {
		Thread t = new Thread(r, "AppConnection");
		t.setDaemon(true);
		t.start();
	}

	/** A null result means the request failed: dealError. */
	private void answer(final CmdRespListener l, final Object result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (result == null) {
					l.dealError();
				} else {
					l.dealResp(result);
				}
			}
		});
	}

	/** POSTs body as JSON when given, GETs otherwise; returns the answer's bytes. */
	private byte[] request(String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
