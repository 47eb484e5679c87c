// Stand-in for the IM SDK's custom element (the payload the app's parsers read).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    final String data, description;

    V2TIMCustomElem(String data, String description) {
        this.data = data;
        this.description = description;
    }

    public byte[] getData() {
        return data == null ? new byte[0] : data.getBytes();
    }

    public String getDescription() {
        return description;
    }
}
