/*
 * Lists the device's audio files from MediaStore, plays a tapped track through the supplied
 * MusicService.MusicControl, and fills two native ad views. initView builds the views and the
 * adapter over the shared list. initData loads ads, then either shows the empty state or scans
 * straight away. The scan icon scans if READ_MEDIA_AUDIO is held, and otherwise goes through a
 * confirm dialog and an XXPermissions request. scanLocalMusic refills the list, shows the list
 * layout and saves the "isHaveLocalMusic" flag that initData reads on later launches.
 */
package com.welnelin.miafgequ.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welnelin.miafgequ.activity.MainActivity;
import com.welnelin.miafgequ.adapter.MusicAdapter;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.service.MusicService;
import com.hfd.common.CApplication;
import com.hfd.common.ad.NativeListener;
import com.hfd.common.ad.util.NativeAdUtil;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.dialog.PublicTextDialog;
import com.hfd.common.myinterface.PublicTextDialogInterface;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.mogekej.mianfyiyuw.R;

import java.util.ArrayList;
import java.util.List;

public class MusicLocalFragment extends BaseFragment {
    /**
     * Handed to the adapter in initView and indexed by click position; scanLocalMusic clears and
     * refills this same instance rather than assigning a new one.
     */
    private List<MusicDetailData> list;
    private boolean isHaveLocalMusic;
    /**
     * Supplied by the one-argument constructor or setMusicControl, and it must be set before any
     * item is tapped, because the click handler calls it without a null check.
     */
    public MusicService.MusicControl musicControl;

    private ImageView ivScanMusic;
    private RecyclerView rvList;
    private MusicAdapter adapter;
    private FrameLayout llNoLocalMusic;
    private LinearLayout llShowLocalMusic;

    private NativeAdUtil nativeAdUtil1, nativeAdUtil2;
    /**
     * Shown while the permission dialog and system request are pending, and hidden on
     * confirm-then-grant, confirm-then-deny and cancel alike.
     */
    PopNotification popNotification = PopNotification.build()
            .setMessage("此功能需要存储权限是否同意")
            .noAutoDismiss();
    private ATNativeAdView atNativeAdView1, atNativeAdView2;

    /**
     * Leaves musicControl null, so setMusicControl has to be called before playback.
     */
    public MusicLocalFragment() {
    }

    public MusicLocalFragment(MusicService.MusicControl musicControl){
        this.musicControl = musicControl;

    }

    public void setMusicControl(MusicService.MusicControl musicControl) {
        this.musicControl = musicControl;
    }

    @Override
    protected void initView() {
        ivScanMusic = fvbi(R.id.iv_scan_local_music);
        rvList = fvbi(R.id.rv_local_music_list);
        list = new ArrayList<>();
        adapter = new MusicAdapter(list,"local");

        llNoLocalMusic = fvbi(R.id.ll_no_local_music);
        llShowLocalMusic = fvbi(R.id.ll_show_local_music);
        atNativeAdView1 = fvbi(R.id.native_ad_view_1);
        atNativeAdView2 = fvbi(R.id.native_ad_view_2);
    }

    @Override
    protected void initData() {
        initNative();

        // The flag is only set to true at the end of a scan. Once a scan has happened, later
        // launches rescan straight away instead of showing the empty state, while the permission
        // is still held.
        isHaveLocalMusic = (boolean) SPUtils.getParam("isHaveLocalMusic",false);
        // Falls back to the empty state when no scan has ever finished or the audio permission is
        // no longer held.
        if (!isHaveLocalMusic || !XXPermissions.isGranted(mContext,Permission.READ_MEDIA_AUDIO)){
            llNoLocalMusic.setVisibility(View.VISIBLE);
            llShowLocalMusic.setVisibility(View.GONE);
        }else {
            scanLocalMusic();
        }
    }

    @Override
    protected void initClick() {
        ivScanMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XXPermissions.isGranted(mContext,Permission.READ_MEDIA_AUDIO)){
                    scanLocalMusic();
                    return;
                }
                permissionsRequest();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The file path read from the DATA column serves as the play URL. The track is
                // then marked as history and saved, and the cast requires the hosting activity to
                // be MainActivity.
                musicControl.play(list.get(position).getMp3Url(),list.get(position));
                list.get(position).setIsHistory(1);
                list.get(position).save();
                ((MainActivity) getActivity()).musicPlayControl(1,list.get(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on every resume and creates fresh NativeAdUtil instances each time; on first
        // start initData has already called it as well.
        initNative();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_music_local;
    }


    private void scanLocalMusic(){
        // Rescanning rebuilds the list instead of appending duplicates
        list.clear();
        // The null projection returns every column. The fifth argument is the sort order, so rows
        // are ordered by IS_MUSIC rather than filtered by it, and every audio row is added.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicDetailData musicDetailData = new MusicDetailData();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
                // the cursor.
                musicDetailData.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                musicDetailData.setMp3Url(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                setSongTime(musicDetailData, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                list.add(musicDetailData);
            }
            // The cursor is closed only on this non-null path; a null cursor leaves the list empty
            // but still switches to the list layout below.
            cursor.close();
        }
        // A new layout manager and the adapter are attached on every scan, replacing whatever the
        // previous scan set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(adapter);

        llNoLocalMusic.setVisibility(View.GONE);
        llShowLocalMusic.setVisibility(View.VISIBLE);
        // Persisting the flag makes later initData calls rescan on their own while the permission
        // stays granted.
        SPUtils.setParam("isHaveLocalMusic",true);
    }

    private void permissionsRequest(){
        //申请存储媒体权限
        if (!XXPermissions.isGranted(mContext,Permission.READ_MEDIA_AUDIO)){
            popNotification.show();
            // Confirming starts the system request; neither outcome scans, so after a grant the
            // user taps the scan icon again.
            PublicTextDialog publicTextDialog = new PublicTextDialog(mContext, "提示", "此功能需要获取存储权限", new PublicTextDialogInterface() {
                @Override
                public void enterClick() {
                    toRequest(new IToRequest() {
                        @Override
                        public void onGranted() {
                            popNotification.hide();
                        }

                        @Override
                        public void onDenied() {
                            popNotification.hide();
                        }
                    });
                }

                @Override
                public void cancleClick() {
                    popNotification.hide();
                }
            });
            publicTextDialog.show();
        }
    }

    private void toRequest(IToRequest iToRequest){
        // Passing the fragment ties the request to this fragment's host activity.
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Permission.READ_MEDIA_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        iToRequest.onGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // On permanent denial the user is told to grant it manually, the
                        // notification is hidden, and the app's permission settings page is opened
                        // with the denied permissions.
                        if (doNotAskAgain) {
                            ToastUtil.showShortToast("被永久拒绝授权，请手动授予读取文件权限");
                            iToRequest.onDenied();
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            iToRequest.onDenied();
                        }
                    }
                });
    }

    /**
     * Lets permissionsRequest react to the request outcome without handling XXPermissions'
     * callback arguments.
     */
    interface IToRequest{
        void onGranted();
        void onDenied();
    }

    /**
     * Formats a duration in milliseconds as "mm:ss", dropping leftover milliseconds. For example,
     * 185432 ms gives 185 s, so 3 minutes and 5 seconds, shown as "03:05"; 12 minutes shows as
     * "12:00".
     */
    private void setSongTime(MusicDetailData musicDetailData, int time) {
        // Integer division, so 59999 ms gives 59 s, shown as "00:59".
        int totalSeconds = time / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        // Only the minutes under 10 are padded; 125 minutes shows as "125:xx".
        String minutes = minute < 10 ? "0" + minute : String.valueOf(minute);
        // This branch yields the same "00" that the padding in the else branch would.
        if (second == 0) {
            musicDetailData.setMp3Time(minutes + ":" +"00");
        } else {
            musicDetailData.setMp3Time(minutes + ":" + (second < 10 ? "0" + second : String.valueOf(second)));
        }

    }

    private void initNative(){
        nativeAdUtil1 = new NativeAdUtil();
        nativeAdUtil2 = new NativeAdUtil();

        // Both ads are sized from the first view, and View.getWidth and getHeight return 0 until
        // that view has been laid out.
        int width = atNativeAdView1.getWidth();
        int height = atNativeAdView1.getHeight();

        // Nothing loads unless CApplication allows the placement named "原生".
        if (CApplication.getInstance().isShowAd("原生")) {
            //加载原生广告
            nativeAdUtil1.loadNativeAd(mContext, "原生", width, height, atNativeAdView1, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Showing waits for a successful load; the failure and close callbacks are
                    // empty, so a failed or closed slot is left as it is.
                    nativeAdUtil1.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView view, ATAdInfo entity) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });

            // Second slot, loaded independently with the same placement and the dimensions taken
            // from the first view.
            nativeAdUtil2.loadNativeAd(mContext, "原生", width, height, atNativeAdView2, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil2.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView view, ATAdInfo entity) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }
    }
}
