// Stand-in for the IM UI kit's activity base (the kit is not available): a plain support
// FragmentActivity that closes itself when its back button view is tapped.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {
    public void back(View view) {
        finish();
    }
}
