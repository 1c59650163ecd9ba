/*
 * Shows a three-column grid of five menu tiles and starts a different screen for each tile tapped.
 * Labels and icons come from two parallel arrays, and the tapped position selects the switch case.
 * Monthly and yearly reports open the same WorkReportSwitchActivity and differ only in
 * intent_type, while honours go to ManageHonorActivity. These three also forward this activity's
 * own extras. Statistics opens a web page whose URL is built from the web root, the user token and
 * the current time.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.youthsquare.DividerGridItemDecoration;
import com.meldevo.youthsquare.adapter.GridViewAdapter;

/**
 * 团干部工作台
 */
public class CadreWorkPlatformActivity extends ToolBarActivity{
    private UltimateRecyclerView mMenuGrid;
    private GridViewAdapter gridviewAdapter;
    @Override
    public void initView() {
        setContentView(R.layout.activity_active);
        getMTitleTV().setText("团干部工作台");

        mMenuGrid = (UltimateRecyclerView) findViewById(R.id.active_recycle);
        // The column count 3 here must match the one given to the divider decoration; five tiles
        // fill one row and two cells of the next.
        mMenuGrid.setLayoutManager(new GridLayoutManager(this,3));
        mMenuGrid.addItemDecoration(new DividerGridItemDecoration(this,3));
        final String[] img_text =new String[]{"团路历程","组织月报","组织年报","荣誉管理","统计"};
        // Icons must keep the same order and length as img_text, because the adapter pairs them by
        // index.
        gridviewAdapter =new GridViewAdapter(this,img_text,new int[]{R.mipmap.t_licheng,R.mipmap.t_monthly,R.mipmap.t_annals,R.mipmap.t_honor,R.mipmap.t_statistics});
        mMenuGrid.setAdapter(gridviewAdapter);
        gridviewAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Cases follow the indexes of img_text.
                switch (position) {
                    case 0:
                        //团路历程
                        Intent intent = new Intent(CadreWorkPlatformActivity.this, CadreProgressActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //月报
                        Intent intent1 = new Intent(CadreWorkPlatformActivity.this, WorkReportSwitchActivity.class);
                        // intent_type "1" selects the monthly report and "2" the yearly one;
                        // identity_type is "1" in both cases.
                        intent1.putExtra("intent_type", "1");
                        intent1.putExtra("identity_type", "1");
                        // putExtras copies this activity's incoming extras after the explicit
                        // ones, so an incoming extra with the same key would overwrite intent_type
                        // or identity_type.
                        intent1.putExtras(getIntent());
                        startActivity(intent1);
                        break;
                    case 2:
                        //年报
                        Intent intent2 = new Intent(CadreWorkPlatformActivity.this, WorkReportSwitchActivity.class);
                        intent2.putExtra("intent_type", "2");
                        intent2.putExtra("identity_type", "1");
                        intent2.putExtras(getIntent());
                        startActivity(intent2);
                        break;
                    case 3:
                        //荣誉
                        Intent intent3 = new Intent(CadreWorkPlatformActivity.this, ManageHonorActivity.class);
                        intent3.putExtra("intent_type", "1");
                        intent3.putExtras(getIntent());
                        startActivity(intent3);
                        break;
                    case 4:
                        //统计
                        Intent intent4 = new Intent(CadreWorkPlatformActivity.this, com.meldevo.usercenter.company.HtmlWebContentActivity.class);
                        // The time parameter is the current millisecond count, so each opened URL
                        // differs from the last.
                        intent4.putExtra("HTMLURL", com.meldevo.manager.Constant.WEB_ROOT_ADDRESS + "/statistics/index.do?userToken="
                                + com.meldevo.common.bean.login.BaseInfo.getInstance().getUserToken() + "&time=" + System.currentTimeMillis());
                        startActivity(intent4);
                        break;
                }

            }
        });
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }
}
