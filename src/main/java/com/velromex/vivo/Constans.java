/*
 * Shared static config: parsed SDK JSON and a background index.
 */
package com.velromex.vivo;

import org.json.JSONObject;

public class Constans {
    static public JSONObject sdkJson;	//初始化变量，解析Json，保存进去
    public static int BackgroundIndex=1;
}
