// Stand-in for the vivo union SDK (billing and sign-in service): pay always answers unpaid, exit is a plain dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    private static boolean paid;

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i("VivoUnion", "initSdk " + appId);
    }

    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.i("VivoUnion", "pay " + info.productName + " " + info.productPrice + " order " + info.transNo);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onVivoPayResult(info.transNo, paid, paid ? "paid" : "unpaid"));
    }

    public static void payNow(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        pay(activity, info, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel())
                .show();
    }
}
