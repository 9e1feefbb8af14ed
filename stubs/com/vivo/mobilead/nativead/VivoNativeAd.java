// Stand-in for the vivo ad SDK's native ad loader: one plain ad, no ad service behind it.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {
    private final String posId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError("empty native position id"));
            } else {
                // The one ad has empty icon and image URLs, so there is nothing to load from them,
                // unlike a served ad.
                listener.onADLoaded(Collections.singletonList(new NativeResponse("Native ad " + posId, "A plain stand-in ad", "", "", 0)));
            }
        });
    }
}
