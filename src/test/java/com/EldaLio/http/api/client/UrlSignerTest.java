package com.EldaLio.http.api.client;

import static org.junit.Assert.assertEquals;

import com.EldaLio.config.AppConfig;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** The signing rules: key order, URL encoding, null values, the MD5 digest and buildUrl's key. */
public class UrlSignerTest {

    @After
    public void resetKey() {
        AppConfig.signKeyPrefix = "";
        AppConfig.signKeySuffix = "";
    }

    @Test
    public void keysAreSortedAndTheDigestCoversTextAndKey() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", 1);
        params.put("C", 6.5f);
        String text = "C=6.5&a=1&b=2";
        assertEquals(text + "&sign=" + md5(text + "secret"), UrlSigner.sign(params, "secret"));
    }

    @Test
    public void valuesAreUrlEncodedAsUtf8AndNullValuesLeftOut() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("name", "a b&c=中");
        params.put("imei", null);
        String text = "name=a+b%26c%3D%E4%B8%AD";
        assertEquals(text + "&sign=" + md5(text + "k"), UrlSigner.sign(params, "k"));
    }

    @Test
    public void digestIsLowerCaseHexMd5() {
        // MD5("abc") is a published test vector.
        assertEquals("sign=900150983cd24fb0d6963f7d28e17f72", UrlSigner.sign(new HashMap<String, Object>(), "abc"));
    }

    @Test
    public void buildUrlSignsWithPrefixAndSuffixKey() {
        AppConfig.signKeyPrefix = "ab";
        AppConfig.signKeySuffix = "c";
        Map<String, Object> params = new HashMap<>();
        assertEquals("http://h/rebate/exchange?sign=900150983cd24fb0d6963f7d28e17f72",
                UrlSigner.buildUrl(params, "http://h/rebate/exchange"));
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
