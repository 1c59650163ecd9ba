/*
 * Lists the companies passed in under the "companyItems" extra, titled "活动管理". initView reads the
 * extra first and then findViews builds a linear list whose CompanyItemAdapter receives those
 * items.
 */
package com.meldevo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.activity.adapter.CompanyItemAdapter;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

public class JoinedCompanyActivity extends ToolBarActivity {
    private ArrayList<CompanyContent.CompanyItem> items;
    private CompanyItemAdapter adapter;
    private UltimateRecyclerView mRecycleView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_company);
        // Unchecked cast; null if the extra is absent, and passed to the adapter as it is.
        items = (ArrayList<CompanyContent.CompanyItem>) getIntent().getSerializableExtra("companyItems");
        findViews();
    }

    private void findViews() {
        getMTitleTV().setText("活动管理");
        mRecycleView = (UltimateRecyclerView) findViewById(R.id.acc_list_company);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the items at construction; nothing here changes them later.
        adapter = new CompanyItemAdapter(this,items);
        mRecycleView.setAdapter(adapter);
    }


    @Override
    public void initVar(Bundle savedInstanceState) {

    }


    @Override
    public void bindView() {

    }
}
