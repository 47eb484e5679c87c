// Stand-in for the renamed EasyHttp client's result whose payload is read as text.
package com.dalnoza.rxhttp.model;

public class StringResult extends BaseResult<String> {
}
