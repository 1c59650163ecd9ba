/*
 * Sets the layout_cmpsystemwatch layout and looks up its companywatch_line container. It sends no
 * request and fills nothing in this screen.
 */
package com.meldevo.companySystemManager;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * 公司体系查看
 */
public class CompanyWatchActivity extends ToolBarActivity {
    LinearLayout eal_line;
    String[] strings={"办公室","城工部","宣传部","组织部"};
    ArrayList<UserInfoItem> userInfoItems=new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.layout_cmpsystemwatch);
        eal_line=(LinearLayout)findViewById(R.id.companywatch_line);
        HttpProxy httpProxy=new HttpProxy(this);

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {

    }
}
