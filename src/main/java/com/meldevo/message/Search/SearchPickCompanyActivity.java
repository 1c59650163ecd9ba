/*
 * Company-search screen that forwards each edit of a search box, trimmed, to a
 * SearchPickCompanyFragment hosted in R.id.layout_company. The fragment is reached only through
 * the ISearchAble and IDonAble checks. The done button calls the fragment's done(), the clear
 * button empties the box and so triggers a new search, and the back button hides the soft keyboard
 * before finishing. dispatchTouchEvent hides the keyboard whenever a press lands outside the
 * search box.
 */
package com.meldevo.message.Search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;
import com.renneza.view.IndexViewPager;

public class SearchPickCompanyActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SearchPickCompanyActivity.class.getSimpleName();
	private static final boolean DEBUG = true;

	private ProgressBar mSearchingProgressBar;
	private EditText mSearchEditText;
	private ImageView mClearImageView;
	private TextView mDoneTextView;
	private IndexViewPager mViewPager;
	/**
	 * Kept as a field so the text watcher and onClick reach the same instance; an instance the
	 * FragmentManager already holds is reused instead of adding a second one.
	 */
	Fragment searchPickCompanyFragment;

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_pick_company);
		
		mSearchingProgressBar = (ProgressBar) findViewById(R.id.progressbar_search);
		mSearchEditText = (EditText) findViewById(R.id.edtTxt_search_content);
		mClearImageView = (ImageView) findViewById(R.id.img_clear);
		mClearImageView.setOnClickListener(this);
		mDoneTextView = (TextView) findViewById(R.id.txtView_done);
		mDoneTextView.setOnClickListener(this);
		mSearchEditText.setHint(R.string.company_name);
		
		// The fragment is found or created here so that the text watcher and the done button can reach it
		// through the ISearchAble and IDonAble checks.
		FragmentManager fragmentManager = getSupportFragmentManager();
		searchPickCompanyFragment = fragmentManager.findFragmentById(R.id.layout_company);
		if (searchPickCompanyFragment == null) {
			searchPickCompanyFragment = new SearchPickCompanyFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.layout_company, searchPickCompanyFragment);
			transaction.commit();
		}
		
        mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (DEBUG) {
					LogHelper.v(TAG, "--- beforeTextChanged " + s  + " start" +  start + " count" +  count + " after" +  after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (DEBUG) {
					LogHelper.v(TAG, "--- onTextChanged " + s  + " start" +  start + " before" +  before + " count" +  count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (DEBUG) {
					LogHelper.v(TAG, "--- afterTextChanged " + s.toString());
				}

				// The clear icon appears only when there is text; INVISIBLE keeps its layout space
				// so the row does not shift.
				if (TextUtils.isEmpty(s)) {
					mClearImageView.setVisibility(View.INVISIBLE);
				} else {
					mClearImageView.setVisibility(View.VISIBLE);
				}
				// Trimmed, so "  abc " searches for "abc", and input made only of spaces searches
				// with an empty string.
				String searchKeyString = mSearchEditText.getText().toString().trim();
				Fragment fragment = searchPickCompanyFragment;
				
				if (fragment instanceof ISearchAble) {
					((ISearchAble) fragment).search(searchKeyString);
				}
			}
        });
	}

	@Override
	public void bindView() {
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_clear:
			// Emptying the text runs afterTextChanged, which hides the clear icon and sends an
			// empty search to the fragment.
			mSearchEditText.setText("");
			break;
		case R.id.txtView_done:
			if(searchPickCompanyFragment instanceof IDonAble){
				((IDonAble)searchPickCompanyFragment).done();
			}
			break;
		// Hides the soft keyboard before finish so it does not stay open over the screen being
		// returned to.
		case R.id.img_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			if (imm.isActive()) {  
			    imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0); 
			}  
	    	finish();
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden if the touch falls outside the search box, then the
        // event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = mSearchEditText;
            if (isShouldHideInput(v, ev)) {

            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            	if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
	
	/**
	 * Returns true only when the touch lies strictly outside the given EditText's bounds in the
	 * window, and false for null or any other view type. For example, with the box at (20,100) and
	 * size 300x50, a touch at (50,120) returns false and one at (50,200) returns true. A touch
	 * exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置  
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right  
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
