/*
 * Shows a profile screen, either for the signed-in user or for another user named by the toUserId
 * extra. initView decides which case applies and binds the views. For the own profile it then
 * calls getInfo, which fetches the picture list, counts and latest items. For another user it
 * calls getOtherInfo, which fetches the profile itself. Both responses store counts and the latest
 * timeline and active into fields, then call setValues and pass picList to downloadImg, which
 * builds up to 9 thumbnail tiles. onActivityResult refreshes the name or signature, replaces the
 * picture list, or uploads chosen photos as the portrait (updateHeadPic) or as gallery pictures
 * (addUserPic).
 */
package com.meldevo.usercenter.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.activity.ManageActiveActivity;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.Timeline;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.AddUserPicRequest;
import com.meldevo.common.bean.user.AddUserPicResponse;
import com.meldevo.common.bean.user.GetOtherUserInfoRequest;
import com.meldevo.common.bean.user.GetOtherUserInfoResponse;
import com.meldevo.common.bean.user.GetUserPicListRequest;
import com.meldevo.common.bean.user.GetUserPicListResponse;
import com.meldevo.common.bean.user.UpdateUserInfoRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.FriendHelper;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.MyDynamicActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.item.UserPicListItem;
import com.meldevo.usercenter.photo.ImagePagerActivity;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends ToolBarActivity implements View.OnClickListener {

	static final String TAG = UserInfoActivity.class.getSimpleName();

	public static final String USER_ID = "userId";
	public static final String INTENT_USERITEM = "userItem";
	/**
	 * Extra read in initView. When it is absent or empty, the screen shows the signed-in user's
	 * own profile.
	 */
	public static final String INTENT_EXTRA_TO_USER_ID = "toUserId";

	private ScrollView aui_sv_body;
	private LinearLayout mHeadLL;
	private TextView mEditInfoTV;
	private ImageView mHeadIV;
	private TextView mNameTV;
	private ImageView sexIV;
	private TextView mIdTV;
	private TextView mCompanyTV;
	private TextView mSignTV;
	private LinearLayout mGridView;
	private TextView mCompanyTagTV;
	private TextView mDynamicTagTV;
	private TextView mActiveTagTV;

	private TextView mworkTV;
	private LinearLayout mworkLL;
	private TextView mCompanyBlowTV;
	private TextView authenticationTV;
	private LinearLayout mCompanyLL;
	private LinearLayout mDynamicLL;
	private LinearLayout mActiveLL;
	private TextView mDynamicNum;
	private TextView mActiveNum;

	private TextView mDynamicContentTV;// 动态

	private ImageView mActiveNIV;
	private TextView mActiveNameTV;
	private TextView mActiveTimeTV;
	private TextView mActiveLocationTV;
	private TextView mActiveTypeTV;
	private TextView mOrganizerTV;

	private Button mChatBTN;

	private Button mFocusBTN;

	/**
	 * The profile being shown. For the own profile it comes from the BaseInfo cache; for others it
	 * comes from the getOtherInfo response. onClick ignores every click while it is still null.
	 */
	private UserInfoItem userItem;

	private HttpProxy mHttpProxy;

	/**
	 * Counts and latest items are stored by the response handlers before setValues runs, because
	 * setValues reads these fields rather than the response.
	 */
	private String dynamicNum;
	private String activeNum;
	private Timeline dynamicItem;
	private ActiveItem activeItem;
	private String companyId;

	private String mSignature;

	/**
	 * setValues replaces this queue on every call. onDestroy stops only the most recent one.
	 */
	RequestQueue mQueue;
	ImageLoader imageLoader;

	private String toUserId;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them together with 0,
	 * which the add-picture tile uses, so the values must stay distinct from each other and from
	 * 0.
	 */
	private final int CHOOSE_IMAGE = 292;
	private final static int DELETE_PHOTO = 290;
	private final static int EDIT_SIGNATURE = 289;
	private final static int EDIT_INFO_OK = 291;

	private ArrayList<UserPicListItem> picList = new ArrayList<>();

	/**
	 * Copied from userItem in setValues. It gates the chat button in onClick and is passed to the
	 * edit screen.
	 */
	private boolean isFriend;

	private boolean isSelf = false;

	/**
	 * Static so it can be read back in onActivityResult after the edit screen returns.
	 * getOtherInfo writes it, and onClick resets it before opening the edit screen.
	 */
	public static String remark;

	/**
	 * This screen's own copy of the remark. It is attached to userItem before chat opens and is
	 * copied back into the static field before editing.
	 */
	private String mRemark;

	private int picCount;// 记录当前显示的是几张图，9张的时候不再显示加号

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_info);
		mHttpProxy = new HttpProxy(this);
		toUserId = getIntent().getStringExtra(INTENT_EXTRA_TO_USER_ID);

		// isSelf marks the signed-in user's own profile: no toUserId extra, or a toUserId equal
		// to the cached user's id. Comparing needs BaseInfo to hold a user with a non-null id
		// whenever toUserId is given.
		if (TextUtils.isEmpty(toUserId)) {
			isSelf = true;
		} else if (BaseInfo.getInstance().getmUserInfo().getUserId()
				.equals(toUserId)) {
			isSelf = true;
		}

		findViews();

		// On the own profile, user fields come from the cache right away. getInfo only adds
		// pictures, counts and latest items, and setValues runs once that response arrives.
		if (isSelf) {
			userItem = BaseInfo.getInstance().getmUserInfo();
			mEditInfoTV.setVisibility(View.VISIBLE);
			findViewById(R.id.aui_iv_right).setVisibility(View.VISIBLE);
			findViewById(R.id.aui_ll_sign).setOnClickListener(this);
			companyId = userItem.getCompanyId();
			getInfo();
		} else {
			mCompanyTagTV.setText("Ta的单位");
			mDynamicTagTV.setText("Ta的动态");
			mActiveTagTV.setText("Ta的活动");
			mEditInfoTV.setVisibility(View.VISIBLE);
			mEditInfoTV.setText("详细资料 >");
			getOtherInfo();
			// A 50dp bottom margin on the scroll body leaves room for the chat/follow bar that
			// setValues makes visible for other users.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
					R.id.aui_sv_body).getLayoutParams();
			params.setMargins(0, 0, 0, UIUtil.dip2px(this, 50));
			findViewById(R.id.aui_sv_body).setLayoutParams(params);
		}
	}

	/**
	 * Asks the server for the other user's profile. On "ok" it fills the fields setValues reads,
	 * then draws the gallery. Any other result shows the second entry of the response's message
	 * list as a toast.
	 */
	private void getOtherInfo() {
		GetOtherUserInfoRequest mGetOtherUserInfoRequest = new GetOtherUserInfoRequest();
		mGetOtherUserInfoRequest.setToUserId(toUserId);
		mGetOtherUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mGetOtherUserInfoRequest,
				new HttpProxy.OnResponse<GetOtherUserInfoResponse>() {
					@Override
					public void onResponse(GetOtherUserInfoResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						// The remark is stored in the static field, in mRemark and in userItem
						// before setValues runs. For friends, setValues shows the non-empty remark
						// in place of the nickname.
						if ("ok".equals(result.getResult())) {
							userItem = result.getUserInfo();
							dynamicNum = result.getTotalTimelineCount();
							activeNum = result.getTotalOutlineActiveCount();
							dynamicItem = result.getNewTimeline();
							activeItem = result.getNewOutlineActive();
							remark = result.getRemark();
							mRemark = remark;
							userItem.setRemark(remark);
							setValues(userItem);
							// picCount takes the full server count here, before downloadImg trims
							// the display to 9 tiles.
							picCount = result.getUserPicList().size();
							picList.clear();
							picList.addAll(result.getUserPicList());
							downloadImg(picList);
						} else {
							CustomToast.showToast(UserInfoActivity.this,
									result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						CustomToast.showToast(UserInfoActivity.this, "网络异常，请稍后重试");
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());

					}

				});
	}

	/**
	 * Binds every view and click listener. It must run before setValues or downloadImg, because
	 * both write to these fields.
	 */
	private void findViews() {
		getMTitleTV().setText("个人资料");

		aui_sv_body = (ScrollView) findViewById(R.id.aui_sv_body);
		mHeadLL = (LinearLayout) findViewById(R.id.aui_ll_head);
		mEditInfoTV = (TextView) findViewById(R.id.aui_tv_edit);
		mEditInfoTV.setOnClickListener(this);
		mHeadIV = (ImageView) findViewById(R.id.aui_civ_head);
		mHeadIV.setOnClickListener(this);
		mNameTV = (TextView) findViewById(R.id.aui_tv_name);
		sexIV = (ImageView) findViewById(R.id.aui_iv_sex);
		mIdTV = (TextView) findViewById(R.id.aui_tv_id);
		mCompanyTV = (TextView) findViewById(R.id.aui_tv_company);
		authenticationTV = (TextView) findViewById(R.id.aui_tv_authentication);
		mGridView = (LinearLayout) findViewById(R.id.photos_gallary);
		// The gallery starts empty. downloadImg appends tiles to it and never clears it itself.
		mGridView.removeAllViews();
		// picList is still empty at this point, so picCount starts at 0.
		picCount = picList.size();

		mCompanyTagTV = (TextView) findViewById(R.id.aui_company_tag);
		mDynamicTagTV = (TextView) findViewById(R.id.aui_dynamic_tag);
		mActiveTagTV = (TextView) findViewById(R.id.aui_active_tag);
		mSignTV = (TextView) findViewById(R.id.aui_sign);
		mCompanyBlowTV = (TextView) findViewById(R.id.aui_tv_my_company);
		mCompanyLL = (LinearLayout) findViewById(R.id.aui_ll_company);
		mCompanyLL.setOnClickListener(this);

		mDynamicLL = (LinearLayout) findViewById(R.id.dynamic);
		mDynamicNum = (TextView) findViewById(R.id.dynamic_num);
		mDynamicContentTV = (TextView) findViewById(R.id.dynamic_content);

		mActiveLL = (LinearLayout) findViewById(R.id.active);
		mActiveNum = (TextView) findViewById(R.id.active_num);
		mActiveNIV = (ImageView) findViewById(R.id.aui_niv_active);
		mActiveNameTV = (TextView) findViewById(R.id.aui_active_name);
		mActiveTimeTV = (TextView) findViewById(R.id.aui_tv_time);
		mActiveLocationTV = (TextView) findViewById(R.id.aui_tv_location);
		mActiveTypeTV = (TextView) findViewById(R.id.aui_tv_type);
		mOrganizerTV = (TextView) findViewById(R.id.aui_tv_organizer);

		mworkTV = (TextView) findViewById(R.id.aui_tv_work);
		mworkLL = (LinearLayout) findViewById(R.id.aui_ll_work);
		mworkLL.setOnClickListener(this);

		mChatBTN = (Button) findViewById(R.id.aui_btn);
		mFocusBTN = (Button) findViewById(R.id.aui_focus);
		mChatBTN.setOnClickListener(this);
		mFocusBTN.setOnClickListener(this);

	}

	/**
	 * Fills the header, company, sex, signature, work, action buttons, latest timeline and latest
	 * active from userItem and the stored response fields. Every view update is skipped when
	 * BaseInfo holds no signed-in user.
	 */
	private void setValues(final UserInfoItem userItem) {

		mQueue = Volley.newRequestQueue(this);
		LruImageCache imageCache = LruImageCache.instance();
		imageLoader = new ImageLoader(mQueue, imageCache);
		if (BaseInfo.getInstance().getmUserInfo() != null) {
			CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userItem
							.getPortraitUrl()), mHeadIV,
					R.mipmap.head);
			mNameTV.setText(CommonUtils.getStr(userItem.getNickname()));
			mIdTV.setText("ID:" + CommonUtils.getStr(userItem.getMemberNo()));

			setCompanyInfo();

			// Sex code 1 shows the male icon and 2 shows the female icon. Any other value hides
			// the icon.
			if (1 == userItem.getSex()) {
				sexIV.setVisibility(View.VISIBLE);
				sexIV.setImageResource(R.mipmap.male);
			} else if (2 == userItem.getSex()) {
				sexIV.setVisibility(View.VISIBLE);
				sexIV.setImageResource(R.mipmap.female);
			} else {
				sexIV.setVisibility(View.GONE);
			}
			if (isSelf) {
				mSignTV.setHint("点击编辑");
			} else {
				mSignTV.setHint("暂无签名。");
			}

			mSignTV.setText(CommonUtils.getStr(userItem.getSignature()));

			mSignature = userItem.getSignature();
			// Only users with the cadre flag keep the work row and its divider. For others both
			// are hidden.
			if (userItem.isCadre()) {
				mworkTV.setText(CommonUtils.getStr(userItem.getReportPosition()));
			} else {
				mworkLL.setVisibility(View.GONE);
				findViewById(R.id.aui_line_work).setVisibility(View.GONE);
			}
			isFriend = userItem.isFriend();
			// Friends lose the follow button and keep chat. Same-company non-friends keep chat and
			// get a divider line. Everyone else loses the chat button. This matches the condition
			// onClick checks before opening chat.
			if (userItem.isFriend()) {
				mFocusBTN.setVisibility(View.GONE);
				if (remark != null && !remark.equals("")) {
					mNameTV.setText(remark);
				}
			} else if (userItem.hasSameCompany()) {
				findViewById(R.id.aui_line).setVisibility(View.VISIBLE);
			} else {
				mChatBTN.setVisibility(View.GONE);
			}

			if (!isSelf) {
				findViewById(R.id.aui_ll_bottom).setVisibility(View.VISIBLE);
			}

			// The latest timeline counts only when it has a non-empty id. Its text goes through
			// EaseSmileUtils to render emoji. Without one, placeholder text is shown, the arrow is
			// hidden and the row gets no click listener.
			if (dynamicItem != null && !TextUtils.isEmpty(dynamicItem.getId())) {
				if (!TextUtils.isEmpty(dynamicItem.getContent())) {
					Spannable span = EaseSmileUtils.getSmiledText(
							UserInfoActivity.this, dynamicItem.getContent());
					mDynamicContentTV.setText(span);
				}
				findViewById(R.id.dynamic).setVisibility(View.VISIBLE);

				mDynamicLL.setOnClickListener(this);
			} else {
				if (isSelf) {
					mDynamicContentTV.setText("暂无动态");
					findViewById(R.id.aui_iv_active_right).setVisibility(
							View.GONE);
				} else {
					mDynamicContentTV.setText("此人很懒，什么都没留下");
					findViewById(R.id.aui_iv_active_right).setVisibility(
							View.GONE);
				}
			}
			mDynamicNum.setText(dynamicNum);

			if (activeItem != null && !TextUtils.isEmpty(activeItem.getOutlineActiveId())) {
				CommonUtils.displayImage(
						WebAddressAdapter
								.toPicUrl(activeItem.getActiveCover()),
						mActiveNIV, R.mipmap.defeat);

				mActiveNameTV.setText(CommonUtils
						.getStr(activeItem.getActiveName()));
				mActiveTimeTV.setText(CommonUtils.getStr(activeItem
						.getStartTime()));
				mActiveLocationTV.setText(CommonUtils.getStr(activeItem
						.getAddress()));
				mOrganizerTV.setText(CommonUtils.getStr(activeItem
						.getCreateName()));

				// Types 0 to 5 index Constant.activeShowType. Any other value leaves the type
				// label as the layout set it.
				if (activeItem.getActiveType() > -1
						&& activeItem.getActiveType() < 6) {
					mActiveTypeTV
							.setText(Constant.activeShowType[activeItem
									.getActiveType()]);
				}

				// The active row is clickable only when a latest active with a non-empty id
				// exists.
				mActiveLL.setOnClickListener(this);
			} else {
				// Without a latest active, the tip is shown and the detail block and its left part
				// are hidden.
				findViewById(R.id.active_tip).setVisibility(View.VISIBLE);
				findViewById(R.id.aui_active_detail).setVisibility(View.GONE);
				findViewById(R.id.active_left).setVisibility(View.GONE);
			}
			mActiveNum.setText(activeNum);
		}

	}

	/**
	 * Draws the company name and authentication badge from userItem and updates companyId for the
	 * company click. It runs from setValues and again from onResume.
	 */
	private void setCompanyInfo() {
		mCompanyTV.setText(CommonUtils.getStr(userItem.getCompanyName()));
		companyId = userItem.getCompanyId();
		// The own profile counts as authenticated when companyAuthStatus is 2; other users use the
		// isCompanyAuth flag. Otherwise the badge is restyled as a red "not authenticated" label.
		if (isSelf && 2 == userItem.getCompanyAuthStatus()) {

			authenticationTV.setVisibility(View.VISIBLE);
		} else if (!isSelf && userItem.getIsCompanyAuth()) {
			authenticationTV.setVisibility(View.VISIBLE);
		} else {
			authenticationTV.setText("未认证");
			authenticationTV.setTextColor(getResources().getColor(
					R.color.txt_company_not_auth));
			authenticationTV.setBackground(getResources().getDrawable(
					R.drawable.btn_circle_red));
			authenticationTV.setVisibility(View.VISIBLE);
		}

		// With no company name, the own profile shows a prompt to authenticate. Other users show
		// "not authenticated" and lose the sign icon. A named but unauthenticated company of
		// another user has its name hidden.
		if (TextUtils.isEmpty(userItem.getCompanyName())) {
			if (isSelf) {
				mCompanyBlowTV.setText("去认证");
			} else {
				mCompanyBlowTV.setText("未认证");
				findViewById(R.id.aui_sign_icon).setVisibility(View.GONE);
			}
		} else {
			if (!userItem.getIsCompanyAuth() && !isSelf) {
				mCompanyBlowTV.setText("未认证");
				mCompanyTV.setVisibility(View.GONE);
			} else {
				mCompanyBlowTV.setText(userItem.getCompanyName());
			}
		}
	}

	/**
	 * Fetches the signed-in user's picture list along with timeline and active counts and latest
	 * items. It then calls setValues with the cached userItem that initView already set.
	 */
	private void getInfo() {
		GetUserPicListRequest mGetUserPicListRequest = new GetUserPicListRequest();
		mGetUserPicListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mHttpProxy.post(mGetUserPicListRequest,
				new HttpProxy.OnResponse<GetUserPicListResponse>() {
					@Override
					public void onResponse(GetUserPicListResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if ("ok".equals(result.getResult())) {
							picList.clear();
							// The own-profile list is cut to its first 9 entries before picCount
							// is set, so picCount never exceeds 9 here.
							if (result.getUserPicList().size() > 9) {
								// With 12 pictures on the server, only entries 0 to 8 are kept, so
								// picCount becomes 9.
								for (int i = 0; i < 9; i++) {
									picList.add(result.getUserPicList().get(i));
								}
							} else {
								picList.addAll(result.getUserPicList());
							}
							picCount = picList.size();
							downloadImg(picList);
							dynamicNum = result.getTotalTimelineCount();
							activeNum = result.getTotalOutlineActiveCount();
							dynamicItem = result.getNewTimeline();
							activeItem = result.getNewOutlineActive();
							setValues(userItem);
						} else {
							CustomToast.showToast(UserInfoActivity.this,
									result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						CustomToast.showToast(UserInfoActivity.this, "网络异常，请稍后重试");
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());

					}

				});
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the cached user and redraws only the company block. Company data cached in
		// BaseInfo while another screen was open therefore shows on return.
		if (isSelf) {
			userItem = BaseInfo.getInstance().getmUserInfo();
			setCompanyInfo();
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (userItem == null) {
			return;
		}
		switch (v.getId()) {
			// canDelete tells the edit screen whether this is the own profile. For other users it
			// also gets isFriend, and the static remark is reset to this screen's value, since
			// onActivityResult reads it back under EDIT_INFO_OK.
			case R.id.aui_tv_edit:
				Intent intent = new Intent(UserInfoActivity.this,
						EditUserInfoActivity.class);
				intent.putExtra("canDelete", isSelf);
				if (!isSelf) {
					intent.putExtra("isFriend", isFriend);
					remark = mRemark;
				}
				intent.putExtra(INTENT_USERITEM, userItem);
				startActivityForResult(intent, EDIT_INFO_OK);
				break;

			case R.id.aui_civ_head:
				// On the own profile, the portrait opens the photo picker limited to 1 photo, and
				// its result arrives as CHOOSE_IMAGE. For others, a non-empty portrait URL opens
				// in the image pager.
				if (isSelf) {
					Intent mIntent = new Intent(UserInfoActivity.this,
							PhotoSelectorActivity.class);
					mIntent.putExtra("intent_photo_num_limit", 1);
					mIntent.putExtra("isHead", true);
					startActivityForResult(mIntent, CHOOSE_IMAGE);
				} else {
					if (!TextUtils.isEmpty(userItem.getPortraitUrl())) {
						Intent mIntent = new Intent(UserInfoActivity.this,
								ImagePagerActivity.class);
						mIntent.putExtra("urls", userItem.getPortraitUrl());
						mIntent.putExtra("isSelf", true);
						startActivity(mIntent);
					}
				}
				break;
			case R.id.aui_ll_company:
				// Another user's company opens its detail screen only when authenticated, using
				// companyId from setCompanyInfo. The own profile opens MyCompanyActivity. In any
				// other case the click does nothing.
				if (!isSelf && userItem != null
						&& userItem.getIsCompanyAuth()) {
					intent = new Intent(UserInfoActivity.this,
							CompanyDetailActivity.class);
					intent.putExtra("companyId",
							companyId);
					startActivity(intent);
				} else if (isSelf) {
					Intent intent1 = new Intent(UserInfoActivity.this, MyCompanyActivity.class);
					startActivity(intent1);
				}
				break;
			case R.id.aui_ll_work:
				intent = new Intent(UserInfoActivity.this, CadreInfoActivity.class);
				intent.putExtra("userItem", userItem);
				startActivity(intent);
				break;
			// This row has a listener only on the own profile, set in initView. The editor gets
			// the unfiltered signature text, and its return is handled as EDIT_SIGNATURE.
			case R.id.aui_ll_sign:
				Intent intent1 = new Intent(UserInfoActivity.this, EditStrActivity.class);
				intent1.putExtra("actionType", "5");
				intent1.putExtra("name", "个性签");
				intent1.putExtra("str", userItem.getUnFiltersignature());
				startActivityForResult(intent1, EDIT_SIGNATURE);
				break;
			// The dynamic and active rows receive listeners in setValues only when a latest item
			// exists. Both pass the shown user's id.
			case R.id.dynamic:
				Intent intent2 = new Intent(this, MyDynamicActivity.class);
				intent2.putExtra("userId", userItem.getUserId());
				startActivity(intent2);
				break;
			case R.id.active:
				intent2 = new Intent(this, ManageActiveActivity.class);
				intent2.putExtra("userId", userItem.getUserId());
				startActivity(intent2);
				break;
			case R.id.aui_btn:
				// The same friend-or-same-company rule as setValues. The current remark is put on
				// userItem before it goes to the chat screen.
				if (isFriend || userItem.hasSameCompany()) {
					Intent intent3 = new Intent(UserInfoActivity.this,
							ChatActivity.class);
					userItem.setRemark(mRemark);
					intent3.putExtra("ex_info", userItem);
					startActivity(intent3);
				}
				break;
			case R.id.aui_focus:
				addFriends();
				break;
		}

	}

	/**
	 * Sends a friend request through FriendHelper for the shown user. Both outcomes show a toast
	 * through runOnUiThread, so the toast runs on the main thread whatever thread delivers the
	 * callback.
	 */
	private void addFriends() {
		FriendHelper friendHelper;
		if (userItem != null) {
			friendHelper = FriendHelper.newInstance();
			friendHelper.addFriend(userItem,
					new FriendHelper.AddFriendListener() {
						@Override
						public void onAddRequestSuccess(UserInfoItem userInfoItem) {
							runOnUiThread(new Runnable() {
								public void run() {
									CustomToast.showToast(UserInfoActivity.this, getResources().getString(
											com.easemob.easeui.R.string.send_successful));
								}
							});
						}

						@Override
						public void onAddRequestException(UserInfoItem userInfoItem) {
							runOnUiThread(new Runnable() {
								public void run() {
									CustomToast.showToast(UserInfoActivity.this, getResources().getString(
											com.easemob.easeui.R.string.Request_add_buddy_failure));
								}
							});
						}
					});
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case EDIT_INFO_OK:
				// The own profile reads portrait and nickname back from the BaseInfo cache. Other
				// users take the static remark. A non-empty remark replaces the name and is
				// returned to the caller under "data" with RESULT_OK; an empty one restores the
				// nickname.
				if (isSelf) {
					CommonUtils.displayImage(WebAddressAdapter
									.toCirclePicUrl(BaseInfo
											.getInstance().getmUserInfo()
											.getPortraitUrl()),
							mHeadIV, R.mipmap.head);
					mNameTV.setText(BaseInfo.getInstance().getmUserInfo()
							.getNickname());
				} else {
					mRemark = remark;
					if (remark != null && !remark.equals("")) {
						mNameTV.setText(remark);
						Intent resultIntent = new Intent();
						resultIntent.putExtra("data", remark);
						setResult(RESULT_OK, resultIntent);
					} else {
						mNameTV.setText(userItem.getNickname());
					}

				}
				break;

			case EDIT_SIGNATURE:
				// The signature is re-read from userItem, not from the returned intent.
				mSignature = CommonUtils.getStr(userItem.getSignature());
				mSignTV.setText(CommonUtils.getStr(userItem.getSignature()));
				break;

			// The list returned by the pager replaces the current one. The gallery is rebuilt and
			// picCount is recomputed from it.
			case DELETE_PHOTO:
				if (data != null && data.getExtras() != null) {
					picList.clear();
					mGridView.removeAllViews();
					ArrayList<UserPicListItem> urls;
					urls = (ArrayList<UserPicListItem>) data
							.getSerializableExtra("picList");
					if (urls.size() > 0) {
						picList.addAll(urls);
					}
					picCount = picList.size();
					downloadImg(picList);
				}
				break;
			// Uploads the picked portrait. The server names are concatenated with no separator;
			// the picker limit of 1 means a single name is expected. On full success that string
			// goes to updateHeadPic, and a failed upload changes nothing.
			case CHOOSE_IMAGE:
				if (data != null && data.getExtras() != null) {
					List<PhotoModel> photos = (List<PhotoModel>) data
							.getExtras().getSerializable("photos");

					if (photos != null && !photos.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						for (PhotoModel photo : photos) {
							sb.append(photo.getOriginalPath() + "\r\n");
						}

						// 调用上传图片工具类进行上传
						final StringBuilder builder = new StringBuilder();
						ImageUploader imageUploader;
						if (photos != null && !photos.isEmpty()) {
							imageUploader = new ImageUploader();
							imageUploader
									.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
										@Override
										public void onRecordUploading(int cnt) {

										}

										@Override
										public void onOneItemOfRecordUploadSuccess(
												int i, PhotoModel bean,
												String onServerName) {
											builder.append(onServerName);
										}

										@Override
										public void onRecordUploadSuccess() {
											updateHeadPic(builder.toString());
										}

										@Override
										public void onRecordUploadFail() {

										}
									});
							imageUploader.uploadImageList(photos);
						}
					}
				}
				break;
			// Result of the add-picture tile. Each uploaded server name is followed by a comma, so
			// uploads named a and b send "a,b," to addUserPic once all uploads succeed.
			case 0:
				if (data != null && data.getExtras() != null) {
					List<PhotoModel> photos = (List<PhotoModel>) data
							.getExtras().getSerializable("photos");

					if (photos != null && !photos.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						for (PhotoModel photo : photos) {
							sb.append(photo.getOriginalPath() + "\r\n");
						}

						final String url = photos.get(0).getOriginalPath();
						LogHelper.v(TAG, url);

						// 调用上传图片工具类进行上传
						final StringBuilder builder = new StringBuilder();
						ImageUploader imageUploader;
						if (photos != null && !photos.isEmpty()) {
							imageUploader = new ImageUploader();
							imageUploader
									.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
										@Override
										public void onRecordUploading(int pS) {
										}

										@Override
										public void onOneItemOfRecordUploadSuccess(
												int i, PhotoModel bean,
												String onServerName) {
											String t = String
													.format("--- onRecordUploading %d %s %s ",
															i,
															bean.getOriginalPath(),
															onServerName);
											LogHelper
													.d(TAG,
															"--- onRecordUploading "
																	+ t);

											builder.append(onServerName)
													.append(",");
										}

										@Override
										public void onRecordUploadSuccess() {
											LogHelper
													.d(TAG,
															"--- onRecordUploadSuccess "
																	+ builder.toString());
											addUserPic(builder.toString());
										}

										@Override
										public void onRecordUploadFail() {
											LogHelper
													.d(TAG,
															"--- onRecordUploadFail ");
										}
									});
							imageUploader.uploadImageList(photos);
						}
					}
				}

				break;
		}
	}

	/**
	 * Registers newly uploaded picture names with the server. On "ok" the gallery views are
	 * cleared and the returned list is appended to the existing picList without clearing it.
	 * picCount is then recounted, and downloadImg redraws the first 9 entries.
	 */
	private void addUserPic(String picUrl) {
		AddUserPicRequest mAddUserPicRequest = new AddUserPicRequest();
		mAddUserPicRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mAddUserPicRequest.setPicUrl(picUrl);
		mHttpProxy.post(mAddUserPicRequest,
				new HttpProxy.OnResponse<AddUserPicResponse>() {

					@Override
					public void onResponse(AddUserPicResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if ("ok".equals(result.getResult())) {
							mGridView.removeAllViews();
							picList.addAll(result.getUserPicList());
							picCount = picList.size();
							downloadImg(picList);
						} else {
							CustomToast.showToast(UserInfoActivity.this,
									result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						CustomToast.showToast(UserInfoActivity.this, "网络异常，请稍后重试");
						LogHelper.v(TAG, "---- onErrorResponse "
								+ errorResponse.statusCode + " "
								+ errorResponse.getMessage());

					}
				});
	}

	/**
	 * Appends one 98dp tile per entry, at most 9, each opening the pager at its own index with the
	 * whole list. The result returns as DELETE_PHOTO. An empty or null list falls through to
	 * addPic.
	 */
	private void downloadImg(final ArrayList<UserPicListItem> picList) {
		if (picList == null || picList.size() == 0) {
			addPic();
		} else {
			int i = 0;
			for (final UserPicListItem item : picList) {
				// The counter stops tiles at 9. Example: with 12 entries, i reaches 9 and the loop
				// breaks on the tenth.
				if (i <= 8) {
					// A null entry ends the method at once, so no add tile follows the tiles
					// already drawn.
					if (item == null) {
						return;
					}
					final int po = i;
					i++;
					ImageView image = new ImageView(this);

					// The same pixel width sizes both the view and the rounded-square URL
					// requested from the server.
					final int width = Math.round(CommonUtils.dip2px(this, 98));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);

					CommonUtils.displayImage(
							WebAddressAdapter.toRoundCornerSquarePicUrl(
									item.getPicUrl(), width, width),
							image, R.mipmap.defeat);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UserInfoActivity.this,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", picList);
							intent.putExtra("image_index", po);
							intent.putExtra("canDelete", isSelf);
							intent.putExtra("isSelf", true);
							startActivityForResult(intent, DELETE_PHOTO);
						}
					});
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							width, width);
					lp.setMargins(10, 0, 0, 0);
					mGridView.addView(image, lp);
				} else {
					break;
				}
			}
			// Fewer than 9 tiles on the own profile get a trailing add tile. Example: 3 pictures
			// leave i at 3, so the add tile is appended.
			if (i <= 8 && isSelf) {
				addPic();
			}
		}
	}

	/**
	 * Adds the last tile of the gallery. On the own profile it shows the upload icon and opens the
	 * picker. For other users it has no image, and an empty picList hides the whole gallery.
	 */
	private void addPic() {
		ImageView image = new ImageView(this);
		if (isSelf) {
			image.setImageResource(R.mipmap.y_upload);
		} else {
			if (picList.size() == 0) {
				mGridView.setVisibility(View.GONE);
			}
		}

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSelf) {
					// picCount holds the picture count from the last list refresh. At 9 the picker
					// is refused instead of opened.
					if (picCount == 9) {
						CustomToast.showToast(UserInfoActivity.this,
								"最多只能上传9张图片哦~");
					} else {
						Intent intent = new Intent(UserInfoActivity.this,
								PhotoSelectorActivity.class);
						// The picker limit is whatever room remains. Example: with 4 pictures, up
						// to 5 may be picked, and the result returns under request code 0.
						intent.putExtra("intent_photo_num_limit",
								9 - picList.size());
						startActivityForResult(intent, 0);
					}
				}
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Math.round(CommonUtils.dip2px(this, 98)), Math.round(CommonUtils
				.dip2px(this, 98)));
		lp.setMargins(10, 0, 0, 0);
		mGridView.addView(image, lp);
	}

	/**
	 * Saves a newly uploaded portrait name as the user's portrait. It uses its own HttpProxy
	 * instance. On "ok" it shows the new circle image and writes the name into the cached BaseInfo
	 * user, which EDIT_INFO_OK later reads.
	 */
	private void updateHeadPic(final String s) {
		UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
		HttpProxy mHttpProxy = new HttpProxy(this);
		mUpdateUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mUpdateUserInfoRequest.setActionType("1");
		mUpdateUserInfoRequest.setPortraitUrl(s);
		mHttpProxy.post(mUpdateUserInfoRequest,
				new HttpProxy.OnResponse<RequestReponse>() {

					@Override
					public void onResponse(RequestReponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						if ("ok".equals(result.getResult())) {
							CommonUtils.displayImage(
									WebAddressAdapter.toCirclePicUrl(s),
									mHeadIV,
									R.mipmap.defeat);
							// Updating the cached user keeps later cache reads in this screen
							// consistent with the server.
							UserInfoItem mUserInfo = BaseInfo.getInstance()
									.getmUserInfo();
							mUserInfo.setPortraitUrl(s);
							BaseInfo.getInstance().setmUserInfo(mUserInfo);
						} else {
							CustomToast.showToast(UserInfoActivity.this,
									result.getMessage().get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						CustomToast.showToast(UserInfoActivity.this, "网络异常，请稍后重试");
					}
				});
	}

}
