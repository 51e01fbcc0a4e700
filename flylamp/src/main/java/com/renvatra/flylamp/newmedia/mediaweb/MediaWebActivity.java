/*
 * Shows a web page in an X5 WebView and lets VIP users share it. onCreate reads the page address
 * from the refer query parameter, takes mediaId from that address and loads the page. The share
 * button checks VIP status; goShare then fetches share info once through the presenter and caches
 * it for later taps. Each WXEntryEvent received through EventBus reports a share for the same
 * mediaId. Links that use the project's local scheme are routed inside the app rather than loaded
 * in the page.
 */
package com.renvatra.flylamp.newmedia.mediaweb;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.renvatra.flylamp.R;
import com.renvatra.flylamp.util.CheckVipUtil;
import com.renvatra.flylamp.util.event.WXEntryEvent;
import com.renvatra.flylamp.widgets.DialogShareFragment;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.config.CustomConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaWebActivity extends BaseMvpActivity<IMediaWebView, MediaWebPresenter> implements IMediaWebView {

    private Uri uri;
    private WebView webView;
    private String title;
    private String mediaId;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mediaweb;
    }

    @NonNull
    @Override
    public MediaWebPresenter createPresenter() {
        return new MediaWebPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the X5 environment setup without a callback before the base activity runs its own
        // onCreate.
        QbSdk.initX5Environment(getApplicationContext(), null);
        super.onCreate(savedInstanceState);
        context = this;
        titleBar.setRightText("分享");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // Sharing depends on VIP status: a VIP shares, a non-VIP gets the purchase dialog,
                // and a failed check only hides the progress.
                CheckVipUtil.checkVip(new CheckVipUtil.OnCheckResultListener() {
                    @Override
                    public void onCheckVipSuc(CheckVipUtil.CheckVipResultBean resultBean) {
                        hideProgress();
                        if (resultBean.isVip()) {
                            goShare();
                        } else {
                            CheckVipUtil.showBuyVipDialog(context);
                        }
                    }

                    @Override
                    public void onCheckVipFail(int code, String message) {
                        hideProgress();
                    }
                });
            }
        });
        // refer holds the full page address; mediaId is read from its own query, so mediaId is
        // null when that parameter is absent.
        String url = getQueryParameter("refer");
        uri = Uri.parse(url);

        mediaId = uri.getQueryParameter("mediaId");
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With no cache, the page is fetched anew on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the first title received is used; titles from later pages or navigations
                // are ignored.
                if (MediaWebActivity.this.title == null) {
                    MediaWebActivity.this.title = title;
                    setTitle(title);
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    // Returning true stops the WebView from loading a local-scheme link after the
                    // app's dispatcher has handled it.
                    if (CustomConstant.PROJECT_LOCAL_ACTIVITY_SCHEME.equals(uri.getScheme())) {
                        UriDispatcher.getInstance().dispatch(MediaWebActivity.this, url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(uri.toString());
        EventBus.getDefault().register(this);
    }

    /**
     * Share info cached after the first successful fetch, so later taps skip the request.
     */
    private DialogShareFragment.ShareInfo shareBean;

    private void goShare() {
        if (shareBean == null) {
            presenter.requestMediaShareInfo(mediaId);
        } else {
            toShare(shareBean);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadSuccess(DialogShareFragment.ShareInfo bean, boolean isRefresh) {
        // A null result is not cached, so the next tap requests the share info again.
        if (bean != null) {
            shareBean = bean;
            toShare(bean);
        }
    }

    private void toShare(DialogShareFragment.ShareInfo bean) {
        DialogShareFragment.showInConfig(getSupportFragmentManager(), bean, "分享");
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(WXEntryEvent event) {
        // Reports a share for every WXEntryEvent; the event's contents are not checked.
        presenter.shareSuccess(mediaId);
    }

    @Override
    public void onAddShareSuc() {

    }
}
