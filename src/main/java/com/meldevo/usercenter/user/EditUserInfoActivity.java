/*
 * Shows a user's profile and, when the profile is the signed-in user's own, lets its rows be
 * edited through child activities started for a result. initView reads the "canDelete" extra into
 * isSelf, finds the views and calls bindValus, which fills them from BaseInfo's user or from the
 * "userItem" extra; it then wires click listeners according to isSelf and the "isFriend" extra.
 * onClick launches an editor with a request code, and onActivityResult reads mUserInfo back to
 * refresh the row. A chosen head photo is uploaded and its server name posted, and an edited
 * remark is saved to the chat contact list and the local database.
 */
package com.meldevo.usercenter.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.user.UpdateUserInfoRequest;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.renneza.util.LogHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 编辑个人资料
 */
public class EditUserInfoActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Log tag used by updateHeadPic when a response arrives.
     */
    static final String TAG = EditUserInfoActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult; each value is distinct so the switch in
     * onActivityResult can tell which child activity returned.
     */
    private final int EDIT_NICKNAME = 0x121;
    private final int EDIT_REALNAME = 0x122;
    private final int EDIT_SEX = 0x123;
    private final int CHOOSE_IMAGE = 0x124;
    private final int EDIT_REMARK = 0x125;
    private ImageView mHeadIV;
    private TextView mRealName;
    // 备注
    private TextView mReMarkName;

    /**
     * Row holding the remark; bindValus and initView show it only for a friend's profile.
     */
    private LinearLayout remark_line;

    private TextView mNickName, mSexTV, mCompanyTV, mJobTV, industryTV;

    ImageLoader imageLoader;
    /**
     * Profile being shown; with isSelf it is the user object from BaseInfo, otherwise the
     * "userItem" extra. onActivityResult reads it back after each child activity returns.
     */
    private UserInfoItem mUserInfo;
    /**
     * Holds the company-change dialog built by the most recent click on the company row.
     */
    private Dialog mChangeCompanyDialog;

    private boolean isSelf;
    RequestQueue mQueue;
    /**
     * Created in bindValus, so onActivityResult relies on initView having run first.
     */
    private CommonUtils mCommonUtils;

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_userinfo);
        // isSelf marks the user's own profile. It decides the title, which rows are clickable
        // and whether the arrows are drawn.
        isSelf = getIntent().getBooleanExtra("canDelete", false);
        if (isSelf) {
            getMTitleTV().setText("编辑资料");
        } else {
            getMTitleTV().setText("个人资料");
        }
        mHeadIV = (ImageView) findViewById(R.id.aeu_cv_head);
        mRealName = (TextView) findViewById(R.id.aeu_tv_name);
        remark_line = (LinearLayout) findViewById(R.id.remark_line);
        mNickName = (TextView) findViewById(R.id.aeu_tv_nickname);
        mReMarkName = (TextView) findViewById(R.id.aeu_tv_remarkname);
        mSexTV = (TextView) findViewById(R.id.aeu_tv_sex);
        industryTV = (TextView) findViewById(R.id.aeu_tv_industry);
        mCompanyTV = (TextView) findViewById(R.id.aeu_tv_company);
        mJobTV = (TextView) findViewById(R.id.aeu_tv_job);
        // Needs isSelf to be set and the views to be found first, because it reads both.
        bindValus();
        // Own profile: head, nickname and company rows open editors. Real name and sex get their
        // listeners in bindValus, only when the company auth status is not 2.
        if (isSelf) {
            mHeadIV.setOnClickListener(this);
            mNickName.setOnClickListener(this);
            mCompanyTV.setOnClickListener(this);
            remark_line.setVisibility(View.GONE);
            findViewById(R.id.aru_iv_right).setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        } else {

            // Another user's profile: the remark row and divider are shown, and the remark opens
            // an editor, only when the "isFriend" extra is true.
            if (!getIntent().getBooleanExtra("isFriend", false)) {
                remark_line.setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                remark_line.setVisibility(View.VISIBLE);
                findViewById(R.id.divider).setVisibility(View.VISIBLE);
                mReMarkName.setOnClickListener(this);
            }

        }

    }

    /**
     * With isSelf the profile comes from BaseInfo; otherwise it comes from the "userItem"
     * extra. If that extra is missing, mUserInfo is null and no row is filled.
     */
    private void bindValus() {
        mCommonUtils = new CommonUtils();
        if (isSelf) {
            mUserInfo = BaseInfo.getInstance().getmUserInfo();
            // Nickname and company are set here for the own profile; for another user they are set
            // further down.
            mNickName.setText(mCommonUtils.getStr(mUserInfo.getNickname()));
            mCompanyTV.setText(mCommonUtils.getStr(mUserInfo.getCompanyName()));
        } else {
            mUserInfo = (UserInfoItem) getIntent().getSerializableExtra("userItem");
        }
        if (mUserInfo != null) {
            CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(mUserInfo.getPortraitUrl()), mHeadIV,
                    R.mipmap.head);
            // The industry is stored as a code and resolved to a display name through getStr with
            // type "industry"; with no code the hint is cleared instead.
            if (!TextUtils.isEmpty(mUserInfo.getCompanyIndustry())) {
                String industry = getStr(mUserInfo.getCompanyIndustry(), "industry");
                industryTV.setText(industry);
            } else {
                industryTV.setHint("");
            }
            if (isSelf) {
                // Company auth status 2 shows real name and sex as read-only and shows the job
                // row. Any other status makes both rows clickable and hides the job. Sex code 1
                // shows "男", 2 shows "女", anything else shows empty text.
                if (2 == mUserInfo.getCompanyAuthStatus()) {
                    mRealName.setText(mCommonUtils.getStr(mUserInfo.getRealName()));
                    if (1 == mUserInfo.getSex()) {
                        mSexTV.setText("男");
                    } else if (2 == mUserInfo.getSex()) {
                        mSexTV.setText("女");
                    } else {
                        mSexTV.setText("");
                    }
                    mJobTV.setText(mCommonUtils.getStr(mUserInfo.getDepartmentName()));
                    mJobTV.setVisibility(View.VISIBLE);
                } else {
                    mRealName.setText(mCommonUtils.getStr(mUserInfo.getRealName()));
                    mRealName.setOnClickListener(this);
                    if (1 == mUserInfo.getSex()) {
                        mSexTV.setText("男");
                    } else if (2 == mUserInfo.getSex()) {
                        mSexTV.setText("女");
                    } else {
                        mSexTV.setText("");
                    }
                    mSexTV.setOnClickListener(this);
                    mJobTV.setVisibility(View.GONE);
                }

            } else {
                // Another user's real name is shown only when the viewer's company admin auth
                // status is 2 and both users have the same company id; otherwise the real name row
                // and divider are hidden.
                if (2 == BaseInfo.getInstance().getmUserInfo().getCompanyAdminAuthStatus()
                        && BaseInfo.getInstance().getmUserInfo().getCompanyId().equals(mUserInfo.getCompanyId())) {
                    mRealName.setText(mCommonUtils.getStr(mUserInfo.getRealName()));
                } else {
                    findViewById(R.id.realname).setVisibility(View.GONE);
                    findViewById(R.id.divider).setVisibility(View.GONE);
                }

                if (1 == mUserInfo.getSex()) {
                    mSexTV.setText("男");
                } else if (2 == mUserInfo.getSex()) {
                    mSexTV.setText("女");
                } else {
                    mSexTV.setText("");
                    mSexTV.setHint("未选择");
                }
                mJobTV.setText(mCommonUtils.getStr(mUserInfo.getDepartmentName()));
                mNickName.setText(mCommonUtils.getStr(mUserInfo.getNickname()));
                mCompanyTV.setText(mCommonUtils.getStr(mUserInfo.getCompanyName()));
                mCompanyTV.setHint("未选择");
                // The remark comes from the static field UserInfoActivity.remark, not from
                // mUserInfo.
                mReMarkName.setText(UserInfoActivity.remark);
            }

            // With status 2 only nickname and company get arrows, matching the rows that are
            // clickable; otherwise sex and real name get them too. For another user, showRowArrows
            // clears the drawables instead.
            if (2 == mUserInfo.getCompanyAuthStatus()) {
                showRowArrows(mNickName, mCompanyTV);
            } else {
                showRowArrows(mSexTV, mRealName, mNickName, mCompanyTV);
            }

        }
    }

    /**
     * Looks up a base-info row by code and type in BaseDBManager and returns its name, or "" when
     * no row matches; for example getStr(code, "industry") gives the industry name shown in
     * industryTV.
     */
    private String getStr(String type, String constantType) {
        BaseInfro baseInfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(type, constantType);
        String str = "";
        if (baseInfro != null) {
            str = baseInfro.getName();
        }
        return str;
    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    @Override
    public void bindView() {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each editor is started for a result with its own request code, so onActivityResult
        // refreshes the matching row. EditStrActivity receives an actionType ("2" nickname, "3"
        // real name, "8" remark), a label in "name" and the current value in "str".
        switch (v.getId()) {
            case R.id.aeu_cv_head:
                intent = new Intent(EditUserInfoActivity.this, PhotoSelectorActivity.class);
                // Limits the photo selector to one picture and marks it as a head image.
                intent.putExtra("intent_photo_num_limit", 1);
                intent.putExtra("isHead", true);
                startActivityForResult(intent, CHOOSE_IMAGE);
                break;
            case R.id.aeu_tv_nickname:
                intent = new Intent(EditUserInfoActivity.this, EditStrActivity.class);
                intent.putExtra("actionType", "2");
                intent.putExtra("name", "昵称");
                intent.putExtra("str", mUserInfo.getNickname());
                startActivityForResult(intent, EDIT_NICKNAME);
                break;
            case R.id.aeu_tv_remarkname:
                intent = new Intent(EditUserInfoActivity.this, EditStrActivity.class);
                intent.putExtra("actionType", "8");
                intent.putExtra("name", "备注");
                intent.putExtra("str", UserInfoActivity.remark);
                // A remark belongs to another user, so that user's id is passed along with the
                // current remark.
                intent.putExtra("otherUserId", mUserInfo.getUserId());
                startActivityForResult(intent, EDIT_REMARK);
                break;
            case R.id.aeu_tv_name:
                intent = new Intent(EditUserInfoActivity.this, EditStrActivity.class);
                intent.putExtra("actionType", "3");
                intent.putExtra("name", "真实姓名");
                intent.putExtra("str", mUserInfo.getRealName());
                startActivityForResult(intent, EDIT_REALNAME);
                break;
            case R.id.aeu_tv_sex:
                intent = new Intent(EditUserInfoActivity.this, EditSexActivity.class);
                startActivityForResult(intent, EDIT_SEX);
                break;
            case R.id.aeu_tv_company:
                // The warning names the current company. When the company name is empty the
                // message stays "".
                String wornStr = "";
                if (!TextUtils.isEmpty(BaseInfo.getInstance().getmUserInfo().getCompanyName())) {
                    wornStr = "您目前的单位是" + BaseInfo.getInstance().getmUserInfo().getCompanyName() + "，是否要更换单位";
                }
                // Status 2 and status 1 each ask for confirmation, with different messages, before
                // opening SearchCompanyActivity. Any other status opens it at once. It is started
                // without a request code, so onActivityResult is not called for the company row.
                if (2 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(EditUserInfoActivity.this);
                    builder.setMessage(wornStr)
                            .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(EditUserInfoActivity.this, SearchCompanyActivity.class);
                                    intent.putExtra("isRegisterCompany", true);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    mChangeCompanyDialog = builder.create();
                    if (!mChangeCompanyDialog.isShowing()) {
                        mChangeCompanyDialog.show();
                    }
                } else if (1 == BaseInfo.getInstance().getmUserInfo().getCompanyAuthStatus()) {
                    ConfirmDialogHelper builder = new ConfirmDialogHelper(EditUserInfoActivity.this);
                    builder.setMessage("您所申请的单位正在审核中，是否要更换单位")
                            .setCancelable(true)
                            .setNegativeButton(com.easemob.easeui.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(EditUserInfoActivity.this, SearchCompanyActivity.class);
                                    intent.putExtra("isRegisterCompany", true);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    mChangeCompanyDialog = builder.create();
                    if (!mChangeCompanyDialog.isShowing()) {
                        mChangeCompanyDialog.show();
                    }
                } else {
                    Intent intent1 = new Intent(EditUserInfoActivity.this, SearchCompanyActivity.class);
                    intent1.putExtra("isRegisterCompany", true);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_NICKNAME:
                mNickName.setText(mCommonUtils.getStr(mUserInfo.getNickname()));
                break;
            case EDIT_REALNAME:
                mRealName.setText(mCommonUtils.getStr(mUserInfo.getRealName()));
                break;
            case EDIT_SEX:
                // Only sex codes 1 and 2 change the text; any other value leaves the previous text
                // in place.
                if (1 == mUserInfo.getSex()) {
                    mSexTV.setText("男");
                } else if (2 == mUserInfo.getSex()) {
                    mSexTV.setText("女");
                }
                break;
            case CHOOSE_IMAGE:

                // With no photos the method returns here, which also skips the showRowArrows refresh
                // at the end.
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                            .getSerializable("photos");
                    if (photos == null || photos.isEmpty()) {
                        return;
                    }
                    StringBuffer sb = new StringBuffer();
                    for (PhotoModel p : photos) {
                        sb.append(p.getOriginalPath() + "" + "\r\n");
                    }
                    String path = photos.get(0).getOriginalPath();

                    // Collects the server names reported by each successful upload, appended in
                    // callback order with no separator; with the one-photo limit from onClick it
                    // holds a single name.
                    final StringBuilder builder = new StringBuilder();
                    if (photos != null && !photos.isEmpty()) {
                        ImageUploader imageUploader = new ImageUploader();
                        imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
                            public void onRecordUploading(int itemIndex) {
                            }

                            public void onOneItemOfRecordUploadSuccess(int itemIndex,
                                                                       PhotoModel photoModel,
                                                                       String onServerName) {
                                String s = String.format("--- onRecordUploading %d %s %s ", itemIndex, photoModel.getOriginalPath(), onServerName);
                                builder.append(onServerName);
                            }

                            // After every item has uploaded, the collected name is posted as the
                            // new portrait; on failure nothing happens and the old head image
                            // stays.
                            public void onRecordUploadSuccess() {
                                updateHeadPic(builder.toString());
                            }

                            public void onRecordUploadFail() {
                            }
                        });
                        imageUploader.uploadImageList(photos);
                    }
                }
                break;
            // The new remark comes back through UserInfoActivity.remark. It is written to the chat
            // contact found by mUserInfo's huanxin id, and then to the local UserInfoItem record
            // with that huanxinId.
            case EDIT_REMARK:
                mReMarkName.setText(UserInfoActivity.remark);
                EaseUser user1 = DemoHelper.getInstance().getContactList().get(mUserInfo.getHuanxinId());
                // When the user is not in the contact list, neither the contact nor the database
                // record is updated.
                if (user1 != null) {
                    user1.setRemark(UserInfoActivity.remark);
                    DemoHelper.getInstance().saveContact(user1);
                    UserInfoItem userInfoItem = DBManager.getInstance().querySingleRecord(UserInfoItem.class, " huanxinId = ? ", new String[]{mUserInfo.getHuanxinId()});
                    if (userInfoItem != null) {
                        userInfoItem.setRemark(UserInfoActivity.remark);
                        // insert is reflective, so its access and invocation exceptions are caught
                        // and only printed; the contact has already been saved by then.
                        try {
                            DBManager.getInstance().insert(userInfoItem);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

        }
        // Arrows are reapplied after each result, using the same rule as bindValus; the
        // CHOOSE_IMAGE case skips this when it returns early.
        if (2 == mUserInfo.getCompanyAuthStatus()) {
            showRowArrows(mNickName, mCompanyTV);
        } else {
            showRowArrows(mSexTV, mRealName, mNickName, mCompanyTV);
        }
    }


    /**
     * With isSelf each given row gets a right arrow; otherwise any compound drawable is
     * cleared.
     */
    private void showRowArrows(TextView... textViews) {
        for (TextView textView : textViews) {
            if (isSelf) {
                // setCompoundDrawables draws a drawable only within the bounds it has been given,
                // so the bounds are set to the icon's minimum size first.
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_rightgreysml);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Posts a portrait update with actionType "1", using the user token from BaseInfo and the
     * uploaded image name as the portrait URL.
     */
    private void updateHeadPic(final String s) {
        UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
        HttpProxy mHttpProxy = new HttpProxy(EditUserInfoActivity.this);
        mUpdateUserInfoRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mUpdateUserInfoRequest.setActionType("1");
        mUpdateUserInfoRequest.setPortraitUrl(s);
        mHttpProxy.post(mUpdateUserInfoRequest, new HttpProxy.OnResponse<RequestReponse>() {

            @Override
            public void onResponse(RequestReponse result) {
                LogHelper.v(TAG, "---- onResponse " + result);
                // Only a result of "ok" counts as success; the head view is then redrawn from the
                // new name and the URL is stored in BaseInfo's user.
                if ("ok".equals(result.getResult())) {
                    CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(s), mHeadIV, R.mipmap.head);
                    // This local variable is BaseInfo's user, not the mUserInfo field, although
                    // the two share a name.
                    UserInfoItem mUserInfo = BaseInfo.getInstance().getmUserInfo();
                    mUserInfo.setPortraitUrl(s);
                    BaseInfo.getInstance().setmUserInfo(mUserInfo);
                } else {
                    // On a non-"ok" result, the toast shows the second entry of the message list.
                    CustomToast.showToast(EditUserInfoActivity.this, result.getMessage().get(1));
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorResponse) {
                // Network or transport failures show a generic retry toast, and the portrait stays
                // as it was.
                CustomToast.showToast(EditUserInfoActivity.this, "网络异常，请稍后重试");
            }
        });
    }
}
