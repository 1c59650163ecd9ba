/*
 * Declares the three setup steps a fragment implements. BaseFragment calls initVar on a worker
 * thread, initView to get the root view, and bindView once initVar is done.
 */
package com.meldevo.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IFragmentAcyncInitable {
    void initVar();
    View initView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState);
    void bindView();

}
