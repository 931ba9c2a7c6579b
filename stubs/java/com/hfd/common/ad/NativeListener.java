/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;

public interface NativeListener {
    void onCloseAd(ATNativeAdView view, ATAdInfo info);
}
