/*
 * Shows a cadre's profile fetched from the server by user token: name, youth body, report address,
 * report position and a circular avatar loaded through a Volley ImageLoader over LruImageCache.
 * The loaded CadreItem is kept in cadreItem and passed to the statistics and company-search
 * screens, while two other entries open the upgrade and company-management screens. A host
 * activity that implements OnFragmentInteractionListener receives Uri events through
 * onButtonPressed. newInstance stores two string arguments that onCreate reads back.
 */
package com.meldevo.usercenter.workplatform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.GetCadreInfoRequest;
import com.meldevo.common.bean.user.GetCadreInfoResponse;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.view.CircleImageView;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.HtmlWebContentActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.item.CadreItem;
import com.meldevo.usercenter.user.UpgradeActivity;
import com.meldevo.usercenter.workplatform.CyCadre.ManageCoCompanyActivity;
import com.renneza.util.UIUtil;

/**
 * Activities that contain this fragment may implement the
 * {@link CyCadreFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CyCadreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CyCadreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until a successful info response; the statistics entry checks for that, the
     * expand-company entry passes it as is.
     */
    CadreItem cadreItem;

    /**
     * Bundle keys for the two newInstance arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Built once and reused across initVar calls; only its token is reset each time.
     */
    GetCadreInfoRequest getCadreInfoRequest;
    HttpProxy httpProxy;
    /**
     * Built lazily in initView from mContext and kept for the fragment's lifetime.
     */
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private LruImageCache lruImageCache;
    private CircleImageView mAvatarImageView;
    /**
     * Set in onAttach; initView needs it to build the Volley queue.
     */
    private Context mContext;
    private String mParam1;
    private String mParam2;
    private TextView txtView_name;
    private TextView tlt_from_content;
    private TextView tlt_check_in_somewhere_content;
    private TextView tlt_check_in_duty_content;

    /**
     * Non-null only while attached to a host that implements the listener interface.
     */
    private OnFragmentInteractionListener mListener;

    public CyCadreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CyCadreFragment.
     */
    public static CyCadreFragment newInstance(String param1, String param2) {
        CyCadreFragment fragment = new CyCadreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go through setArguments so the system can restore them when it re-creates the
        // fragment, which constructor parameters would not survive.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public void onButtonPressed(Uri uri) {
        // Without a listening host the event is dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Hosts that do not implement the interface are accepted; mListener then stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so events after detach do not reach the old activity.
        mListener = null;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cy_cadre, container, false);
        mAvatarImageView = (CircleImageView) mRootView.findViewById(R.id.img_avatar);
        txtView_name = (TextView) mRootView.findViewById(R.id.txtView_name);
        tlt_from_content = (TextView) mRootView.findViewById(R.id.tlt_from_content);
        tlt_check_in_somewhere_content = (TextView) mRootView.findViewById(R.id.tlt_check_in_somewhere_content);
        tlt_check_in_duty_content = (TextView) mRootView.findViewById(R.id.tlt_check_in_duty_content);
        // All four entries share onClick, which switches on the view id.
        mRootView.findViewById(R.id.setItemView_statistics).setOnClickListener(this);
        mRootView.findViewById(R.id.setItemView_check_in).setOnClickListener(this);
        mRootView.findViewById(R.id.setItemView_manage_company).setOnClickListener(this);
        mRootView.findViewById(R.id.setItemView_expand_company).setOnClickListener(this);
        // Needs mContext from onAttach, so the fragment must already be attached. The request
        // queue is built once and reused when the view is created again.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        lruImageCache = LruImageCache.instance();
        // A new ImageLoader is built each time the view is created, over the kept queue and the
        // cache from LruImageCache.instance().
        imageLoader = new ImageLoader(mQueue, lruImageCache);
        return mRootView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar() {

        // Created with the getCadreInfo URL only the first time; later calls reuse the same
        // request object.
        if (getCadreInfoRequest == null) {
            getCadreInfoRequest = new GetCadreInfoRequest();
            getCadreInfoRequest
                    .setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/getCadreInfo.do");

        }
        // The token is read again on every call, so a changed login is picked up.
        getCadreInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        httpProxy = new HttpProxy(getActivity());
        httpProxy.post(getCadreInfoRequest, new HttpProxy.OnResponse<GetCadreInfoResponse>() {
            @Override
            public void onResponse(GetCadreInfoResponse result) {
                // getActivity() is null once the fragment is detached, so the check keeps a late
                // response from touching views or calling dip2px without a context.
                if (result.isResultOk() && getActivity() != null) {
                    cadreItem = result.getCadreInfo();
                    txtView_name.setText(cadreItem.getRealName());
                    tlt_from_content.setText(cadreItem.getYouthName());
                    tlt_check_in_somewhere_content.setText(cadreItem.getReportAddress());
                    tlt_check_in_duty_content.setText(cadreItem.getReportPosition());
                    // Both the default and the error image ids are set to head_t before the URL is
                    // given.
                    mAvatarImageView.setDefaultImageResId(R.mipmap.head_t);
                    mAvatarImageView.setErrorImageResId(R.mipmap.head_t);
                    // The size argument is 60 dp converted to pixels by UIUtil.dip2px for the
                    // current screen.
                    mAvatarImageView.setImageUrl(cadreItem.getPortraitUrl(), imageLoader, UIUtil.dip2px(getActivity(), 60));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setItemView_statistics:
                // Does nothing until the info has loaded, since the statistics screen is handed
                // the CadreItem.
                if(cadreItem != null) {
                    Intent intent=new Intent(getActivity(), com.meldevo.usercenter.workplatform.CyCadre.StatisticsActivity.class);
                    intent.putExtra("cadreItem", cadreItem);
                    startActivity(intent);
                }
                break;
            case R.id.setItemView_check_in:
                Intent intentUpgrade = new Intent(getActivity(), UpgradeActivity.class);
                startActivity(intentUpgrade);
                break;

            case R.id.setItemView_manage_company:
                Intent intentManageCompany = new Intent(getActivity(), ManageCoCompanyActivity.class);
                startActivity(intentManageCompany);
                break;
            case R.id.setItemView_expand_company:
                Intent expandCompanyIntent = new Intent(getActivity(), SearchCompanyActivity.class);
                // cadreItem may still be null here if the info request has not succeeded yet.
                expandCompanyIntent.putExtra(CadreFragment.INTENT_CADRE_ITEM,cadreItem);
                expandCompanyIntent.putExtra("type", 1);
                startActivity(expandCompanyIntent);
                break;
        }
    }

    /**
     * Lets the containing activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
