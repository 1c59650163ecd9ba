/*
 * Lists the user's chat contacts sorted by initial letter, with a checkbox on each row, and turns
 * the checked rows into a pick result. The inner adapter keeps one checked flag per position; in
 * single-check mode, checking a row clears every other flag. save reads those flags through
 * getToBeAddMembers, which fills comma-joined id strings, a group-name string and a list of
 * UserInfoItem. It then either starts the class passed in the intent or returns the first id and
 * the user list to the caller.
 */
package com.meldevo.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseSidebar;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.view.CustomToast;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.adapter.EaseContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickContactActivity extends BaseActivity {
	private ListView listView;
	private Button button;
	private PickContactAdapter contactAdapter;
	/**
	 * Ids in this list are shown checked with a gray box and cannot be unchecked;
	 * getToBeAddMembers also skips them. It is created empty in initView when absent.
	 */
	private List<String> exitingMembers;
	public static final String INTENT_DATA_PICK_RESULT = "INTENT_DATA_PICK_RESULT";
	public static final String INTENT_DATA_HX_GROUP_ID = "hx_group_id";
	/**
	 * 选中后要打开的Activity类
	 */
	public static final String INTENT_DATA_TO_CLASS = "intent_data_class";

	/**
	 * When true, checking one row unchecks every other row.
	 */
	private boolean isSignleChecked = true;

	private static final String SPLIT = ",";
	/**
	 * Reused across save calls; save empties all three builders before getToBeAddMembers appends
	 * to them.
	 */
	private StringBuilder mHuanXinIdBuilder = new StringBuilder();
	private StringBuilder mUserIdBuilder = new StringBuilder();
	private StringBuilder mGroupNameBuilder = new StringBuilder();
	private ArrayList<UserInfoItem> mUserList = new ArrayList<>();

	@Override
	public void initVar(Bundle savedState) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.em_activity_group_pick_contacts);

		getIntent().getStringExtra(INTENT_DATA_HX_GROUP_ID);
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		List<EaseUser> alluserList = new ArrayList<>();
		// Drops the four placeholder entries that the contact map holds for menu rows, keeping
		// only real users.
		for (EaseUser user : DemoHelper.getInstance().getContactList().values()) {
			if (!user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups")
					& !user.getUsername().equals("item_chatroom")
					& !user.getUsername().equals("item_robots"))
				alluserList.add(user);
		}
		// 对list进行排序
		Collections.sort(alluserList, new Comparator<EaseUser>() {

			@Override
			public int compare(EaseUser lhs, EaseUser rhs) {
				// Users with the same initial sort by nickname, "#" sorts after any other initial,
				// and other initials compare as strings. For example, initials B, #, A sort to A,
				// B, #.
				if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
					return lhs.getNick().compareTo(rhs.getNick());
				} else {
					if ("#".equals(lhs.getInitialLetter())) {
						return 1;
					} else if ("#".equals(rhs.getInitialLetter())) {
						return -1;
					}
					return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
				}

			}
		});

		button = (Button) findViewById(R.id.btn_title_right);
		listView = (ListView) findViewById(R.id.list);

		contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
		listView.setAdapter(contactAdapter);
		EaseSidebar sidebar = (EaseSidebar) findViewById(R.id.sidebar);
		// Lets the sidebar jump the list to a letter section, which relies on the sort above.
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				// Tapping anywhere on the row toggles the box, which fires the listener set in
				// getView and records the flag.
				checkBox.toggle();
			}
		});

		button.setText(com.easemob.easeui.R.string.ok);
	}

	@Override
	public void bindView() {

	}

	/**
	 * 确定按钮
	 *
	 * @param v
	 */
	public void save(View v) {
		if (mHuanXinIdBuilder.length() > 0) {
			mHuanXinIdBuilder.delete(0, mHuanXinIdBuilder.length());
		}
		if (mUserIdBuilder.length() > 0) {
			mUserIdBuilder.delete(0, mUserIdBuilder.length());
		}

		if (mGroupNameBuilder.length() > 0) {
			mGroupNameBuilder.delete(0, mGroupNameBuilder.length());
		}
		List<String> addIdList = getToBeAddMembers();

		// If nothing is checked, or only existing members are, a toast is shown and the screen
		// stays open.
		if (addIdList == null || addIdList.isEmpty()) {
			CustomToast.showToast(this, "请勾选成员!");
			return;
		}

		// When the caller supplies a target class, the pick is forwarded to it with every extra
		// the caller sent; otherwise the result goes back through setResult.
		Class toClass = (Class) getIntent().getSerializableExtra(INTENT_DATA_TO_CLASS);
		if (toClass != null) {
			Intent intent = new Intent(this, toClass);
			// Only the first picked id goes into the result, which in single-check mode is the one
			// selected contact.
			intent.putExtra(INTENT_DATA_PICK_RESULT, addIdList.get(0));
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		} else {

			Intent intent = new Intent();
			intent.putExtra(INTENT_DATA_PICK_RESULT, addIdList.get(0));
			// getToBeAddMembers adds a UserInfoItem for every checked row.
			intent.putExtra("checked_users", mUserList);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	private class PickContactAdapter extends EaseContactAdapter {

		/**
		 * One flag per user, sized from the list given at construction and indexed by list
		 * position. It outlives view recycling, so a reused row's checkbox is restored from here
		 * and not from the old view.
		 */
		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource, List<EaseUser> users) {
			super(context, resource, users);
			isCheckedArray = new boolean[users.size()];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			final ImageView avatar = (ImageView) view.findViewById(R.id.avatar);// 大头像
			final TextView nameTextView = (TextView) view.findViewById(R.id.name);// 现在还是一个昵称
			// 针对点击时的check情况，暂时都只支持了单选
			if (checkBox != null) {
				if (exitingMembers != null && exitingMembers.contains(username))
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);

				else
					checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				// The listener is set before setChecked below, so restoring state on a recycled
				// view runs it again. For an unchecked restore, the flag is simply written false
				// again.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Existing members are forced back to checked, so unchecking them has no
						// effect.
						if (exitingMembers.contains(username)) {
							isChecked = true;
							checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;

						// Clearing the other flags and refreshing makes the visible rows redraw
						// from the array, which unchecks any previously checked row.
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}

					}
				});

				if (exitingMembers.contains(username)) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					checkBox.setChecked(isCheckedArray[position]);
				}

			}

			return view;
		}

	}

	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		mUserList.clear();
		// The group name starts with the current user's nickname and a comma, then adds at most
		// two picked nicknames. Example: if the current nickname is Me and users a, b, c with
		// nicknames A, B, C are picked, the user ids become "a,b,c" and the group name "Me,A,B".
		mGroupNameBuilder.append(BaseInfo.getInstance().getmUserInfo().getNickname());
		mGroupNameBuilder.append(",");
		int length = contactAdapter.isCheckedArray.length;
		int addNum = 0;
		String nextSplit = "";
		for (int i = 0; i < length; i++) {
			EaseUser easeUser = contactAdapter.getItem(i);
			String userId = easeUser.getUserId();
			if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(userId)) {
				mUserIdBuilder.append(nextSplit).append(easeUser.getUserId());
				mHuanXinIdBuilder.append(nextSplit).append(easeUser.getUsername());
				if (addNum < 2) {
					mGroupNameBuilder.append(nextSplit).append(easeUser.getNickName());
				}
				members.add(userId);
				addNum++;
				// From the second pick on, each appended value is preceded by a comma, so the id
				// strings have no leading or trailing separator.
				nextSplit = SPLIT;
			UserInfoItem user = new UserInfoItem();
			user.setUserId(easeUser.getUserId());
			user.setHuanxinId(easeUser.getUsername());
			user.setPortraitUrl(easeUser.getHeadFilePath());
			user.setNickname(easeUser.getNickName());
			user.setRemark(easeUser.getRemark());
			mUserList.add(user);
			}
		}
		// Returns user ids in the sorted list order.
		return members;
	}

	public void back(View view) {
		finish();
	}
}
