// Stand-in for SmartRefreshLayout 1.x RefreshHeader (not served): the stand-in layout draws no header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
