/*
 * Hosts the app's four-tab screen with an EasyNavigationBar, a floating now-playing strip, a
 * banner slot and a web-promotion image. setData binds MusicService, and MyServiceConn stores the
 * returned MusicControl in musicControl. The tab listener passes that control to the library, play
 * and local fragments, and the strip's play button and song-list dialog use it too.
 * musicPlayControl shows a song in the strip and starts or pauses the cover rotation, and isPlay
 * and mData keep that strip state for the click handler. The static handler formats progress
 * messages into the play tab's static views.
 */
package com.welnelin.miafgequ.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.AdError;
import com.bumptech.glide.Glide;
import com.welnelin.miafgequ.fragment.MineFragment;
import com.welnelin.miafgequ.fragment.MusicLibraryNewFragment;
import com.welnelin.miafgequ.fragment.MusicLocalFragment;
import com.welnelin.miafgequ.fragment.MusicPlayFragment;
import com.welnelin.miafgequ.jy.AdJyText;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.model.dialog.PlaySongListDialog;
import com.welnelin.miafgequ.myinterface.Fragment2DialogListener;
import com.welnelin.miafgequ.service.MusicService;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.BannerAdUtil;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.ad.util.WebAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.util.AppManager;
import com.hfd.common.util.ImageLoaderManager;
import com.hfd.common.util.SPUtils;
import com.hfd.common.view.CircleImage;
import com.mogekej.mianfyiyuw.R;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private EasyNavigationBar navigationBar;
    private WebView webView;//网页视频广告的WebView
    private ImageView imgWebView;//网页视频广告
    private LinearLayout floatTip;
    private FrameLayout banner;
    private ImageView ivBtnPlay;
    private ImageView ivTipProfile;
    private ImageView ivSongList;

    /**
     * The four labels and both icon arrays are matched by index to the fragments list built in
     * setData, so all of them must keep the same length and order.
     */
    private final String[] tabText = {"本地", "播放", "导入", "我的"};
    //未选中icon
    private final int[] normalIcon = {R.mipmap.icon_first_normal_bg, R.mipmap.icon_second_normal_bg,
            R.mipmap.icon_third_normal_bg, R.mipmap.icon_fourth_normal_bg};
    //选中时icon
    private final int[] selectIcon = {R.mipmap.icon_first_select_bg, R.mipmap.icon_second_select_bg,
            R.mipmap.icon_third_select_bg, R.mipmap.icon_fourth_select_bg};
    /**
     * Filled in setData in tab order: library at 0, play at 1, local at 2, then a new MineFragment
     * at 3.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MusicLibraryNewFragment fragment1;
    private MusicPlayFragment fragment2;
    private MusicLocalFragment fragment3;

    /**
     * A static Handler lives as long as the process, not the activity, and writes into the static
     * musicProgress field and the play tab's static views. Each message is expected to carry the
     * "duration" and "currentPosition" ints, and a missing key reads as 0.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int duration = bundle.getInt("duration");//音频总时长
            int currentPosition = bundle.getInt("currentPosition");//当前播放的位置
            // The raw position in milliseconds is kept as well. For example, a duration of 125000 ms
            // gives minute 2 and second 5, shown as "02" and "05".
            musicProgress = currentPosition;

            //以下是为了把时长从毫秒转换为分钟来表示，比如2000的时间转换为了00:02，40000毫秒转换为了00:40
            int minute = duration / 1000 / 60;
            int second = duration / 1000 % 60;
            String minuteText = "";
            String secondText = "";
            // Values below 10 get a leading zero so each part has at least two digits, while a
            // minute count of 100 or more keeps all its digits, e.g. 6000000 ms gives "100".
            if (minute < 10) {
                minuteText = "0" + minute;
            } else {
                minuteText = minute + "";
            }
            if (second < 10) {
                secondText = "0" + second;
            } else {
                secondText = second + "";
            }
            // The position is split the same way, e.g. 61500 ms gives 61 whole seconds, so minute
            // 1 and second 1, shown as "01:01" since the 500 ms remainder is dropped.
            int currentMinute = currentPosition / 1000 / 60;
            int currentSecond = currentPosition / 1000 % 60;

            String currentMinuteText = "";
            String currentSecondText = "";
            if (currentMinute < 10) {
                currentMinuteText = "0" + currentMinute;
            } else {
                currentMinuteText = currentMinute + "";
            }
            if (currentSecond < 10) {
                currentSecondText = "0" + currentSecond;
            } else {
                currentSecondText = currentSecond + "";
            }
            // The play tab's elapsed time and progress bar follow the position.
            MusicPlayFragment.songTimeLeft.setText(currentMinuteText + ":" + currentSecondText);
            // The bar's maximum is reset from the duration on every message, so progress and
            // maximum stay in the same milliseconds unit.
            MusicPlayFragment.npb.setMax(duration);
            MusicPlayFragment.npb.setProgress(currentPosition);
        }
    };
    private static int musicProgress;
    private Intent intent;
    private boolean isUnbind = false;
    private MyServiceConn conn;
    private ObjectAnimator animator;
    private CircleImage ivFloatIcon;
    public TextView floatSongName;
    private MusicDetailData mData;
    private PlaySongListDialog songDialog;
    /**
     * isUnbind is always false in this class, so onDestroy always pauses playback (once the service
     * has connected) and unbinds.
     */
    private void unbind(boolean isUnbind) {
        if (!isUnbind) {
            //执行activity的onDestroy方法时直接注销service
            if (musicControl != null) {
                musicControl.pausePlay();
            }
            unbindService(conn);
        }

    }

    /**
     * Null until MyServiceConn.onServiceConnected runs, which happens after bindService returns;
     * each use in this class reads whatever it holds at that moment.
     */
    public MusicService.MusicControl musicControl;
    /**
     * 1 while the strip shows playing and 0 while paused; set by musicPlayControl and by the
     * strip's play button.
     */
    public int isPlay = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }


    @Override
    protected void setView() {
        navigationBar = fvbi(R.id.navigationBar);
        webView = fvbi(R.id.webview);
        imgWebView = fvbi(R.id.img_start_webView);
        floatTip = fvbi(R.id.ll_float_music_tip);
        banner = fvbi(R.id.banner);
        ivBtnPlay = fvbi(R.id.icon_tips_play);
        ivTipProfile = fvbi(R.id.icon);
        ivSongList = fvbi(R.id.iv_float_list);
        floatSongName = fvbi(R.id.tv_float_tip_song_name);
        // Looks up the same id as ivTipProfile, so Glide loads the cover into the very view the
        // rotation animator spins.
        ivFloatIcon = fvbi(R.id.icon);
    }

    @Override
    protected void setData() {
        BannerAdUtil.getInstance().showAd(mContext, "Banner", banner);

        //设置封面旋转动画
        animator = ObjectAnimator.ofFloat(ivTipProfile, "rotation", 0, 360);
        //设置旋转速率，旋转周期为10秒
        animator.setDuration(1000 * 10);
        //线性匀速插值器
        animator.setInterpolator(new LinearInterpolator());
        //无限循环
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // The connection callback arrives after bindService returns, so the fragments built below
        // get the value musicControl has at this point, and the tab listener hands each one the
        // current value again when its tab is selected.
        conn = new MyServiceConn();
        intent = new Intent(this, MusicService.class);
        //绑定服务
        bindService(intent, conn, BIND_AUTO_CREATE);

        fragment1 = new MusicLibraryNewFragment(musicControl); //实例化
        fragment2 = new MusicPlayFragment(musicControl); //实例化
        fragment3 = new MusicLocalFragment(musicControl); //实例化

        //加载插屏广告
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                //展示广告
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });

        //自己后台控制网页视频广告
        if (CApplication.getInstance().getPromoteWebData() != null) {
            if (CApplication.getInstance().getPromoteWebData().getEntranceSwitch() == 1) {
                ImageLoaderManager.loadImage(mContext, CApplication.getInstance().getPromoteWebData().getPhoto(), imgWebView);
                imgWebView.setVisibility(View.VISIBLE);
            } else {
                imgWebView.setVisibility(View.GONE);
            }
        }
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .selectIconItems(selectIcon)
                .normalIconItems(normalIcon)
                .canScroll(false)
                .msgPointLeft(-10)
                .msgPointTop(-10)
                .msgPointTextSize(9)
                .msgPointSize(18)
                .setMsgPointColor(Color.parseColor("#FF8787"))
                .mode(0)
                .selectTextColor(Color.parseColor("#00A1FF"))
                .normalTextColor(Color.parseColor("#333333"))
                .lineColor(Color.BLACK)
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    // Every selection first asks AdJyText for an interstitial, then hides the
                    // banner and strip only on the play tab at position 1 and shows them on all
                    // others. Positions 0 to 2 also refresh their fragment's MusicControl, while
                    // position 3 only restores the banner and strip.
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        AdJyText.getInstance().showInsert(MainActivity.this,"插屏");
                        if (position == 1) {
                            banner.setVisibility(View.GONE);
                            floatTip.setVisibility(View.GONE);
                            fragment2.onResume();
                            fragment2.setMusicControl(musicControl);
                        } else if (position == 2) {
                            banner.setVisibility(View.VISIBLE);
                            floatTip.setVisibility(View.VISIBLE);
                            fragment3.setMusicControl(musicControl);
                        } else if (position == 0) {
                            banner.setVisibility(View.VISIBLE);
                            floatTip.setVisibility(View.VISIBLE);
                            fragment1.setMusicControl(musicControl);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            floatTip.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .build();
    }

    /**
     * Status 1 shows data as playing and any other value shows it paused. In both cases mData, the
     * strip name and the cover are replaced, so data must not be null.
     */
    public void musicPlayControl(int status,MusicDetailData data) {
        mData = data;
        floatSongName.setText(data.getName());
        Glide.with(mContext).load(data.getPictureUrl()).into(ivFloatIcon);
        //播放
        if (status == 1) {
            // start() begins the rotation from 0 degrees, while the play button uses resume() to
            // continue from the paused angle.
            animator.start();
            ivBtnPlay.setImageResource(R.mipmap.icon_music_tips_pause);
            isPlay = 1;
        } else {
            //暂停
            animator.pause();
            ivBtnPlay.setImageResource(R.mipmap.icon_music_tips_play);
            isPlay = 0;
        }
    }
    @Override
    protected void setClick() {
        ivBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While nothing has been shown yet (mData null), a tap in the paused state does
                // nothing at all.
                if (isPlay == 0) {
                    if (mData != null) {
                        ivBtnPlay.setImageResource(R.mipmap.icon_music_tips_pause);
                        // The isNeedContinue preference, set to true whenever this button pauses,
                        // makes the next tap call play with mData's mp3 URL, flag the song as
                        // history and save it; when the preference is false, resumePlay is used
                        // instead.
                        if ((boolean)SPUtils.getParam("isNeedContinue",false)){
                            musicControl.play(mData.getMp3Url(),mData);
                            mData.setIsHistory(1);
                            mData.save();
                        }else {
                            musicControl.resumePlay();
                        }
                        // ObjectAnimator.resume only acts on a paused animator, so if the rotation
                        // was never started it stays still here.
                        animator.resume();
                        isPlay = 1;
                    }
                } else {
                    ivBtnPlay.setImageResource(R.mipmap.icon_music_tips_play);
                    musicControl.pausePlay();
                    animator.pause();

                    SPUtils.setParam("isNeedContinue",true);
                    isPlay = 0;
                }
            }
        });

        // Each tap builds a new dialog over the current musicControl; a song picked in it goes
        // through musicPlayControl with status 1, which updates the strip and starts the rotation.
        ivSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               songDialog = new PlaySongListDialog(mContext,musicControl, new Fragment2DialogListener() {
                    @Override
                    public void getMusicData(MusicDetailData data) {
                        floatSongName.setText(data.getName());
                        musicPlayControl(1,data);
                    }

                    @Override
                    public void getNextMusicList(List<MusicDetailData> list, int pos) {

                    }
                });
               songDialog.show();
            }
        });
    }

    /**
     * These three overrides read the same "热启动开屏1" key from CApplication for placement id,
     * scenario id and whether to show the ad.
     */
    @Override
    protected String getPlacementId() {
        return CApplication.getInstance().getPlacementId("热启动开屏1");
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId("热启动开屏1");
    }

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd("热启动开屏1");
    }

    /**
     * 返回页面时重新加载网页视频广告
     */
    @Override
    public void onResume() {
        super.onResume();
        //自己后台控制网页视频广告的显示
        if (CApplication.getInstance().getPromoteWebData() != null) {
            if (CApplication.getInstance().getPromoteWebData().getMediaSwitch() == 1) {
                WebAdUtil.getInstance().initWebView(webView, mContext, new DisplayMetrics(), CApplication.getInstance().getPromoteWebData().getPutLink(),
                        getString(R.string.app_id), CApplication.getInstance().channel, getString(R.string.my_app_name));
            }
        }

    }

    //返回键直接退出应用
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and AppManager.appExit is called
        // afterwards.
        super.onBackPressed();
        AppManager.getInstance().appExit();
    }

    /**
     * The binder from MusicService is cast straight to MusicService.MusicControl, so the service
     * must return that type; a disconnect leaves the old reference in musicControl.
     */
    class MyServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicControl = (MusicService.MusicControl) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbind(isUnbind);
    }

}
