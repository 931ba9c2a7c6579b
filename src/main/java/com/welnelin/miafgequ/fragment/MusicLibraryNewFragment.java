/*
 * Lists songs stored with type 1 in picture mode and plays the tapped one through the music
 * service control. A tap also marks the song as history and saves it. It records the song as the
 * current song in a static field shared by all instances, then passes it to MainActivity's
 * musicPlayControl with 1. Each resume loads a native ad into the page's slot, and the history
 * icon opens the song list page with a history title.
 */
package com.welnelin.miafgequ.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.activity.MineFragmentActivity;
import com.welnelin.miafgequ.adapter.MusicAdapter;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.service.MusicService;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.util.NativeAdUtil;
import com.hfd.common.base.BaseFragment;
import com.mogekej.mianfyiyuw.R;

import java.util.List;

import org.litepal.LitePal;

public class MusicLibraryNewFragment extends BaseFragment {

    private RecyclerView rvList;
    private MusicAdapter adapter;
    private List<MusicDetailData> musicList;
    private ATNativeAdView atNativeAdView;
    private NativeAdUtil nativeAdUtil;
    private ImageView ivHistory;
    /**
     * Null when the no-argument constructor is used; setMusicControl or the first tap fills it in.
     */
    public MusicService.MusicControl musicControl;
    /**
     * Static, so it outlives any one fragment; null until a song is tapped.
     */
    public static MusicDetailData currentMusicData;
    public MusicLibraryNewFragment() {
    }
    public MusicLibraryNewFragment(MusicService.MusicControl musicControl) {
        this.musicControl = musicControl;
    }
    @Override
    protected int setLayout() {
        return R.layout.fragment_music_library_new;
    }

    @Override
    protected void initView() {
        atNativeAdView = fvbi(R.id.native_ad_view);
        rvList = fvbi(R.id.rv_local_music_list);
        ivHistory = fvbi(R.id.iv_icon_library_history);
    }

    @Override
    protected void initData() {
        musicList = LitePal.where("type = ?", "1").find(MusicDetailData.class);
        initAdapter();
    }

    @Override
    protected void initClick() {
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "历史记录");
                toClass(MineFragmentActivity.class,bundle);
            }
        });

    }
    private void initAdapter() {
        adapter = new MusicAdapter(musicList,"picture");
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(adapter);
        // The click listener receives the same list reference that builds the adapter, and reads
        // rows by the clicked position.
        setAdapterItemClick(adapter,musicList);

    }


    private void setAdapterItemClick(MusicAdapter adapter, List<MusicDetailData> musicList) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Falls back to the host activity's control, which requires the host to be
                // MainActivity; if both are null the tap does nothing.
                if(musicControl == null){
                    musicControl = ((MainActivity)getActivity()).musicControl;
                }
                if(musicControl != null){
                    // Playback starts first. The history flag is then set to 1 and the row saved,
                    // so a later query on isHistory = 1, as in MineFragment, counts it.
                    musicControl.play(musicList.get(position).getMp3Url(),musicList.get(position));
                    musicList.get(position).setIsHistory(1);
                    currentMusicData = musicList.get(position);
                    musicList.get(position).save();
                    ((MainActivity)getActivity()).musicPlayControl(1,musicList.get(position));
                }
            }
        });
    }
    public void setMusicControl(MusicService.MusicControl musicControl) {
        this.musicControl = musicControl;
    }
    /**
     * Returns the last tapped song across all instances, or null before any tap.
     */
    public static MusicDetailData getCurrentMusicDetailData(){
        return currentMusicData;
    }
    /**
     * Same pattern as MineFragment: a new loader on each call, gated by the app's ad setting,
     * shown from the loaded callback, failures ignored.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the native ad on every resume.
        initNative();

    }
}
