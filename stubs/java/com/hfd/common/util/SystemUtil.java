/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.util;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
