/*
 * Binds song rows for several screens. The screen key given at construction decides which of the
 * index number, picture and download icon are visible. Every third row also reveals an embedded
 * native ad slot and, when the app allows that ad type, loads and shows an ad into it; other rows
 * hide the slot. Row number, name and duration are set on every bind.
 */
package com.welnelin.miafgequ.adapter;

import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.util.NativeAdUtil;
import com.mogekej.mianfyiyuw.R;

import java.util.List;
import java.util.Objects;

public class MusicAdapter extends BaseQuickAdapter<MusicDetailData, BaseViewHolder> {

    /**
     * Row number starting at 1, taken from the bound row's position, so a rebound row keeps its
     * number and its ad slot.
     */
    private int index = 1;
    private int length;
    /**
     * Screen key compared in convert; null when the one-argument constructor is used.
     */
    private String where;

    public MusicAdapter(List<MusicDetailData> data) {
        super(R.layout.music_list_item, data);
        if(data != null){
            length = data.size();
        }
    }
    public MusicAdapter(List<MusicDetailData> data,String where) {
        super(R.layout.music_list_item, data);
        this.where = where;
        if(data != null){
            length = data.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicDetailData item) {
        ATNativeAdView nativeAdView = helper.getView(R.id.native_ad_view);
        ImageView ivLocalProfile = helper.getView(R.id.iv_local_profile);
        // getItemPosition finds the item in the data list, so the item at position 5 gets index 6,
        // and 6 % 3 == 0 makes it an ad row.
        index = getItemPosition(item) + 1;
        // every third row also shows a native ad
        if (index % 3 == 0 ) {
            int width = nativeAdView.getWidth();
            int height = nativeAdView.getHeight();
            // The slot is made visible before the ad-setting check, so an ad row shows the slot
            // even when that ad type is switched off.
            helper.setGone(R.id.native_ad_view,false);
            if(CApplication.getInstance().isShowAd("\u539f\u751f")){
                // A new loader is made on each bind; show is only called from the loaded callback,
                // after loading finishes.
                NativeAdUtil nativeAdUtil = new NativeAdUtil();
                nativeAdUtil.loadNativeAd(getContext(),"\u539f\u751f",width,height,nativeAdView, new ATNativeNetworkListener() {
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
        } else {
            helper.setGone(R.id.native_ad_view,true);
        }
        // A null or unknown key matches no branch and leaves these views as they were, which for a
        // recycled row is its previous state.
        if(Objects.equals(where, "picture")){
            helper.setGone(R.id.song_list_index,true);
            helper.setGone(R.id.iv_local_profile,false);
            Glide.with(getContext()).load(item.getPictureUrl())
                    .into(ivLocalProfile);
        }else if(Objects.equals(where, "index")){
            helper.setGone(R.id.song_list_index,false);
            helper.setGone(R.id.iv_local_profile,true);

        }else if(Objects.equals(where, "collection")){
            helper.setGone(R.id.song_list_index,true);
            helper.setGone(R.id.iv_local_profile,false);
            helper.setGone(R.id.iv_download_icon,true);
        }else if(Objects.equals(where, "local")){
            helper.setGone(R.id.song_list_index,true);
            helper.setGone(R.id.iv_local_profile,false);
            helper.setGone(R.id.iv_download_icon,true);
        }
        // The index text is set in every mode, even where its view is hidden.
        helper.setText(R.id.song_list_index, index + "");
        helper.setText(R.id.song_list_name, item.getName());
        helper.setText(R.id.song_list_long, item.getMp3Time());
    }
}
