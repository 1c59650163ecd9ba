/*
 * Runs a keyword search for users and companies and shows the results in four sections: people
 * matched by ID, people matched by name, people matched by company, and companies matched by name.
 * A caller invokes search, which posts one reused request through an HttpProxy created on first
 * use. The response callback fills the three profile adapters and the company list, shows or hides
 * each section's container, and shows a no-result prompt only when all four are hidden. The "more"
 * links and item taps open full-list, company-detail or profile activities using the last accepted
 * key. Outstanding requests are cancelled in onStop.
 */
package com.meldevo.message.Search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.TTJApplication;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.search.SearchUserByKeyRequest;
import com.meldevo.common.bean.search.SearchUserByKeyResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.NoScrollRecyclerView;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.adapter.CompanyItemAdapter;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.CompanyContent;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

/**
 * One object is the search target, the click listener for the three "more" links, and the
 * item-click callback for all three profile adapters, so a single onItemClick serves ID, name and
 * company people alike.
 */
public class SearchPeopleFragment extends BaseFragment implements ISearchAble, View.OnClickListener, SimpleProfileAdapter.OnItemClick {

    private static final String TAG = SearchPeopleFragment.class.getSimpleName();
    private static final boolean DEBUG = true;

    private Context mContext;
    /**
     * Key of the last accepted search. The section headers, adapter highlighting and the "more"
     * links all reuse it, so a later blank search leaves it unchanged.
     */
    private String mSearchKey;

    /**
     * A single request object is reused across searches. Only its keyword changes per call, and
     * its user token is the one read when the object was created.
     */
    private SearchUserByKeyRequest mSearchUserByKeyRequest;
    private HttpProxy httpProxy;

    private NoScrollRecyclerView mIDPeoRecyclerView;
    private NoScrollRecyclerView mNamePeoRecyclerView;
    private NoScrollRecyclerView mCompanyPeoRecyclerView;
    private NoScrollRecyclerView mCompanyRecyclerView;

    private TextView mTaIDisTextView;
    private TextView mTheirNameIsTextView;
    private TextView mTheyComeFromTextView;
    private TextView mCompanyNameIsTextView;
    private TextView mNoSearchResultPromptTextView;

    private SimpleProfileAdapter mIDPeoProfileAdapter;
    private SimpleProfileAdapter mNamePeoAdapter;
    private SimpleProfileAdapter mCompanyPeoAdapter;
    private CompanyItemAdapter mCompanyItemAdapter;
    /**
     * Backing list for the company section. It is cleared and refilled in place on each successful
     * search, and the company click handler indexes into it by adapter position.
     */
    private ArrayList<CompanyContent.CompanyItem> mCompanyList = new ArrayList<>();

    /**
     * Set only through the two-argument search. Once set, it stays and is notified on every later
     * response, including those started by the one-argument search.
     */
    private ISearchAble.ISearchOverListener mSearchOverListener;

    private Handler mHadler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mIDPeoProfileAdapter.notifyDataSetChanged();
            mNamePeoAdapter.notifyDataSetChanged();
            mCompanyPeoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header views and lists are looked up once here, but the response callback looks up
        // the section containers through mRootView on each response.
        mRootView = inflater.inflate(R.layout.fragment_search_people, container,false);
        mTaIDisTextView = (TextView) mRootView.findViewById(R.id.txtView_ta_id_is);
        mTheirNameIsTextView = (TextView) mRootView.findViewById(R.id.txtView_their_name_is);
        mTheyComeFromTextView = (TextView) mRootView.findViewById(R.id.txtView_they_come_from);
        mCompanyNameIsTextView = (TextView) mRootView.findViewById(R.id.txtView_company_contain);
        // All three "more" links route to onClick in this fragment. Their visibility is set by the
        // response callback.
        mRootView.findViewById(R.id.txtView_name_more).setOnClickListener(this);
        mRootView.findViewById(R.id.txtView_company_more).setOnClickListener(this);
        mRootView.findViewById(R.id.txtView_company_more2).setOnClickListener(this);
        mNoSearchResultPromptTextView = (TextView) mRootView.findViewById(R.id.txtView_no_result);

        mIDPeoRecyclerView = (NoScrollRecyclerView) mRootView.findViewById(R.id.list_people_from_id);
        mNamePeoRecyclerView = (NoScrollRecyclerView) mRootView.findViewById(R.id.list_people_from_name);
        mCompanyPeoRecyclerView = (NoScrollRecyclerView) mRootView.findViewById(R.id.list_people_from_company);
        mCompanyRecyclerView = (NoScrollRecyclerView) mRootView.findViewById(R.id.list_company);

        // Each list gets its own FullyLinearLayoutManager because a RecyclerView layout manager
        // instance cannot be attached to two RecyclerViews.
        mIDPeoRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mNamePeoRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mCompanyPeoRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mCompanyRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));

        mIDPeoProfileAdapter = new SimpleProfileAdapter(getActivity());
        mNamePeoAdapter = new SimpleProfileAdapter(getActivity());
        mCompanyPeoAdapter = new SimpleProfileAdapter(getActivity());
        mCompanyItemAdapter = new CompanyItemAdapter(getActivity(), mCompanyList, false, false);
        // The two false flags are passed as given. Hiding the arrow is a separate call made after
        // construction.
        mCompanyItemAdapter.setIsHideArrow(true);

        // Person taps from every section reach onItemClick below, which opens a profile by user
        // ID.
        mIDPeoProfileAdapter.setOnItemClick(this);
        mNamePeoAdapter.setOnItemClick(this);
        mCompanyPeoAdapter.setOnItemClick(this);

        mCompanyItemAdapter.setOnItemClickListener(new CompanyItemAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                CompanyContent.CompanyItem companyItem = mCompanyList.get(postion);
                Intent intent = new Intent(getActivity(),CompanyDetailActivity.class);
                String companyId;
                // Prefers companyId and falls back to the item's own id when companyId is null, so
                // an item carrying either one still opens a detail screen.
                if(companyItem.getCompanyId() != null){
                    companyId = companyItem.getCompanyId();
                }else{
                    companyId = companyItem.getId();
                }
                intent.putExtra("companyId",companyId);
                getActivity().startActivity(intent);
            }
        });


        mIDPeoRecyclerView.setAdapter(mIDPeoProfileAdapter);
        mNamePeoRecyclerView.setAdapter(mNamePeoAdapter);
        mCompanyPeoRecyclerView.setAdapter(mCompanyPeoAdapter);
        mCompanyRecyclerView.setAdapter(mCompanyItemAdapter);
        return mRootView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar() {
        // The user token is captured here. doSearchRequest builds the request itself only if this
        // has not run.
        mSearchUserByKeyRequest = new SearchUserByKeyRequest();
        mSearchUserByKeyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
    }

    @Override
    public void search(String key) {
        // Logging runs on every call because DEBUG is the constant true.
        if(DEBUG) LogHelper.v(TAG ,"--- search :" + key);
        doSearchRequest(key);
    }

    @Override
    public void search(String key, ISearchAble.ISearchOverListener searchOverListener) {
        doSearchRequest(key);
        // The listener replaces any earlier one and is stored after the request is posted.
        mSearchOverListener = searchOverListener;
    }

    private void doSearchRequest(String key){
        // Null, empty or whitespace-only keys such as "  " are ignored. No request is sent, no
        // listener is notified, and mSearchKey keeps its old value.
        if(key == null || TextUtils.isEmpty(key.trim())){
            return;
        }

        mSearchKey = key;

        // The proxy and the request are created on first use, so a search made before initVar
        // still has both.
        if(httpProxy == null){
            httpProxy = new HttpProxy(TTJApplication.getInstance());
        }
        if(mSearchUserByKeyRequest == null){
            mSearchUserByKeyRequest = new SearchUserByKeyRequest();
            mSearchUserByKeyRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        }
        // The keyword on the shared request is overwritten, so each post sends the keyword just
        // set.
        mSearchUserByKeyRequest.setKeyword(mSearchKey);
        httpProxy.post(mSearchUserByKeyRequest,new HttpProxy.OnResponse<SearchUserByKeyResponse>() {
            @Override
            public void onResponse(SearchUserByKeyResponse result) {
                if(DEBUG) LogHelper.v(TAG , "--- onResponse :" + result);
                // The listener is told before any result handling, on success and failure alike,
                // so the caller learns the search has ended whichever branch follows.
                if(mSearchOverListener != null){
                    mSearchOverListener.onSearchOver();
                }
                // On a failed result, the toast shows the first server message, or an empty prompt
                // when the message list is null or empty.
                if(!result.isResultOk()){
                    String prompt = "";
                    if(result.getMessage() != null && !result.getMessage().isEmpty()){
                        prompt = result.getMessage().get(0);
                    }
                    CustomToast.showToast(getActivity(),prompt, Toast.LENGTH_LONG);
                }else{
                    // ID matches are shown in full, without the two-item cut used by the other
                    // sections.
                    if(result.getMemberNoList() != null && !result.getMemberNoList().isEmpty()){
                        mRootView.findViewById(R.id.layout_base_id).setVisibility(View.VISIBLE);
                        String text = String.format(getString(R.string.ta_id_is), mSearchKey);
                        mTaIDisTextView.setText(text);
                        mIDPeoProfileAdapter.setData(result.getMemberNoList());
                        mIDPeoProfileAdapter.setKey(mSearchKey, SimpleProfileAdapter.KeyType.BASE_ID);
                        mIDPeoProfileAdapter.notifyDataSetChanged();
                    }else{
                        mRootView.findViewById(R.id.layout_base_id).setVisibility(View.GONE);
                    }
                    if(result.getPetNameUserList() != null && !result.getPetNameUserList().isEmpty()){
                        mRootView.findViewById(R.id.layout_base_name).setVisibility(View.VISIBLE);
                        String text = String.format(getString(R.string.their_name_is), mSearchKey);
                        mTheirNameIsTextView.setText(text);
                        // With three or more name matches, only indices 0 and 1 are shown and the
                        // "more" link appears. For example, five matches show two plus the link,
                        // while exactly two matches show both with no link.
                        if(result.getPetNameUserList().size() >= 3){
                            mNamePeoAdapter.setData(result.getPetNameUserList().subList(0, 2));
                            mRootView.findViewById(R.id.txtView_name_more).setVisibility(View.VISIBLE);
                        }else{
                            mNamePeoAdapter.setData(result.getPetNameUserList());
                            mRootView.findViewById(R.id.txtView_name_more).setVisibility(View.GONE);
                        }
                        // The adapter receives the key with type BASE_NAME after its data is set,
                        // and the list is then redrawn.
                        mNamePeoAdapter.setKey(mSearchKey,SimpleProfileAdapter.KeyType.BASE_NAME);
                        mNamePeoAdapter.notifyDataSetChanged();
                    }else{
                        mRootView.findViewById(R.id.layout_base_name).setVisibility(View.GONE);
                    }
                    if(result.getCompanyNameUserList() != null && !result.getCompanyNameUserList().isEmpty()){
                        mRootView.findViewById(R.id.layout_base_company).setVisibility(View.VISIBLE);
                        String text = String.format(getString(R.string.they_come_from), mSearchKey);
                        mTheyComeFromTextView.setText(text);
                        // Same cut as for names: three or more company-matched people show the
                        // first two and reveal txtView_company_more.
                        if(result.getCompanyNameUserList().size() >= 3){
                            mCompanyPeoAdapter.setData(result.getCompanyNameUserList().subList(0, 2));
                            mRootView.findViewById(R.id.txtView_company_more).setVisibility(View.VISIBLE);
                        }else{
                            mCompanyPeoAdapter.setData(result.getCompanyNameUserList());
                            mRootView.findViewById(R.id.txtView_company_more).setVisibility(View.GONE);
                        }
                        mCompanyPeoAdapter.setKey(mSearchKey,SimpleProfileAdapter.KeyType.BASE_COMPANY);
                        mCompanyPeoAdapter.notifyDataSetChanged();
                    }else{
                        mRootView.findViewById(R.id.layout_base_company).setVisibility(View.GONE);
                    }
                    if(result.getCompanyList() != null && !result.getCompanyList().isEmpty()){
                        mRootView.findViewById(R.id.layout_company).setVisibility(View.VISIBLE);
                        String text = String.format(getString(R.string.these_company_name_contain), mSearchKey);
                        mCompanyNameIsTextView.setText(text);
                        // The list is cleared before refilling so companies from a previous search
                        // do not remain.
                        mCompanyList.clear();
                        if(result.getCompanyList().size() >= 3){
                            // Three or more companies keep entries 0 and 1 and reveal
                            // txtView_company_more2. Fewer than three are all kept and the link is
                            // hidden.
                            mCompanyList.addAll(result.getCompanyList().subList(0, 2));
                            mRootView.findViewById(R.id.txtView_company_more2).setVisibility(View.VISIBLE);
                        }else{
                            mCompanyList.addAll(result.getCompanyList());
                            mRootView.findViewById(R.id.txtView_company_more2).setVisibility(View.GONE);
                        }
                        mCompanyItemAdapter.setKey(mSearchKey);
                        mCompanyItemAdapter.notifyDataSetChanged();
                    }else{
                        mRootView.findViewById(R.id.layout_company).setVisibility(View.GONE);
                    }
                    // The no-result check reads back the visibility set just above, so it is true
                    // only when all four sections were hidden for this response.
                    if(mRootView.findViewById(R.id.layout_base_id).getVisibility() == View.GONE
                            && mRootView.findViewById(R.id.layout_base_name).getVisibility() == View.GONE
                            && mRootView.findViewById(R.id.layout_base_company).getVisibility() == View.GONE
                            && mRootView.findViewById(R.id.layout_company).getVisibility() == View.GONE){
                        // Both a toast and the inline prompt appear. Any non-empty section takes
                        // the else branch and hides the prompt again.
                        CustomToast.showToast(getActivity(), "没有搜索结果");
                        mNoSearchResultPromptTextView.setVisibility(View.VISIBLE);
                    }else{
                        mNoSearchResultPromptTextView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                // Network or transport errors show a generic toast. Sections keep whatever the
                // previous search put in them.
                if(DEBUG) LogHelper.v(TAG, "--- onErrorResponse :" + errorMsg);
                if(mSearchOverListener != null){
                    mSearchOverListener.onSearchOver();
                }
                CustomToast.showNetworkExceptionToast(getActivity(), null);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The name section's "more" link opens the full people list with type "1".
            case R.id.txtView_name_more:
                Intent intent = new Intent(getActivity(), SearchPeopleMoreActivity.class);
                // Uses mSearchKey, so the full list is for the last accepted search, not for any
                // text typed since.
                intent.putExtra("intent_data_keyword", mSearchKey);
                intent.putExtra("intent_data_type", "1");
                startActivity(intent);
                break;
            // The company-people "more" link opens the same activity with type "2".
            case R.id.txtView_company_more:
                Intent intent2 = new Intent(getActivity(), SearchPeopleMoreActivity.class);
                intent2.putExtra("intent_data_keyword", mSearchKey);
                intent2.putExtra("intent_data_type", "2");
                startActivity(intent2);
                break;
            // The company list's "more" link opens SearchCompanyMoreActivity, also with type "2".
            case R.id.txtView_company_more2:
                Intent intent3 = new Intent(getActivity(), SearchCompanyMoreActivity.class);
                intent3.putExtra("intent_data_keyword", mSearchKey);
                intent3.putExtra("intent_data_type", "2");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int postion, UserInfoItem userInfoItem) {
        // Opens a profile using the user ID of the tapped item from whichever section it came
        // from. The position is not used.
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("toUserId", userInfoItem.getUserId());
        startActivity(intent);
    }

    @Override
    public void onStop() {
        // Asks the proxy to cancel its outstanding requests before stopping. The proxy itself is
        // kept and reused by the next search.
        if(httpProxy != null){
            httpProxy.cancelAll();
        }
        super.onStop();
    }
}
