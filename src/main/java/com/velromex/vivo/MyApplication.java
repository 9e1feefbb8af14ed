/*
 * Runs at process start: loads sdkinfo.json from assets into Constans.sdkJson, then initialises
 * the vivo union SDK and the ad SDK with its VIVO_APPID. The activities read the same object
 * later, so this must finish first.
 */
package com.velromex.vivo;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Null if the asset is missing or its text is not valid JSON.
        Constans.sdkJson = parseJSONWithJSONObject("sdkinfo.json");        //这儿获取SDK信息初始化变量
        String VIVO_APPID = null;
        try {
            VIVO_APPID = Constans.sdkJson.getString("VIVO_APPID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // VIVO_APPID stays null if the key is absent, and both SDKs are still initialised with it.
        VivoUnionSDK.initSdk(this, VIVO_APPID, false);      //VIVO 联运SDK初始化
        VivoAdManager.getInstance().init(this, VIVO_APPID); //VIVO 广告SDK初始化
    }

    ////////////////////////////////////////JSON读取器//////////////////////////////////////
    private JSONObject parseJSONWithJSONObject(String filename) {
        JSONObject JsonObject = null;
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(filename));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // Lines are joined without separators, which JSON parsing accepts because line breaks
            // can only be whitespace between tokens.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            JsonObject = new JSONObject(Result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonObject;
    }
}
