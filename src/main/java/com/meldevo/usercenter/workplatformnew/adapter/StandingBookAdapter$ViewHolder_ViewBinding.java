/*
 * Connects a StandingBookAdapter.ViewHolder to the views inside its item layout. The constructor
 * finds each required view by id in the source view and stores it on the holder. unbind later sets
 * all six holder fields back to null. One instance serves one holder and can be unbound only once.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class StandingBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StandingBookAdapter.ViewHolder target;

  @UiThread
  public StandingBookAdapter$ViewHolder_ViewBinding(StandingBookAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.del_iv = Utils.findRequiredViewAsType(source, R.id.del_iv, "field 'del_iv'", ImageView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.add_iv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'add_iv'", ImageView.class);
    target.add_rl = Utils.findRequiredViewAsType(source, R.id.add_rl, "field 'add_rl'", RelativeLayout.class);
    target.item_rl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'item_rl'", RelativeLayout.class);
    target.log_tv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'log_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandingBookAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.del_iv = null;
    target.content_tv = null;
    target.add_iv = null;
    target.add_rl = null;
    target.item_rl = null;
    target.log_tv = null;
  }
}
