/*
 * Wires the fields of FareCollectionCalendarAdapter.ViewHolder to views inside a row layout, and
 * later releases them. The constructor looks up each view by id in source and stores it on the
 * holder. unbind drops those references. It can run only once per binding object, because a second
 * call finds target already null and throws.
 */
package com.meldevo.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class FareCollectionCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FareCollectionCalendarAdapter.ViewHolder target;

  @UiThread
  public FareCollectionCalendarAdapter$ViewHolder_ViewBinding(FareCollectionCalendarAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source, or if the
    // view found is not a TextView. The row layout must therefore contain all fourteen ids bound
    // here.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.january = Utils.findRequiredViewAsType(source, R.id.january, "field 'january'", TextView.class);
    target.february = Utils.findRequiredViewAsType(source, R.id.february, "field 'february'", TextView.class);
    target.march = Utils.findRequiredViewAsType(source, R.id.march, "field 'march'", TextView.class);
    target.april = Utils.findRequiredViewAsType(source, R.id.april, "field 'april'", TextView.class);
    target.may = Utils.findRequiredViewAsType(source, R.id.may, "field 'may'", TextView.class);
    target.june = Utils.findRequiredViewAsType(source, R.id.june, "field 'june'", TextView.class);
    target.july = Utils.findRequiredViewAsType(source, R.id.july, "field 'july'", TextView.class);
    target.august = Utils.findRequiredViewAsType(source, R.id.august, "field 'august'", TextView.class);
    target.september = Utils.findRequiredViewAsType(source, R.id.september, "field 'september'", TextView.class);
    target.october = Utils.findRequiredViewAsType(source, R.id.october, "field 'october'", TextView.class);
    target.november = Utils.findRequiredViewAsType(source, R.id.november, "field 'november'", TextView.class);
    target.december = Utils.findRequiredViewAsType(source, R.id.december, "field 'december'", TextView.class);
    // bottom_line is looked up without a type check, so any kind of view is accepted for that id.
    target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FareCollectionCalendarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind throws rather than
    // silently running twice.
    this.target = null;

    target.date = null;
    target.january = null;
    target.february = null;
    target.march = null;
    target.april = null;
    target.may = null;
    target.june = null;
    target.july = null;
    target.august = null;
    target.september = null;
    target.october = null;
    target.november = null;
    target.december = null;
    target.bottom_line = null;
  }
}
