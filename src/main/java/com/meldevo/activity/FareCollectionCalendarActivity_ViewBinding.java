/*
 * Binds the activity's RecyclerView field by looking up its id in a source view, and unbind clears
 * that field again. A binding can be cleared only once: unbind drops its target reference first,
 * so a second call finds it null and throws.
 */
package com.meldevo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class FareCollectionCalendarActivity_ViewBinding implements Unbinder {
  private FareCollectionCalendarActivity target;

  @UiThread
  public FareCollectionCalendarActivity_ViewBinding(FareCollectionCalendarActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FareCollectionCalendarActivity_ViewBinding(FareCollectionCalendarActivity target,
      View source) {
    this.target = target;

    target.fareCollectionDetailRcv = Utils.findRequiredViewAsType(source, R.id.fare_collection_detail_rcv, "field 'fareCollectionDetailRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareCollectionCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before fields are nulled, which is what makes a repeated unbind fail.
    this.target = null;

    target.fareCollectionDetailRcv = null;
  }
}
