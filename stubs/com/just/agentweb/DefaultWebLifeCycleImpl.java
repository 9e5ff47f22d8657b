// Stand-in for AgentWeb's life-cycle holder (see AgentWeb.java): the WebView that the screen pauses,
// resumes and tears down.
package com.just.agentweb;

import android.webkit.WebView;

public final class DefaultWebLifeCycleImpl {
    public final WebView mWebView;

    public DefaultWebLifeCycleImpl(WebView webView) {
        mWebView = webView;
    }
}
