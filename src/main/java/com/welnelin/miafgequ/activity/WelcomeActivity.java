/*
 * Runs the startup screen: after a first-launch privacy consent, it ticks a progress bar and
 * drives a chain of asynchronous server requests in which each callback, on success or failure,
 * starts the next step. The chain goes: promote config (which also starts a one-time music catalog
 * download), an optional channel registration, the common data list, a one-time device upload, the
 * risk-control switch, and then the check interval with a cached result or a fresh device-token
 * check. Only a device that passes or is cached as passing reaches the ad config and cold-start
 * splash ad; every other path ends in toMain. Results are shared through the CApplication
 * singleton (channel, switches, key, ad lists) and SPUtils keys such as OAID, uploadPriceFirst and
 * aliyunTime.
 */
package com.welnelin.miafgequ.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.blankj.utilcode.util.LogUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.welnelin.miafgequ.JXJLApplication;
import com.welnelin.miafgequ.model.MusicDetailData;
import com.welnelin.miafgequ.model.MusicDetailModel;
import com.google.gson.Gson;
import com.hfd.common.CApplication;
import com.hfd.common.ad.model.AdModel;
import com.hfd.common.ad.ro.UpoloadPrice;
import com.hfd.common.ad.util.SplashAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.model.PublicData;
import com.hfd.common.model.aliyun.AliyunTime;
import com.hfd.common.model.aliyun.AliyunTimeModel;
import com.hfd.common.model.commonlist.CommonModel;
import com.hfd.common.model.promote.PromoteModel;
import com.hfd.common.model.promote.PromoteWebData;
import com.hfd.common.myinterface.AliyunDeviceListener;
import com.hfd.common.myinterface.PrivacyPolicyInterface;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuiler;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.PackageUtils;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.SystemUtil;
import com.hfd.common.util.ToastUtil;
import com.hfd.common.view.dialog.PrivacyPolicyDialog;
import com.mogekej.mianfyiyuw.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityToken;

import okhttp3.Call;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Created only on a launch where isFirst is still false; kept in a field so onDestroy can
     * dismiss it.
     */
    private PrivacyPolicyDialog dialog;
    /**
     * Raised by one on each 100 ms tick of runnable, so after 3 seconds of startup the bar reads
     * 30.
     */
    private int progress = 0;
    /**
     * Kept with runnable so onDestroy can remove the self-reposting tick.
     */
    private Handler handler;
    private Runnable runnable;
    private NumberProgressBar npb;

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setView() {
        npb = fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setData() {
        // A fresh install has no stored value and reads the default false, which routes it through
        // the consent dialog.
        boolean isFirst = (boolean) SPUtils.getParam("isFirst", false);
        if (!isFirst) {
            // On this branch init runs only from the accept callback, so no database or network
            // work starts before consent; the flag is stored first so the next launch skips the
            // dialog.
            dialog = new PrivacyPolicyDialog(mContext, new PrivacyPolicyInterface() {
                @Override
                public void onPrivacyPolicy() {
                    SPUtils.setParam("isFirst", true);
                    init();
                }
            });
            dialog.show();
        } else {
            init();
        }
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementId() {
        // Null ids and isShowAd false mean this screen asks for no placement through these hooks;
        // its splash ad is loaded through SplashAdUtil in getAdInfo instead.
        return null;
    }

    @Override
    protected String getScenarioId() {
        return null;
    }

    @Override
    protected boolean isShowAd() {
        return false;
    }

    private void init() {
        // The no-argument Handler binds to the Looper of the thread calling init.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // 每隔100毫秒进度加1
                progress++;
                npb.setProgress(progress);
                // Reposts itself, so ticking continues until onDestroy removes the callback.
                handler.postDelayed(runnable, 100);
            }
        };
        handler.postDelayed(runnable, 100);

        // Runs before getPromote because getMusicDetailData persists rows with save().
        JXJLApplication.getInstance().initLitePal();
        getPromote();
        // These three counters are reset to 0 on every launch that reaches init.
        SPUtils.setParam("songsDownload", 0);
        SPUtils.setParam("songsCollection", 0);
        SPUtils.setParam("songsHistory", 0);
    }


    /**
     * Entry point of the request chain; the OAID arrives asynchronously and all later work runs
     * inside its callback.
     */
    public void getPromote() {
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Map<String, Object> getmap = new HashMap<>();
                getmap.put("appId", getResources().getString(com.hfd.common.R.string.app_id));
                getmap.put("channelCode", CApplication.getInstance().channel);
                getmap.put("packageName", PackageUtils.getPackageName(mContext));
                getmap.put("oaid", oaid);
                // Cached so checkUserDeviceInfo can read it later without requesting it again.
                SPUtils.setParam("OAID", oaid);

                HttpBuiler.getBuilder("http://api.example/yg-api/advertising/configuration/list", getmap)
                        .build().execute(new GenericsCallback<PromoteModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取事件埋点开关onError
                        getCommonList();
                    }

                    @Override
                    public void onResponse(PromoteModel response, int id) {
                        // 获取音乐信息，先执行
                        getMusicDetailData();
                        PromoteWebData promote = new ConvertUtil<PromoteWebData>(mContext).convert(response);
                        // A null conversion leaves the application's promote data untouched and
                        // continues at getCommonList.
                        if (promote != null) {
                            CApplication.getInstance().setPromoteWebData(promote);
                            //设置开关
                            CApplication.getInstance().setPromoteActionLists(promote.getPromoteActionList());
                            int baiduSwitch = promote.getBaiduSwitch();
                            // Only the value 1 inserts the channel registration step; both
                            // branches converge on getCommonList.
                            if (baiduSwitch == 1) {
                                laiyuan();
                            } else {
                                getCommonList();
                            }
                            // Integer switches become booleans: only exactly 1 enables them, so 0,
                            // 2 or any other value disables.
                            CApplication.getInstance().sendVipSwitch = promote.getSendVipSwitch() == 1;
                            CApplication.getInstance().aiSwitch = promote.getAiSwitch() == 1;

                        } else {
                            getCommonList();
                        }
                    }
                });
            }
        });

    }

    /**
     * 获取音乐信息
     */
    private void getMusicDetailData() {
        // Set to true only after a non-empty list arrives, so a failed or empty response makes the
        // next launch fetch again.
        boolean isDownloadMusic = (boolean) SPUtils.getParam("isDownlaodMusic", false);
        if (!isDownloadMusic) {
            // A blocking progress dialog; both callbacks call dissmiss before anything else.
            showDialog("提示", "获取基础数据中，请稍后...");
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            HttpBuiler.postStringBuilder("http://api.example/yg-api/common/music/getMusicData")
                    .content(new Gson().toJson(map))
                    .build()
                    .execute(new GenericsCallback<MusicDetailModel>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dissmiss();
                            ToastUtil.showShortToast("获取数据失败");
                        }

                        @Override
                        public void onResponse(MusicDetailModel response, int id) {
                            dissmiss();
                            // A null or empty list saves nothing and leaves the flag false.
                            List<MusicDetailData> datas = new ConvertUtil<List<MusicDetailData>>(mContext).convert(response);
                            if (null != datas && datas.size() > 0) {
                                SPUtils.setParam("isDownlaodMusic", true);
                                for (MusicDetailData musicDetailData : datas) {
                                    // remark is treated as a length in seconds; for example 125
                                    // gives min 2 and sec 5, so "02:05", and 600 gives "10:00".
                                    int musicLong = musicDetailData.getRemark();
                                    Log.d("sjyecho", "musicLong: " + musicDetailData.getRemark());
                                    int min = musicLong / 60;
                                    int sec = musicLong % 60;
                                    // Only single-digit minutes get a leading zero, so 6000
                                    // seconds gives "100:00".
                                    String mins = min < 10 ? "0" + min : String.valueOf(min);
                                    if (sec == 0) {
                                        musicDetailData.setMp3Time(mins + ":00");
                                    } else {
                                        musicDetailData.setMp3Time(mins + ":" + (sec < 10 ? "0" + sec : String.valueOf(sec)));
                                    }
                                    Log.d("sjyecho", "musicLongtime: " + musicDetailData.getMp3Time());
                                    // Each entry is stored through the database opened in init.
                                    musicDetailData.save();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 执行来源渠道
     */
    public void laiyuan() {
        /*
         *1 拿到oaid
         *2 上传服务器完成注册功能
         */
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                SPUtils.setParam("OAID", oaid);
                Map<String, Object> getmap = new HashMap<>();
                getmap.put("oaid", oaid);
                getmap.put("packageName", PackageUtils.getPackageName(WelcomeActivity.this));
                HttpBuiler.postStringBuilder("http://api.example/yg-api/advertisementController/prefix/active")
                        .content(new Gson().toJson(getmap))
                        .build()
                        .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                getCommonList();
                            }

                            @Override
                            public void onResponse(PublicData response, int id) {
                                // "操作成功" is the plain success message; any other message becomes
                                // the channel used by jihuo, getAliyunSdkSwitch,
                                // checkUserDeviceInfo and getAdInfo.
                                if (!"操作成功".equals(response.getMessage())){
                                    // 返回的消息作为渠道
                                    CApplication.getInstance().channel = response.getMessage();
                                }
                                // Called whatever the message, so registration never stops the
                                // chain.
                                getCommonList();
                            }
                        });
            }
        });

    }

    /**
     * 获取公共数据列表Mode
     */
    private void getCommonList() {
        Map<String, Object> getmap = new HashMap<>();
        // Only the app id is sent; the channel is not part of this request.
        getmap.put("appId", getString(com.hfd.common.R.string.app_id));
        HttpBuiler.getBuilder("http://api.example/yg-api/app/common/list", getmap).build()
                .execute(new GenericsCallback<CommonModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取公共数据onError
                        jihuo();
                    }

                    @Override
                    public void onResponse(CommonModel response, int id) {
                        // 获取公共数据onResponse
                        List commonDataList = new ConvertUtil<List>(mContext).convert(response);
                        // A null conversion leaves any existing common data in place.
                        if (commonDataList != null)
                            CApplication.getInstance().setCommonDataList(commonDataList);
                        // Called on both callbacks, so this step never stops the chain.
                        jihuo();
                    }
                });
    }

    /**
     * 首次启动时上传设备信息到服务器，然后检查风控开关
     */
    public void jihuo() {
        // The device upload is sent at most until one response arrives; a network error leaves the
        // flag false, so the next launch tries again.
        if (!(boolean) SPUtils.getParam("uploadPriceFirst", false)) {
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    UpoloadPrice uploadPrice = new UpoloadPrice();
                    uploadPrice.setOaid(oaid);
                    uploadPrice.setChannel(CApplication.getInstance().channel);
                    uploadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                    uploadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                    uploadPrice.setPackageName(PackageUtils.getPackageName(WelcomeActivity.this));
                    uploadPrice.setAppName(WelcomeActivity.this.getString(R.string.my_app_name));
                    // The same constant version 1 is sent to the risk-control switch request.
                    uploadPrice.setVersion(1);
                    HttpBuiler.postStringBuilder("http://api.example/yg-api/advertisementController/user/active")
                            .content(new Gson().toJson(uploadPrice))
                            .build()
                            .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // 获取公共数据onError
                                    getAliyunSdkSwitch();
                                }

                                @Override
                                public void onResponse(PublicData response, int id) {
                                    // Set on any response, whatever its content, so a server-side
                                    // rejection is not retried.
                                    SPUtils.setParam("uploadPriceFirst", true);
                                    getAliyunSdkSwitch();

                                }
                            });
                }
            });
        } else {
            getAliyunSdkSwitch();
        }

    }

    /**
     * 是否启用风控
     */
    private void getAliyunSdkSwitch() {
        Map<String, Object> map = new HashMap<>();
        // Uses the channel as it stands after laiyuan, which may have replaced it.
        map.put("channel", CApplication.getInstance().channel);
        map.put("version", 1);
        map.put("packageName", CApplication.getInstance().getPackageName());
        HttpBuiler.postStringBuilder("http://api.example/yg-api/cheating/getAliyunSdkSwitch")
                .content(new Gson().toJson(map))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取数据onError
                        toMain();
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Only code 200 is read; any other code goes to the main screen without
                        // touching isAliyunDeviceOpen.
                        if (response.getCode() == 200) {
                            // The cast requires data to be a Boolean on a 200 response.
                            boolean data = (boolean) response.getData();
                            // True starts the interval and token flow; false skips the check, the
                            // ad config and the splash ad.
                            if (data) {
                                CApplication.getInstance().isAliyunDeviceOpen = true;
                                //风控系统开启
                                getAliyunTime();
                            } else {
                                CApplication.getInstance().isAliyunDeviceOpen = false;
                                //风控系统关闭
                                toMain();
                            }
                        } else {
                            //风控系统关闭
                            toMain();
                        }
                    }
                });
    }

    /**
     * 获取风控校验间隔，执行阿里云的流程
     */
    private void getAliyunTime() {
        HttpBuiler.getBuilder("http://api.example/yg-api/cheating/getAliyunTime", null)
                .build().execute(new GenericsCallback<AliyunTimeModel>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // 获取数据onError
                toMain();
            }

            @Override
            public void onResponse(AliyunTimeModel response, int id) {
                // 获取数据onResponse
                List<AliyunTime> datas = new ConvertUtil<List<AliyunTime>>(mContext).convert(response);
                // Entries are read by position: index 0 is the check interval in hours, index 1 a
                // notice time in seconds, and index 2 the key, taken only when exactly three
                // entries come back.
                if (datas != null && datas.size() == 3) {
                    CApplication.getInstance().aliyunKey = datas.get(2).getDictValue();
                }
                if (datas != null && datas.size() > 0) {
                    String dictValue = datas.get(0).getDictValue();
                    if (datas.size() >= 2) {
                        // Seconds become milliseconds; for example "30" stores 30000.
                        CApplication.getInstance().vipNoticeTime = Integer.parseInt(datas.get(1).getDictValue()) * 1000;
                    }
                    if (dictValue != null && !dictValue.isEmpty()) {
                        // aliyunTime is written by checkUserDeviceInfo; 0 means no server verdict
                        // has ever been recorded.
                        long lastCheckTime = (long) SPUtils.getParam("aliyunTime", 0L);
                        if (lastCheckTime == 0) {
                            //执行阿里云
                            initAliyunDevice();
                        } else {
                            //计算时间
                            if (System.currentTimeMillis() - lastCheckTime > Integer.parseInt(dictValue) * 60 * 60 * 1000) {
                                //执行阿里云
                                initAliyunDevice();
                            } else {
                                //有效期内，按上次校验结果处理
                                if (CApplication.getInstance().getAliyunDeviceStatus()) {
                                    toMain();
                                } else {
                                    getAdInfo();
                                }
                            }
                        }
                    } else {
                        //执行阿里云
                        initAliyunDevice();
                    }

                } else {
                    // A null or empty list skips both the check and the ads.
                    toMain();
                }
            }
        });
    }

    /**
     * 注册阿里云并获取token
     */
    private void initAliyunDevice() {
        // Starts the device SDK; the listener reports a numeric result code.
        CApplication.getInstance().initAliyunDeivice(new AliyunDeviceListener() {
            @Override
            public void initDevice(int initResult) {
                // 10000 is the success code tested both here and for the token below.
                if (10000 == initResult) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The token is requested 4000 ms after a successful init; this Handler
                            // is created on the UI thread, so it runs on the main Looper.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    // getDeviceToken is called on a separate thread, off the main
                                    // thread.
                                    new Thread() {
                                        public void run() {
                                            SecurityToken securityToken = SecurityDevice.getInstance().getDeviceToken();
                                            if (null != securityToken) {

                                                if (10000 == securityToken.code) {
                                                    // Moves back to the UI thread before starting the
                                                    // verification request.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            checkUserDeviceInfo(securityToken.token);
                                                        }
                                                    });
                                                } else {
                                                    // Called from the worker thread; toMain posts to the
                                                    // main Looper, so navigation still happens on the UI
                                                    // thread.
                                                    toMain();
                                                }
                                            } else {
                                                toMain();
                                            }
                                        }
                                    }.start();
                                }
                            }, 4000);
                        }
                    });
                } else {
                    LogUtils.e("hhhh,checkUserDeviceInfo8:" + System.currentTimeMillis());
                    toMain();
                }
            }
        });
    }

    /**
     * 将注册成功的设备通过上传后台做二次校验
     */
    private void checkUserDeviceInfo(String token) {
        Map<String, Object> map = new HashMap<>();
        // Reads the OAID cached by getPromote or laiyuan; an empty string is sent if none was
        // stored.
        map.put("oaid", SPUtils.getParam("OAID", "").toString());
        map.put("deviceToken", token);
        map.put("channel", CApplication.getInstance().channel);
        map.put("packageName", CApplication.getInstance().getPackageName());
        HttpBuiler.postStringBuilder("http://api.example/yg-api/cheating/checkUserInfo")
                .content(new Gson().toJson(map))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 获取数据onError
                        toMain();
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Recorded before the verdict is checked, so both pass and fail are cached
                        // for the interval; onError records nothing, so the next launch checks
                        // again.
                        SPUtils.setParam("aliyunTime", System.currentTimeMillis());
                        // A device passes only when the code is 200 and the message is empty; any
                        // text in the message flags it.
                        if (response.getCode() == 200 && response.getMessage().isEmpty()) {
                            // The status is stored as false for a passing device, matching the
                            // cached-result test in getAliyunTime.
                            CApplication.getInstance().setAliyunDeviceStatus(false);
                            //合格用户
                            getAdInfo();
                        } else {
                            //轨迹用户
                            CApplication.getInstance().setAliyunDeviceStatus(true);
                            toMain();
                        }
                    }
                });
    }



    /**
     * Final step for passing devices: loads the ad config and, when it is enabled, shows the
     * cold-start splash ad.
     */
    private void getAdInfo() {
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Map<String, Object> getmap = new HashMap<>();
                getmap.put("appId", getResources().getString(com.hfd.common.R.string.app_id));
                // Unlike getPromote, this request also sends the app version.
                getmap.put("appVersion", CApplication.getInstance().getVersion());
                getmap.put("channelCode", CApplication.getInstance().channel);
                getmap.put("packageName", PackageUtils.getPackageName(mContext));
                getmap.put("oaid", oaid);

                HttpBuiler.getBuilder("http://api.example/yg-api/app/common/getAdvertOaid", getmap).build()
                        .execute(new GenericsCallback<AdModel>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.showShortToast("失败");
                                toMain();
                            }

                            @Override
                            public void onResponse(AdModel response, int id) {
                                List adDataList = new ConvertUtil<List>(mContext).convert(response);
                                // An empty or unconverted list goes straight to the main screen
                                // without starting any ad SDK.
                                if (adDataList != null && adDataList.size() > 0) {
                                    CApplication.getInstance().setAdDataList(adDataList);
                                    // The ad SDK, web view setup and analytics start only after
                                    // the ad list is stored and only when isSDKOpen allows it.
                                    if (CApplication.getInstance().isSDKOpen()) {
                                        JXJLApplication.getInstance().initAdSDK();
                                        JXJLApplication.getInstance().initWebViewSet();
                                        JXJLApplication.getInstance().initUmeng();
                                    }
                                    // "冷启动开屏1" is the key that selects both the placement id and
                                    // the scene id below.
                                    if (CApplication.getInstance().isShowAd("冷启动开屏1")) {
                                        SplashAdUtil.getInstance().initSplashAd(mContext, CApplication.getInstance().getPlacementId("冷启动开屏1"), CApplication.getInstance().getSceneId("冷启动开屏1"), new ATSplashExListener() {
                                            @Override
                                            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                                            }

                                            @Override
                                            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                                            }

                                            /**
                                             * 开屏广告加载完成后，判断是否继续展示
                                             * @param isTimeout true 超时，直接进入主页
                                             *                  false 展示开屏广告
                                             */
                                            @Override
                                            public void onAdLoaded(boolean isTimeout) {
                                                // A timed-out load skips the ad; otherwise
                                                // SplashAdUtil gets the main activity's class name
                                                // so the screen after the ad opens there, and this
                                                // activity finishes at once.
                                                if (isTimeout) {
                                                    toMain();
                                                } else {
                                                    boolean isGuide = (boolean) SPUtils.getParam("isGuide", false);
                                                    if (isGuide) {
                                                        SplashAdUtil.getInstance().showAd("com.mogekej.mianfyiyuw.activity.MainActivity", false, 1);
                                                    } else {
                                                        SplashAdUtil.getInstance().showAd("com.mogekej.mianfyiyuw.activity.MainActivity", false, 1);
                                                    }
                                                    // Finishes without toMain, so the 500 ms navigation
                                                    // delay does not apply on this path.
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onAdLoadTimeout() {

                                            }

                                            @Override
                                            public void onNoAdError(AdError adError) {
                                                // A failed load falls back to the normal navigation.
                                                toMain();
                                            }

                                            @Override
                                            public void onAdShow(ATAdInfo atAdInfo) {

                                            }

                                            @Override
                                            public void onAdClick(ATAdInfo atAdInfo) {

                                            }

                                            /**
                                             * 开屏广告关闭的回调
                                             */
                                            @Override
                                            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

                                            }
                                        });
                                        // Loading starts only after the listener is registered in
                                        // initSplashAd, so onAdLoaded and onNoAdError can reach
                                        // it.
                                        SplashAdUtil.getInstance().loadAd();
                                    } else {
                                        toMain();
                                    }
                                } else {
                                    toMain();
                                }
                            }
                        });

            }
        });
    }

    /**
     * Shared end point of every branch; it may be reached from the token worker thread.
     */
    private void toMain() {
        // 可能在后台线程调用，固定使用主线程的Looper
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Both branches open MainActivity and finish this screen.
                boolean isGuide = (boolean) SPUtils.getParam("isGuide", false);
                if (isGuide) {
                    toClass(MainActivity.class);
                    finish();
                } else {
                    toClass(MainActivity.class);
                    finish();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad, stops the progress tick, and dismisses a consent dialog that may
        // still be showing, since a dialog left open when its activity is destroyed leaks its
        // window.
        SplashAdUtil.getInstance().destroyAd();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
