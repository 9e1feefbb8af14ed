/*
 * Shows one vivo native ad on its own screen, with every layout, view and drawable looked up by
 * name at runtime. onCreate reads AD_NAITVE from Constans.sdkJson, binds the views and starts
 * loading; the SDK then calls onADLoaded or onNoAD on this activity as its listener. onADLoaded
 * keeps the first response, and showAD fills the app layout, reports the exposure and sends clicks
 * back to that response. The close view finishes the activity.
 */
package com.velromex.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

import org.json.JSONException;

public class NativeAdActivity extends Activity implements NativeAdListener {
	private final static String TAG = "TAG";
    /**
     * Slot id read from the AD_NAITVE key; null if the key is missing.
     */
    private String AD_NAITVE        ;
    /**
     * Set only in onADLoaded; showAD and the click handlers all act on it.
     */
    private NativeResponse adItem;
	private VivoNativeAd mVivoNativeAd;
	private ViewGroup mAppDownloadAdView;
    private ViewGroup mWebSiteAdView;
	protected AQuery mAQuery;

    private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("activity_native_ad", "layout"));
        mContext = this;
        try {
            AD_NAITVE        = Constans.sdkJson.getString("AD_NAITVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAppDownloadAdView = findViewById(getResourceId("app_layout", "id"));
        mWebSiteAdView = findViewById(getResourceId("website_ad_layout", "id"));
        mAQuery = new AQuery(this);
        // Loading starts before the close handler is set, but results only arrive through the
        // listener callbacks.
        loadAD();
		mAQuery.id(getResourceId("close", "id")).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadAD() {
		// This activity is passed as the listener, so the load result comes back to onADLoaded or
		// onNoAD.
		mVivoNativeAd = new VivoNativeAd(this,AD_NAITVE, this);
		mVivoNativeAd.loadAd();
	}

	private void showAD() {
		if (adItem != null) {
            VADLog.d("NativeADActivity", "showAD:" + adItem.getAdType() + " " + adItem.getDesc());
			mAppDownloadAdView.setVisibility(View.VISIBLE);
            // Only the app layout is used; the website layout is always hidden.
            mWebSiteAdView.setVisibility(View.GONE);
            // No big image means an icon, title and description card; with one, only the image is
            // shown and those three are hidden. Images load through AQuery with memory cache off
            // and file cache on.
            if (TextUtils.isEmpty(adItem.getImgUrl())) {
                mAQuery.id(getResourceId("app_bg", "id")).getView().setVisibility(View.GONE);
                mAQuery.id(getResourceId("app_icon_view", "id")).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
                mAQuery.id(getResourceId("app_title_view", "id")).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
                mAQuery.id(getResourceId("app_desc_view", "id")).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
            } else {
                mAQuery.id(getResourceId("app_bg", "id")).image(adItem.getImgUrl(), false, true).getView().setVisibility(View.VISIBLE);
                mAQuery.id(getResourceId("app_icon_view", "id")).getView().setVisibility(View.GONE);
                mAQuery.id(getResourceId("app_title_view", "id")).getView().setVisibility(View.GONE);
                mAQuery.id(getResourceId("app_desc_view", "id")).getView().setVisibility(View.GONE);
            }
            // Reports the impression on the container that now holds the ad.
            adItem.onExposured(mAppDownloadAdView);
            Button installBt = findViewById(getResourceId("install_btn", "id"));
            // Status 0 gets the install drawable; 1 and any other value get the detail drawable.
            switch (adItem.getAPPStatus()) {
                case 0:
                    installBt.setBackgroundDrawable(getResources().getDrawable(getResourceId("bg_install_btn", "drawable")));
                    break;
                case 1:
                    installBt.setBackgroundDrawable(getResources().getDrawable(getResourceId("bg_detail_btn", "drawable")));
                    break;
                default:
                    installBt.setBackgroundDrawable(getResources().getDrawable(getResourceId("bg_detail_btn", "drawable")));
                    break;
            }
			// A failure here is only logged; the logo is fetched again on the next line.
			try {
                adItem.getAdLogo();
            } catch (Exception e) {
                Log.e(TAG, "getAdLogo出错了，信息为：" + e.getMessage());
            }
            mAQuery.id(getResourceId("app_ad_logo", "id")).image(adItem.getAdLogo());
			// The container, the big image and the install button all forward clicks to adItem
			// with the view that was tapped.
			mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    adItem.onClicked(v);
				}
			});
            mAQuery.id(getResourceId("app_bg", "id")).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v);
                }
            });

            mAQuery.id(getResourceId("install_btn", "id")).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adItem.onClicked(view);
                }
            });
		}
	}

	@Override
	public void onADLoaded(List<NativeResponse> nativeResponses) {
		// Only the first response is used; null or empty results are logged and the layout stays
		// as inflated.
		if (nativeResponses != null && nativeResponses.size() > 0) {
			adItem = nativeResponses.get(0);
			showAD();
		} else {
			Log.i(TAG, "NOADReturn");
		}
	}
	@Override
	public void onNoAD(AdError adError) {
		// The screen stays open with the unfilled layout until the close view is tapped.
		Log.i(TAG, "onNoAD:" + adError);
	}

	private int getResourceId(String name, String type) {
		// Resolves ids by name in this app's package; a name that does not exist gives 0.
		return getResources().getIdentifier(name, type, getPackageName());
	}
}
