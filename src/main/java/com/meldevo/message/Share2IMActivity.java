/*
 * Lets the user choose where to share the content passed in the intent: a friend, a group or a
 * company group. Friends are picked through PickContactActivity for a result, and the returned
 * users appear in a confirmation dialog that sends the share. The group and company-group pickers
 * are simply started with the share params and a pick flag.
 */
package com.meldevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.common.widget.Share2IMConfirmDialog;
import com.meldevo.login.UserInfoItem;
import com.meldevo.manager.R;
import com.meldevo.message.company.MyCompanyGroupActivity;
import com.meldevo.message.group.MyGroupWithPickActivity;

import java.util.ArrayList;

/***
 * 选择分享到的IM界面
 *
 */
public class Share2IMActivity extends ToolBarActivity implements View.OnClickListener {
	private static final String TAG = Share2IMActivity.class.getSimpleName();

	public static final String INTENT_DATA_SHARE_PARAMS = "intent_data_share_params";
	/**
	 * Read once in initVar and passed unchanged to every picker and to the confirmation dialog; it
	 * is null if the caller set no extra.
	 */
	private ZYShareParams zyShareParams;

	@Override
	public void initVar(Bundle savedState) {
		zyShareParams = (ZYShareParams) getIntent().getSerializableExtra(INTENT_DATA_SHARE_PARAMS);

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_share_2_im);
		setTitle(R.string.select);

		findViewById(R.id.item_who_i_care).setOnClickListener(this);
		findViewById(R.id.item_group).setOnClickListener(this);
		findViewById(R.id.item_company_group).setOnClickListener(this);

	}

	@Override
	public void bindView() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_who_i_care: // 转发给好友
			// No target-class extra is set, so PickContactActivity returns its selection through
			// setResult instead of starting another screen.
			intent = new Intent(this, PickContactActivity.class);
			intent.putExtra(INTENT_DATA_SHARE_PARAMS, zyShareParams);
			startActivityForResult(intent, REQ_CHOOSE_FRIENDS);
			break;

		case R.id.item_group: // 转发到群组
			intent = new Intent(this, MyGroupWithPickActivity.class);
			intent.putExtra(INTENT_DATA_SHARE_PARAMS, zyShareParams);
			intent.putExtra("intent_data_is_to_pick", true);
			startActivity(intent);
			break;

		case R.id.item_company_group: // 转发到公司组
			intent = new Intent(this, MyCompanyGroupActivity.class);
			intent.putExtra(INTENT_DATA_SHARE_PARAMS, zyShareParams);
			intent.putExtra("intent_data_is_to_pick", true);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Request code 0x121 (289), which identifies the friend pick in onActivityResult.
	 */
	private static final int REQ_CHOOSE_FRIENDS = 0X121;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CHOOSE_FRIENDS:
			// A picker that returns no intent shows nothing; only a checked_users list filled by
			// the picker's save opens the dialog.
			if (data != null) {
				ArrayList<UserInfoItem> checkedUsers = (ArrayList<UserInfoItem>) data.getSerializableExtra("checked_users");
				if (checkedUsers != null) {
					Share2IMConfirmDialog share2IMConfirmDialog = new Share2IMConfirmDialog(Share2IMActivity.this, R.style.MessageCreateGroup, checkedUsers,
							zyShareParams);
					// Clears the default window background so only the dialog's own layout is
					// drawn.
					share2IMConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					share2IMConfirmDialog.setOnAllSendOverListener(new Share2IMConfirmDialog.OnAllSendOverListener() {

						@Override
						public void onAllSendOverListener() {
							// Shown once the dialog reports that every send has finished.
							CustomToast.showToast(Share2IMActivity.this, R.string.already_shared);
						}
					});
					share2IMConfirmDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}

}
