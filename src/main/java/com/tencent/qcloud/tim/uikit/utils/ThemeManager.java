/*
 * Caches the primary, dark primary and accent colors in a lazily created singleton and exposes
 * them through static getters. getColor instead resolves any color resource on each call.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

public class ThemeManager {
    public final int mAccentColor;
    public final int mPrimaryColor;
    public final int mPrimaryDarkColor;

    public static int getAccentColor() {
        return instance().mAccentColor;
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(TXApplication.getAppContext(), id);
    }

    public static int getPrimaryColor() {
        return instance().mPrimaryColor;
    }

    public static int getPrimaryDarkColor() {
        return instance().mPrimaryDarkColor;
    }

    public static ThemeManager instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * TXApplication.sApplication must already be set when the holder class first loads.
     */
    private ThemeManager() {
        Resources resources = TXApplication.sApplication.getResources();
        mPrimaryColor = resources.getColor(R.color.colorPrimary);
        mPrimaryDarkColor = resources.getColor(R.color.colorPrimaryDark);
        mAccentColor = resources.getColor(R.color.colorAccent);
    }

    /**
     * The holder class loads on the first instance() call, and class initialization runs once, so
     * the colors are read a single time even with concurrent callers and later resource changes
     * are not seen.
     */
    public static final class InstanceHolder {
        public static final ThemeManager INSTANCE = new ThemeManager();
    }
}
