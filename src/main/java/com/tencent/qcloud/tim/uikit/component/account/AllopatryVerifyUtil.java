package com.tencent.qcloud.tim.uikit.component.account;

// 异地认证
public class AllopatryVerifyUtil {
}
