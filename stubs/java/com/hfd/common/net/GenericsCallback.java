/* Small replacement of the maker's base library com.hfd.common, written from its callers: a typed callback; T is read from the anonymous subclass's type argument. */
package com.hfd.common.net;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

public abstract class GenericsCallback<T> {
    private final JsonGenericsSerializator serializator;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    T parse(String body) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return serializator.transform(body, type.getActualTypeArguments()[0]);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
