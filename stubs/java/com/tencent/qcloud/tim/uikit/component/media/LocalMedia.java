// Stand-in for TUIKit's picked media file.
package com.tencent.qcloud.tim.uikit.component.media;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
