// Stand-in for the vivo ad SDK's banner: a solid bar with a word on it, no ad service behind it.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Activity activity;
    private final String posId;
    private final IAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showClose;
    private int refresh;

    public VivoBannerAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public View getAdView() {
        if (TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onAdFailed(new VivoAdError("empty banner position id")));
            return null;
        }
        Log.i("VivoAd", "banner " + posId + " close=" + showClose + " refresh=" + refresh + "s");
        // The bar has no click listener, so onAdClick is never called here, while the real banner
        // reports taps through it.
        TextView bar = new TextView(activity);
        bar.setText(showClose ? "Banner ad   ×" : "Banner ad");
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
        handler.post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
        return bar;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
