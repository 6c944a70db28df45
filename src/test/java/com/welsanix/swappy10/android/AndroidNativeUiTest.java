/*
 * Checks AndroidNativeUi on a Robolectric activity. First, the question box must be an AlertDialog
 * whose title, message and buttons carry the given texts and listeners. Second, package lookup and
 * the store link must go through the package manager and a started activity. Listeners append
 * their names to clicks, so one string shows which of them ran and in what order.
 */
package com.welsanix.swappy10.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welsanix.nebengine.nativeui.ClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeUiTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AndroidNativeUi nativeUi = new AndroidNativeUi(activity);
    private String clicks = "";

    private ClickListener listener(final String name) {
        return new ClickListener() {
            @Override
            public void onClick() {
                clicks += name;
            }
        };
    }

    /**
     * Performs the click and then drains the main looper, so whatever the click queued has run
     * before the caller checks clicks.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionBoxButtonsCallTheirListeners() {
        // cancelText is null, so no neutral button may show even though a cancel listener is
        // passed. The idle runs anything this call queued before the latest dialog is read.
        nativeUi.showQuestionBox("Title", "Message", "Yes", "No", null, listener("yes "), listener("no "), listener("cancel "));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Message", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes ", clicks);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("yes no ", clicks);
    }

    @Test
    public void packagesAndGooglePlay() {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.other";
        // Registers the package with the shadow package manager so that isPackageInstalled finds
        // it. The "missing" name is never registered, so it must report false.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(packageInfo);
        assertTrue(nativeUi.isPackageInstalled("com.example.other"));
        assertFalse(nativeUi.isPackageInstalled("com.example.missing"));
        nativeUi.openGooglePlay("com.example.other");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store is opened as a VIEW intent on a market details URI that carries the package
        // name as its id.
        assertEquals(Uri.parse("market://details?id=com.example.other"), intent.getData());
    }
}
