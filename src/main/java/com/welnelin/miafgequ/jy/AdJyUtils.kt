package com.welnelin.miafgequ.jy

import android.app.Activity
import com.anythink.core.api.AdError
import com.hfd.common.CApplication
import com.hfd.common.ad.myinterface.IntersititialAdListener
import com.hfd.common.ad.util.InterstitialAdUtil

object AdJyUtils {
    /**
     * Shared across the whole process, since this is a singleton object.
     */
    var backFromSec: Boolean = false
    fun showInsert(context: Activity,placementName:String) {
        // VIP users see no interstitial ads
        if (CApplication.getInstance().getIsVip()) {
            return
        }

        InterstitialAdUtil.getInstance()
            .loadAd(context, placementName, object : IntersititialAdListener {
                override fun adLoaded() {
                    // The ad is shown as soon as loading finishes, so a slow load can make it
                    // appear well after the caller has moved on.
                    InterstitialAdUtil.getInstance().showAd()
                }

                override fun adClose() {}
                // A failed load is ignored, so the caller gets no ad and no error.
                override fun adLoadFail(adError: AdError?) {}
            })
    }
}
