/*
 * Integer codes carried in MessageEvent.mWhat to tell subscribers which event was posted; the hex
 * codes group by high byte, e.g. 0x0300 is the group area and 0x0301 to 0x0303 are group details.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

public class EventConstants {

    /**
     * The leading zero makes these octal literals; they still equal 1 to 4 because every digit is
     * below 8, but a digit of 8 or 9 would not compile.
     */
    public static final int CODE_ACCOUNT = 0001;

    public static final int CODE_UPDATE_USERINFO    = 0002;

    public static final int CODE_UNREAD_APPLY       = 0003;
    public static final int CODE_UNREAD_APPLY_FRAG  = 0004;



    public static final int CODE_CHAT = 0x0100;
    public static final int CODE_CLEAR_RECORD   = 0x0101;


    public static final int CODE_FRIEND = 0x0200;

    public static final int CODE_GROUP = 0x0300;
    public static final int CODE_GROUP_INFO     = 0x0301;
    public static final int CODE_GROUP_ICON     = 0x0302;
    public static final int CODE_MEMBER_INFO    = 0x0303;

    public static final int CODE_OTHER = 0x0400;

    public static final int CODE_START_LOADING = 0x0401;
    public static final int CODE_STOP_LOADING = 0x0402;

    public static final int CODE_EDIT_FINISHED = 0x0403;

    public static final int CODE_RELOAD_DYNAMIC = 0x0404;
}
