// Stand-in for the IM UI kit's map screen (the kit and the map SDK are not available here): shows
// the place it is given ("latitude", "longitude", "address") as text.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.widget.TextView;

public class EaseBaiduMapActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        String address = getIntent().getStringExtra("address");
        textView.setText((address == null ? "" : address + "\n") + latitude + ", " + longitude);
        setContentView(textView);
    }
}
