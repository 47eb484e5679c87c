/*
 * Plain holder for two string lists, config and mark, with getters and setters and no other logic;
 * each list stays null until it is set or filled by deserialization.
 */
package com.torteren.tximprojectnew.bean;

import java.util.List;

public class WithdrawConfig {
    public List<String> config;
    public List<String> mark;

    public List<String> getConfig() {
        return config;
    }

    public List<String> getMark() {
        return mark;
    }

    public void setConfig(List<String> config) {
        this.config = config;
    }

    public void setMark(List<String> mark) {
        this.mark = mark;
    }
}
