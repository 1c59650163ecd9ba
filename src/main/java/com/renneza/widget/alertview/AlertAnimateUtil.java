/*
 * Maps a gravity to an enter or exit animation: BOTTOM slides and CENTER fades. Matching is exact,
 * so a combined value such as BOTTOM|CENTER_HORIZONTAL returns INVALID (-1), not a resource.
 */
package com.renneza.widget.alertview;

import android.view.Gravity;

import com.renneza.R;

public class AlertAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;

            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;

            default:
                return INVALID;
        }
    }
}
