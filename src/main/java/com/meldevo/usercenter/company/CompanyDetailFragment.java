/*
 * Inflates the company detail layout for a fragment and keeps references to its name, industry,
 * company, user, location and description text views and its all button.
 */
package com.meldevo.usercenter.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldevo.common.BaseFragment;
import com.meldevo.manager.R;

public class CompanyDetailFragment extends BaseFragment implements
		View.OnClickListener {

    private Button mAllBTN;



    private TextView McompanyNameTV;
    private TextView mIndustryTV;
    private TextView mCompanyInfoTV;
    private TextView mJointlyManagerTV;
    private TextView mLocationTV;
    private TextView mDescriptionTV;

	@Override
	public void initVar() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to
		// container itself.
		View view = inflater.inflate(R.layout.activity_company_detail,
				container, false);
        findViews(view);
		return view;
	}

    /**
     * The ids come from activity_company_detail; an id missing from that layout leaves the
     * matching field null.
     */
    private void findViews(View view) {
        McompanyNameTV = (TextView)view.findViewById(R.id.acd_tv_name);
        mIndustryTV = (TextView)view.findViewById(R.id.acd_tv_it);
        mCompanyInfoTV = (TextView)view.findViewById(R.id.acd_tv_company);
        mJointlyManagerTV = (TextView)view.findViewById(R.id.acd_tv_user);
        mLocationTV = (TextView)view.findViewById(R.id.acd_tv_location);
        mDescriptionTV = (TextView)view.findViewById(R.id.acd_tv_description);
        mAllBTN = (Button)view.findViewById(R.id.acd_btn_all);
    }

	@Override
	public void bindView() {

	}

	@Override
	public void onClick(View v) {
    }
}
