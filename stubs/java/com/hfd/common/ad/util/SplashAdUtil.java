/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.util;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashExListener;

public class SplashAdUtil {
    private static final SplashAdUtil INSTANCE = new SplashAdUtil();
    private ATSplashExListener listener;

    public static SplashAdUtil getInstance() {
        return INSTANCE;
    }

    public void initSplashAd(Context context, String placementId, String sceneId, ATSplashExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNoAdError(new AdError("no ad"));
    }

    public void showAd(String nextActivity, boolean b, int i) {
    }

    public void destroyAd() {
    }
}
