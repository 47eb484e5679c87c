/*
 * Aliases three java.util.Locale constants so callers refer to the offered languages through one
 * class.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import java.util.Locale;

/**
 * The languages the app offers.
 */
public class Language {
    public static final Locale ENGLISH = Locale.ENGLISH;
    public static final Locale CHINESE_S = Locale.SIMPLIFIED_CHINESE;
    public static final Locale CHINESE_T = Locale.TRADITIONAL_CHINESE;
}
