/*
 * Adapts the update library's HttpManager to OkHttpUtils. GET sends the params in the query
 * string, while POST sends them as the body in one JSON object. Both hand the result to the
 * library's callback through the same adapter.
 */
package com.dalvero.pcds.utils;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * UpdateAppManager 使用的网络请求（OkHttpUtils）；POST 以 JSON 发送参数
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(toStringCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.postString()
                .url(url)
                .content(new JSONObject(params).toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(toStringCallback(callBack));
    }

    /**
     * The request id is ignored. An error reaches the library only as the exception's toString(),
     * that is, its class name and message.
     */
    private StringCallback toStringCallback(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        };
    }
}
