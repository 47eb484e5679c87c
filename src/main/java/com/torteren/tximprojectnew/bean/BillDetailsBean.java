/*
 * A flat record for one bill entry, made of public fields with matching getters and setters. It is
 * Serializable, so a whole instance can be put into an Intent or Bundle and read back.
 */
package com.torteren.tximprojectnew.bean;

import java.io.Serializable;

public class BillDetailsBean implements Serializable {
    public String createdate; //订单时间
    /**
     * Numeric bill type code, kept next to the display name in leixingname; the code alone sets no
     * rule for how the two relate.
     */
    public int leixing;
    public String leixingname; //账单类型
    /**
     * Amount is a String, so any sorting or summing must parse it first.
     */
    public String money; //账单钱数
    public String nicheng; //订单对方昵称
    public int orderid; //订单id
    /**
     * state and zhengfustate are bare ints with no meaning given here; any reader must rely on
     * values agreed with whoever fills them.
     */
    public int state;
    public String touxiang; //对方用户头像
    public int zhengfustate;


    public String getCreatedate() {
        return createdate;
    }

    public int getLeixing() {
        return leixing;
    }

    public String getLeixingname() {
        return leixingname;
    }

    public String getMoney() {
        return money;
    }

    public String getNicheng() {
        return nicheng;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getState() {
        return state;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public int getZhengfustate() {
        return zhengfustate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setLeixing(int leixing) {
        this.leixing = leixing;
    }

    public void setLeixingname(String leixingname) {
        this.leixingname = leixingname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public void setZhengfustate(int zhengfustate) {
        this.zhengfustate = zhengfustate;
    }

}
