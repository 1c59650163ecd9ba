/*
 * Declares the three setup steps an activity implements: initVar with the saved state, then
 * initView, then bindView.
 */
package com.meldevo.common;

import android.os.Bundle;

public interface IActivityAsyncInitable {
    void initVar(Bundle savedInstanceState);
    void initView();
    void bindView();
}
