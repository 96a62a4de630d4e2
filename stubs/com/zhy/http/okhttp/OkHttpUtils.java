// Replacement of the okhttputils library (not served by any registry), on okhttp3: the entry point
// of its request builders and the one shared OkHttpClient (OkHttp's normal proxy selection).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder postString() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
