/*
 * Drives MainActivity under Robolectric and checks its ad and exit behaviour through what the
 * stubs leave behind: log lines matched with Start.logged, the latest shown dialog, and the
 * children of the banner container. Work the stubs post to the main looper only runs when a test
 * idles that looper. So each step that triggers an ad or dialog is followed by an idle before
 * asserting.
 */
package com.velromex.vivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Takes the last child of the content frame as the banner container, so it relies on the
     * banner holder being added after the activity's own content.
     */
    private static ViewGroup bannerContainer(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Opens the exit dialog and clicks one of its buttons. The first idle runs anything posted
     * while the dialog opens, and the second runs what the click posts, so Unity messages are
     * logged before the caller checks.
     */
    private static void press(MainActivity activity, int button) {
        activity.exitGame();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bannerShowsUntilDestroy() {
        // setup() takes the activity through create, start and resume; the assertions below show
        // the banner is already in place when it returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup container = bannerContainer(controller.get());
        assertEquals(1, container.getChildCount());
        assertTrue(Start.logged("VivoAd", "banner banner0000000001 close=true refresh=30s"));
        // Destroying must remove the banner view itself for the count to drop to zero.
        controller.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsThenShows() {
        // showInterAd only starts the stub load, whose result is posted; the dialog is checked
        // after idling, once that result has been handled.
        Robolectric.buildActivity(MainActivity.class).setup().get().showInterAd();
        shadowOf(getMainLooper()).idle();
        assertEquals("Interstitial ad inter00000000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void emptyAdIdsLogTheFailureAndShowNothing() throws Exception {
        // Empty position ids make each stub ad report a failure instead of showing. They must be
        // set before the activity is built, because the banner is requested during setup.
        Constans.sdkJson.put("AD_BANNER", "").put("AD_INTER", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showInterAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, bannerContainer(activity).getChildCount());
        assertTrue(Start.logged("TAG", "reason: empty banner position id"));
        assertTrue(Start.logged("TAG", "Inter reason: empty interstitial position id"));
        // No dialog may be shown at all, so a failed interstitial must never reach showAd.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitConfirmTellsUnityAndCancelDoesNot() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancel is pressed first so that the absence of a quit message is checked before confirm
        // produces one; the looser text QuitCallBack would also match that later message.
        press(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Start.logged("Unity", "QuitCallBack"));
        press(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Start.logged("Unity", "sdkManager.QuitCallBack()"));
    }
}
