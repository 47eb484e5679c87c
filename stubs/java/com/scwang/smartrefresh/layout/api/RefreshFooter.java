// Stand-in for SmartRefreshLayout 1.x RefreshFooter (not served): the stand-in layout draws no footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
