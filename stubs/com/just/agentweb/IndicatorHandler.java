// Stand-in for AgentWeb's indicator controller (see AgentWeb.java): shows the page's load progress.
package com.just.agentweb;

public final class IndicatorHandler {
    public final BaseIndicatorSpec mBaseIndicatorSpec;

    public IndicatorHandler(BaseIndicatorSpec indicator) {
        mBaseIndicatorSpec = indicator;
    }

    /** Shows the indicator while a page loads and hides it once the page is complete. */
    public void progress(int newProgress) {
        if (newProgress >= 100) {
            mBaseIndicatorSpec.hide();
        } else {
            mBaseIndicatorSpec.show();
            mBaseIndicatorSpec.setProgress(newProgress);
        }
    }
}
