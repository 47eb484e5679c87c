/*
 * Holds two public string fields, with no annotations, methods or checks.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 群组状态数据
 */
public class GroupStateData {

    public String jinyan;
    public String tianjiahaoyou;

}
