/*
 * Work platform with up to two pages in a ViewPager: a cadre page and a company-management page.
 * Which pages exist depends on an intent flag and the logged-in user's info; a missing page also
 * hides its tab row. Two radio buttons, each with an indicator view, pick the page.
 * setSelectedPage keeps the buttons and indicators in step through the shared index field, and the
 * pager is then moved to that index. The page-change listener only logs and never changes tab
 * state.
 */
package com.meldevo.usercenter.workplatform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyManangerFragment;
import com.renneza.util.LogHelper;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作平台界面
 */
public class WorkPlatformActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WorkPlatformActivity.class.getSimpleName();
    /**
     * When true, the page-change listener logs every scroll, selection and state change.
     */
    private static final boolean DEBUG = true;
    private View mCyCadreIndicator;
    private View mCompanyAdminIndicator;
    /**
     * Indexed by tab: 0 is the cadre tab and 1 is the company tab. setSelectedPage uses the same
     * index into mMenuButtons.
     */
    private View[] mIndicators = new View[2];
    private RadioButton mCyCadreButton;
    private RadioButton mCompanyAdminButton;

    private RadioButton[] mMenuButtons = new RadioButton[2];

    private PagerAdapter mSectionsPagerAdapter;
    private IndexViewPager mViewPager;
    private CadreFragment cadreFragment;
    private CompanyManangerFragment companyManangerFragment;
    /**
     * The adapter gets this list before any page is added; pages are added before setAdapter is
     * called, so the pager sees the final list.
     */
    private List<Fragment> mBaseFragmentList = new ArrayList<>();


    @Override
    public void initView() {
        setContentView(R.layout.activity_work_platform);

        findViewById(R.id.img_back).setOnClickListener(this);

        mCyCadreIndicator = findViewById(R.id.view_indicator_cy_cadre);
        mCompanyAdminIndicator = findViewById(R.id.view_indicator_company_admin);

        mIndicators[0] = mCyCadreIndicator;
        mIndicators[1] = mCompanyAdminIndicator;
        // Only the cadre indicator starts visible, which matches index starting at 0.
        mCompanyAdminIndicator.setVisibility(View.INVISIBLE);

        mCyCadreButton = (RadioButton) findViewById(R.id.btn_cy_cadre);
        mCompanyAdminButton = (RadioButton) findViewById(R.id.btn_company_admin);
        mCyCadreButton.setOnClickListener(this);
        mCompanyAdminButton.setOnClickListener(this);

        mMenuButtons[0] = mCyCadreButton;
        mMenuButtons[1] = mCompanyAdminButton;

        cadreFragment = new CadreFragment();
        companyManangerFragment = new CompanyManangerFragment();

        mSectionsPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), mBaseFragmentList);

        mViewPager = (IndexViewPager) findViewById(R.id.viewPager_work_platform);
        mViewPager.setScrollable(false);

        //添加Fragment
        if (getIntent().getBooleanExtra("isshowcadre", false)) {
            mBaseFragmentList.add(cadreFragment);
        } else if (BaseInfo.getInstance().getmUserInfo().isCadre()) {
            mBaseFragmentList.add(new CyCadreFragment());
        } else {

            findViewById(R.id.cadre_radio).setVisibility(View.GONE);
        }
        // The company page is added only for users who manage a company; otherwise its tab row is
        // hidden.
        if (BaseInfo.getInstance().getmUserInfo().isHasManageCompany()) {
            mBaseFragmentList.add(companyManangerFragment);
        } else {

            findViewById(R.id.company_radio).setVisibility(View.GONE);
        }

        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // When both pages exist, a "type" of 0 opens the cadre page and any other value opens the
        // company page. When only the company page exists, its tab is selected.
        if (mBaseFragmentList.size() > 1) {
            int type = getIntent().getIntExtra("type", 0);

            if (type == 0) {
                setSelectedPage(0);
                mViewPager.setCurrentItem(0);
            } else {
                setSelectedPage(1);
                mViewPager.setCurrentItem(1);

            }
        } else if (BaseInfo.getInstance().getmUserInfo().isHasManageCompany()) {
            // With only the company page, that page is pager position 0 while its tab is index 1.
            // So only the tab is selected here and the pager is not moved.
            setSelectedPage(1);
        }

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
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_cy_cadre:
                //团干部
                setSelectedPage(0);
                // setSelectedPage has just set index to the tapped tab, so the pager follows the
                // button.
                mViewPager.setCurrentItem(index);
                break;
            case R.id.btn_company_admin:
                //企业管理
                setSelectedPage(1);
                mViewPager.setCurrentItem(index);
                break;
        }
    }

    /**
     * The tab currently marked as selected; it starts at 0. setSelectedPage clears this tab before
     * marking the new one.
     */
    private int index;

    /**
     * 切换页面改变相应显示
     */
    private void setSelectedPage(int toPageNum) {

        // toPageNum must be 0 or 1, the size of both arrays. Clearing the old tab first leaves
        // exactly one button checked and one indicator visible.
        mMenuButtons[index].setChecked(false);
        mIndicators[index].setVisibility(View.INVISIBLE);

        mMenuButtons[toPageNum].setChecked(true);
        mIndicators[toPageNum].setVisibility(View.VISIBLE);
        index = toPageNum;
    }

    /**
     * ViewPager 切换监听
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Every callback only logs. Swiping the pager does not update the tabs, so the tabs change
        // only through setSelectedPage.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (DEBUG) {
                String log = String.format("--- onPageScrolled position %d positionOffset %f positionOffsetPixels %d"
                        , position, positionOffset, positionOffsetPixels);
                LogHelper.v(TAG, log);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (DEBUG) {
                String log = String.format("--- onPageSelected position %d", position);
                LogHelper.v(TAG, log);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (DEBUG) {
                String log = String.format("--- onPageScrollStateChanged state %d", state);
                LogHelper.v(TAG, log);
            }
        }
    };


}
