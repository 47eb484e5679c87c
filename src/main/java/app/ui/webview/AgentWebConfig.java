/*
 * Holds an AgentWeb instance, a Context and a WebActionCallback together, so the three travel as
 * one object.
 */
package app.ui.webview;

import android.content.Context;

import com.just.agentweb.AgentWeb;

public class AgentWebConfig {

    public AgentWeb agentWeb;
    public Context context;
    public WebActionCallback callback;

    public AgentWebConfig(AgentWeb agentWeb, Context context, WebActionCallback callback) {
        this.agentWeb = agentWeb;
        this.context = context;
        this.callback = callback;
    }
}
