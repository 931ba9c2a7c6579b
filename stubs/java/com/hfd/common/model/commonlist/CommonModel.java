/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.model.commonlist;

import com.hfd.common.net.ResultBase;

import java.util.List;

public class CommonModel extends ResultBase<List> {
}
