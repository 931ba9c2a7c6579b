/* Small replacement of the maker's base library com.hfd.common, written from its callers: the application base class holding the settings the app reads. */
package com.hfd.common;

import android.app.Application;

import com.hfd.common.model.promote.PromoteWebData;
import com.hfd.common.myinterface.AliyunDeviceListener;
import com.hfd.common.util.SPUtils;
import com.kongzue.dialogx.DialogX;

import java.util.List;
import java.util.Map;

public class CApplication extends Application {
    private static CApplication instance;
    public String channel = "default";
    public boolean sendVipSwitch, aiSwitch, isAliyunDeviceOpen;
    public String aliyunKey;
    public int vipNoticeTime;
    private int version;
    private PromoteWebData promoteWebData;
    private List promoteActionLists;
    private List commonDataList;
    // entries (Gson maps) with the keys "name", "switch" (1 = on), "placementId", "sceneId"
    private List adDataList;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DialogX.init(this);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setPromoteWebData(PromoteWebData promoteWebData) {
        this.promoteWebData = promoteWebData;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }

    public void setPromoteActionLists(List promoteActionLists) {
        this.promoteActionLists = promoteActionLists;
    }

    public void setCommonDataList(List commonDataList) {
        this.commonDataList = commonDataList;
    }

    public void setAdDataList(List adDataList) {
        this.adDataList = adDataList;
    }

    private static boolean isOn(Object value) {
        return value instanceof Number ? ((Number) value).intValue() == 1 : Boolean.TRUE.equals(value);
    }

    private Map findAd(String name) {
        if (adDataList != null) {
            for (Object o : adDataList) {
                if (o instanceof Map && name.equals(((Map) o).get("name"))) {
                    return (Map) o;
                }
            }
        }
        return null;
    }

    /** The ad SDK is needed when any ad of the list is switched on. */
    public boolean isSDKOpen() {
        if (adDataList != null) {
            for (Object o : adDataList) {
                if (o instanceof Map && isOn(((Map) o).get("switch"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isShowAd(String name) {
        Map ad = findAd(name);
        return ad != null && isOn(ad.get("switch"));
    }

    public String getPlacementId(String name) {
        Map ad = findAd(name);
        return ad == null ? null : (String) ad.get("placementId");
    }

    public String getSceneId(String name) {
        Map ad = findAd(name);
        return ad == null ? null : (String) ad.get("sceneId");
    }

    public boolean getAliyunDeviceStatus() {
        return (boolean) SPUtils.getParam("aliyunDeviceStatus", false);
    }

    public void setAliyunDeviceStatus(boolean status) {
        SPUtils.setParam("aliyunDeviceStatus", status);
    }

    /** The risk-control SDK is not present here, so its init always reports a failure. */
    public void initAliyunDeivice(AliyunDeviceListener listener) {
        listener.initDevice(-1);
    }

    /** No purchase exists here. */
    public boolean getIsVip() {
        return false;
    }
}
