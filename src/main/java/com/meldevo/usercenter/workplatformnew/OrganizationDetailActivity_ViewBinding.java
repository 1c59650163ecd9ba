/*
 * Looks up organization_detail_rcv in the activity's layout and stores it in the activity's field,
 * then clears that field on unbind. The one-argument constructor uses the window's decor view as
 * the search root. findRequiredViewAsType fails when the id is missing or the view has another
 * type. A second unbind throws IllegalStateException because target is already null.
 */
package com.meldevo.usercenter.workplatformnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class OrganizationDetailActivity_ViewBinding implements Unbinder {
  private OrganizationDetailActivity target;

  @UiThread
  public OrganizationDetailActivity_ViewBinding(OrganizationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationDetailActivity_ViewBinding(OrganizationDetailActivity target, View source) {
    this.target = target;

    target.organization_detail_rcv = Utils.findRequiredViewAsType(source, R.id.organization_detail_rcv, "field 'organization_detail_rcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.organization_detail_rcv = null;
  }
}
