package com.meldevo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.meldevo.activity.ActivityFragment;
import com.meldevo.common.BaseActivity;
import com.meldevo.dynamic.DynamicFragment;
import com.meldevo.manager.R;
import com.meldevo.message.MessageFragment;
import com.meldevo.message.SysMsgHelper;
import com.meldevo.nearby.NearbyFragment;
import com.meldevo.usercenter.UserCenterFragment;
import com.meldevo.youthsquare.YouthSquareFragment;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签切换广场、附近、消息、动态、活动、我。
 * Extra "show_type" selects a tab: "3" the activities, "5" the user's own page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

    private IndexViewPager mViewPager;
    private TextView mUnreadTV;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<View> mTabs = new ArrayList<>();
    private int mActivityTab;
    private int mMeTab;

    @Override
    public void initVar(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        mViewPager = (IndexViewPager) findViewById(R.id.main_viewpager);
        mUnreadTV = (TextView) findViewById(R.id.main_tv_unread);
        addTab(R.id.main_tab_square, new YouthSquareFragment());
        addTab(R.id.main_tab_nearby, new NearbyFragment());
        addTab(R.id.main_tab_message, new MessageFragment());
        addTab(R.id.main_tab_dynamic, new DynamicFragment());
        mActivityTab = addTab(R.id.main_tab_activity, new ActivityFragment());
        mMeTab = addTab(R.id.main_tab_me, new UserCenterFragment());
        mViewPager.setScrollable(false);
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
    }

    @Override
    public void bindView() {
        select(0);
        showType(getIntent());
        // Listens while the main screen lives, so system notices that arrive while another screen
        // is on top still update the cached user.
        EMChatManager.getInstance().registerEventListener(this);
    }

    private int addTab(int tabId, Fragment fragment) {
        View tab = findViewById(tabId);
        tab.setOnClickListener(this);
        mTabs.add(tab);
        mFragments.add(fragment);
        return mFragments.size() - 1;
    }

    private void select(int index) {
        mViewPager.setCurrentItem(index, false);
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
    }

    private void showType(Intent intent) {
        String type = intent.getStringExtra("show_type");
        if ("3".equals(type)) {
            select(mActivityTab);
        } else if ("5".equals(type)) {
            select(mMeTab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showType(intent);
    }

    @Override
    public void onClick(View v) {
        select(mTabs.indexOf(v));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(final EMNotifierEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 系统消息：按消息更新本地用户的单位信息，并广播给相关界面
                EMMessage message = (EMMessage) event.getData();
                if (message != null && SysMsgHelper.getInstance().isXiaoYuanMsg(message)) {
                    SysMsgHelper.getInstance().saveInfo(message);
                    SysMsgHelper.getInstance().sendBroadcast(message);
                }
                updateUnreadLabel();
            }
        });
    }

    /**
     * 刷新消息标签上的未读消息数
     */
    public void updateUnreadLabel() {
        int count = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        if (count > 0) {
            mUnreadTV.setText(count > 99 ? "99+" : String.valueOf(count));
            mUnreadTV.setVisibility(View.VISIBLE);
        } else {
            mUnreadTV.setVisibility(View.INVISIBLE);
        }
    }
}
