/*
 * Two independent helpers. isForeground looks for the running process named exactly like the
 * package, which excludes processes with a colon suffix, and needs FOREGROUND importance; a
 * missing service or list gives false.
 */
package com.toolkit.process;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * 进程工具: 应用是否在前台, 按 pid 取进程名.
 */
public class ForegroundChecker {

    /**
     * True when this app's process is a foreground process.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Reads /proc/[pid]/cmdline; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String name = reader.readLine();
            // cmdline ends in NUL bytes rather than a newline, so readLine returns them with the
            // name, and trim strips them because it removes every leading and trailing character
            // up to space.
            return name == null ? null : name.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
