// Stand-in for TUIKit's configuration: the IM stand-in needs no settings beyond the server address.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
}
