package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.meldevo.manager.R;

/** The IM's robot accounts: this IM has none, so the empty list says so. */
public class RobotsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("机器人");
        ((android.widget.ListView) findViewById(R.id.list)).setEmptyView(findViewById(R.id.tv_empty));
    }
}
