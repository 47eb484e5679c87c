/*
 * Maps each route name to its ARouter path. Every constant uses the two-argument constructor, so
 * type is 0 for all five.
 */
package com.tencent.qcloud.tim.uikit.component.router;

public enum Routes {
    MAIN("main", "/app/main"),
    LOGIN("login", "/app/login"),
    CHAT("chat", "/app/chat"),
    QR_CODE("qr_code", "/app/qrcode"),
    SEARCH("search", "/app/search");

    /**
     * These fields are public and not final, so writing to one changes it for every user of that
     * constant.
     */
    public String title;
    public String path;
    public int type;

    Routes(String title, String path) {
        this(title, path, 0);
    }

    Routes(String title, String path, int type) {
        this.title = title;
        this.path = path;
        this.type = type;
    }
}
