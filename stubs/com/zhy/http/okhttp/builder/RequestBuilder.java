// Replacement of okhttputils' request builders: one builder for postString() (url, content,
// mediaType) and get() (url, params appended URL-encoded as the query string).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {

    private final boolean post;
    private String url;
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
    private Map<String, String> params;

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder r = new Request.Builder().url(u.build());
        if (post) {
            r.post(RequestBody.create(mediaType, content));
        }
        return new RequestCall(r.build());
    }
}
