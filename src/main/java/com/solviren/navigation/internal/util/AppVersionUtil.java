/*
 * Reads the host app's label, version name and version code from the Android package manager, with
 * fallbacks when the label or package info is missing.
 */
package com.solviren.navigation.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's name and version, for the User-Agent.
 */
public class AppVersionUtil {
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Spaces become underscores, so "My App" gives "My_App"; with no label, the package name
        // is used instead.
        return label == null ? context.getPackageName() : label.toString().replace(' ', '_');
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "unknown" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Flags 0 asks for basic package info only. An unknown package gives null, which the
        // callers turn into "unknown" or 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
