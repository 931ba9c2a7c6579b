/* Small replacement of the maker's base library com.hfd.common, written from its callers: HTTP requests with okhttp (GET with query parameters, POST of a JSON string, multipart
   POST of files), answered on the main thread through a GenericsCallback. */
package com.hfd.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpBuiler {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Request.Builder request = new Request.Builder();
    private String json;
    private MultipartBody.Builder multipart;

    private HttpBuiler(String url) {
        request.url(url);
    }

    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), Objects.toString(e.getValue(), null));
            }
        }
        return new HttpBuiler(builder.build().toString());
    }

    public static HttpBuiler postStringBuilder(String url) {
        HttpBuiler b = new HttpBuiler(url);
        b.json = "";
        return b;
    }

    public static HttpBuiler postFileBuilder(String url) {
        HttpBuiler b = new HttpBuiler(url);
        b.multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        return b;
    }

    public HttpBuiler content(String json) {
        this.json = json;
        return this;
    }

    public HttpBuiler addFile(String name, String filename, File file) {
        multipart.addFormDataPart(name, filename, RequestBody.create(file, MediaType.get("application/octet-stream")));
        return this;
    }

    public HttpBuiler build() {
        if (json != null) {
            request.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")));
        } else if (multipart != null) {
            request.post(multipart.build());
        }
        return this;
    }

    public <T> void execute(GenericsCallback<T> callback) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T parsed;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = callback.parse(response.body().string());
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(parsed, 0);
                    }
                });
            }
        });
    }
}
