/*
 * Registers the app's Glide module for Glide's annotation processor and turns off parsing of
 * modules declared in the manifest.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class TXAppGlideModule extends AppGlideModule {

    /**
     * 返回 false，不解析 AndroidManifest.xml 中声明的模块。
     **/
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
