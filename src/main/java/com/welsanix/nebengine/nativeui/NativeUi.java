package com.welsanix.nebengine.nativeui;

/**
 * What the platform shows or asks outside the game's own screen.
 */
public interface NativeUi {
    /**
     * A button whose text is null is left out; a listener may be null.
     */
    void showQuestionBox(String title, String message,
                         String yesText, String noText, String cancelText,
                         ClickListener yesListener, ClickListener noListener, ClickListener cancelListener);

    boolean isPackageInstalled(String packageName);

    void openGooglePlay(String packageName);
}
