/*
 * Holds the Gson body for a cash transfer: a target code, a float amount and the pay password,
 * each under its annotated key; the constructor leaves allopatryCode unset.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class TransferCashInfo {
    @SerializedName("haoyoutxcode")
    public String txCode;

    @SerializedName("money")
    public float money;

    @SerializedName("zhifumima")
    public String paypass;
    public String allopatryCode;

    public TransferCashInfo(String txCode, float money, String payPass) {
        this.txCode = txCode;
        this.money = money;
        this.paypass = payPass;
    }
}
