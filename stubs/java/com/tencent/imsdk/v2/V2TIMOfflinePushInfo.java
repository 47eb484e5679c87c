// Stand-in for the IM SDK's offline push title and text of a message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    String title, desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
