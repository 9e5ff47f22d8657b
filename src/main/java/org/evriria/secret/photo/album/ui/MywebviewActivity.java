/*
 * Shows a web page inside an AgentWeb view placed in the layout's container. The page address
 * comes from the launching intent's "url" extra, and the header title comes from "weburl_title" or
 * falls back to a default string. initAgentWeb builds and readies the AgentWeb, loads the url with
 * the header map kept for its origin, and only then stores the instance in agentWeb. onPause,
 * onResume and onDestroy all read that field, so they do nothing until initAgentWeb has set it.
 * The back view finishes the activity.
 */
package org.evriria.secret.photo.album.ui;

import app.base.BaseSecurityActivity;
import app.gallery.album.task.PlainPresenter;
import app.mvp.MvpPresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebLifeCycleImpl;
import com.just.agentweb.HttpHeaders;
import com.just.agentweb.BaseIndicatorSpec;
import com.just.agentweb.IndicatorHandler;
import com.just.agentweb.UrlLoaderImpl;

import org.evriria.secret.photo.album.R;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class MywebviewActivity extends BaseSecurityActivity implements View.OnClickListener {
    public String webTitle;
    public AgentWeb agentWeb;

    @Override
    public MvpPresenter createPresenter() {
        return new PlainPresenter();
    }

    @Override
    public void initAgentWeb() {
        LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
        AgentWeb.AgentBuilder builder = new AgentWeb.AgentBuilder(this);
        // The web view fills the container in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        builder.mViewGroup = container;
        builder.mLayoutParams = layoutParams;
        builder.mEnableIndicator = true;
        builder.mSecurityType = AgentWeb.SecurityType.STRICT_CHECK;
        builder.mIndicatorHeight = 2;
        builder.mIsInterceptUnkownUrl = true;
        // Throws only when mTag is FRAGMENT_TAG; with any other value a missing container is passed
        // on as null.
        if (builder.mTag == AgentWeb.FRAGMENT_TAG && container == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        // The builder's settings are read when AgentWeb is constructed, so every setting above
        // must be made before this line.
        AgentWeb.PreAgentWeb preparedWeb = new AgentWeb.PreAgentWeb(new AgentWeb(builder));
        preparedWeb.ready();
        String url = getIntent().getStringExtra("url");
        // ready() runs a second time only if the flag isReady is still false after the first call.
        if (!preparedWeb.isReady) {
            preparedWeb.ready();
        }
        AgentWeb agentWeb = preparedWeb.mAgentWeb;
        // The cast assumes the loader is a UrlLoaderImpl; any other implementation throws
        // ClassCastException here.
        UrlLoaderImpl urlLoader = (UrlLoaderImpl) agentWeb.mIUrlLoader;
        HttpHeaders headers = urlLoader.mHttpHeaders;
        // headers are kept per origin (scheme://authority)
        String origin;
        if (TextUtils.isEmpty(url)) {
            origin = url;
        } else {
            Uri uri = Uri.parse(url);
            origin = uri.getScheme() + "://" + uri.getAuthority();
        }
        Map<String, String> headerMap;
        // An existing map for this origin is reused, so headers already stored for the same origin
        // go out with this load; otherwise an empty map is created and registered before loading.
        if (headers.mHeaders.get(origin) == null) {
            headerMap = new ArrayMap<>();
            headers.mHeaders.put(origin, headerMap);
        } else {
            headerMap = headers.mHeaders.get(origin);
        }
        urlLoader.loadUrl(url, headerMap);
        // The progress indicator is shown only when there is a url to load; both the handler and
        // its spec may be absent.
        if (!TextUtils.isEmpty(url)) {
            IndicatorHandler indicatorController = agentWeb.mIndicatorController;
            if (indicatorController != null) {
                BaseIndicatorSpec indicator = indicatorController.mBaseIndicatorSpec;
                if (indicator != null) {
                    indicator.show();
                }
            }
        }
        // The field is assigned last, so the lifecycle callbacks still see null if anything above
        // throws.
        this.agentWeb = agentWeb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            // The cast assumes the default lifecycle implementation, whose mWebView the teardown
            // below uses.
            DefaultWebLifeCycleImpl lifeCycle = (DefaultWebLifeCycleImpl) agentWeb.mWebLifeCycle;
            WebView currentWebView = lifeCycle.mWebView;
            if (currentWebView != null) {
                // pauseTimers in onPause affects every WebView in the process, so the timers are
                // resumed before this view is destroyed.
                currentWebView.resumeTimers();
            }
            WebView webView = lifeCycle.mWebView;
            // the WebView can only be torn down on the main thread
            if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
                // The page is blanked and loading stopped first. Pending handler messages are then
                // dropped, the view is detached from its parent and the clients are cleared.
                // destroy() runs last because a WebView must not be used after it.
                webView.loadUrl("about:blank");
                webView.stopLoading();
                if (webView.getHandler() != null) {
                    webView.getHandler().removeCallbacksAndMessages(null);
                }
                webView.removeAllViews();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            DefaultWebLifeCycleImpl lifeCycle = (DefaultWebLifeCycleImpl) agentWeb.mWebLifeCycle;
            WebView webView = lifeCycle.mWebView;
            if (webView != null) {
                // onPause pauses only this view, while pauseTimers pauses layout, parsing and
                // JavaScript timers for all WebViews.
                webView.onPause();
                lifeCycle.mWebView.pauseTimers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb != null) {
            DefaultWebLifeCycleImpl lifeCycle = (DefaultWebLifeCycleImpl) agentWeb.mWebLifeCycle;
            WebView webView = lifeCycle.mWebView;
            if (webView != null) {
                // This mirrors onPause, and the timers are resumed globally.
                webView.onResume();
                lifeCycle.mWebView.resumeTimers();
            }
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.myweb_view_activity;
    }

    @Override
    public void initViews() {
        this.findViewById(R.id.back).setOnClickListener(this);
        webTitle = getIntent().getStringExtra("weburl_title");

        TextView title = this.findViewById(R.id.tv_label);
        // The default title string is used when the extra is missing or empty.
        title.setText(TextUtils.isEmpty(webTitle) ? this.getString(R.string.web_title) : webTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A null view maps to NO_ID, which matches no view id.
        int id = v != null ? v.getId() : View.NO_ID;
        if (id == R.id.back) {
            this.finish();
        }

    }
}
