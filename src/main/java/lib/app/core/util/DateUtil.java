/*
 * Wraps the millisecond timestamp in a Date and formats it with DateUtils' DATETIME_PATTERN.
 */
package lib.app.core.util;

import java.util.Date;

import app.extensions.DateUtils;

/**
 * 毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss.
 */
public class DateUtil {

    public static String formatDateTime(long millis) {
        return DateUtils.formatDate(new Date(millis), DateUtils.DATETIME_PATTERN);
    }
}
