// Stand-in for the renamed EasyHttp client's list page: the list and the next page number (-1 = last).
package com.dalnoza.rxhttp.model;

import java.util.List;

public class ListResult<T> extends BaseResult<List<T>> {
    public int next = -1;

    public boolean isLast() {
        return next == -1;
    }
}
