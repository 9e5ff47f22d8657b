// Stand-in for AgentWeb's indicator contract (see AgentWeb.java).
package com.just.agentweb;

public interface BaseIndicatorSpec {
    void show();

    void hide();

    void setProgress(int progress);
}
