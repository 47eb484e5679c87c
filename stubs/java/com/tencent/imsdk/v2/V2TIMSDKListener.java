// Stand-in for the IM SDK's connection listener: forced offline and expired userSig.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
