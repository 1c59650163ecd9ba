/*
 * Gesture detector contract: takes MotionEvents, reports whether scaling is underway and sends
 * gestures to a listener.
 */
package com.renneza.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
