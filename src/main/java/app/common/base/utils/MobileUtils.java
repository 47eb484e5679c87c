/*
 * isNotMobileNumber gives true for null or any mismatch, so "12000000000", or a number with spaces
 * or a plus sign, counts as not a mobile number.
 */
package app.common.base.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验: 11 位, 1 开头, 第二位 3-9.
 */
public class MobileUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isNotMobileNumber(String mobile) {
        return mobile == null || !MOBILE.matcher(mobile).matches();
    }
}
