// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served): the type its listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's RefreshLayout also offers finishRefresh and finishLoadMore to
 * listeners.
 */
public interface RefreshLayout {
}
