/*
 * Carries one group id, set once in the constructor and read as a public field.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 查询举报类型事件
 */
public class ReportClickEvent {

    public String groupId;

    public ReportClickEvent(String groupId) {
        this.groupId = groupId;
    }
}
