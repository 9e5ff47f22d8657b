// Stand-in for the AgentWeb web-view library (com.just.agentweb), which no registry serves: puts a
// real WebView (with a thin progress indicator above it) into the given container, applies the
// settings the builder asks for and hands out its URL loader, indicator and life-cycle holders.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    public static final int ACTIVITY_TAG = 0;
    public static final int FRAGMENT_TAG = 1;

    /** STRICT_CHECK keeps pages loaded from files away from other files and origins. */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public final AgentBuilder mAgentBuilder;
    public final WebView mWebView;
    public final IndicatorHandler mIndicatorController;
    public final UrlLoaderImpl mIUrlLoader;
    public final DefaultWebLifeCycleImpl mWebLifeCycle;

    public AgentWeb(AgentBuilder builder) {
        mAgentBuilder = builder;
        Activity activity = builder.mActivity;
        mWebView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mEnableIndicator) {
            WebIndicator indicator = new WebIndicator(activity);
            int height = Math.round(builder.mIndicatorHeight * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            mIndicatorController = new IndicatorHandler(indicator);
        } else {
            mIndicatorController = null;
        }
        ViewGroup parent = builder.mViewGroup != null
                ? builder.mViewGroup : (ViewGroup) activity.findViewById(android.R.id.content);
        if (builder.mLayoutParams != null) {
            parent.addView(frame, builder.mLayoutParams);
        } else {
            parent.addView(frame);
        }
        mIUrlLoader = new UrlLoaderImpl(mWebView, new HttpHeaders());
        mWebLifeCycle = new DefaultWebLifeCycleImpl(mWebView);
    }

    void applySettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        boolean strict = mAgentBuilder.mSecurityType == SecurityType.STRICT_CHECK;
        settings.setAllowFileAccessFromFileURLs(!strict);
        settings.setAllowUniversalAccessFromFileURLs(!strict);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldIntercept(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mIndicatorController != null) {
                    mIndicatorController.progress(0);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mIndicatorController != null) {
                    mIndicatorController.progress(newProgress);
                }
            }
        });
    }

    /** With interception on, links of schemes a WebView cannot show are not followed. */
    boolean shouldIntercept(Uri uri) {
        String scheme = uri.getScheme();
        boolean known = "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme);
        // Here a link with an unknown scheme such as tel: or intent: is either blocked or passed
        // on to the WebView. The real AgentWeb client instead tries to open such links in another
        // app.
        return mAgentBuilder.mIsInterceptUnkownUrl && !known;
    }

    public static final class AgentBuilder {
        public final Activity mActivity;
        public int mTag = ACTIVITY_TAG;
        public ViewGroup mViewGroup;
        public ViewGroup.LayoutParams mLayoutParams;
        public boolean mEnableIndicator;
        public SecurityType mSecurityType = SecurityType.DEFAULT_CHECK;
        /** Height of the progress indicator in dp. */
        public int mIndicatorHeight = 3;
        public boolean mIsInterceptUnkownUrl;

        public AgentBuilder(Activity activity) {
            mActivity = activity;
        }
    }

    public static final class PreAgentWeb {
        public final AgentWeb mAgentWeb;
        public boolean isReady;

        public PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!isReady) {
                mAgentWeb.applySettings();
                isReady = true;
            }
            return this;
        }
    }

    /**
     * Here the indicator is a plain horizontal ProgressBar whose bar jumps to each reported value.
     * The real AgentWeb draws its own indicator view, which animates the progress.
     */
    static final class WebIndicator extends ProgressBar implements BaseIndicatorSpec {
        WebIndicator(Context context) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setMax(100);
            setVisibility(View.GONE);
        }

        @Override
        public void show() {
            setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            setVisibility(View.GONE);
        }
    }
}
