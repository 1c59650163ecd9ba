/*
 * Runs the job search entry screen, where typing, the search icon, a hot word or a history row all
 * lead to the same search step. Each search first stores the term in the local history table,
 * reloads the history list, and then opens SearchJobResultActivity with the term. History comes
 * from the database when the view is built. Hot words come from a server request and fill a
 * wrapping layout only when the request returns a non-empty list. Touch dispatch hides the
 * keyboard when a press lands outside the search field.
 */
package com.meldevo.job;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.job.GetJobPositionSearchKeysRequest;
import com.meldevo.common.bean.job.GetJobPositionSearchKeysResponse;
import com.meldevo.common.bean.job.HistoryOfSearch;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.job.adapter.HotWordAdapter;
import com.meldevo.manager.R;
import com.meldevo.message.Search.FullyLinearLayoutManager;
import com.meldevo.message.Search.ISearchAble;
import com.renneza.util.LogHelper;
import com.renneza.widget.AutoLineFeedLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SearchJobActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SearchJobActivity.class.getSimpleName();

    /**
     * Compile-time switch for the verbose text-watcher and editor-action logging; while it is
     * true, every keystroke logs its before, on and after callbacks.
     */
    private static final boolean DEBUG = true;
    private ProgressBar mSearchingProgressBar;
    private EditText mSearchEditText;
    private ImageView mSearchImageView;
    private ImageView mClearImageView;
    private View mHotContainerLayout;
    private AutoLineFeedLayout mAutoLineFeedLayout;
    /**
     * Hot search words shown in the wrapping layout; replaced as a whole by the server's list when
     * the keys request succeeds, then handed to the adapter.
     */
    private List<String> mHotWordList = new ArrayList<String>();
    private HotWordAdapter mHotWordAdapter;

    private HttpProxy mHttpProxy;

    /**
     * Puts the search icon back in place of the progress spinner once a search reports completion,
     * undoing the state that the text watcher checks before it shows the icon.
     */
    private ISearchAble.ISearchOverListener mSearchOverListener = new ISearchAble.ISearchOverListener() {
        @Override
        public void onSearchOver() {
            mSearchingProgressBar.setVisibility(View.GONE);
            mSearchImageView.setVisibility(View.VISIBLE);
        }
    };
    private View mHistoryLayout;
    private NoScrollRecyclerView mHistoryRecyclerView;
    private HistoryOfSearchAdapter mHistoryAdapter;
    /**
     * One list instance reused by every history reload: it is cleared and refilled, and the
     * history adapter is given this same object, so the two stay in step.
     */
    private List<HistoryOfSearch> historyOfSearchList = new ArrayList<>();
    private View mClearSearchRecordView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_job);

        mSearchingProgressBar = (ProgressBar) findViewById(R.id.progressbar_search);
        mSearchEditText = (EditText) findViewById(R.id.edtTxt_search_content);
        mSearchImageView = (ImageView) findViewById(R.id.img_search);
        mClearImageView = (ImageView) findViewById(R.id.img_clear);
        mClearImageView.setOnClickListener(this);
        mSearchImageView.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        mSearchEditText.setHint("搜索职位或公司");

        // Keeps the clear and search icons in step with the text: both hide when the field is
        // empty, and with text the clear icon shows while the search icon shows only if no spinner
        // occupies its place.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (DEBUG) LogHelper.v(TAG, "--- beforeTextChanged " + s + " start" + start + " count" + count + " after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (DEBUG) LogHelper.v(TAG, "--- onTextChanged " + s + " start" + start + " before" + before + " count" + count);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DEBUG) LogHelper.v(TAG, "--- afterTextChanged " + s.toString());

                if (TextUtils.isEmpty(s)) {
                    mClearImageView.setVisibility(View.INVISIBLE);
                    mSearchImageView.setVisibility(View.INVISIBLE);
                } else {
                    mClearImageView.setVisibility(View.VISIBLE);
                    if (!(mSearchingProgressBar.getVisibility() == View.VISIBLE)) {
                        mSearchImageView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (DEBUG) LogHelper.i(TAG,"--- onEditorAction actionId :" + actionId + " " +event);
                // Accepts either the keyboard's send action or a hardware Enter key; key events
                // other than the press are consumed without searching, so one Enter keystroke
                // (down then up) starts only one search.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)  ) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    // The trimmed input is what gets searched and stored, so "  java " becomes
                    // "java", and a field holding only spaces does nothing but still consumes the
                    // action.
                    String searchKeyString = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKeyString)) {
                        onBeforeSearch(searchKeyString);
                        toSearchResult(searchKeyString);
                    }
                    return true;
                }
                return false;
            }
        });

        mHotContainerLayout = findViewById(R.id.layout_hot);
        mAutoLineFeedLayout = (AutoLineFeedLayout) findViewById(R.id.layout_hot_word);

        mClearSearchRecordView = findViewById(R.id.txtView_clear_search_record);

        //历史搜索
        mHistoryLayout = findViewById(R.id.layout_history);
        mHistoryRecyclerView = (NoScrollRecyclerView) findViewById(R.id.list_history);
        mHistoryRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mHistoryRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));

        // History is read from the local database before the hot-word request is sent, so past
        // searches show even when the network call fails.
        loadSearchHistory();
        mClearSearchRecordView.setOnClickListener(this);

        mHttpProxy = new HttpProxy(this);
        GetJobPositionSearchKeysRequest getJobPositionSearchKeysRequest = new GetJobPositionSearchKeysRequest();
        getJobPositionSearchKeysRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        // The hot-word section is shown only for an ok result with a non-empty key list; a failed
        // result, an empty or null list, or a network error all hide it.
        mHttpProxy.post(getJobPositionSearchKeysRequest, new HttpProxy.OnResponse<GetJobPositionSearchKeysResponse>() {
            @Override
            public void onResponse(GetJobPositionSearchKeysResponse result) {

                if (result.isResultOk()) {
                    if (result.getJobPositionSearchkeyList() != null && !result.getJobPositionSearchkeyList().isEmpty()) {
                        mHotWordList = result.getJobPositionSearchkeyList();
                        refreshHotKeyList();
                        mHotContainerLayout.setVisibility(View.VISIBLE);

                    } else {
                        mHotContainerLayout.setVisibility(View.GONE);
                    }
                } else {
                    mHotContainerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                mHotContainerLayout.setVisibility(View.GONE);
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
            // The search icon follows the same rule as the keyboard action: a non-empty trimmed
            // term is recorded in history, then the result screen opens.
            case R.id.img_search:
                String searchKeyString = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyString)) {
                    onBeforeSearch(searchKeyString);
                    toSearchResult(searchKeyString);
                }
                break;
            case R.id.img_clear:
                mSearchEditText.setText("");
                break;
            case R.id.txtView_clear_search_record:
                // Deletes from the table named after the history class with no where clause, then
                // reloads, which hides the history section once the query returns no rows.
                DBManager.getInstance().delete(HistoryOfSearch.class.getSimpleName(),null,null);
                loadSearchHistory();

                break;

            case R.id.img_back:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down is inspected: a press outside the search field closes the keyboard,
        // then the event goes through normal activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mSearchEditText;
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null){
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
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时不应该隐藏键盘
     *
     * @param v v
     * @param event event
     * @return c
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the field's rectangle in window coordinates using strict
        // bounds, so a touch on the edge counts as outside. For a field at left 40, top 100, width
        // 600, height 80, the box is 40 to 640 by 100 to 180: a touch at (300, 150) keeps the
        // keyboard and one at (300, 200) hides it. A null or non-EditText view never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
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

    private void onBeforeSearch(String searchKeyString) {
        // Every search path calls this first. It stores the term with the current time in
        // milliseconds as text, and no check for an existing row with the same content is made
        // here, so repeating a term adds another entry.
        HistoryOfSearch historyOfSearch = new HistoryOfSearch();
        historyOfSearch.setContent(searchKeyString);
        historyOfSearch.setTime(System.currentTimeMillis() + "");
        // Insert failures are only printed; the history reload still runs, so the list simply
        // lacks the new entry.
        try {
            DBManager.getInstance().insert(historyOfSearch);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        loadSearchHistory();
    }

    private void toSearchResult(String searchKeyString) {
        Intent intent = new Intent(SearchJobActivity.this, SearchJobResultActivity.class);
        // The term travels to the result screen under the extra key "search_key".
        intent.putExtra("search_key", searchKeyString);
        startActivity(intent);
    }


    private void refreshHotKeyList() {
        // Reuses the layout's attached HotWordAdapter with the new list when there is one;
        // otherwise it builds one whose item click searches that word exactly like typed input.
        if (mAutoLineFeedLayout.getAdapter() != null && mAutoLineFeedLayout.getAdapter() instanceof HotWordAdapter) {
            mHotWordAdapter = (HotWordAdapter) mAutoLineFeedLayout.getAdapter();
            mHotWordAdapter.setData(mHotWordList);
            mHotWordAdapter.notifyDataSetChanged();
        } else {
            mHotWordAdapter = new HotWordAdapter(SearchJobActivity.this, mHotWordList);
            mHotWordAdapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position) {
                    onBeforeSearch(item);
                    toSearchResult(item);
                }
            });
            mAutoLineFeedLayout.setAdapter(mHotWordAdapter);
        }
        mAutoLineFeedLayout.invalidate();
    }

    private void loadSearchHistory() {
        // Rebuilds the list from scratch on each call so repeated reloads do not duplicate rows.
        historyOfSearchList.clear();
        Cursor cursor = null;
        try {
            // Newest first by the stored time column; only the content column is read into the
            // rebuilt entries, so their time stays unset.
            cursor = DBManager.getInstance().rawQuery("select * from " + HistoryOfSearch.class.getSimpleName()
                    + " order by time desc "
                    , new String[]{});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String searchKey = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    HistoryOfSearch historyOfSearch = new HistoryOfSearch();
                    historyOfSearch.setContent(searchKey);
                    historyOfSearchList.add(historyOfSearch);
                } while (cursor.moveToNext());

                cursor.close();
            }
            if (historyOfSearchList.isEmpty()) {
                mHistoryLayout.setVisibility(View.GONE);
            } else {
                mHistoryLayout.setVisibility(View.VISIBLE);
                // The first non-empty load attaches a new adapter with a click handler that
                // searches the tapped entry again; later loads push the list into the attached
                // adapter and notify it.
                if (mHistoryRecyclerView.getAdapter() != null && mHistoryRecyclerView.getAdapter() instanceof HistoryOfSearchAdapter) {
                    mHistoryAdapter = (HistoryOfSearchAdapter) mHistoryRecyclerView.getAdapter();
                    mHistoryAdapter.setData(historyOfSearchList);
                    mHistoryAdapter.notifyDataSetChanged();
                } else {
                    mHistoryAdapter = new HistoryOfSearchAdapter(SearchJobActivity.this, historyOfSearchList);
                    mHistoryAdapter.setOnItemClickListener(new HistoryOfSearchAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(HistoryOfSearch item, int position) {
                            onBeforeSearch(item.getContent());
                            toSearchResult(item.getContent());
                        }
                    });
                    mHistoryRecyclerView.setAdapter(mHistoryAdapter);
                }


            }

        } finally {
            // The finally block closes the cursor even if reading a column throws, for example
            // when no content column exists.
            if (cursor != null) {
                cursor.close();
            }

        }
    }

}
