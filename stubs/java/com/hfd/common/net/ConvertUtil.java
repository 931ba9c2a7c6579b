/* Small replacement of the maker's base library com.hfd.common, written from its callers: hands back the payload of a successful (code 200) reply, else null. */
package com.hfd.common.net;

import android.content.Context;

public class ConvertUtil<T> {

    public ConvertUtil(Context context) {
    }

    @SuppressWarnings("unchecked")
    public T convert(ResultBase response) {
        return response != null && response.getCode() == 200 ? (T) response.getData() : null;
    }
}
