/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.model.promote;

import com.hfd.common.net.ResultBase;

public class PromoteModel extends ResultBase<PromoteWebData> {
}
