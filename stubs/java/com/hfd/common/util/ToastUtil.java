/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.util;

import android.widget.Toast;

import com.hfd.common.CApplication;

public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(CApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
