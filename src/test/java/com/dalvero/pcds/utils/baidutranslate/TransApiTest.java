/*
 * Checks the parameters TransApi builds for a translation: q, from, to and appid as given, and a
 * sign that is the MD5 of appid, query, salt and key joined in that order over UTF-8 bytes.
 */
package com.dalvero.pcds.utils.baidutranslate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Map;

public class TransApiTest {

    @Test
    public void signIsMd5OfAppidQuerySaltAndKey() throws Exception {
        Map<String, String> p = new TransApi("app1", "key1").getTransResult("新版本 说明", "auto", "en");
        byte[] d = MessageDigest.getInstance("MD5").digest(("app1新版本 说明" + p.get("salt") + "key1").getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            // Two lower-case hex digits per byte, keeping leading zeros, as the expected sign is
            // compared as text.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), p.get("sign"));
        assertEquals("新版本 说明", p.get("q"));
        assertEquals("auto", p.get("from"));
        assertEquals("en", p.get("to"));
        assertEquals("app1", p.get("appid"));
    }
}
