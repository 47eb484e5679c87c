/*
 * Plain data bean with seven public fields, each with a getter and setter that read or assign it
 * directly, with no validation or conversion. Because the fields are public, callers can also read
 * and write them without the accessors.
 */
package com.tencent.qcloud.tim.uikit.modules;

public class IMGroupMessageBean {
    /**
     * The int fields default to 0 and the String fields to null until set.
     */
    public int hongbaoid;
    public String fasongcode;
    public String lingqucode;
    public String content;
    public String businessID;
    public int leixing;
    public String quncode;

    public String getBusinessID() {
        return businessID;
    }

    public String getContent() {
        return content;
    }

    public String getFasongcode() {
        return fasongcode;
    }

    public int getHongbaoid() {
        return hongbaoid;
    }

    public int getLeixing() {
        return leixing;
    }

    public String getLingqucode() {
        return lingqucode;
    }

    public String getQuncode() {
        return quncode;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFasongcode(String fasongcode) {
        this.fasongcode = fasongcode;
    }

    public void setHongbaoid(int hongbaoid) {
        this.hongbaoid = hongbaoid;
    }

    public void setLeixing(int leixing) {
        this.leixing = leixing;
    }

    public void setLingqucode(String lingqucode) {
        this.lingqucode = lingqucode;
    }

    public void setQuncode(String quncode) {
        this.quncode = quncode;
    }
}
