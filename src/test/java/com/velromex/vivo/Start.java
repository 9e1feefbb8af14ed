/*
 * A one-test driver rather than a check. It starts an OrderServer, builds MainActivity, then
 * replays the calls from the calls system property one by one. After each call it runs the looper,
 * waits, and prints any new log lines, toast and dialogs. The settle and logged helpers are also
 * used by the other test classes.
 */
package com.velromex.vivo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.vivo.server.OrderServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start (see README): Robolectric starts the app from the manifest; this plays the Unity game's calls in -Dcalls.
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * How many logs, toasts and dialogs report has already printed, so each report prints only
     * what is new.
     */
    private int logs, toasts, dialogs;

    // Runs the main looper, giving Volley's threads time to answer, until done (5 s at most).
    static void settle(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s limit. The condition is checked before each round, so
        // one that is already true returns at once without idling.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void settle() throws InterruptedException {
        // A fixed wait: the condition only turns true after 1 s, so this always runs about 50
        // rounds, letting network replies and posted work land.
        long end = System.currentTimeMillis() + 1000;
        settle(() -> System.currentTimeMillis() > end);
    }

    static boolean logged(String tag, String text) {
        // Matches a substring anywhere in the messages logged under that tag, including lines from
        // earlier steps of the same test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void run() throws Exception {
        OrderServer server = new OrderServer();
        System.setProperty("vivo.order.url", server.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        report();
        // Calls are split on whitespace, and trim makes an unset property give one empty entry,
        // which is skipped below. For example, calls="showNativeAd:3 exitGame yes" invokes
        // showNativeAd(3), then exitGame(), then presses the positive button.
        for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            String[] nameAndArg = call.split(":");
            // yes and no press a button of the latest alert dialog, so one must already be shown.
            if (call.equals("yes") || call.equals("no")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(call.equals("yes")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (nameAndArg.length > 1) {
                // name:arg calls a public MainActivity method that takes one int; the argument
                // must parse as an integer.
                MainActivity.class.getMethod(nameAndArg[0], int.class).invoke(main, Integer.parseInt(nameAndArg[1]));
            } else {
                MainActivity.class.getMethod(call).invoke(main);
            }
            settle();
            // Robolectric records started activities without creating them, so the next started
            // one is built here and given time to load; only one is taken per call.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                settle();
            }
            report();
        }
        server.stop();
    }

    private void report() {
        // Prints only the entries added since the last report.
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size())) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        logs = ShadowLog.getLogs().size();
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        dialogs = ShadowDialog.getShownDialogs().size();
    }
}
