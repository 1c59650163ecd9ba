/*
 * Hosts a two-page pager, a conversation list at index 0 and a contact list at index 1, which is
 * switched only by two radio buttons because swiping is turned off. A top add button opens a
 * full-screen menu dialog whose items lead to search, group creation or QR scanning, and all
 * clicks from the root view and both dialogs come back to the single onClick. Group creation
 * branches on the user's role, and scanning on API 23 and above goes through a camera permission
 * request whose callback starts the scanner. The scan result returns through onActivityResult and
 * is routed to a user profile, a browser view or a copy dialog. Dialogs are built lazily once and
 * reused, and the host's refresh and unread-badge calls only work after initView has created the
 * children.
 */
package com.meldevo.message;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.GroupPickContactsActivity;
import com.meldevo.MainFragmentPagerAdapter;
import com.meldevo.TTJApplication;
import com.meldevo.common.BaseFragment;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;
import com.meldevo.message.company.SetCompanyChatRoomNameActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.zxing.activity.CaptureActivity;
import com.renneza.util.LogHelper;
import com.renneza.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link MessageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, RadioButton.OnCheckedChangeListener {

    /**
     * Log tag for the verbose page-change messages written by mOnPageChangeListener.
     */
    private static final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Passed to startActivityForResult for the scanner and matched in onActivityResult; it must
     * differ from the permission code below, which is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SCAN_QR = 1;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    private PagerAdapter mSectionsPagerAdapter;
    private IndexViewPager mViewPager;
    private ImageView mImNewMessageImageView, havenewmessage;
    /**
     * Insertion order sets the page index: conversations are added first (page 0) and contacts
     * second (page 1), which is what onCheckedChanged relies on.
     */
    private List<Fragment> mBaseFragmentList = new ArrayList<>();
    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private PopupWindow mAddDialogPopupWindow;
    /**
     * Built on the first tap of img_add and reused afterwards, so the listeners on its items are
     * registered only once.
     */
    private Dialog mAddDialog;
    private Dialog mCreateGroupDialog;
    private ImageView mAddView;
    private View mTitleLayout;
    /**
     * Kept in a field rather than a local because the copy button's listener is created once with
     * mCopyDialog and reads this field when clicked, so it copies the latest scan rather than the
     * first one.
     */
    private String result;
    /**
     * Created once; for each new non-URL scan only its message is replaced.
     */
    private AlertDialog mCopyDialog;

    /**
     * Only logs scroll, selection and state changes; it does not drive the radio buttons.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            String log = String.format("--- onPageScrolled position %d positionOffset %f positionOffsetPixels %d",
                    position, positionOffset, positionOffsetPixels);
            LogHelper.v(TAG, log);
        }

        @Override
        public void onPageSelected(int position) {
            String log = String.format("--- onPageSelected position %d", position);
            LogHelper.v(TAG, log);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            String log = String.format("--- onPageScrollStateChanged state %d", state);
            LogHelper.v(TAG, log);
        }

    };

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        // Passing values through setArguments rather than fields lets them survive the framework
        // recreating the fragment with the empty constructor.
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Forwards the uri only when the host implements the listener; mListener is set in onAttach
     * and cleared in onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by view id, because the root view and both dialog layouts all
        // register this same listener.
        switch (v.getId()) {
            case R.id.layout_search_people:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                this.startActivity(intent);
                break;

            case R.id.img_add:
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // Lazy build: the dialog view is inflated and its item listeners are attached only
                // when the dialog does not exist yet.
                if (mAddDialog == null) {
                    View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.dialog_message_add, null);

                    dialogContent.findViewById(R.id.layout_bg).setOnClickListener(this);
                    dialogContent.findViewById(R.id.txtView_add_friend).setOnClickListener(this);
                    dialogContent.findViewById(R.id.txtView_create_group_chat).setOnClickListener(this);
                    dialogContent.findViewById(R.id.txtView_scan).setOnClickListener(this);
                    dialogContent.findViewById(R.id.txtView_permission_set).setOnClickListener(this);
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    mAddDialog = new Dialog(getActivity(), R.style.MessageTopMenuAdd);
                    mAddDialog.setContentView(dialogContent);

                    mAddDialog.getWindow().setWindowAnimations(R.style.dialog_anim);
                    mAddDialog.setCanceledOnTouchOutside(true);

                    // A transparent, match-parent window anchored top-left lets layout_bg cover
                    // the whole screen, so a tap outside the menu items reaches the layout_bg case
                    // and closes the dialog.
                    Window win = mAddDialog.getWindow();
                    win.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams params = win.getAttributes();
                    if (params == null) {
                        params = new WindowManager.LayoutParams();
                    }

                    params.gravity = Gravity.LEFT | Gravity.TOP;

                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;

                    win.setAttributes(params);
                }

                mAddDialog.show();
                break;

            case R.id.layout_bg:
                // Each window is closed only when it exists and is showing, so the layout_bg tap
                // works whichever one is open.
                if (mAddDialogPopupWindow != null && mAddDialogPopupWindow.isShowing()) {
                    mAddDialogPopupWindow.dismiss();
                }
                if (mAddDialog != null && mAddDialog.isShowing()) {
                    mAddDialog.dismiss();
                }
                break;

            case R.id.txtView_scan:
                // Below API 23, camera permission is granted at install time, so the scanner is
                // launched directly.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent3, REQUEST_CODE_SCAN_QR);
                    mAddDialog.dismiss();
                } else {
                    getActivity().getPackageManager();
                    // 当前是否已被允许使用相机
                    int permission = ContextCompat.checkSelfPermission(TTJApplication.getInstance(), Manifest.permission.CAMERA);
                    // When permission is not yet granted the scanner is not started here; the add
                    // dialog stays open until onRequestPermissionsResult receives the user's
                    // answer.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // 还没有被允许过，弹出提示框，申请权限
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                            CustomToast.showToast(getActivity(),"请赋予拍照权限!");
                            // Calling the fragment's own requestPermissions routes the answer to
                            // this fragment's onRequestPermissionsResult with code 11.
                            requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_ASK_PERMISSIONS);
                        } else {
                            requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    } else {// 已经被允许
                        Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent3, REQUEST_CODE_SCAN_QR);
                        mAddDialog.dismiss();
                    }
                }


                break;

            case R.id.txtView_add_friend:
                Intent intentAdd = new Intent(getActivity(), SearchActivity.class);
                startActivity(intentAdd);
                mAddDialog.dismiss();
                break;

            case R.id.txtView_create_group_chat:

                // The menu closes first so it is not left behind the chooser dialog or the next
                // screen.
                mAddDialog.dismiss();

                //企业管理员或干部可选择创建企业群
                if(BaseInfo.getInstance().getmUserInfo().isCompanyAdmin() || BaseInfo.getInstance().getmUserInfo().isCadre()){
                    if (null == mCreateGroupDialog) {

                        //创建企业聊天还是创建 私人聊天群
                        View dialogContentCreateGroup = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_group, null);
                        dialogContentCreateGroup.findViewById(R.id.txtView_create_personal_group_chat).setOnClickListener(this);
                        dialogContentCreateGroup.findViewById(R.id.txtView_create_company_group_chat).setOnClickListener(this);

                        mCreateGroupDialog = new Dialog(getActivity(), R.style.MessageCreateGroup);
                        mCreateGroupDialog.setContentView(dialogContentCreateGroup);

                        Window winCreateGroup = mCreateGroupDialog.getWindow();
                        winCreateGroup.setBackgroundDrawableResource(android.R.color.transparent);
                        WindowManager.LayoutParams paramsCreateGroup = winCreateGroup.getAttributes();
                        if (paramsCreateGroup == null) {
                            paramsCreateGroup = new WindowManager.LayoutParams();
                        }

                        // Unlike the full-screen add menu, this chooser is centred and sized to
                        // its content.
                        paramsCreateGroup.gravity = Gravity.CENTER;
                        paramsCreateGroup.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        paramsCreateGroup.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        winCreateGroup.setAttributes(paramsCreateGroup);
                    }

                    mCreateGroupDialog.show();

                    // This break ends the admin or cadre path; any other user leaves the if block
                    // and goes straight to the contact picker below.
                    break;
                }

                //跳转选择联系人Activity
                startActivity(new Intent(getActivity(), GroupPickContactsActivity.class));
                break;

            case R.id.txtView_create_personal_group_chat:
                // Each chooser option closes the chooser before starting its screen: the personal
                // option opens the contact picker, the company option opens the group-name screen.
                mCreateGroupDialog.dismiss();
                startActivity(new Intent(getActivity(), GroupPickContactsActivity.class));
                break;

            case R.id.txtView_create_company_group_chat:
                mCreateGroupDialog.dismiss();

                //跳转输入企业群名称Activity
                startActivity(new Intent(getActivity(), SetCompanyChatRoomNameActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface; otherwise it
        // stays null and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a host the fragment is no longer attached to.
        mListener = null;
    }

    @Override
    public void initVar() {

    }

    /**
     * Inflates the layout, wires the radio buttons and add button, creates both child lists in a
     * pager backed by the child fragment manager, and applies the alternative theme when the
     * stored flag is "1".
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_message, container, false);
        mAddView = (ImageView) mRootView.findViewById(R.id.img_add);
        mAddView.setOnClickListener(this);

        // Both radio buttons are kept in locals because the theme block below recolours their
        // text.
        RadioButton messageListRBT = (RadioButton)mRootView.findViewById(R.id.btn_message_list);
        ((RadioButton)mRootView.findViewById(R.id.btn_message_list)).setOnCheckedChangeListener(this);
        RadioButton contactListRBT = (RadioButton)mRootView.findViewById(R.id.btn_contacts_list);
        ((RadioButton)mRootView.findViewById(R.id.btn_contacts_list)).setOnCheckedChangeListener(this);

        havenewmessage = (ImageView) mRootView.findViewById(R.id.havenewmessage);
        mImNewMessageImageView = (ImageView)mRootView.findViewById(R.id.img_new_im_msg);


        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        // The contact list receives the unread badge view so that it can show or hide the badge
        // itself.
        contactListFragment.setNewmessageimage(havenewmessage);

        mBaseFragmentList.add(conversationListFragment);
        mBaseFragmentList.add(contactListFragment);

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mSectionsPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), mBaseFragmentList);
        mViewPager = (IndexViewPager)mRootView.findViewById(R.id.viewPager_msg);
        // With swiping off, pages change only through setCurrentItem in onCheckedChanged.
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        ((TextView) mRootView.findViewById(R.id.search_text)).setText(R.string.company_name_nick_name_id);
        mRootView.findViewById(R.id.layout_search_people).setOnClickListener(this);

        // 修改颜色
        mTitleLayout = mRootView.findViewById(R.id.layout_title);

        // Only the exact string "1" applies the alternative title background, add icon, text
        // colours and divider colour; a missing key (default "") or any other value keeps the
        // layout's defaults.
        SharedPreferences pref = getActivity().getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
        String is_change_theme = pref.getString(Constant.Login.IS_CHANGE_THEME, "");
        if ("1".equals(is_change_theme)) {
            mTitleLayout.setBackgroundResource(R.mipmap.daohang);
            mAddView.setImageResource(R.mipmap.c_add);
            messageListRBT.setTextColor(this.getResources().getColorStateList(R.color.txt_red_yellow));
            contactListRBT.setTextColor(this.getResources().getColorStateList(R.color.txt_red_yellow));
            mRootView.findViewById(R.id.layout_search_container).setBackgroundResource(R.color.newyear);
            mRootView.findViewById(R.id.view_tlt_divider).setBackgroundResource(R.color.newyear);
        }

        return mRootView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event acts, so the unchecked event of the other button, if it fires,
        // moves nothing; id btn_message_list selects page 0 and btn_contacts_list selects page 1.
        if(isChecked){
            switch (buttonView.getId()) {
                case R.id.btn_message_list:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.btn_contacts_list:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * Both children are null until initView runs, so the host may call this early without failing;
     * each existing child refreshes itself.
     */
    public void refreshConversationAndContacts() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }

        if (contactListFragment != null) {
            contactListFragment.refresh();
        }
    }

    /**
     * Starts the contact list's friend request fetch, and does nothing before initView has created
     * the list.
     */
    public void getContactRequest(){
        if (contactListFragment != null) {
            contactListFragment.getFriendsReuest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request code is handled; other codes fall out of the switch after the
        // super call.
        switch (requestCode){
            case REQUEST_CODE_SCAN_QR:
                if (resultCode == Activity.RESULT_OK) {
                    // A scan that returns no extras is ignored.
                    if(data.getExtras()!=null) {
                        result = data.getExtras().getString("result");

                        // 扫描的是用户的二维码
                        String prefix = "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldevo.manager&zhangyuanUserId=";
                        int len = prefix.length();
                        // Example: a result made of the prefix followed by "123" gives
                        // substring(len) = "123", which is passed as toUserId; a result that is
                        // exactly the prefix leaves an empty id, and nothing opens.
                        if (result.startsWith(prefix)) {
                            String targetUserId = result.substring(len);
                            if (!TextUtils.isEmpty(targetUserId)) {
                                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                                intent.putExtra("toUserId", targetUserId);
                                startActivity(intent);
                            }
                        } else if (result.startsWith("http://")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(result);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else { // 弹出Dialog显示扫描结果，提供复制功能
                            // The builder runs only the first time; later scans reuse the dialog
                            // and its buttons.
                            if (mCopyDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(result)
                                        .setCancelable(true)
                                        .setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setNeutralButton(com.easemob.easeui.R.string.copy, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ClipboardManager myClipboard;
                                        myClipboard = (ClipboardManager) MessageFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Copies the result field as it stands at click time,
                                        // under the label "text".
                                        ClipData myClip = ClipData.newPlainText("text", result);
                                        myClipboard.setPrimaryClip(myClip);
                                        CustomToast.showToast(MessageFragment.this.getActivity(), "已复制");
                                    }
                                });
                                mCopyDialog = builder.create();
                            }

                            // If the dialog is already visible, its message is left as it is and
                            // show is not called again.
                            if (!mCopyDialog.isShowing()) {
                                mCopyDialog.setMessage(result);
                                mCopyDialog.show();
                            }
                        }
                    }
                }

                break;
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults, which means the request was interrupted, is treated like
                // a denial and shows the refusal toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 权限被允许了
                    Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent3, REQUEST_CODE_SCAN_QR);
                    // Guarded because after a recreation the fragment may have no add dialog.
                    if (mAddDialog != null) {
                        mAddDialog.dismiss();
                    }

                } else { // 权限被拒绝了
                    CustomToast.showToast(getActivity(), "拍照权限被拒绝");
                }
                break;
            default:
                // Request codes other than 11 are passed to the base implementation.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * havenewmessage is assigned in initView, so this and hideUnreadMsgView must only be called
     * after the view exists.
     */
    public void showUnreadMsgView(){
          havenewmessage.setVisibility(View.VISIBLE);
    }

    public void hideUnreadMsgView(){
          havenewmessage.setVisibility(View.GONE);
    }

    /**
     * This interface can be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
