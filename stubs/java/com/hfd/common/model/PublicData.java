/* Small replacement of the maker's base library com.hfd.common, written from its callers: a reply with an untyped payload. */
package com.hfd.common.model;

import com.hfd.common.net.ResultBase;

public class PublicData extends ResultBase<Object> {
}
