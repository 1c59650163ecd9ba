/*
 * Shows the company list of SearchCompanyActivity without its search bar, titled with the keyword
 * passed in INTENT_DATA_KEYWORD, with the right button hidden and no row arrows, then loads data
 * for that keyword.
 */
package com.meldevo.message.Search;

import android.view.View;

import com.meldevo.manager.R;
import com.meldevo.usercenter.company.SearchCompanyActivity;

/**
 * 关键字查询更多公司
 */

public class SearchCompanyMoreActivity extends SearchCompanyActivity {

    public static final String INTENT_DATA_KEYWORD = "intent_data_keyword";

    private String searchKey;

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.layout_search).setVisibility(View.GONE);
        // A missing extra leaves searchKey null, and the title then reads "null".
        searchKey = getIntent().getStringExtra(INTENT_DATA_KEYWORD);
        setStringTitle("这些公司名中包含“" + searchKey + "”");
        getRightBtn().setText("");
        getRightBtn().setVisibility(View.GONE);
        mCompanyItemAdapter.setIsHideArrow(true);

        getData(1, searchKey);
    }
}
