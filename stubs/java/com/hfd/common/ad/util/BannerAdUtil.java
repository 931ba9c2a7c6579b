/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.util;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdUtil {
    private static final BannerAdUtil INSTANCE = new BannerAdUtil();

    public static BannerAdUtil getInstance() {
        return INSTANCE;
    }

    public void showAd(Context context, String name, FrameLayout container) {
    }
}
