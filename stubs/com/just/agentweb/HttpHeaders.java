// Stand-in for AgentWeb's per-origin request headers (see AgentWeb.java).
package com.just.agentweb;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class HttpHeaders {
    /** Extra request headers, keyed by origin (scheme://authority). */
    public final Map<String, Map<String, String>> mHeaders = new ArrayMap<>();
}
