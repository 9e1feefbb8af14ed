// Stand-in for the vivo ad SDK's interstitial: a plain dialog with a word on it, no ad service behind it.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(new VivoAdError("empty interstitial position id"));
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        // The dialog has no tap handler, so onAdClick is never called, whereas the real
        // interstitial reports taps through it.
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial ad " + posId)
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> listener.onAdClosed())
                .show();
        listener.onAdShow();
    }
}
