/*
 * Sets up the process-wide application object. onCreate keeps the instance in a static field for
 * getInstance, sets the common layer's version to 1, and runs only the analytics
 * pre-initialisation. Full analytics init, LitePal, the ad SDK and the WebView directory split
 * wait for other code to call their public methods.
 */
package com.welnelin.miafgequ;

import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.hfd.common.CApplication;
import com.hfd.common.R;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class JXJLApplication extends CApplication {

    private static JXJLApplication instance;
    public boolean isLogin;

    public static JXJLApplication getInstance(){
        return instance;
    }
    public boolean isBack;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CApplication.getInstance().setVersion(1);
        initPreUmeng();
    }

    public void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * preInit runs at startup and init runs later; both use the same key resource and the
     * inherited channel.
     */
    public  void initPreUmeng(){
        UMConfigure.preInit(this, getResources().getString(R.string.umeng_key), channel);
    }

    public  void initUmeng(){
        UMConfigure.init(this, getResources().getString(R.string.umeng_key), channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void initAdSDK(){
        ATSDK.init(getApplicationContext(), getResources().getString(R.string.taku_app_id), getResources().getString(R.string.taku_app_key));
        ATSDK.setNetworkLogDebug(false);
        ATSDK.start();
    }

    /**
     * On Android P and newer, each process other than the main one gets its own WebView data
     * directory.
     */
    public void initWebViewSet(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
