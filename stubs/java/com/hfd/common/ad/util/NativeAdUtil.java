/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.util;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.hfd.common.ad.NativeListener;

public class NativeAdUtil {
    public void loadNativeAd(Context context, String name, int width, int height, ATNativeAdView view, ATNativeNetworkListener listener) {
        listener.onNativeAdLoadFail(new AdError("no ad"));
    }

    public void showNativeAd(String name, NativeListener listener) {
    }
}
