/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.util;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.hfd.common.ad.myinterface.IntersititialAdListener;

public class InterstitialAdUtil {
    private static final InterstitialAdUtil INSTANCE = new InterstitialAdUtil();

    public static InterstitialAdUtil getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, String name, IntersititialAdListener listener) {
        listener.adLoadFail(new AdError("no ad"));
    }

    public void showAd() {
    }
}
