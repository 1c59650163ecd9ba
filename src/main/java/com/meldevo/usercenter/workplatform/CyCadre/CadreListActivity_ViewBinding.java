/*
 * Holds the ButterKnife view binding for CadreListActivity. The constructors look up
 * R.id.ultimate_list in the given view (by default the window's decor view) and store it in the
 * activity's field. unbind clears that field and the held activity.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldevo.manager.R;

public class CadreListActivity_ViewBinding implements Unbinder {
  private CadreListActivity target;

  @UiThread
  public CadreListActivity_ViewBinding(CadreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CadreListActivity_ViewBinding(CadreListActivity target, View source) {
    this.target = target;

    target.ultimate_list = Utils.findRequiredViewAsType(source, R.id.ultimate_list, "field 'ultimate_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CadreListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ultimate_list = null;
  }
}
