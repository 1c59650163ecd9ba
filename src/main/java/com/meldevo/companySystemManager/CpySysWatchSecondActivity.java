/*
 * Shows a single list screen with a fixed title. The list is backed by a CpySysApapter built from
 * this activity and null.
 */
package com.meldevo.companySystemManager;

import android.os.Bundle;
import android.widget.ListView;

import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;

public class CpySysWatchSecondActivity extends ToolBarActivity {
    CpySysApapter cpySysApapter;

    @Override
    public void initView() {
        setContentView(R.layout.layout_cpysyssecond);
        setStringTitle("办公室");
        cpylistView=(ListView)findViewById(R.id.cpysecondlistView);
        cpySysApapter=new CpySysApapter(this,null);
        cpylistView.setAdapter(cpySysApapter);
    }

    /**
     * Declared below initView but assigned there; in Java, field order does not affect this.
     */
    ListView cpylistView;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }
}
