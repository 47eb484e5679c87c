/*
 * Each build returns a fresh TUIKitConfigs with default values; nothing is cached.
 */
package com.torteren.tximprojectnew.components.im;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Builds the IM kit's configuration for BaseApplication.
 */
public class TUIKitConfigBuilder {

    public TUIKitConfigs build() {
        return new TUIKitConfigs();
    }
}
