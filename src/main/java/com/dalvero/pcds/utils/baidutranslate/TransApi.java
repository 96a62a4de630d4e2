/*
 * Builds a fresh, signed parameter map for one translation request on each call. It only builds
 * the map; no request is made here.
 */
package com.dalvero.pcds.utils.baidutranslate;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 翻译接口的请求参数：q, from, to, appid, salt, sign = MD5(appid + q + salt + 密钥)
 */
public class TransApi {

    private final String appid;
    private final String securityKey;

    public TransApi(String appid, String securityKey) {
        this.appid = appid;
        this.securityKey = securityKey;
    }

    public Map<String, String> getTransResult(String query, String from, String to) {
        Map<String, String> params = new HashMap<String, String>();
        // The salt is the current time in milliseconds, so two calls in the same millisecond get
        // the same salt and the same sign.
        String salt = String.valueOf(System.currentTimeMillis());
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);
        params.put("appid", appid);
        params.put("salt", salt);
        // The signature covers the raw query text, encoded as UTF-8 inside md5.
        params.put("sign", md5(appid + query + salt + securityKey));
        return params;
    }

    private static String md5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
            // A BigInteger with signum 1 reads the digest as positive. %032x pads with leading
            // zeros, so a digest that starts with a zero byte still gives 32 lowercase hex
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
