/*
 * Bridges a Unity game to vivo's pay, exit and ad SDKs. Public trigger methods such as doPay,
 * showInterAd and showNativeAd only post a message code to mHandler, so the SDK work in the
 * Handler* methods runs on the main thread whatever thread calls them. Paying takes two hops:
 * HandlerDoPay posts a signed order request, mResponseListener turns a 200 reply into VivoPayInfo
 * and starts the payment, and mVivoPayCallback reports success back to Unity. Config comes from
 * Constans.sdkJson, and most state is static, shared through the static activity reference.
 */
package com.velromex.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    final static String TAG = "TAG";
    /**
     * Set in onCreate; the static pay and exit code uses it for SDK calls, toasts and the request
     * queue, so onCreate must have run before any of them.
     */
    private static Activity activity;

    private static String appId;
    private static String cpId;
    private static String appKey;
    private static String AD_BANNER;
    private static String AD_INTER;

    private ViewGroup mBannerContainer;
    private static VivoBannerAd mBannerAd;
    private static VivoInterstialAd mInterlAd;
    private static VivoPayInfo mVivoPayInfo;
    private static RequestQueue mQueue;
    /**
     * Read when the order reply arrives, not when doPay is called; any value outside 1 to 3 means
     * a successful reply starts no payment.
     */
    private static int mPayType=1; //1：pay，2：payNow(1)，3：payNow(2)

    /**
     * Message codes for mHandler; each public trigger method sends exactly one of them.
     */
    private static final int MSG_DO_PAY=1001;
    private static final int MSG_EXIT_GAME=1002;
    private static final int MSG_SHOW_INTER=1003;
    private static final int MSG_SHOW_BANNER=1004;
    private static final int MSG_SHOW_NATIVE=1005;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //初始化变量
        activity = this;
        // Constans.sdkJson is filled by MyApplication.onCreate, which Android runs before any
        // activity is created. Keys are read in order, so a missing key throws and leaves it and
        // every later key null, e.g. without AD_BANNER the AD_INTER lookup is skipped too.
        try {
            appId = Constans.sdkJson.getString("VIVO_APPID");
            cpId = Constans.sdkJson.getString("VIVO_CPID");
            appKey = Constans.sdkJson.getString("VIVO_APPKEY");
            AD_BANNER     = Constans.sdkJson.getString("AD_BANNER");
            AD_INTER      = Constans.sdkJson.getString("AD_INTER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //展示Banner广告
        showBannerAd();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so it uses the main
     * looper; unknown codes fall through the switch and are dropped.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DO_PAY:
                    HandlerDoPay();
                    break;
                case MSG_EXIT_GAME:
                    HandlerExitGame();
                    break;
                case MSG_SHOW_INTER:
                    HandlerInterAd();
                    break;
                case MSG_SHOW_BANNER:
                    HandlerBannerAd();
                    break;
                case MSG_SHOW_NATIVE:
                    HandlerNativeAd();
                    break;
            }
        }
    };

    public static void HandlerDoPay(){
        Log.d(TAG, "Start Pay !!!");

        //调用后台获取订单号接口
        final Map<String, String> params = new HashMap<>();
        // The amount is fixed at 1.00, and title and description match the text later put in
        // VivoPayInfo.
        params.put("orderAmount", "1.00");
        params.put("orderDesc", "打赏一元");
        params.put("orderTitle", "打赏");
        // Gives 14 digits, year first down to seconds, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        params.put("orderTime", format.format(new Date()));
        params.put("storeId", cpId);
        params.put("appId", appId);
        // A random UUID without its four hyphens gives a 32-character hex order id, new on every
        // call.
        params.put("storeOrder", UUID.randomUUID().toString().replaceAll("-", ""));
        params.put("version", "1.0.0");
        // Signed over the map before signature and signMethod are added, so neither is part of its
        // own input.
        String sign = VivoSignUtils.getVivoSign(params, appKey);
        params.put("signature", sign);
        params.put("signMethod", "MD5");
        // One queue is created on first use and reused for every later pay request.
        if (mQueue == null) mQueue = Volley.newRequestQueue(activity);

        // The endpoint can be overridden through the vivo.order.url system property; otherwise the
        // built-in default is used.
        StringRequest orderRequest = new StringRequest(
                Request.Method.POST,
                System.getProperty("vivo.order.url", "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum"),
                mResponseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors only show a toast; no payment starts and Unity is
                        // not told.
                        Toast.makeText(activity, "获取参数错误", Toast.LENGTH_SHORT).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        mQueue.add(orderRequest);
        mQueue.start();
    }

    private static Response.Listener<String> mResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {

            }
            // Only respCode 200 goes on; amount, vivoSignature and vivoOrder come from the reply,
            // not the local params, so the payment uses the server's values.
            if (JsonParser.getString(jsonObject, "respCode").equals("200")) {
                mVivoPayInfo = new VivoPayInfo(
                        "打赏",         //商品名称
                        "打赏一元",     //商品描述
                        JsonParser.getString(jsonObject, "orderAmount"),    //支付金额
                        JsonParser.getString(jsonObject, "vivoSignature"),  //从请求结果中获取vivoSignature参数的值
                        appId,
                        JsonParser.getString(jsonObject, "vivoOrder"),  //从服务端请求得到
                        null
                );

                if(mPayType==1) {
                    VivoUnionSDK.pay(activity, mVivoPayInfo, mVivoPayCallback);
                }else if(mPayType==2){
                    VivoUnionSDK.payNow(activity,mVivoPayInfo,mVivoPayCallback,1);
                }else if(mPayType==3) {
                    VivoUnionSDK.payNow(activity, mVivoPayInfo, mVivoPayCallback, 2);
                }

            } else {
                // Any other code is logged and shown as a toast.
                Log.d(TAG, JsonParser.getString(jsonObject, "respCode"));
                Toast.makeText(activity, "获取订单错误", Toast.LENGTH_LONG).show();
            }
        }
    };

    //支付回调
    private static VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String transNo, boolean isSuccess, String msg) {
            // Only success notifies Unity, calling PayCallBack on the sdkManager object with an
            // empty argument; failure is a toast only.
            if (isSuccess) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("sdkManager","PayCallBack","");
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Banner events are only logged; nothing here reacts to them.
     */
    private IAdListener BannerAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            Log.i(TAG, "reason: " + reason);
        }

        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");
        }
    };

    private IAdListener InterAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
            //广告加载完成，显示广告
            if (mInterlAd != null) {
                mInterlAd.showAd();
            }
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            // A failed load is only logged, so the game sees nothing happen.
            Log.i(TAG, "Inter reason: " + reason);
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");
        }
    };


    //展示Banner广告
    private void HandlerBannerAd() {
        //在屏幕底部居中创建广告容器
        FrameLayout layout = new FrameLayout(this);
        // Every call lays a new full-width, content-high FrameLayout over the Unity view at bottom
        // centre, and mBannerContainer points to the latest one.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addContentView(layout, layoutParams);
        mBannerContainer = layout;

        // mBannerAd is replaced by a new instance on each call, with the close button on and
        // refresh set to 30.
        mBannerAd = new VivoBannerAd(this, AD_BANNER, BannerAdListener);
        mBannerAd.setShowClose(true);
        mBannerAd.setRefresh(30);
        View adView = mBannerAd.getAdView();
        // If the SDK has no view yet, the container stays empty.
        if (adView != null) {
            mBannerContainer.addView(adView);
        }
    }

    private void closeAD(){
        // Empties the container but leaves it attached to the window.
        mBannerContainer.removeAllViews();
        if(mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    public static void HandlerExitGame(){
        Log.d(TAG, "Exit Game!!!");
        // Hands the exit flow to VivoUnionSDK; on confirm Unity gets QuitCallBack on sdkManager,
        // cancel does nothing, and this activity is not finished here.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                UnityPlayer.UnitySendMessage("sdkManager","QuitCallBack","");
            }
        });
    }

    public void HandlerInterAd(){
        // A new interstitial replaces mInterlAd on each call; InterAdListener shows it when ready.
        mInterlAd = new VivoInterstialAd(this, AD_INTER, InterAdListener);
        mInterlAd.load();
    }

    public void HandlerNativeAd(){
        Log.e(TAG, "NativeID----Go");
        // The native ad runs in its own activity on top of this one.
        Intent intent = new Intent(this, NativeAdActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the banner views and destroys the banner ad when the activity goes away.
        mBannerContainer.removeAllViews();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    public void showBannerAd(){
        // Queued rather than run directly, so when onCreate calls this the banner is added only
        // after onCreate and UnityPlayerActivity's setup have returned.
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_BANNER;
        mHandler.sendMessage(msg);

    }

    public void exitGame(){
        Message msg = Message.obtain();
        msg.what = MSG_EXIT_GAME;
        mHandler.sendMessage(msg);
    }

    public void showInterAd(){
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_INTER;
        mHandler.sendMessage(msg);
    }

    //显示NativeAd广告
    public void showNativeAd(int index){
        // Stored in the shared static before the message is posted, so it is already set when the
        // native screen starts.
        Constans.BackgroundIndex = index;
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_NATIVE;
        mHandler.sendMessage(msg);
    }

    public void doPay(){
        // Only queues MSG_DO_PAY; the outcome arrives later through mVivoPayCallback, not as a
        // return value.
        Message msg = Message.obtain();
        msg.what = MSG_DO_PAY;
        mHandler.sendMessage(msg);
    }
}
