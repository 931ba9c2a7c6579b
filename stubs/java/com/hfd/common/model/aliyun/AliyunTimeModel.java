/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.model.aliyun;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class AliyunTimeModel extends ResultBase<List<AliyunTime>> {
}
