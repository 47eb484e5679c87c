// Stand-in for the old IM SDK conversation: its type (V2TIMConversation.V2TIM_C2C / V2TIM_GROUP) and peer id.
package com.tencent.imsdk;

public class TIMConversation {
    private final int type;
    private final String peer;

    public TIMConversation(int type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public int getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
