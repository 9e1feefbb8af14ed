/*
 * Tests NativeAdActivity, the screen that shows one native ad. Most tests build it directly and
 * feed it NativeResponse objects through onADLoaded, then read view visibility, text and the
 * install button's background. The first test instead reaches it through
 * MainActivity.showNativeAd, so the stub loader supplies the ad.
 */
package com.velromex.vivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {
    /**
     * Set by each test before the helpers below use it.
     */
    private NativeAdActivity activity;

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Loads one ad titled T with description D and no icon URL, then checks which drawable
     * resource the install button was given for that app status.
     */
    private void load(String imgUrl, int appStatus, int background) {
        activity.onADLoaded(Collections.singletonList(new NativeResponse("T", "D", "", imgUrl, appStatus)));
        assertEquals(background, shadowOf(activity.findViewById(R.id.install_btn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void showNativeAdOpensTheScreenWithTheLoadedAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The argument ends up in Constans.BackgroundIndex. The intent MainActivity started is
        // built here, because Robolectric records started activities without creating them.
        main.showNativeAd(3);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, Constans.BackgroundIndex);
        Intent started = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(NativeAdActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.app_layout));
        assertEquals("Native ad native0000000001", ((TextView) activity.findViewById(R.id.app_title_view)).getText().toString());
        // The ad must be reported as exposed once it is displayed.
        assertTrue(Start.logged("VivoAd", "native exposured Native ad native0000000001"));
    }

    @Test
    public void imageOrIconTextAndButtonByAppStatus() {
        activity = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        // Status 0 with no image URL: the big image is hidden, the icon and description are shown,
        // and the install background is used.
        load("", 0, R.drawable.bg_install_btn);
        assertEquals(View.GONE, visibility(R.id.app_bg));
        assertEquals(View.VISIBLE, visibility(R.id.app_icon_view));
        assertEquals("D", ((TextView) activity.findViewById(R.id.app_desc_view)).getText().toString());
        activity.findViewById(R.id.install_btn).performClick();
        assertTrue(Start.logged("VivoAd", "native clicked T"));
        // Status 1 with an image URL switches to the detail background, shows the big image and
        // hides the title.
        load("http://127.0.0.1:1/ad.png", 1, R.drawable.bg_detail_btn);
        assertEquals(View.VISIBLE, visibility(R.id.app_bg));
        assertEquals(View.GONE, visibility(R.id.app_title_view));
    }

    @Test
    public void noAdIsLoggedAndCloseFinishes() throws Exception {
        // With an empty id the stub loader calls onNoAD, and the empty list passed afterwards must
        // also hide the ad layout; both log lines are expected.
        Constans.sdkJson.put("AD_NAITVE", "");
        activity = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        activity.onADLoaded(Collections.emptyList());
        assertEquals(View.GONE, visibility(R.id.app_layout));
        assertTrue(Start.logged("TAG", "onNoAD:empty native position id"));
        assertTrue(Start.logged("TAG", "NOADReturn"));
        // Close must finish the activity even when no ad was shown.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
