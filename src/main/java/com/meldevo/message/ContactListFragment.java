/*
 * Shows the contact list with a header of shortcut entries and a list of the user's companies, and
 * keeps the local contacts in step with the server's friend list. initView posts a friends query
 * and a company list query, and registers a receiver whose broadcast reloads the companies through
 * mHandler. setUpView attaches sync listeners to DemoHelper; when a contact sync succeeds the
 * friends query runs again. syncContact then merges server fields into contactList on a worker
 * thread, drops contacts the server no longer lists, and signals mHandler to refresh on the
 * handler's thread. A delete from the context menu asks the server first, then deleteContact
 * clears local records off the main thread; onDestroy removes the listeners and the receiver, and
 * onStop cancels pending HTTP requests.
 */
package com.meldevo.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.ui.AddContactActivity;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.PublicChatRoomsActivity;
import com.easemob.chatuidemo.ui.RobotsActivity;
import com.easemob.chatuidemo.widget.ContactItemView;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.DeleteUserFriendRequest;
import com.meldevo.common.bean.message.GetUserCompanyList4BooktRequest;
import com.meldevo.common.bean.message.GetUserCompanyList4BooktResponse;
import com.meldevo.common.bean.message.QueryFriendsByMyIdRequest;
import com.meldevo.common.bean.message.QueryFriendsByMyIdResponse;
import com.meldevo.common.bean.message.RegularCompany;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.company.MyCaredCompanyActivity;
import com.meldevo.message.contacts.EaseContactListFragment;
import com.meldevo.message.system.SysMsgChatActivity;
import com.meldevo.usercenter.company.CompanyMemberActivity;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends EaseContactListFragment {
    private static final String TAG = ContactListFragment.class.getSimpleName();
    private static final boolean DEBUG = true;
    private ContactSyncListener contactSyncListener;
    private BlackListSyncListener blackListSyncListener;
    private ContactInfoSyncListener contactInfoSyncListener;
    private View loadingView;
    private ImageView newmessageimage;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * Container in the header view that addCompanyItem empties and refills with one row per
     * company from the server.
     */
    LinearLayout company_line;
    private ContactItemView newFriendItem;
    private HttpProxy mHttpProxy;
    /**
     * Replaced by a new request on each loadMyCompanies call, so every reload carries the token
     * current at that moment.
     */
    GetUserCompanyList4BooktRequest getUserCompanyList4BooktRequest;
    /**
     * Built once in initView with the token and user id of that moment, then reused by the initial
     * query, ContactSyncListener and getFriendsReuest.
     */
    private QueryFriendsByMyIdRequest queryFriendsByMyIdRequest;
    /**
     * Registered at the end of initView and unregistered and nulled in onDestroy, so a second
     * onDestroy does not unregister it twice.
     */
    private UpdateCompanyReceiver updateCompanyReceiver;
    public void setNewmessageimage(ImageView newmessageimage) {
        this.newmessageimage = newmessageimage;
    }

    @Override
    protected void initView() {
        super.initView();
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.em_contacts_header, null);
        // One listener serves all six header entries; HeaderItemClickListener tells them apart by
        // view id.
        HeaderItemClickListener clickListener = new HeaderItemClickListener();
        newFriendItem = (ContactItemView) headerView.findViewById(R.id.application_item);
        newFriendItem.setOnClickListener(clickListener);
        headerView.findViewById(R.id.group_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.chat_room_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.robot_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.company_item).setOnClickListener(clickListener);
        headerView.findViewById(R.id.notification_item).setOnClickListener(clickListener);
        company_line= (LinearLayout) headerView.findViewById(R.id.contact_company_line);
        // The header becomes list position 0, which is why the item click handler in setUpView
        // ignores position 0 and the context menu checks for a null item.
        listView.addHeaderView(headerView);

        // Placed over the content; setUpView shows it while contacts are not yet synced, and the
        // contact and contact-info sync listeners hide it.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.em_layout_loading_data, null);
        contentContainer.addView(loadingView);
        // Long presses on rows now reach onCreateContextMenu and onContextItemSelected below.
        registerForContextMenu(listView);
        mHttpProxy = new HttpProxy(getActivity());
        queryFriendsByMyIdRequest = new QueryFriendsByMyIdRequest();
        queryFriendsByMyIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        queryFriendsByMyIdRequest.setMyId(BaseInfo.getInstance().getmUserInfo().getUserId());
        // This first query syncs only when isResultOk, as do the later queries in
        // ContactSyncListener and getFriendsReuest.
        mHttpProxy.post(queryFriendsByMyIdRequest,new HttpProxy.OnResponse<QueryFriendsByMyIdResponse>() {
            @Override
            public void onResponse(QueryFriendsByMyIdResponse result) {
                LogHelper.v(TAG, "--- onResponse " + result);
                // An unsuccessful result or a network error is only logged, so the list keeps its
                // cached contacts until a later query succeeds.
                if (result.isResultOk()){
                    syncContact(result);
                }
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                LogHelper.v(TAG, "--- onResponse " + errorMsg);
            }
        });
        // Companies load once here; later reloads come only from the update broadcast, routed
        // through mHandler as HANDLE_UPDATE_COMPANY.
        loadMyCompanies();
        updateCompanyReceiver = new UpdateCompanyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this exact action string reach UpdateCompanyReceiver.
        intentFilter.addAction("intent_action_update_company");
        // Registered on the hosting activity, so onDestroy must unregister it on that same
        // activity.
        getActivity().registerReceiver(updateCompanyReceiver, intentFilter);
    }

    /**
     * 更新我的单位列表
     */
    private void loadMyCompanies() {
        getUserCompanyList4BooktRequest = new GetUserCompanyList4BooktRequest();
        getUserCompanyList4BooktRequest.setUserToken(BaseInfo.getInstance().getUserToken());
        mHttpProxy.post(getUserCompanyList4BooktRequest, new HttpProxy.OnResponse<GetUserCompanyList4BooktResponse>() {


            @Override
            public void onResponse(GetUserCompanyList4BooktResponse result) {
                // On a failed result or a network error only a toast is shown, and the company
                // rows already in company_line stay as they were.
                if (result.isResultOk()) {
                    addCompanyItem(result);
                } else {
                    CustomToast.showToast(getActivity(), "请稍后重试");
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                CustomToast.showNetworkExceptionToast(getActivity(), null);
            }
        });
    }

    private void addCompanyItem(GetUserCompanyList4BooktResponse result) {
        // Cleared first so a reload replaces the rows instead of appending a second copy of every
        // company.
        company_line.removeAllViews();
        // Each company gets its own inflated row; its views and the company are final so the click
        // listeners below can capture them.
        for (final RegularCompany regularCompany : result.getRegularCompanyList()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.company_item, null);
            final TextView textView = (TextView) view.findViewById(R.id.itemcompany_name);
            final LinearLayout companycontent = (LinearLayout) view.findViewById(R.id.company_line);
            ImageView imageView = (ImageView) view.findViewById(R.id.itemcompany_icon);
            // An add type of "13" picks the committee labels and the wyh placeholder image; every
            // other type gets the company labels and the companyround placeholder.
            if (regularCompany.getAddType().equals("13")) {
                ((TextView) view.findViewById(R.id.item_companygroup)).setText("共建委员会群");
                ((TextView) view.findViewById(R.id.item_companynotify)).setText("共建委员会通知");
                ((TextView) view.findViewById(R.id.item_companycontact)).setText("共建委员会通讯录");
                CommonUtils.displayRImage(regularCompany.getLogoUrl(),imageView,R.mipmap.wyh,43);
            } else {
                ((TextView) view.findViewById(R.id.item_companygroup)).setText("单位群");
                ((TextView) view.findViewById(R.id.item_companynotify)).setText("单位通知");
                ((TextView) view.findViewById(R.id.item_companycontact)).setText("单位通讯录");
                // The image size here is 43 times the screen density, truncated to int: at density
                // 3.0 that is 129, and at 1.5 it is 64 (64.5 truncated).
                CommonUtils.displayRImage(regularCompany.getLogoUrl(),imageView,R.mipmap.companyround, (int) (43.0*UIUtil.getDensity(getActivity())));
            }
            // The group entry opens a group chat (chatType 2); the group's chat SDK id goes in as
            // userId, and the app's own group id, group name and the company logo go in as extras.
            view.findViewById(R.id.item_companygroup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("userId", regularCompany.getUserGroupVo().getHuanxinGroupId());
                    intent.putExtra("ttj_group_name",regularCompany.getUserGroupVo().getGroupName());
                    intent.putExtra("ttj_group_id",regularCompany.getUserGroupVo().getId());
                    intent.putExtra("ttj_group_logo",regularCompany.getLogoUrl());
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.item_companynotify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notice screen receives only the company id and loads the rest itself.
                    startActivity(new Intent(getActivity(), CompanyNotifyActivity.class).putExtra("companyId", regularCompany.getCompanyId()));
                }
            });
            view.findViewById(R.id.item_companycontact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CompanyMemberActivity.class);
                    // Marks the member list as opened from the chat area, alongside the company
                    // id.
                    intent.putExtra("is_from_chat",true);
                    intent.putExtra("companyId", regularCompany.getCompanyId());
                    startActivity(intent);
                }
            });
            textView.setText(regularCompany.getCompanyName());
            // Tapping the name line toggles the row's entry panel, and the trailing arrow tracks
            // its state: down while the panel is shown, right while it is hidden.
            view.findViewById(R.id.itemcompany_name_line).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (companycontent.getVisibility() == View.GONE) {
                        companycontent.setVisibility(View.VISIBLE);
                        Drawable resDrawable = getResources().getDrawable(R.mipmap.icon_down);
                        // setCompoundDrawables draws using the drawable's own bounds, so the
                        // bounds must be set to its size first or the arrow gets no area to draw
                        // in.
                        resDrawable.setBounds(0, 0, resDrawable.getMinimumWidth(), resDrawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, resDrawable, null);
                    } else {
                        companycontent.setVisibility(View.GONE);
                        Drawable resDrawable = getResources().getDrawable(R.mipmap.icon_right);
                        resDrawable.setBounds(0, 0, resDrawable.getMinimumWidth(), resDrawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, resDrawable, null);
                    }

                }
            });
            // Rows are appended in the order the server returned the companies.
            company_line.addView(view);
        }
    }

    @Override
    public void refresh() {
        // After the base refresh, the unread flag of the one invite record read here decides
        // whether the new-friends dot shows.
        super.refresh();
        // 获得最新一条好友的申请消息，给申请好友加上提示

        TTJInviteMessage ttjInviteMessage = DBManager.getInstance().querySingleRecord(TTJInviteMessage.class, null, null);
        // A missing record or a count of 0 both hide the dot; any count above 0 shows it.
        if (ttjInviteMessage != null && ttjInviteMessage.getUnreadMsgCount() > 0) {
            newFriendItem.showUnreadMsgView();
            // The parent's dot is changed only when this fragment sits inside a MessageFragment;
            // otherwise only the header item changes.
            if (getParentFragment() != null && getParentFragment() instanceof MessageFragment) {
                MessageFragment messageFragment = (MessageFragment) getParentFragment();
                messageFragment.showUnreadMsgView();
            }
        } else {
            newFriendItem.hideUnreadMsgView();
            if (getParentFragment() != null && getParentFragment() instanceof MessageFragment) {
                MessageFragment messageFragment = (MessageFragment) getParentFragment();
                messageFragment.hideUnreadMsgView();
            }
        }
    }

    @Override
    protected void setUpView() {
        titleBar.setRightImageResource(R.drawable.em_add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        });

        setContactsMap(DemoHelper.getInstance().getContactList());
        super.setUpView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, whose entries handle their own clicks;
                // getItemAtPosition accounts for the header offset, so higher positions map
                // directly to contacts.
                if (position > 0) {
                    EaseUser user = (EaseUser) listView.getItemAtPosition(position);
                    String username = user.getUsername();
                    // 直接进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);

                    intent.putExtra("userId", username);
                    UserInfoItem item = new UserInfoItem();
                    item.setPortraitUrl(user.getHeadFilePath());
                    item.setUserId(user.getUserId());
                    item.setSex(user.getSex());
                    item.setMemberNo(user.getMemberNo());
                    // Every contact opened from this list is passed with isCompanyAuth "true",
                    // whatever the user's own data says.
                    item.setIsCompanyAuth("true");
                    // A non-empty remark wins over the nickname: a remark of "" or null falls back
                    // to getNickName.
                    if (!TextUtils.isEmpty(user.getRemark())) {
                        item.setNickname(user.getRemark());
                    } else {
                        item.setNickname(user.getNickName());
                    }
                    intent.putExtra("ex_info", item);
                    startActivity(intent);
                }
            }
        });

        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        });

        // The three listeners are kept in fields so onDestroy can remove the exact instances added
        // here.
        contactSyncListener = new ContactSyncListener();
        DemoHelper.getInstance().addSyncContactListener(contactSyncListener);

        blackListSyncListener = new BlackListSyncListener();
        DemoHelper.getInstance().addSyncBlackListListener(blackListSyncListener);

        contactInfoSyncListener = new ContactInfoSyncListener();
        DemoHelper.getInstance().getUserProfileManager().addSyncContactInfoListener(contactInfoSyncListener);

        // The loading view stays up until a sync listener reports back; if contacts were synced
        // before this fragment was set up, it is hidden at once.
        if (!DemoHelper.getInstance().isContactsSyncedWithServer()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is removed from DemoHelper so no callback reaches this fragment after it
        // is destroyed.
        if (contactSyncListener != null) {
            DemoHelper.getInstance().removeSyncContactListener(contactSyncListener);
            contactSyncListener = null;
        }

        if (blackListSyncListener != null) {
            DemoHelper.getInstance().removeSyncBlackListListener(blackListSyncListener);
        }

        if (contactInfoSyncListener != null) {
            DemoHelper.getInstance().getUserProfileManager().removeSyncContactInfoListener(contactInfoSyncListener);
        }
        if (updateCompanyReceiver != null) {
            // Unregistered through the current activity, matching the registration made in
            // initView.
            getActivity().unregisterReceiver(updateCompanyReceiver);
            updateCompanyReceiver = null;
        }

    }

    /**
     * Reacts to the contact list sync; callbacks switch to the UI thread before touching views. On
     * success the friends query runs again so the freshly synced list is checked against the
     * server; on failure a toast is shown.
     */
    class ContactSyncListener implements DemoHelper.DataSyncListener {
        @Override
        public void onSyncComplete(final boolean success) {
            EMLog.d(TAG, "on contact list sync success:" + success);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread already, so this inner runOnUiThread executes its
                    // runnable at once; the net effect is one hop to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (success) {
                                loadingView.setVisibility(View.GONE);
                                mHttpProxy.post(queryFriendsByMyIdRequest,new HttpProxy.OnResponse<QueryFriendsByMyIdResponse>() {
                                    @Override
                                    public void onResponse(QueryFriendsByMyIdResponse result) {
                                        LogHelper.v(TAG, "--- onResponse " + result);
                                        if (result.isResultOk()) {
                                            syncContact(result);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(HttpResponse errorMsg) {
                                        LogHelper.v(TAG, "--- onResponse " + errorMsg);
                                    }
                                });

                            } else {
                                // The message string comes from the easeui library's resources
                                // rather than this app's R.
                                String s1 = getResources().getString(com.easemob.easeui.R.string.get_failed_please_check);
                                Toast.makeText(getActivity(), s1, Toast.LENGTH_LONG).show();
                                loadingView.setVisibility(View.GONE);

                            }
                        }

                    });
                }
            });
        }
    }

    /**
     * Hides the loading view whatever the outcome, and refreshes the list only when the
     * contact-info sync succeeded.
     */
    class ContactInfoSyncListener implements DemoHelper.DataSyncListener {
        @Override
        public void onSyncComplete(final boolean success) {
            EMLog.d(TAG, "--- on contactinfo list sync success:" + success);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    if (success) {
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Reloads the blacklist from the chat SDK into the inherited blackList field and refreshes,
     * whether or not the sync succeeded.
     */
    class BlackListSyncListener implements DemoHelper.DataSyncListener {

        @Override
        public void onSyncComplete(final boolean success) {
            LogHelper.v(TAG, "--- onSyncComplete " + success);
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    blackList = EMContactManager.getInstance().getBlackListUsernames();
                    refresh();
                }
            });
        }
    }

    protected class HeaderItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any id not handled below falls to default and does nothing.
            switch (v.getId()) {
                case R.id.application_item:
                    // 进入申请与通知页面
                    startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
                    break;
                case R.id.group_item:
                    // 进入群聊列表页面
                    Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                    startActivity(intent);
                    break;
                case R.id.notification_item:
                    Intent notificationintent = new Intent(getActivity(), SysMsgChatActivity.class);
                    // The system message screen is opened with a fixed user id and a fixed title
                    // rather than anything taken from the clicked view.
                    notificationintent.putExtra("userId", "mg_xiaoyuan");
                    notificationintent.putExtra("title","通知");
                    startActivity(notificationintent);
                    break;
                case R.id.company_item:
                    Intent companyintent = new Intent(getActivity(), MyCaredCompanyActivity.class);
                    companyintent.putExtra("is_to_pick", false);
                    startActivity(companyintent);
                    break;
                case R.id.chat_room_item:
                    startActivity(new Intent(getActivity(), PublicChatRoomsActivity.class));
                    break;
                case R.id.robot_item:
                    startActivity(new Intent(getActivity(), RobotsActivity.class));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The header row was added without data, so getItemAtPosition returns null for it and a
        // long press there returns before any menu is inflated.
        toBeProcessUser = (EaseUser) listView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (toBeProcessUser == null) {
            return;
        }
        // Both the user and its username are kept in inherited fields for onContextItemSelected to
        // read when a menu item is chosen.
        toBeProcessUsername = toBeProcessUser.getUsername();
        getActivity().getMenuInflater().inflate(R.menu.em_context_contact_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The server delete comes first; local records are removed only after the server answers
        // with isResultOk.
        if (item.getItemId() == R.id.delete_contact) {
            try {
                String userToken = BaseInfo.getInstance().getUserToken();
                DeleteUserFriendRequest deleteUserFriendRequest = new DeleteUserFriendRequest();
                deleteUserFriendRequest.setUserToken(userToken);
                deleteUserFriendRequest.setFriendUserId(toBeProcessUser.getUserId());
                // Copied into a final local so the callback deletes the user chosen now, even if
                // another long press replaces toBeProcessUser before the response.
                final EaseUser deletingUser = toBeProcessUser;
                mHttpProxy.post(deleteUserFriendRequest, new HttpProxy.OnResponse<RequestReponse>() {

                    @Override
                    public void onResponse(RequestReponse result) {
                        if (result.isResultOk()) {
                            deleteContact(deletingUser);
                            // Invite messages are removed here right after deleteContact starts
                            // its worker thread, so the two removals run concurrently.
                            InviteMessgeDao dao = new InviteMessgeDao(getActivity());
                            dao.deleteMessage(deletingUser.getUsername());
                        } else {
                            CustomToast.showToast(getActivity(), "请稍后重试");
                        }
                    }

                    @Override
                    public void onErrorResponse(HttpResponse errorMsg) {
                        CustomToast.showNetworkExceptionToast(getActivity(), null);
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Returning true marks the delete item as handled, so the base class does not also
            // process it.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    public void deleteContact(final EaseUser tobeDeleteUser) {
        // Strings and the activity are read on the calling thread, because the worker thread below
        // uses the captured activity instead of calling getActivity.
        String deletingText = getResources().getString(com.easemob.easeui.R.string.deleting);
        final String deleteFailedPrefix = getResources().getString(com.easemob.easeui.R.string.Delete_failed);
        final Activity activity = getActivity();
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(deletingText);
        // Touches outside the dialog do not dismiss it; both the success and the failure path
        // dismiss it on the UI thread.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {

                try {
                    // 删除此联系人
                    UserDao dao = new UserDao(activity);
                    // Local removals run before the chat SDK call, so if that call throws, the
                    // database and the helper map have already dropped the user while contactList
                    // still shows it.
                    dao.deleteContact(tobeDeleteUser.getUsername());
                    DemoHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
                    // 删除我发给对方的邀请消息
                    String myHuanXinId = BaseInfo.getInstance().getmUserInfo().getHuanxinId();
                    // Invites are removed in both directions: first the rows sent from me to the
                    // contact, then the rows the contact sent to me.
                    DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), "fromHuanXinId = ? and toHuanxinId = ?", new String[]{myHuanXinId, tobeDeleteUser.getUsername()});
                    // 删除对方发给我的邀请消息
                    DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), "fromHuanXinId = ? and toHuanxinId = ?", new String[]{tobeDeleteUser.getUsername(), myHuanXinId});
                    setContactsMap(DemoHelper.getInstance().getContactList());

                    EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUsername());
                    // 更新界面
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Locked on contactList because syncContact edits the same list on its
                            // own worker thread while holding this lock.
                            synchronized (contactList) {
                                contactList.remove(tobeDeleteUser);
                                contactListLayout.refresh();
                            }
                        }
                    });

                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // The toast text is the failure prefix followed by the exception
                            // message; an exception with no message shows the prefix followed by
                            // "null".
                            Toast.makeText(activity, deleteFailedPrefix + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();

    }


    /**
     * Message codes handled by mHandler; syncContact sends code 0, which matches neither case, so
     * for it only refresh runs.
     */
    private static final int HANDLE_UPDATE_COMPANY = 51;
    private static final int HANDLE_DELETE_USER = 52;

    /**
     * The handler belongs to the looper of the thread that creates the fragment; worker threads
     * and the receiver send messages here so their follow-up work runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogHelper.v(TAG, "--- handleMessage");
            switch (msg.what) {
                case HANDLE_DELETE_USER:
                    deleteContact((EaseUser) msg.obj);
                    break;
                case HANDLE_UPDATE_COMPANY:
                    loadMyCompanies();
                    break;
            }
            // Runs after every message, including codes that match no case.
            refresh();
        }
    };


    /**
     * Reconciles contactList with the server's friend list. Example: local a, b, c against server
     * a, c, d: a and c take the server's id, portrait, nickname and remark, b is deleted
     * everywhere, and d is not added here.
     */
    private void syncContact(final QueryFriendsByMyIdResponse result) {
        LogHelper.d(TAG, "--- syncContact " + result);
        final Context context = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole merge holds the contactList lock, so deleteContact's UI update waits
                // until the merge is finished.
                synchronized (contactList) {
                    List<EaseUser> toDeleteUserList = new ArrayList<>();
                    List<EaseUser> hittedUserList = new ArrayList<>();
                    for (EaseUser user : contactList) {
                        boolean isExist = false;
                        // The inner loop stops at the first friend whose huanxin id equals the
                        // username, so a repeated server entry is never applied twice.
                        for (UserInfoItem item : result.getUserFriendlist()) {
                            // A contact with a null username never matches and so always lands in
                            // the delete list.
                            if (user.getUsername() != null && user.getUsername().equals(item.getHuanxinId())) {
                                isExist = true;
                                user.setUserId(item.getUserId());
                                user.setHeadFilePath(item.getPortraitUrl());
                                user.setNickName(item.getNickname());
                                user.setRemark(item.getRemark());
                                hittedUserList.add(user);
                                LogHelper.v(TAG, "item " + item);
                                //更新数据库
                                try {
                                    // Each matched server item is also written to the database; a
                                    // reflection failure is only printed and the merge goes on.
                                    DBManager.getInstance().insert(item);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        if (!isExist) {
                            // A fresh user with only the username is enough, since the delete loop
                            // reads nothing else from it.
                            EaseUser easeUser = new EaseUser(user.getUsername());
                            toDeleteUserList.add(easeUser);
                        }
                    }

                    LogHelper.v(TAG, "---- contactList before :" + String.valueOf(contactList));
                    LogHelper.v(TAG, "---- to filter :" + toDeleteUserList);
                    // contactList keeps only the users matched above; the unmatched ones are
                    // removed below from storage, the helper map and the chat SDK.
                    contactList.retainAll(hittedUserList);

                    for (EaseUser toDelEaseUser: toDeleteUserList) {
                        // Each stale contact is removed from the user table, the helper map and
                        // the chat SDK; an SDK failure is printed and the loop goes on to the next
                        // contact.
                        UserDao dao = new UserDao(context);
                        dao.deleteContact(toDelEaseUser.getUsername());
                        DemoHelper.getInstance().getContactList().remove(toDelEaseUser.getUsername());
                        try {
                            EMContactManager.getInstance().deleteContact(toDelEaseUser.getUsername());
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }

                    // The contact map is reset from the helper after the removals so it no longer
                    // holds the dropped users.
                    setContactsMap(DemoHelper.getInstance().getContactList());
                    LogHelper.v(TAG, "---- contactList after :" + String.valueOf(contactList));
                    // Code 0 makes mHandler call refresh on its own thread, since this worker
                    // thread must not touch views.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Every broadcast that passes the intent filter triggers a company reload; the action is not
     * checked again here.
     */
    class UpdateCompanyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            mHandler.sendEmptyMessage(HANDLE_UPDATE_COMPANY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the contact map from the helper, then asks the server for the friend list and syncs
     * the result only when isResultOk.
     */
    public void getFriendsReuest() {
        setContactsMap(DemoHelper.getInstance().getContactList());
        getContactList();
        // Reuses the request built in initView; as in the other friend queries, only an isResultOk
        // result leads to syncContact.
        mHttpProxy.post(queryFriendsByMyIdRequest,new HttpProxy.OnResponse<QueryFriendsByMyIdResponse>() {
            @Override
            public void onResponse(QueryFriendsByMyIdResponse result) {
                LogHelper.v(TAG, "--- onResponse " + result);
                if (result.isResultOk()) {
                    syncContact(result);
                }
            }

            @Override
            public void onErrorResponse(HttpResponse errorMsg) {
                LogHelper.v(TAG, "--- onResponse " + errorMsg);
            }
        });

    }

    @Override
    public void onStop() {
        // Pending requests are cancelled when the fragment stops, so their callbacks no longer
        // run; nothing in onResume sends them again.
        mHttpProxy.cancelAll();
        super.onStop();
    }

}
