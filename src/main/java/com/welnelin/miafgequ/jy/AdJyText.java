/*
 * Shows an interstitial ad to non-VIP users through a lazily created shared instance. showInsert
 * asks InterstitialAdUtil to load the ad for the given activity and id, and the listener shows it
 * as soon as loading succeeds. Closing the ad and load failures are ignored.
 */
package com.welnelin.miafgequ.jy;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;

public final class AdJyText {
    public static AdJyText instance;

    public static AdJyText getInstance() {
        if (instance == null) {
            instance = new AdJyText();
        }
        return instance;
    }


    public void showInsert(Activity activity, String adId) {
        // VIP users return before any load is requested.
        if (CApplication.getInstance().getIsVip()) return;
        InterstitialAdUtil.getInstance().loadAd(activity, adId, new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });

    }
}
