package org.evriria.secret.photo.album.ui;

import app.base.BaseSecurityActivity;
import app.gallery.album.task.PlainPresenter;
import app.mvp.MvpPresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import h.f.a.c;
import h.f.a.f0;
import h.f.a.g0;
import h.f.a.k_2;
import h.f.a.l0;
import h.f.a.x0;

import org.evriria.secret.photo.album.R;

import java.util.Map;

/**
 * Shows the page from the "url" extra, titled by the "weburl_title" extra or a default string; the
 * back view finishes it.
 */
public final class MywebviewActivity extends BaseSecurityActivity implements View.OnClickListener {
    public String webTitle;
    public c agentWeb;

    @Override
    public MvpPresenter createPresenter() {
        return new PlainPresenter();
    }

    @Override
    public void initAgentWeb() {
        LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
        int agentWebFlag = c.a;
        c.b builder = new c.b(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        builder.b = container;
        builder.d_3 = layoutParams;
        builder.c_3 = true;
        builder.e = c.d.STRICT_CHECK;
        builder.f = 2;
        builder.g = true;
        // Throws only when h_3 equals 1; with any other value a missing container is passed on as
        // null.
        if (builder.h_3 == 1 && container == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        c.c_2 preparedWeb = new c.c_2(new c(builder, null));
        preparedWeb.a();
        String url = getIntent().getStringExtra("url");
        // a() runs a second time only if the flag b is still false after the first call.
        if (!preparedWeb.b) {
            preparedWeb.a();
        }
        c agentWeb = preparedWeb.a;
        x0 urlLoader = (x0) agentWeb.o;
        g0 headers = urlLoader.b;
        // headers are kept per origin (scheme://authority)
        String origin;
        if (TextUtils.isEmpty(url)) {
            origin = url;
        } else {
            Uri uri = Uri.parse(url);
            origin = uri.getScheme() + "://" + uri.getAuthority();
        }
        Map<String, String> headerMap;
        // The first load for an origin stores a new empty map, so later loads for that origin
        // reuse the same map.
        if (headers.a.get(origin) == null) {
            headerMap = new g.e.a_2<>();
            headers.a.put(origin, headerMap);
        } else {
            headerMap = headers.a.get(origin);
        }
        urlLoader.a(url, headerMap);
        if (!TextUtils.isEmpty(url)) {
            l0 indicatorController = agentWeb.g;
            if (indicatorController != null) {
                k_2 indicator = indicatorController.a;
                if (indicator != null) {
                    indicator.a();
                }
            }
        }
        // Assigned last: if setup throws, the field stays null and the lifecycle callbacks skip
        // their work.
        this.agentWeb = agentWeb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c agentWeb = this.agentWeb;
        if (agentWeb != null) {
            f0 lifeCycle = (f0) agentWeb.p;
            WebView currentWebView = lifeCycle.a;
            if (currentWebView != null) {
                // pauseTimers in onPause stops timers for every WebView in the process, so they
                // are restarted before this one is torn down.
                currentWebView.resumeTimers();
            }
            WebView webView = lifeCycle.a;
            Handler mainHandler = h.f.a.i_2.a;
            // the WebView can only be torn down on the main thread
            if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl("about:blank");
                webView.stopLoading();
                if (webView.getHandler() != null) {
                    webView.getHandler().removeCallbacksAndMessages(null);
                }
                webView.removeAllViews();
                // The view leaves its parent before destroy() is called.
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
        c agentWeb = this.agentWeb;
        if (agentWeb != null) {
            f0 lifeCycle = (f0) agentWeb.p;
            WebView webView = lifeCycle.a;
            if (webView != null) {
                webView.onPause();
                // Timers are process-wide, so onResume must resume them or every WebView stays
                // paused.
                lifeCycle.a.pauseTimers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        c agentWeb = this.agentWeb;
        if (agentWeb != null) {
            f0 lifeCycle = (f0) agentWeb.p;
            WebView webView = lifeCycle.a;
            if (webView != null) {
                webView.onResume();
                lifeCycle.a.resumeTimers();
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
        title.setText(TextUtils.isEmpty(webTitle) ? this.getString(R.string.web_title) : webTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A null view maps to -1, which matches no view id.
        int id = v != null ? v.getId() : -1;
        if (id == R.id.back) {
            this.finish();
        }

    }
}
