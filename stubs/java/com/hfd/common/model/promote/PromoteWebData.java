/* Small replacement of the maker's base library com.hfd.common, written from its callers: the app's configuration switches (1 = on). */
package com.hfd.common.model.promote;

import java.util.List;

public class PromoteWebData {
    private List promoteActionList;
    private int baiduSwitch;
    private int sendVipSwitch;
    private int aiSwitch;
    private int entranceSwitch;
    private String photo;
    private int mediaSwitch;
    private String putLink;

    public List getPromoteActionList() {
        return promoteActionList;
    }

    public int getBaiduSwitch() {
        return baiduSwitch;
    }

    public int getSendVipSwitch() {
        return sendVipSwitch;
    }

    public int getAiSwitch() {
        return aiSwitch;
    }

    public int getEntranceSwitch() {
        return entranceSwitch;
    }

    public String getPhoto() {
        return photo;
    }

    public int getMediaSwitch() {
        return mediaSwitch;
    }

    public String getPutLink() {
        return putLink;
    }
}
