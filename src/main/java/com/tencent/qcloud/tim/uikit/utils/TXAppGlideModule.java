package com.tencent.qcloud.tim.uikit.utils;

import i.c.a.m.c;
import i.c.a.r.a;

@c
public class TXAppGlideModule extends a {

    /**
     * 返回 false，不解析 AndroidManifest.xml 中声明的模块。
     **/
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
