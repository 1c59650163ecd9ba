/*
 * Callback told which object was dismissed, passed as a plain Object.
 */
package com.renneza.widget.alertview;

public interface OnDismissListener {
    void onDismiss(Object object);
}
