/*
 * Callback for a sign-in attempt: one method for success, one for failure.
 */
package com.welsanix.nebengine.gs;

public interface SignListener {
    void onSuccess();

    void onFail();
}
