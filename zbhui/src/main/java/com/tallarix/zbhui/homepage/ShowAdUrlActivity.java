/*
 * Shows a web page in a WebView under a custom action bar. The title and URL come from one
 * "advert_url" extra in the form title$url. Unless the activity is opened with a nonzero "from"
 * extra, a share button opens a small popup over a dimmed full-screen mask. Picking an option
 * fetches the "share_img" image through the app connection and sends a webpage request through the
 * app's IWXAPI, to scene 0 or scene 1. A receiver registered in onCreate listens for share results
 * and shows a toast for each.
 */
package com.tallarix.zbhui.homepage;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.zbhui.CmdRespListener;
import com.tallarix.zbhui.GuaniuwuApplication;
import com.tallarix.zbhui.LocalBroadcastMsg;
import com.tallarix.zbhui.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class ShowAdUrlActivity extends Activity
{
	private GuaniuwuApplication appData;
	private String url;
	private String titleName;
	private boolean isAbout = false;
	private String shareDesc;
	private String shareImg;
	private MyReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.url_view);
		try
		{
			// When the extra is absent the default 0 applies. isAbout must be set before
			// bundleActionbar runs, because that method reads it to decide whether to show the
			// share button.
			int from = getIntent().getIntExtra("from", 0);
			if (from == 0)
			{
				isAbout = false;
			}
			else
			{
				isAbout = true;
			}
		}
		catch (Exception e)
		{
			
		}
		try
		{
			shareDesc = getIntent().getStringExtra("share_desc");
			shareImg = getIntent().getStringExtra("share_img");
		}
		catch (Exception e1)
		{
			
		}
		
		// split takes a regex, so '$' is escaped. For example, "Sale$page" gives title "Sale" and
		// url "page". A missing extra throws NullPointerException, and text without '$' makes
		// tmp[1] below throw ArrayIndexOutOfBoundsException.
		String adText = getIntent().getStringExtra("advert_url");
		String[] tmp = adText.split("\\$");//将标题和链接分开
		
		// Must run before getActionBar().getCustomView() is used below, because this call installs
		// that custom view.
		bundleActionbar();
		appData = (GuaniuwuApplication) getApplication();
		
		titleName = tmp[0];
		url = tmp[1];
		TextView tv = (TextView) getActionBar().getCustomView().findViewById(R.id.advert_name);
		tv.setText(titleName);
		
		WebView myWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.loadUrl(url);
		
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocalBroadcastMsg.notify_share_wechat);
		// finish() or onDestroy() unregisters this receiver, whichever comes first.
		this.registerReceiver(receiver, filter);
	}
	
	private void bundleActionbar()
	{
		ActionBar bar = getActionBar();
		// Only the custom view is displayed, so the title goes into the advert_name TextView
		// rather than the bar's own title.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.action_bar_advert);
		LinearLayout bk = (LinearLayout) bar.getCustomView().findViewById(R.id.page_bk);
		bk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		TextView tv = (TextView) bar.getCustomView().findViewById(R.id.advert_name);
		// Cleared here; onCreate sets the parsed title after this method returns.
		tv.setText("");
		LinearLayout share = (LinearLayout) bar.getCustomView().findViewById(R.id.share);
		if (isAbout)
		{
			// INVISIBLE, unlike GONE, keeps the button's space, so the bar layout does not shift.
			share.setVisibility(View.INVISIBLE);
		}
		else
		{
			share.setVisibility(View.VISIBLE);
			share.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showShareView();
				}
			});
		}
	}
	
	@Override
	public void finish()
	{
		releaseReceiver();
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		releaseReceiver();
		super.onDestroy();
	}
	
	/**
	 * Setting the field to null makes a second call do nothing. finish followed by onDestroy
	 * therefore does not unregister twice, which would throw IllegalArgumentException.
	 */
	private void releaseReceiver()
	{
		if (receiver != null)
		{
			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	private void showShareView()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		View reportView = inflater.inflate(R.layout.zbh_advert_share, null);
		// 创建弹出窗口对象
		final PopupWindow addrSelectWindow = new PopupWindow(reportView,
				getResources().getDimensionPixelSize(R.dimen.global_height_150),
				getResources().getDimensionPixelSize(R.dimen.global_height_120))
		{
			@Override
			public void dismiss()
			{
				super.dismiss();
				Log.i("弹出层", "消失");
			}
		};
		// 设置点击菜单以外其他地方弹出框自动关闭
		final PopupWindow mask = addMask(addrSelectWindow);
		addrSelectWindow.setBackgroundDrawable(getDrawable());
		
		// Anchored at the share image with top-right gravity, and offset down by the custom bar's
		// height so the menu opens just below the bar.
		addrSelectWindow.showAtLocation((View) getActionBar().getCustomView().findViewById(R.id.share_img), Gravity.TOP
				| Gravity.RIGHT, 0, getActionBar().getCustomView().getHeight());//在图片右下角显示
		
		LinearLayout wxShare = (LinearLayout) reportView.findViewById(R.id.advert_share_wx);
		wxShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// share only starts an asynchronous image fetch, so both popups close without
				// waiting for the request to be sent.
				share(true);
				addrSelectWindow.dismiss();
				mask.dismiss();
			}
		});
		
		LinearLayout wxFriend = (LinearLayout) reportView.findViewById(R.id.advert_share_friend);
		wxFriend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share(false);
				addrSelectWindow.dismiss();
				mask.dismiss();
			}
		});
	}
	
	/**
	 * Returns type followed by the current time in milliseconds, for example "webpage" plus the
	 * millisecond count. A null type yields the timestamp alone.
	 */
	private String buildTransaction(final String type)
	{
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * Creates a full-screen, half-transparent black popup that is focusable and closes on outside
	 * touches. Closing it also closes the wrapped window.
	 */
	private PopupWindow addMask(final PopupWindow win)
	{
		View maskView = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final PopupWindow maskWindow = new PopupWindow(maskView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT)
		{
			@Override
			public void dismiss()
			{
				super.dismiss();
				win.dismiss();
				Log.i("覆盖层", "消失");
			}
		};
		maskView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.i("覆盖层", "点击");
				maskWindow.dismiss();
			}
		});
		maskView.setBackgroundResource(R.color.black);
		maskView.setAlpha((float) 0.5);// 设置透明度
		maskWindow.setFocusable(true);
		maskWindow.setBackgroundDrawable(getDrawable());// 点击窗口外侧关闭窗口。设置此项属性后上一项属性才有效
		maskWindow.setOutsideTouchable(true);
		
		maskWindow.showAtLocation(getActionBar().getCustomView(), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		return maskWindow;
	}
	
	private Drawable getDrawable()
	{
		// A transparent oval is given to both popups as a non-null background.
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}
	
	private void test()
	{
		String imgUrl = "";
		appData.getAppConn().dealUrlImgCmd(imgUrl, new CmdRespListener()
		{
			
			@Override
			public void dealResp(Object resp)
			{
				
			}
			
			@Override
			public void dealError()
			{
				
			}
		});
	}
	
	private void shareFriend(Bitmap bmp)
	{
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = url;
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = titleName;
		msg.description = shareDesc;
		msg.mediaObject = imgObj;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Scene 1 targets the timeline share, and the fetched bitmap is used as the image object.
		req.scene = 1;//分享到朋友圈
		((GuaniuwuApplication) getApplication()).getIWXAPI().sendReq(req);
	}
	
	private void shareWX(Bitmap bmp)
	{
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = titleName;
		msg.description = shareDesc;
		// The bitmap serves only as the thumbnail of the link message sent to scene 0.
		msg.setThumbImage(bmp);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = 0;//分享到微信
		((GuaniuwuApplication) getApplication()).getIWXAPI().sendReq(req);
	}
	
	private void share(final boolean isWX)
	{
		// The response is cast to Bitmap. On error nothing is sent and no message is shown.
		appData.getAppConn().dealUrlImgCmd(shareImg, new CmdRespListener()
		{
			
			@Override
			public void dealResp(Object resp)
			{
				if (isWX)
				{
					shareWX((Bitmap) resp);
				}
				else
				{
					shareFriend((Bitmap) resp);
				}
			}
			
			@Override
			public void dealError()
			{
				
			}
		});
	}
	
	private class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(LocalBroadcastMsg.notify_share_wechat))
			{
				// Defaults to -1 when the extra is absent, so a missing code counts as a failure
				// and shows the failure toast.
				int errCode = intent.getIntExtra("errCode", -1);
				if (errCode == 0)
				{
					Toast.makeText(ShowAdUrlActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(ShowAdUrlActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
