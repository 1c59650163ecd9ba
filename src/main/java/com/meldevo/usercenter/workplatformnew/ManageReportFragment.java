/*
 * Holds two pages, received reports and sent reports, in a pager nested inside this fragment, and
 * switches between them with two radio buttons. initView builds both pages and the adapter once.
 * onCheckedChanged maps each button's id to a fixed page index, so the order in which pages are
 * added to mBaseFragmentList decides which button shows which page.
 */
package com.meldevo.usercenter.workplatformnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.common.BaseFragment;
import com.meldevo.manager.R;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class ManageReportFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private RadioButton mRecievedRBT;
    private RadioButton mSentRBT;
    private IndexViewPager mViewPager;

    private MainFragmentPagerAdapter mSectionsPagerAdapter;

    private ReportReceivedFragment reportReceivedFragment;
    private ReportSentFragment reportsentFragment;

    /**
     * Index 0 must stay the received page and index 1 the sent page to match the indices in
     * onCheckedChanged.
     */
    private List<android.support.v4.app.Fragment> mBaseFragmentList = new ArrayList<android.support.v4.app.Fragment>();

    @Override
    public void initVar() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked moves the pager; the uncheck event of the other
        // button is ignored, so a tap causes one page change.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_received:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.btn_sent:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_manage_report, container,
                false);
        mRecievedRBT = (RadioButton) view.findViewById(R.id.btn_received);
        mSentRBT = (RadioButton) view.findViewById(R.id.btn_sent);

        mRecievedRBT.setOnCheckedChangeListener(this);
        mSentRBT.setOnCheckedChangeListener(this);
        mViewPager = (IndexViewPager) view.findViewById(R.id.viewPager_msg);

        reportReceivedFragment = new ReportReceivedFragment();
        reportsentFragment = new ReportSentFragment();

        mBaseFragmentList.add(reportReceivedFragment);
        mBaseFragmentList.add(reportsentFragment);

        // getChildFragmentManager is used because the pages live inside this fragment rather than
        // directly in the activity.
        mSectionsPagerAdapter = new MainFragmentPagerAdapter(
                getChildFragmentManager(), mBaseFragmentList);
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        return view;
    }

    @Override
    public void bindView() {

    }

}
