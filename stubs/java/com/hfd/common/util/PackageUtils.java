/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
