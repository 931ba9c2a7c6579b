/* Stand-in for the com.hfd.common activation request bean (not the maker's code). */
package com.hfd.common.ad.ro;

public class UpoloadPrice {
    private String oaid;
    private String channel;
    private String iphoneName;
    private String iphoneNumber;
    private String packageName;
    private String appName;
    private int version;

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIphoneName(String iphoneName) {
        this.iphoneName = iphoneName;
    }

    public void setIphoneNumber(String iphoneNumber) {
        this.iphoneNumber = iphoneNumber;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
