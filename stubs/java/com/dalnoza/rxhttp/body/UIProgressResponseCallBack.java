// Stand-in for the renamed EasyHttp client's upload progress listener: progress reported on the main thread.
package com.dalnoza.rxhttp.body;

import com.dalnoza.rxhttp.EasyHttp;

public abstract class UIProgressResponseCallBack {
    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
        EasyHttp.runOnMain(() -> onUIResponseProgress(bytesWritten, contentLength, done));
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
