/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebView;

public class WebAdUtil {
    private static final WebAdUtil INSTANCE = new WebAdUtil();

    public static WebAdUtil getInstance() {
        return INSTANCE;
    }

    public void initWebView(WebView webView, Context context, DisplayMetrics metrics, String link, String appId, String channel, String appName) {
    }
}
