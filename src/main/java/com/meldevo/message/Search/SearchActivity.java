/*
 * Search screen made of a text box, search and clear icons, a progress bar and a non-swipeable
 * pager holding one SearchPeopleFragment. A search starts from the keyboard's send or Enter key,
 * or from the search icon. It trims the typed keyword and passes it, with mSearchOverListener, to
 * the first fragment if that fragment implements ISearchAble. While a search runs, the progress
 * bar replaces the search icon until the fragment calls onSearchOver. Touching outside the text
 * box hides the soft keyboard.
 */
package com.meldevo.message.Search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.common.BaseActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    private ProgressBar mSearchingProgressBar;
    private EditText mSearchEditText;
    private ImageView mSearchImageView;
    private ImageView mClearImageView;

    private IndexViewPager mViewPager;


    // Data
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PagerAdapter mSectionsPagerAdapter;

    @Override
    public void bindView() {

    }

    @Override
    public void initView() {
        // The layout is set before any findViewById call, since every lookup below depends on it.
        setContentView(R.layout.activity_search);

        mSearchingProgressBar = (ProgressBar) findViewById(R.id.progressbar_search);
        mSearchEditText = (EditText) findViewById(R.id.edtTxt_search_content);
        mSearchImageView = (ImageView) findViewById(R.id.img_search);
        mClearImageView = (ImageView) findViewById(R.id.img_clear);
        mClearImageView.setOnClickListener(this);


        mViewPager = (IndexViewPager) findViewById(R.id.container);
        //滑动关闭
        mViewPager.setScrollable(false);

        // 人脉查询
        mFragmentList.add(new SearchPeopleFragment());
        // Searches always go to mFragmentList.get(0), so SearchPeopleFragment must remain the
        // first entry.
        mSectionsPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);


        mSearchImageView.setOnClickListener(this);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHelper.v(TAG, "--- beforeTextChanged " + s + " start" + start + " count" + count + " after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHelper.v(TAG, "--- onTextChanged " + s + " start" + start + " before" + before + " count" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogHelper.v(TAG, "--- afterTextChanged " + s.toString());
                // Empty text hides both icons with INVISIBLE, which keeps their layout space.
                if (TextUtils.isEmpty(s)) {
                    mClearImageView.setVisibility(View.INVISIBLE);
                    mSearchImageView.setVisibility(View.INVISIBLE);
                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                    // While the progress bar is showing, typing does not bring the search icon
                    // back, so it cannot reappear mid-search.
                    if (mSearchingProgressBar.getVisibility() != View.VISIBLE) {
                        mSearchImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                LogHelper.i(TAG,"--- onEditorAction actionId :" + actionId + " " + event);
                boolean isSearch = false;
                // A null event means the IME action came from a soft keyboard. A non-null event is
                // a key event, and Enter is accepted from it.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String searchKeyString = mSearchEditText.getText().toString().trim();
                    // A hardware Enter arrives as a down event and then an up event; only the down
                    // event (or a null event) searches, so one key press starts one search.
                    if (!TextUtils.isEmpty(searchKeyString) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        mSearchingProgressBar.setVisibility(View.VISIBLE);
                        mSearchImageView.setVisibility(View.GONE);

                        // 人脉搜索
                        Fragment fragment = mFragmentList.get(0);
                        // The cast is guarded, so a first fragment that doesn't implement
                        // ISearchAble is silently skipped while the progress bar stays visible.
                        if (fragment instanceof ISearchAble) {
                            ((ISearchAble) fragment).search(searchKeyString, mSearchOverListener);
                        }
                    }
                    // The event is consumed for send or Enter even when the keyword is empty, so
                    // the editor does not also handle it.
                    isSearch = true;
                }
                return isSearch;
            }
        });
    }


    @Override
    public void initVar(Bundle mBundle) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 搜索
            case R.id.img_search:
                // Same steps as the editor action path, minus the key event checks.
                String searchKeyString = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyString)) {
                    mSearchingProgressBar.setVisibility(View.VISIBLE);
                    mSearchImageView.setVisibility(View.GONE);

                    // 人脉搜索
                    Fragment fragment = mFragmentList.get(0);
                    if (fragment instanceof ISearchAble) {
                        ((ISearchAble) fragment).search(searchKeyString, mSearchOverListener);
                    }
                }
                break;

            // 返回
            case R.id.img_back:
                // The keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = ims.isActive(); // isOpen若是true，则表示输入法打开
                if (isOpen) {
                    ims.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            // Clearing the text triggers afterTextChanged, which then hides both icons.
            case R.id.img_clear:
                //清空输入框
                mSearchEditText.setText("");
                break;

            default:
                break;
        }
    }

    /***
     * 点击输入框以外区域时隐藏输入法
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN checks the keyboard, and it then uses the normal dispatch.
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
        // Other events take the same two steps Activity's default dispatch takes: the window's
        // view tree first, then onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    /**
     * Returns true when the touch lies outside v's on-screen rectangle, and false when v is not an
     * EditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict. For a view at left 40 and width 600, x=40 and x=640 count as
            // outside; x=300 at a y between top and bottom counts as inside, so the keyboard stays
            // open.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /**
     * Passed with every search; the fragment calls it when the search finishes, to hide the
     * progress bar and restore the search icon.
     */
    private ISearchAble.ISearchOverListener mSearchOverListener = new ISearchAble.ISearchOverListener() {

        @Override
        public void onSearchOver() {

            mSearchingProgressBar.setVisibility(View.GONE);
            mSearchImageView.setVisibility(View.VISIBLE);

        }
    };
}
