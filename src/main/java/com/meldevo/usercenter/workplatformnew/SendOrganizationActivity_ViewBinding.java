/*
 * Connects SendOrganizationActivity to its layout by finding the four bound views by id in the
 * given root view. A click on pic_img calls picSelect through a debouncing listener. unbind clears
 * those fields and the listener.
 */
package com.meldevo.usercenter.workplatformnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldevo.manager.R;
import com.renneza.view.NoScrollGridview;

public class SendOrganizationActivity_ViewBinding implements Unbinder {
  private SendOrganizationActivity target;

  private View view2131624576;

  @UiThread
  public SendOrganizationActivity_ViewBinding(SendOrganizationActivity target) {
    // Uses the activity's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendOrganizationActivity_ViewBinding(final SendOrganizationActivity target, View source) {
    this.target = target;

    View view;
    target.dynamic_grid = Utils.findRequiredViewAsType(source, R.id.dynamic_grid, "field 'dynamic_grid'", NoScrollGridview.class);
    view = Utils.findRequiredView(source, R.id.pic_img, "field 'pic_img' and method 'picSelect'");
    target.pic_img = Utils.castView(view, R.id.pic_img, "field 'pic_img'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener after the field on the activity
    // has been cleared.
    view2131624576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picSelect();
      }
    });
    target.organization_title = Utils.findRequiredViewAsType(source, R.id.organization_title, "field 'organization_title'", EditText.class);
    target.organization_content = Utils.findRequiredViewAsType(source, R.id.organization_content, "field 'organization_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendOrganizationActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamic_grid = null;
    target.pic_img = null;
    target.organization_title = null;
    target.organization_content = null;

    view2131624576.setOnClickListener(null);
    view2131624576 = null;
  }
}
