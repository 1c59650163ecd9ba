/*
 * Shows the phone's address-book contacts in a searchable, letter-indexed list, either to match
 * them against server accounts or to pick one for a group member. initView reads phone and SIM
 * contacts synchronously into listcontacts. When the INDEX_TYPE extra is 0, the numbers are sent
 * to the server in chained batches of 500, and the returned members replace the local list;
 * otherwise the local list is shown as read. Allcontacts holds the full loaded set and
 * listcontacts the rows on screen, which the search box and the adapter both read. Row buttons add
 * friends or send SMS invites, or, in the -1 mode, open the group editor with the picked contact.
 */
package com.meldevo.message;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.HanziToPinyin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.ContactMember;
import com.meldevo.common.bean.message.GetUserPhoneBookRelationRequest;
import com.meldevo.common.bean.message.SendSmsToPhoneBookUserRequest;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.bean.message.getUserPhoneBookRelationResponse;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.FriendHelper;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.util.sortlist.SideBar;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.companySystemManager.EditGroupSystemActivity;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;

/**
 * 本地通讯列表
 */
public class ContactShowActivity extends ToolBarActivity {
    // 联系人查询字段
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * Full set after loading: the server-returned members in mode 0, the local contacts otherwise.
     * The search filter rebuilds listcontacts from it.
     */
    private ArrayList<ContactMember> Allcontacts = new ArrayList<ContactMember>();

    /**
     * First filled with the raw local contacts, then reused as the list currently on screen. The
     * adapter reads it directly, so any change must be followed by notifyDataSetChanged.
     */
    private ArrayList<ContactMember> listcontacts = new ArrayList<ContactMember>();

    private ListView listview;

    private SideBar sideBar;

    private TextView dialog;

    public static final String INDEX_TYPE = "INDEX_TYPE";

    /**
     * Holds the mode taken from the INDEX_TYPE extra, and in mode 0 is also reused as the start
     * offset of the next upload batch. After loading it is at least the contact count, no longer
     * 0.
     */
    int index = 0;

    ProgressDialogUtil progressdialog;

    HttpProxy httpProxy;

    /**
     * Created in updatePhoneNumber with the user token and reused by every invite click, which
     * only changes its phone.
     */
    SendSmsToPhoneBookUserRequest sendSmsToPhoneBookUserRequest;


    ContactShowAdapter contactShowAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.contactlist);
        getMTitleTV().setText("通讯录");
        // 0 triggers server matching; -1 makes rows pick a contact for the group editor instead of
        // showing status buttons.
        index = getIntent().getIntExtra(INDEX_TYPE, 0);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.contactdialog);
        sideBar.setTextView(dialog);

        EditText edittext = (EditText) findViewById(R.id.search_contact);
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Does nothing until the adapter exists and contacts are loaded, so typing during
                // loading is ignored.
                if (contactShowAdapter != null && Allcontacts.size() > 0) {
                    // Only the exact empty text restores the list. A whitespace-only query trims
                    // to "", which every name contains, so all contacts with a name match.
                    if (s.toString().equals("")) {
                        listcontacts.clear();
                        listcontacts.addAll(Allcontacts);
                    } else {
                        listcontacts.clear();
                        for (ContactMember contact : Allcontacts) {
                            // Contacts with a null name are skipped entirely, even if their number
                            // would match.
                            if (contact.getUserName() != null) {
                                if (contact.getUserName().contains(s.toString().trim())) {
                                    listcontacts.add(contact);
                                } else if (contact.getTelephone().contains(s.toString().trim())) {
                                    listcontacts.add(contact);
                                }
                            }
                        }
                    }
                    contactShowAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        listview = (ListView) findViewById(R.id.contactlistView);
        progressdialog = new ProgressDialogUtil(this);
        // The bar is stopped on every exit path: the no-contact branch, the local-only branch, or
        // the end or failure of the upload chain.
        ProgressDialogUtil.startProgressBar(this, null);
        // 得到手机通讯录联系人信息
        getPhoneContacts();
        // 得到SIM卡通讯录联系人信息
        getSIMContacts();
        // Both readers run on the main thread before this check, so listcontacts is complete here.
        if (listcontacts.size() > 0) {
            if (index == 0) {
                updatePhoneNumber();
            } else {
                // Outside mode 0 there is no server lookup; the local contacts become the full set
                // directly.
                Allcontacts.addAll(listcontacts);
                initAdapter();
                ProgressDialogUtil.stopProgressBar();
            }
            // The sidebar passes the touched letter, and its character code is used as the section
            // index.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    if (contactShowAdapter == null) {
                        return;
                    }
                    // 该字母首次出现的位置
                    int position = contactShowAdapter.getPositionForSection(s.charAt(0));
                    // -1 means no contact's initial matches the letter, and the list is left where
                    // it is.
                    if (position != -1) {
                        listview.setSelection(position);
                    }
                }
            });
        } else {
            if (listcontacts != null && listcontacts.size() > 0) {
                findViewById(R.id.txtView_no_data).setVisibility(View.GONE);
            } else {
                findViewById(R.id.txtView_no_data).setVisibility(View.VISIBLE);
            }
            // The same message is shown whether the address book is empty or the query threw
            // because permission was missing.
            CustomToast.showToast(ContactShowActivity.this, "读取不到联系人数据，请确认读取联系人权限已打开");
            ProgressDialogUtil.stopProgressBar();
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initVar(Bundle savedInstanceState) {

    }

    /**
     * Uploads one batch of names and numbers starting at index. On success it recurses until all
     * batches are sent, so requests run one after another, never in parallel.
     */
    private void updatePhoneNumber() {
        if (index <= listcontacts.size()) {
            final StringBuilder userNames = new StringBuilder();
            final StringBuilder phones = new StringBuilder();
            // With 1203 contacts the batches are 0-499, 500-999 and 1000-1202; batchEnd caps the last
            // batch at the list size.
            int batchEnd = index + 500 > listcontacts.size() ? listcontacts.size() : index + 500;
            for (int i = index; i < batchEnd; i++) {
                ContactMember contact = listcontacts.get(i);
                // Names and numbers are joined with a trailing comma each, e.g. "Ann,Bob," and
                // "138...,139...,". Entries at the same position belong to the same contact.
                userNames.append(contact.getUserName() + ",");
                phones.append(contact.getTelephone() + ",");
            }
            // A new proxy and invite request are built for each batch. Only the last ones stay in
            // the fields, for the invite buttons to use.
            httpProxy = new HttpProxy(this);
            sendSmsToPhoneBookUserRequest = new SendSmsToPhoneBookUserRequest();
            sendSmsToPhoneBookUserRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            GetUserPhoneBookRelationRequest getUserPhoneBookRelationRequest = new GetUserPhoneBookRelationRequest();
            getUserPhoneBookRelationRequest.setPhones(phones.toString());
            getUserPhoneBookRelationRequest.setUserNames(userNames.toString());
            getUserPhoneBookRelationRequest.setUserToken(BaseInfo.getInstance().getUserToken());
            httpProxy.post(getUserPhoneBookRelationRequest, new HttpProxy.OnResponse<getUserPhoneBookRelationResponse>() {
                @Override
                public void onResponse(getUserPhoneBookRelationResponse result) {
                    // Each successful batch appends the server's members to Allcontacts and
                    // advances index by 500.
                    if (result.isResultOk()) {
                        index = index + 500;
                        Allcontacts.addAll(result.getListArr());
                        // After the last batch, the displayed list is replaced by the
                        // server-returned members, not the local contacts.
                        if (index >= listcontacts.size()) {
                            ProgressDialogUtil.stopProgressBar();
                            listcontacts.clear();
                            listcontacts.addAll(Allcontacts);
                            initAdapter();
                        } else {
                            updatePhoneNumber();
                        }
                    } else {
                        // On failure the chain stops, and no list is shown. Members from earlier
                        // batches remain only in Allcontacts.
                        ProgressDialogUtil.stopProgressBar();
                        CustomToast.showToast(ContactShowActivity.this, result.getMessageToPrompt());
                    }
                }

                @Override
                public void onErrorResponse(HttpResponse errorMsg) {
                    ProgressDialogUtil.stopProgressBar();
                    CustomToast.showToast(getApplicationContext(), "当前无网络，请检查您的网络设置");
                }
            });
        }
    }

    private void initAdapter() {
        // The first call creates and attaches the adapter; later calls only refresh it.
        if (contactShowAdapter == null) {
            contactShowAdapter = new ContactShowAdapter();
            listview.setAdapter(contactShowAdapter);
        } else {
            contactShowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads listcontacts directly for count, rows and letter lookup. Sections are plain character
     * codes, not positions in an array.
     */
    private class ContactShowAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public Object[] getSections() {
            // No section array is provided; the sidebar works through getPositionForSection alone.
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Scans from the top and returns the first row whose name's initial matches. The list
            // keeps the provider's sort_key order, so rows sharing an initial appear together.
            for (int i = 0; i < getCount(); i++) {
                String sortStr;
                if (TextUtils.isEmpty(listcontacts.get(i).getUserName())) {
                    continue;
                }
                // Converts only the first character of the name to pinyin and takes its
                // upper-cased first letter; for example, a name starting with 张 yields 'Z',
                // matching the sidebar letter Z.
                sortStr = HanziToPinyin.getInstance().get(listcontacts.get(i).getUserName().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the name's first character code, or the number's first character when the
            // name is empty.
            if (!TextUtils.isEmpty(listcontacts.get(position).getUserName())) {
                return listcontacts.get(position).getUserName().charAt(0);
            }
            return listcontacts.get(position).getTelephone().charAt(0);
        }

        @Override
        public int getCount() {
            return listcontacts == null ? 0 : listcontacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows read their contact from listcontacts by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Standard holder reuse: views are looked up once per inflated row and cached in its
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ContactShowActivity.this).inflate(
                        R.layout.contact_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textName = (TextView) convertView.findViewById(R.id.contact_name);
                viewHolder.textPhone = (TextView) convertView.findViewById(R.id.contact_phone);
                viewHolder.contact_state = (TextView) convertView.findViewById(R.id.contact_state);
                viewHolder.contact_icon = (ImageView) convertView.findViewById(R.id.contact_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows the cleaned number, with "+86", spaces and dashes removed.
            viewHolder.textPhone.setText(listcontacts.get(position).getRealPhone());
            viewHolder.textName.setText(listcontacts.get(position).getUserName());
            // The state view is tagged with its contact, so an invite response can tell whether
            // the recycled view still shows that contact.
            viewHolder.contact_state.setTag(listcontacts.get(position));
            // Picking mode: status buttons are hidden, and tapping a row copies its name and raw
            // number into the MemberItem passed in, then opens the group editor with it and the
            // forwarded department map.
            if (index == -1) {
                viewHolder.contact_state.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberItem memberItem = (MemberItem) getIntent().getSerializableExtra("GROUPSYSTEMMEMBER");
                        Intent intent = new Intent(ContactShowActivity.this, EditGroupSystemActivity.class);
                        memberItem.setUserName(listcontacts.get(position).getUserName());
                        memberItem.setPhone(listcontacts.get(position).getTelephone());
                        intent.putExtra("GROUPSYSTEMMEMBER", memberItem);
                        intent.putExtra("ADMINDEPARTMENTMAP", getIntent().getSerializableExtra("ADMINDEPARTMENTMAP"));
                        startActivity(intent);

                    }
                });
            } else {
                // The server-assigned status picks the button: 1 add friend, 2 invite by SMS, 3
                // already added, 4 already invited, and any other value hides it.
                switch (listcontacts.get(position).getStatus()) {
                    case 1:
                        // A stored invite from the current user's Huanxin id to this contact's
                        // means a request was already sent, so "waiting" is shown instead of the
                        // add button.
                        TTJInviteMessage ttj = DBManager.getInstance().querySingleRecord(TTJInviteMessage.class, " fromHuanXinId = ? and toHuanxinId = ?", new String[]{BaseInfo.getInstance().getmUserInfo().getHuanxinId(), listcontacts.get(position).getHuanxinId()});
                        if (ttj != null) {
                            viewHolder.contact_state.setText("等待验证");
                            viewHolder.contact_state.setVisibility(View.VISIBLE);
                            viewHolder.contact_state.setTextColor(getResources().getColor(R.color.divider));
                            viewHolder.contact_state.setOnClickListener(null);
                            viewHolder.contact_state.setBackground(null);
                        } else {
                            viewHolder.contact_state.setTextColor(getResources().getColor(R.color.bg_color_white));
                            viewHolder.contact_state.setBackgroundResource(R.drawable.selector_normal_btn);
                            viewHolder.contact_state.setText("添加好友");
                            viewHolder.contact_state.setVisibility(View.VISIBLE);
                            // A final copy is needed for the click listener to reach this row's
                            // views.
                            final ViewHolder holder = viewHolder;
                            viewHolder.contact_state.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserInfoItem userInfoItem = new UserInfoItem();
                                    userInfoItem.setUserId(listcontacts.get(position).getUserId());
                                    userInfoItem.setHuanxinId(listcontacts.get(position).getHuanxinId());
                                    userInfoItem.setNickname(listcontacts.get(position).getNickName());
                                    userInfoItem.setPortraitUrl(listcontacts.get(position).getPortraitUrl());
                                    addFriends(userInfoItem);
                                    // The button switches to "waiting" right away, without waiting
                                    // for the add result. The contact's status stays 1, so a
                                    // rebuilt row shows whatever the stored invite record says.
                                    holder.contact_state.setText("等待验证");
                                    holder.contact_state.setTextColor(getResources().getColor(R.color.divider));
                                    holder.contact_state.setOnClickListener(null);
                                    holder.contact_state.setBackground(null);
                                }
                            });
                        }
                        break;
                    case 2:
                        viewHolder.contact_state.setTextColor(getResources().getColor(R.color.bg_color_white));
                        viewHolder.contact_state.setBackgroundResource(R.drawable.selector_normal_btn);
                        viewHolder.contact_state.setText("邀请加入");
                        viewHolder.contact_state.setVisibility(View.VISIBLE);
                        viewHolder.contact_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The contact is captured at click time, so the tag comparison in
                                // the response refers to the row that was clicked.
                                final ContactMember contact = listcontacts.get(position);
                                sendSmsToPhoneBookUserRequest.setPhone(listcontacts.get(position).getTelephone());
                                httpProxy.post(sendSmsToPhoneBookUserRequest, new HttpProxy.OnResponse<getUserPhoneBookRelationResponse>() {
                                    @Override
                                    public void onResponse(getUserPhoneBookRelationResponse result) {
                                        if (result.isResultOk()) {
                                            // The view may have been recycled for another row by
                                            // the time the response arrives; only a view still
                                            // showing this contact is changed.
                                            if (v.getTag() == contact) {
                                                ((TextView) v).setText("已邀请");
                                                ((TextView) v).setTextColor(getResources().getColor(R.color.divider));
                                                v.setOnClickListener(null);
                                                v.setBackground(null);
                                            }
                                            // Marking the contact as invited makes any later
                                            // rebuild of its row show "已邀请" through case 4.
                                            contact.setStatus(4);
                                            contactShowAdapter.notifyDataSetChanged();
                                        } else {
                                            CustomToast.showToast(ContactShowActivity.this, result.getMessageToPrompt());
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(HttpResponse errorMsg) {
                                        // Network errors only toast; the button stays active so
                                        // the invite can be resent.
                                        CustomToast.showToast(getApplicationContext(), "短信发送失败，请重新发送");
                                    }
                                });
                            }
                        });
                        break;
                    case 3:
                        viewHolder.contact_state.setTextColor(getResources().getColor(R.color.divider));
                        viewHolder.contact_state.setVisibility(View.VISIBLE);
                        viewHolder.contact_state.setText("已添加");
                        viewHolder.contact_state.setOnClickListener(null);
                        viewHolder.contact_state.setBackground(null);
                        break;
                    case 4:
                        viewHolder.contact_state.setText("已邀请");
                        viewHolder.contact_state.setVisibility(View.VISIBLE);
                        viewHolder.contact_state.setTextColor(getResources().getColor(R.color.divider));
                        viewHolder.contact_state.setOnClickListener(null);
                        viewHolder.contact_state.setBackground(null);
                        break;
                    default:
                        viewHolder.contact_state.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // The portrait URL is turned into its circular variant, with the default head image
            // shown while loading, on failure or for an empty URL.
            initAd(viewHolder.contact_icon, WebAddressAdapter.toCirclePicUrl(listcontacts.get(position).getPortraitUrl()), R.drawable.head);
            return convertView;
        }

        private class ViewHolder {
            ImageView contact_icon;
            TextView textName;
            TextView textPhone;
            TextView contact_state;
        }

    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        // 获取ContentResolver
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor phoneCursor = null;
        try {
            // Asks for the name, the number ("data1") and the contact's last-update time, sorted
            // by the provider's sort key. A refused query, such as one without contact permission,
            // is caught, and only a toast is shown.
            phoneCursor = resolver.query(contactsUri, new String[]{"display_name", "data1", "contact_last_updated_timestamp"}, null, null, "sort_key");
        } catch (Exception e) {
            CustomToast.showToast(ContactShowActivity.this, "请打开读取联系人权限！");
        }
        // 取得电话本中开始一项的光标
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                ContactMember contactMember = new ContactMember();
                String phoneNumber = phoneCursor.getString(1);
                // Keeps only non-empty numbers that differ from the logged-in user's own number as
                // stored, and whose cleaned form passes the mobile check. For example, "+86
                // 138-0013-8000" is tested as "13800138000".
                if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(BaseInfo.getInstance().getmUserInfo().getPhoneNumber()) && CommonUtils.isMobileNO(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""))) {
                    String contactName = phoneCursor.getString(0);
                    contactMember.setUserName(contactName);
                    contactMember.setTelephone(phoneNumber);
                    contactMember.setRealPhone(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""));
                    if (phoneCursor.getString(2) != null) {
                        contactMember.setTime(Long.valueOf(phoneCursor.getString(2)));
                    }
                    // 同一联系人只保留最近更新的记录
                    if (!listcontacts.contains(contactMember)) {
                        listcontacts.add(contactMember);
                    } else if (listcontacts.get(listcontacts.indexOf(contactMember)).getTime() <= contactMember.getTime()) {
                        listcontacts.remove(listcontacts.indexOf(contactMember));
                        listcontacts.add(contactMember);
                    }
                }
            }
            phoneCursor.close();
        }
    }

    /**
     * 得到手机SIM卡联系人人信息
     **/
    private void getSIMContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(uri, new String[]{"display_name", "data1", "contact_last_updated_timestamp"}, null, null, "sort_key");
        } catch (Exception e) {
            CustomToast.showToast(ContactShowActivity.this, "请打开读取联系人权限！");
        }
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                ContactMember contactMember = new ContactMember();
                String phoneNumber = phoneCursor.getString(1);
                if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(BaseInfo.getInstance().getmUserInfo().getPhoneNumber()) && CommonUtils.isMobileNO(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""))) {
                    String contactName = phoneCursor.getString(0);
                    contactMember.setUserName(contactName);
                    contactMember.setTelephone(phoneNumber);
                    contactMember.setRealPhone(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""));
                    // SIM entries are added only when no equal contact exists, so phone-book
                    // entries read earlier take precedence and no timestamp comparison is made.
                    if (!listcontacts.contains(contactMember)) {
                        listcontacts.add(contactMember);
                    }
                }
            }

            phoneCursor.close();
        }
    }

    /**
     * Loads the image with in-memory caching, using the same drawable for loading, failure and
     * empty URL.
     */
    public void initAd(ImageView image, String url, int id) {
        ImageLoader.getInstance().displayImage(url, image,
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .showImageOnFail(id).showImageForEmptyUri(id)
                        .showImageOnLoading(id).build());
    }

    private void addFriends(final UserInfoItem userItem) {
        if (userItem != null) {
            FriendHelper help = FriendHelper.newInstance();
            // Both callbacks post their toasts with runOnUiThread, so they work whichever thread
            // FriendHelper calls back on.
            help.addFriend(userItem, new FriendHelper.AddFriendListener() {
                @Override
                public void onAddRequestSuccess(UserInfoItem userInfoItem) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String s = getResources().getString(com.easemob.easeui.R.string.send_successful);
                            Toast.makeText(ContactShowActivity.this, s, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onAddRequestException(UserInfoItem userInfoItem) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String s1 = getResources().getString(com.easemob.easeui.R.string.Request_add_buddy_failure);
                            Toast.makeText(ContactShowActivity.this, s1, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });
        }
    }
}
