// Stand-in for the IM SDK's group member roles.
package com.tencent.imsdk.v2;

public class V2TIMGroupMember {
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
}
