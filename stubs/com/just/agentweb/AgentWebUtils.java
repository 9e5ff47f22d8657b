// Stand-in for AgentWeb's helpers (see AgentWeb.java): the main-thread handler.
package com.just.agentweb;

import android.os.Handler;
import android.os.Looper;

public final class AgentWebUtils {
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    private AgentWebUtils() {
    }
}
