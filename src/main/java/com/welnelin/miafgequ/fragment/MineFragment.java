/*
 * Shows a profile page with counts of saved songs by their history, download and collection flags.
 * It also has entry rows that open the song lists, an about page, two web documents and feedback.
 * initData and initClick use the views that initView stores, so initView must run before them.
 * Each resume loads a native ad into the page's ad slot and an interstitial that is shown as soon
 * as it loads.
 */
package com.welnelin.miafgequ.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.welnelin.miafgequ.JXJLApplication;
import com.welnelin.miafgequ.activity.AboutActivity;
import com.welnelin.miafgequ.activity.FeedbackActivity;
import com.welnelin.miafgequ.activity.MineFragmentActivity;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.hfd.common.CApplication;
import com.hfd.common.activity.WebActivity;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.ad.util.NativeAdUtil;
import com.hfd.common.base.BaseFragment;
import com.mogekej.mianfyiyuw.R;

import java.util.List;

import org.litepal.LitePal;

public class MineFragment extends BaseFragment {
    private ATNativeAdView atNativeAdView;
    private LinearLayout llDownload;
    private LinearLayout llHistory;
    private LinearLayout llCollection;
    private NativeAdUtil nativeAdUtil;
    private TextView tvDownloadNum;
    private TextView tvCollectionNum;
    private TextView tvHistoryNum;
    /**
     * Filled in initData by LitePal queries; only their sizes are used here.
     */
    private List<MusicDetailData> musicHistoryList,musicCollectionList,musicDownloadList;
    /**
     * Sizes of the three lists, written to the labels in initData.
     */
    private int historyNum,collectionNum,downloadNum;

    @Override
    protected void initView() {
        atNativeAdView = fvbi(R.id.native_ad_view);
        llCollection = fvbi(R.id.ll_my_collection);
        llHistory = fvbi(R.id.ll_my_history);
        llDownload = fvbi(R.id.ll_my_download);
        tvDownloadNum = fvbi(R.id.tv_num_song_download);
        tvCollectionNum = fvbi(R.id.tv_collection_num);
        tvHistoryNum = fvbi(R.id.tv_history_num);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        // Each query matches rows whose flag column equals 1. The flags are separate columns, so
        // one song can be counted in more than one total.
        musicHistoryList = LitePal.where("isHistory = ?", "1").find(MusicDetailData.class);
        musicDownloadList = LitePal.where("isDownload = ?", "1").find(MusicDetailData.class);
        musicCollectionList = LitePal.where("isCollection = ?", "1").find(MusicDetailData.class);
        historyNum = musicHistoryList.size();
        collectionNum = musicCollectionList.size();
        downloadNum = musicDownloadList.size();
        // Counts are fixed when initData runs; onResume on this page does not refresh them.
        tvDownloadNum.setText(downloadNum +"首");
        tvCollectionNum.setText(collectionNum +"首");
        tvHistoryNum.setText(historyNum+"首");
    }

    @Override
    protected void initClick() {
        // The three list entries open the same activity and differ only in the title string passed
        // under "title".
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的下载");
                toClass(MineFragmentActivity.class,bundle);
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "历史记录");
                toClass(MineFragmentActivity.class,bundle);
            }
        });
        llCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的收藏");
                toClass(MineFragmentActivity.class,bundle);
            }
        });
        fvbi(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(AboutActivity.class);
            }
        });
        // Before opening a web page or feedback, the app-wide isBack flag is set to true. The two
        // web entries pass a title and a page address in the bundle.
        fvbi(R.id.ll_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JXJLApplication.getInstance().isBack = true;
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url","http://docs-02.site.example/prod-api/privacy/index/0236");
                toClass(WebActivity.class, bundle);
            }
        });
        fvbi(R.id.ll_user_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JXJLApplication.getInstance().isBack = true;
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url","http://docs-01.site.example/prod-api/privacy/index/0235");
                toClass(WebActivity.class, bundle);
            }
        });
        fvbi(R.id.ll_user_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JXJLApplication.getInstance().isBack = true;
                toClass(FeedbackActivity.class);
            }
        });
    }

    /**
     * Creates a fresh NativeAdUtil on each call, replacing the previous one in the field, and only
     * loads when the app enables that ad type. The size passed is the slot's current measured
     * width and height. Showing happens in the loaded callback; failures and close events are
     * ignored.
     */
    private void initNative() {
        nativeAdUtil = new NativeAdUtil();
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if(CApplication.getInstance().isShowAd("\u539f\u751f")){
            nativeAdUtil.loadNativeAd(mContext,"\u539f\u751f",width,height,atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("\u539f\u751f", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Visibility changes do not reload counts or ads here; only onResume triggers ad loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this page requests a new native ad.
        initNative();
        // The interstitial is shown from adLoaded, so it appears on each resume once loading
        // finishes; close and failure callbacks do nothing.
        InterstitialAdUtil.getInstance().loadAd(getActivity(),"\u63d2\u5c4f", new IntersititialAdListener() {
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
