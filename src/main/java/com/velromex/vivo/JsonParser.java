/*
 * Reads one JSON field as text and gives an empty string instead of failing.
 */
package com.velromex.vivo;

import org.json.JSONObject;

public class JsonParser {
    //取key对应的字符串值，json为null或没有该key时返回""
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
