// Stand-in for AgentWeb (not served): only held as a field, nothing is called on it.
package com.just.agentweb;

/**
 * Empty here; the library's AgentWeb is built with AgentWeb.with and wraps a WebView.
 */
public class AgentWeb {
}
