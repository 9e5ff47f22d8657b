// Stand-in for AgentWeb's URL loader (see AgentWeb.java): loads a URL with its extra headers on the
// main thread.
package com.just.agentweb;

import android.os.Looper;
import android.webkit.WebView;

import java.util.Map;

public final class UrlLoaderImpl {
    public final WebView mWebView;
    public final HttpHeaders mHttpHeaders;

    public UrlLoaderImpl(WebView webView, HttpHeaders httpHeaders) {
        mWebView = webView;
        mHttpHeaders = httpHeaders;
    }

    public void loadUrl(final String url, final Map<String, String> headers) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AgentWebUtils.mHandler.post(() -> loadUrl(url, headers));
            return;
        }
        if (headers == null || headers.isEmpty()) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }
}
