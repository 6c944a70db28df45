/*
 * Shows question boxes on the desktop with Swing, checks no packages, and opens store pages as web
 * pages through libGDX's network module. Null button texts are dropped before the dialog is built.
 */
package com.welsanix.swappy10.desktop;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class DesktopNativeUi implements NativeUi {

    /**
     * The box is a Swing dialog on a thread of its own, so the game keeps rendering; the chosen
     * button's listener runs on that thread.
     */
    @Override
    public void showQuestionBox(final String title, final String message,
                                String yesText, String noText, String cancelText,
                                ClickListener yesListener, ClickListener noListener, ClickListener cancelListener) {
        // The given buttons are kept in order, with each listener at the same index as its text.
        final List<String> texts = new ArrayList<String>();
        final List<ClickListener> listeners = new ArrayList<ClickListener>();
        String[] allTexts = {yesText, noText, cancelText};
        ClickListener[] allListeners = {yesListener, noListener, cancelListener};
        // For example, yes "OK", no null and cancel "Cancel" give the texts [OK, Cancel] and the
        // listeners [yes, cancel]. A choice of 1 then runs the cancel listener.
        for (int i = 0; i < allTexts.length; i++) {
            if (allTexts[i] != null) {
                texts.add(allTexts[i]);
                listeners.add(allListeners[i]);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null parent centres the dialog on the screen, and the first text is the
                // default choice.
                int chosen = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, texts.toArray(), texts.get(0));
                // showOptionDialog returns -1 when the dialog is closed without a choice; no
                // listener runs then.
                if (chosen >= 0 && listeners.get(chosen) != null) {
                    listeners.get(chosen).onClick();
                }
            }
        }).start();
    }

    /**
     * No Android package is ever installed on a desktop.
     */
    @Override
    public boolean isPackageInstalled(String packageName) {
        return false;
    }

    @Override
    public void openGooglePlay(String packageName) {
        // Opens the store's web page for the package in the default browser.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageName);
    }
}
