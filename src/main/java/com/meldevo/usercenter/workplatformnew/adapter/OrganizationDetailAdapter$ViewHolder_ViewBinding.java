/*
 * Connects the pic_iv field of OrganizationDetailAdapter.ViewHolder to the pic_iv view of a row,
 * and clears it again on unbind.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class OrganizationDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrganizationDetailAdapter.ViewHolder target;

  @UiThread
  public OrganizationDetailAdapter$ViewHolder_ViewBinding(OrganizationDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup requires the view to exist in source and to be an ImageView.
    target.pic_iv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'pic_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_iv = null;
  }
}
