/*
 * Loads the Intent's data string in a WebView with JavaScript on and names the screen after each
 * page's title. The WebViewClient lets http and https links load in place and hands every other
 * link to UriDispatcherUtil, while back walks the page history before closing the screen.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.common.R;
import com.jalrodex.common.util.UriDispatcherUtil;

/**
 * Shows the web page named by the Intent data, titled with the page's title. Links to http(s)
 * pages open in place; other links (the app's own scheme) go through UriDispatcherUtil.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "http" as a prefix covers https too; false lets the WebView load the page
                // itself.
                if (url.startsWith("http")) {
                    return false;
                }
                UriDispatcherUtil.jump(WebViewActivity.this, url);
                // true tells the WebView not to load this link.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page while there is one; only on the first page does it close
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
