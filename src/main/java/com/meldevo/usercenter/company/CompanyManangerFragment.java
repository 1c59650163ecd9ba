/*
 * Shows the companies the current user manages in a recycler view backed by the shared static
 * CompanyContent.ITEMS list, fetched with the stored user token. The hosting activity's intent
 * picks the mode: TYPE_NORMAL only lists the companies, while TYPE_CHOOSE first shows a company
 * list passed in the intent and makes each row clickable. A click either opens the activity class
 * given under INTENT_DATA_TO_CLASS with the company's id and name, or returns the company to the
 * caller as the activity result and finishes. A successful response replaces whatever ITEMS held,
 * including the list passed in.
 */
package com.meldevo.usercenter.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.company.GetUserManageCompanyListRequest;
import com.meldevo.common.bean.company.GetUserManageCompanyListResponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.DefaultView;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.item.CompanyContent;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

/**
 * 我的管理单位
 * <p/>
 * The manager class of Company UI.
 */
public class CompanyManangerFragment extends BaseFragment {
    static final String TAG = CompanyManangerFragment.class
            .getSimpleName();

    /**
     * Intent extra keys shared with callers that start this fragment's activity or read its
     * result; INTENT_DATA_RESULT_COMPANYID equals the literal "companyId" key that is also used
     * when opening INTENT_DATA_TO_CLASS.
     */
    public static final String INTENT_DATA_TYPE = "intent_data_type";
    public static final String INTENT_DATA_RESULT_COMPANY = "intent_data_result_company";
    public static final String INTENT_DATA_RESULT_COMPANYID = "companyId";
    public static final String INTENT_DATA_COMPANY_LIST = "intent_data_company_list";

    public static final String INTENT_DATA_TO_CLASS = "intent_data_class";

    public static final String INTENT_ACTIVITY_TITLE = "activity_title";

    /**
     * Values for the INTENT_DATA_TYPE extra; a missing extra means TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CHOOSE = 1;
    public static final String INTENT_DATA_IS_TO_PICK = "INTENT_DATA_IS_TO_PICK";

    private Context context;
    private UltimateRecyclerView mRecycleView;
    private CompanyItemAdapter mCompanyItemAdapter;
    private DefaultView mDefaultView;

    private int type = TYPE_NORMAL;

    private int pageNum = 1;
    private int rowsPerPage = 20;

    @Override
    public void initVar() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The mode is read before dealRecycleView, which uses it to decide whether to preload the
        // intent list and attach the click listener.
        type = getActivity().getIntent().getIntExtra(INTENT_DATA_TYPE, TYPE_NORMAL);

        View view = inflater.inflate(R.layout.fragment_manager, container, false);
        mRecycleView = (UltimateRecyclerView) view.findViewById(R.id.fm_list_manager);
        mDefaultView = (DefaultView) view.findViewById(R.id.default_view);
        mDefaultView.setTxt("暂无管理单位", "");
        mDefaultView.setInfoColor(getResources().getColor(R.color.light_green));
        // context must be set before dealRecycleView, which passes it to the layout manager, the
        // adapter and HttpProxy.
        context = view.getContext();
        dealRecycleView();
        return view;
    }

    private void dealRecycleView() {
        // ITEMS is static and shared with ChooseCompanyActivity, so it is emptied before this
        // screen fills it.
        CompanyContent.ITEMS.clear();
        if (type == TYPE_CHOOSE) {
            // The extra is cast to ArrayList without a check; a null or empty list leaves ITEMS
            // empty until the response arrives.
            ArrayList<CompanyContent.CompanyItem> list = (ArrayList) getActivity().getIntent().getSerializableExtra(INTENT_DATA_COMPANY_LIST);
            if (list != null && !list.isEmpty()) {
                CompanyContent.ITEMS.addAll(list);
            }
        }
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mCompanyItemAdapter = new CompanyItemAdapter(context, CompanyContent.ITEMS, false, false);
        if (type == TYPE_CHOOSE) {
            mCompanyItemAdapter.setOnItemClickListener(new CompanyItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion, CompanyContent.CompanyItem companyItem) {
                    // 如果是启动的Activity是修改编辑页面
                    Class toClass = (Class) getActivity().getIntent().getSerializableExtra(INTENT_DATA_TO_CLASS);
                    // With no target class the pick is returned to the caller; with one, the
                    // target is opened and this activity stays open.
                    if (toClass != null) {
                        Intent toIntent = new Intent(getActivity(), toClass);
                        toIntent.putExtra("is_can_delete", true);
                        toIntent.putExtra("companyId", companyItem.getCompanyId());
                        toIntent.putExtra("companyName", companyItem.getCompanyName());
                        // The pick flag is forwarded from this activity's intent and defaults to
                        // false.
                        toIntent.putExtra("INTENT_DATA_IS_TO_PICK", getActivity().getIntent().getBooleanExtra("INTENT_DATA_IS_TO_PICK", false));
                        startActivity(toIntent);
                    } else {
                        Intent outIntent = new Intent();
                        outIntent.putExtra(INTENT_DATA_RESULT_COMPANYID, companyItem.getCompanyId());
                        outIntent.putExtra(INTENT_DATA_RESULT_COMPANY, companyItem);
                        // setResult must come before finish so the caller receives RESULT_OK with
                        // the company id and item.
                        getActivity().setResult(Activity.RESULT_OK, outIntent);
                        getActivity().finish();
                    }
                }
            });
        }
        mRecycleView.setAdapter(mCompanyItemAdapter);
        getData(1);
    }

    private void getData(int pageNum) {
        GetUserManageCompanyListRequest mGetUserManageCompanyListRequest = new GetUserManageCompanyListRequest();
        HttpProxy mHttpProxy = new HttpProxy(context);
        mGetUserManageCompanyListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(mGetUserManageCompanyListRequest, new HttpProxy.OnResponse<GetUserManageCompanyListResponse>() {
            @Override
            public void onResponse(GetUserManageCompanyListResponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                if ("ok".equals(result.getResult())) {
                    // Clearing before addAll makes a successful response replace the preloaded
                    // intent list; an empty manager list leaves ITEMS empty, and the refresh still
                    // runs so the rows disappear.
                    CompanyContent.ITEMS.clear();
                    if (result.getManagerCompanyList().size() > 0) {
                        CompanyContent.ITEMS.addAll(result.getManagerCompanyList());
                    }
                    mCompanyItemAdapter.notifyDataSetChanged();
                } else {
                    // A non-ok result shows the same network-error toast as a transport failure.
                    CustomToast.showToast(context, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                CustomToast.showToast(context, "网络异常，请稍后重试");
                LogHelper.v(TAG, "---- onErrorResponse " + errorResponse.statusCode + " " + errorResponse.getMessage());
            }
        });
    }

    @Override
    public void bindView() {

    }
}
