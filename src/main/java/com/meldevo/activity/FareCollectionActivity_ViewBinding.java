/*
 * Binds and unbinds the two views that FareCollectionActivity's annotated fields need. The
 * one-argument constructor searches under the window's decor view, while the two-argument one
 * searches under the given view for fare_collection_rcv and acp_ll_tip. Each lookup requires the
 * view to exist with the expected type. unbind clears both fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.meldevo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class FareCollectionActivity_ViewBinding implements Unbinder {
  private FareCollectionActivity target;

  @UiThread
  public FareCollectionActivity_ViewBinding(FareCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FareCollectionActivity_ViewBinding(FareCollectionActivity target, View source) {
    this.target = target;

    target.fareCollectionRcv = Utils.findRequiredViewAsType(source, R.id.fare_collection_rcv, "field 'fareCollectionRcv'", RecyclerView.class);
    target.acp_ll_tip = Utils.findRequiredViewAsType(source, R.id.acp_ll_tip, "field 'acp_ll_tip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fareCollectionRcv = null;
    target.acp_ll_tip = null;
  }
}
