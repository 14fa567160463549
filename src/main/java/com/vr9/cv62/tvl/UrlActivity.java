/*
 * Loads the address saved under the myUrl preference into a WebView, and closes when the back
 * button is tapped.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

/**
 * Shows the address MainActivity.openUrl stored under myUrl.
 */
public class UrlActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of in a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The preference is read only here, at creation; a later change to myUrl shows only on a
        // new screen.
        webView.loadUrl(PreferenceUtil.getString("myUrl", ""));
        addClick(new int[]{R.id.iv_back}, view -> finish());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_url;
    }
}
