/*
 * Shows a three-column grid menu of youth organization management entries: introduction,
 * department management and style display. Tapping an entry starts the matching activity and
 * passes along every extra this activity was started with, so the context it received reaches the
 * next screen. Only the department entry also sets INTENT_FROM_WORKPLATFORM to true.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.companySystemManager.AppearanceActivity;
import com.meldevo.companySystemManager.GroupSystemActivity;
import com.meldevo.manager.R;
import com.meldevo.youthsquare.DividerGridItemDecoration;
import com.meldevo.youthsquare.adapter.GridViewAdapter;

/**
 * 团组织信息管理
 */
public class ManageYouthOrganizationActivity extends ToolBarActivity {

    /**
     * Key of a boolean extra, set to true only when this menu opens GroupSystemActivity.
     */
    public static final String INTENT_FROM_WORKPLATFORM = "intent_from_workplatform";


    private UltimateRecyclerView mMenuGrid;
    private GridViewAdapter gridviewAdapter;

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_active);
        getMTitleTV().setText("团组织信息管理");

        mMenuGrid = (UltimateRecyclerView) findViewById(R.id.active_recycle);
        // The layout manager and the divider both use 3 columns, so the three entries fill exactly
        // one row.
        mMenuGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mMenuGrid.addItemDecoration(new DividerGridItemDecoration(this, 3));

        // Labels and icon ids are parallel arrays; index i of each describes the same cell, and
        // that index is the position handled in onItemClick.
        String[] img_text = {"简介", "部门管理", "风采展示"};
        gridviewAdapter = new GridViewAdapter(this, img_text, new int[]{
                R.mipmap.t_jianjie, R.mipmap.t_bumen, R.mipmap.t_fengcai
        });
        mMenuGrid.setAdapter(gridviewAdapter);
        gridviewAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any position other than 0, 1 or 2 opens nothing.
                switch (position) {
                    case 0://简介
                        Intent intent0 = new Intent(ManageYouthOrganizationActivity.this, AddCadreOrganizationActivity.class);
                        intent0.putExtras(getIntent());
                        startActivity(intent0);
                        break;
                    case 1://部门管理
                        Intent intent1 = new Intent(ManageYouthOrganizationActivity.this, GroupSystemActivity.class);
                        intent1.putExtras(getIntent());
                        intent1.putExtra(INTENT_FROM_WORKPLATFORM, true);
                        startActivity(intent1);
                        break;
                    case 2://风采展示
                        Intent intent2 = new Intent(ManageYouthOrganizationActivity.this, AppearanceActivity.class);
                        intent2.putExtras(getIntent());
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public void bindView() {

    }
}
