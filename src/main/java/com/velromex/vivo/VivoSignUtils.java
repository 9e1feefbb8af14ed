/*
 * Computes the MD5 signature sent with a pay order. The parameters are copied into a TreeMap so
 * the keys come out in ascending order, then joined as key=value& pairs. The hex MD5 of the app
 * key is added at the end, and that whole string is hashed once more.
 */
package com.velromex.vivo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
    //vivo签名：去掉signature、signMethod和空值，按key升序拼接，再加上appKey的MD5
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys without changing the caller's map; a null key
        // makes the copy throw NullPointerException.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String key = e.getKey();
            if (key.equals("signature") || key.equals("signMethod") || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            sb.append(key).append('=').append(e.getValue()).append('&');
        }
        // The last pair's trailing '&' is kept. For a=1, b=2 and key k, the hashed text is
        // a=1&b=2& followed by md5(k); with no usable pairs it is md5(k) alone.
        return md5(sb.append(md5(appKey)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x pads with zeros on the left, so the result is always 32 lowercase hex digits,
            // even when the digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
