/*
 * Checks UrlSigner.sign against a signature worked out by hand: the expected query text is written
 * out in full, its MD5 is taken over that text with the key appended, and the signer's output must
 * equal the text, "&sign=" and that lowercase hex digest.
 */
package com.EldaLio.http.api.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** The signing rule: keys in order, values URL-encoded, nulls left out, MD5 of text and key. */
public class UrlSignerTest {

    @Test
    public void keysAreSortedValuesEncodedNullsLeftOutAndTheDigestCoversTextAndKey() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "a b&c=中");
        params.put("a", 1);
        params.put("C", 6.5f);
        params.put("imei", null);
        // C comes before a because uppercase letters sort before lowercase ones, and imei is
        // absent because its value is null. In b, the space becomes + and the &, = and the Chinese
        // character are percent-encoded as UTF-8.
        String text = "C=6.5&a=1&b=a+b%26c%3D%E4%B8%AD";
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((text + "secret").getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps the leading zero of small bytes, so each byte always gives exactly two
            // hex digits.
            md5.append(String.format("%02x", b));
        }
        assertEquals(text + "&sign=" + md5, UrlSigner.sign(params, "secret"));
    }
}
