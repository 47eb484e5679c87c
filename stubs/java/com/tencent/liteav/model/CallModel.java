// Stand-in for the TRTC calling scene's CallModel (no calling engine here): no message is a call invitation.
package com.tencent.liteav.model;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public class CallModel implements Serializable {
    /** 1 = an incoming call is dialling. */
    public int action;

    public static CallModel convert2VideoCallData(V2TIMMessage message) {
        return null;
    }
}
