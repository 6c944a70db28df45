/*
 * Serves the game's native needs on Android through the Activity it is given. Question boxes are
 * AlertDialogs, the package check goes through the package manager, and store pages open through a
 * market intent.
 */
package com.welsanix.swappy10.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.NativeUi;

public class AndroidNativeUi implements NativeUi {

    private final Activity activity;

    public AndroidNativeUi(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is built and shown on the UI thread, whatever thread the game calls from; the
     * chosen button's listener runs there too.
     */
    @Override
    public void showQuestionBox(final String title, final String message,
                                final String yesText, final String noText, final String cancelText,
                                final ClickListener yesListener, final ClickListener noListener,
                                final ClickListener cancelListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
                // Yes, no and cancel map to the positive, negative and neutral buttons. A null
                // text leaves that button off the dialog.
                if (yesText != null) {
                    builder.setPositiveButton(yesText, onClick(yesListener));
                }
                if (noText != null) {
                    builder.setNegativeButton(noText, onClick(noListener));
                }
                if (cancelText != null) {
                    builder.setNeutralButton(cancelText, onClick(cancelListener));
                }
                builder.show();
            }
        });
    }

    /**
     * Wraps a game listener as a dialog listener. With a null listener the button only closes the
     * dialog, which AlertDialog does by itself after any button is pressed.
     */
    private DialogInterface.OnClickListener onClick(final ClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            // Flags of 0 ask for no extra details, because only whether the lookup throws matters.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void openGooglePlay(String packageName) {
        // Opens the store's details page for the package through a market URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
