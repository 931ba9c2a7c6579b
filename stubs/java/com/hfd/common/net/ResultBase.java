/* Small replacement of the maker's base library com.hfd.common, written from its callers: the backend's reply {code, message, data}. */
package com.hfd.common.net;

public class ResultBase<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
