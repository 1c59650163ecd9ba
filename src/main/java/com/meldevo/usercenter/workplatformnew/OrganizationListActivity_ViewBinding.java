/*
 * Finds the refresh layout, the list and the empty tip in the activity's layout and writes them
 * into its fields, then sets them to null on unbind. The one-argument constructor searches the
 * window's decor view. Each findRequiredViewAsType lookup fails when the id is missing or the view
 * has another type, so a layout without these three views stops binding at once.
 */
package com.meldevo.usercenter.workplatformnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class OrganizationListActivity_ViewBinding implements Unbinder {
  private OrganizationListActivity target;

  @UiThread
  public OrganizationListActivity_ViewBinding(OrganizationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationListActivity_ViewBinding(OrganizationListActivity target, View source) {
    this.target = target;

    target.organization_refresh = Utils.findRequiredViewAsType(source, R.id.organization_refresh, "field 'organization_refresh'", SwipeRefreshLayout.class);
    target.organization_rcv = Utils.findRequiredViewAsType(source, R.id.organization_rcv, "field 'organization_rcv'", RecyclerView.class);
    target.acp_ll_tip = Utils.findRequiredViewAsType(source, R.id.acp_ll_tip, "field 'acp_ll_tip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the IllegalStateException above
    // instead of clearing the fields a second time.
    this.target = null;

    target.organization_refresh = null;
    target.organization_rcv = null;
    target.acp_ll_tip = null;
  }
}
