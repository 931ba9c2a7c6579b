/* Small replacement of the maker's base library com.hfd.common, written from its callers: parses a reply body into a given type with Gson. */
package com.hfd.common.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonGenericsSerializator {
    private final Gson gson = new Gson();

    public <T> T transform(String response, Type type) {
        return gson.fromJson(response, type);
    }
}
