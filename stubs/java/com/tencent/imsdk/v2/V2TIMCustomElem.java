// Stand-in for the IM SDK's custom element (the payload the app's parsers read).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    final String data, description, extension;

    V2TIMCustomElem(String data, String description, String extension) {
        this.data = data;
        this.description = description;
        this.extension = extension;
    }

    public byte[] getData() {
        return data == null ? new byte[0] : data.getBytes();
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }
}
