/*
 * Reads the running process name for a pid, and the app's version code and version name from the
 * package manager. When the information is unavailable it falls back to null, 0 or an empty
 * string.
 */
package com.dalvero.pcds.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：进程名、版本号、版本名
 */
public class AppUtil {

    /**
     * 进程号对应的进程名，找不到时为null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null process list means the name cannot be found, so null is
        // returned.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        // Linear search; a pid that is not in the list gives null.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Flag 0 asks only for the basic info, which already includes versionCode and versionName. A
     * NameNotFoundException becomes null, so the callers above return their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
