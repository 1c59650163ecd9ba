/*
 * Serves as the base for screens: every content view is wrapped in R.layout.toolbar_activity,
 * under a toolbar set as the support action bar. The activity registers itself with AppManager in
 * onCreate and removes itself in onDestroy. The title is drawn by its own centred TextView rather
 * than by the action bar. It is remembered in mTitle, so a title set before the content view still
 * appears. The back arrow finishes the screen.
 */
package com.meldevo.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldevo.common.AppManager;
import com.meldevo.common.IActivityAsyncInitable;
import com.meldevo.manager.R;

/**
 * Screen with a toolbar: a back arrow, a centred title and one text button on the right
 * (R.id.toolbar_right). Subclasses call setContentView in initView; their layout goes below the
 * toolbar. onCreate runs initVar, initView and bindView in that order.
 */
public abstract class ToolBarActivity extends AppCompatActivity implements IActivityAsyncInitable {

    /**
     * The activity itself, set in onCreate before the init methods run.
     */
    protected Context mContext;
    private TextView mTitleTV;
    private TextView mRightBtn;
    /**
     * The last title set; needed because setTitle can run before setContentView creates mTitleTV.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration comes before the init steps and is undone in onDestroy.
        AppManager.getInstance().addActivity(this);
        initVar(savedInstanceState);
        initView();
        bindView();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent, so the layout root's own layout parameters are dropped and
        // the view is made to fill the toolbar_content frame instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Each call inflates a fresh toolbar layout, so a second setContentView replaces the
        // toolbar as well as the content.
        View root = LayoutInflater.from(this).inflate(R.layout.toolbar_activity, null);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.toolbar_content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        mTitleTV = (TextView) root.findViewById(R.id.toolbar_title);
        mRightBtn = (TextView) root.findViewById(R.id.toolbar_right);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Turns off the action bar's own title so that only the centred mTitleTV shows it.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Applies a title that setTitle stored before the toolbar existed.
        if (mTitle != null) {
            mTitleTV.setText(mTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow comes here as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle still records the title on the activity itself.
        super.setTitle(title);
        mTitle = title;
        // mTitleTV is null until setContentView runs; until then the value waits in mTitle.
        if (mTitleTV != null) {
            mTitleTV.setText(title);
        }
    }

    public void setStringTitle(String title) {
        setTitle(title);
    }

    /**
     * Returns null until setContentView has run.
     */
    public TextView getMTitleTV() {
        return mTitleTV;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }
}
