/* Small replacement of the maker's base library com.hfd.common, written from its callers: one dictionary entry of the risk-control settings. */
package com.hfd.common.model.aliyun;

public class AliyunTime {
    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }
}
