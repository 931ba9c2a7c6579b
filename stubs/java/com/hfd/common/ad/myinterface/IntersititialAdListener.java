/* Stand-in for the ad helpers of the com.hfd.common base library (not the maker's code): no ad ever loads. */
package com.hfd.common.ad.myinterface;

import com.anythink.core.api.AdError;

public interface IntersititialAdListener {
    void adLoaded();

    void adClose();

    void adLoadFail(AdError adError);
}
