/*
 * Turns a parameter map into the signed query or form text that goes to the server, and offers the
 * MD5 helper it uses. sign does the work; buildUrl only supplies the game's key and prefixes the
 * URL.
 */
package com.EldaLio.http.api.client;

import com.EldaLio.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's parameters. The signed text is {@code k1=v1&k2=v2&...&sign=<digest>}:
 * <ul>
 * <li>keys in ascending String order (so "IDCard" comes before "agent": upper case first);</li>
 * <li>keys and values URL-encoded as UTF-8 form text (a space becomes {@code +}); a value is its
 * {@code String.valueOf}, so 6.5f is sent as {@code 6.5} and true as {@code true};</li>
 * <li>a key whose value is null is left out (it is neither sent nor signed);</li>
 * <li>the digest is the lower-case hex MD5 of the UTF-8 bytes of the text before {@code &sign=}
 * followed directly by the key. With no parameters the whole text is {@code sign=<md5(key)>}.</li>
 * </ul>
 */
public final class UrlSigner {
    private UrlSigner() {
    }

    public static String sign(Map<String, ?> params, String key) {
        // TreeMap fixes the ascending key order the digest depends on, so a map signs the same way
        // whatever its own iteration order.
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // A null key is skipped as well as a null value; an empty string value is kept and
                // sent as k=.
                if (e.getKey() != null && e.getValue() != null) {
                    sorted.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // Example: {b=2, a="x y"} with key K gives the text a=x+y&b=2 and the digest
        // md5Hex("a=x+y&b=2K"), so the encoded text, not the raw values, is hashed.
        String digest = md5Hex(text + (key == null ? "" : key));
        return text.length() == 0 ? "sign=" + digest : text + "&sign=" + digest;
    }

    /** {@code url?<signed text>}, signed with the game's request key. */
    public static String buildUrl(Map<String, ?> params, String url) {
        // url is joined with a bare ?, so it should carry no query of its own.
        return url + "?" + sign(params, AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
    }

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf keeps negative bytes right: b = -1 (0xff) gives f then f, and
                // the output is always 32 lower-case characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    private static String encode(String s) {
        try {
            // UTF-8 is always present on the Java platform, so this catch is not expected to run.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
