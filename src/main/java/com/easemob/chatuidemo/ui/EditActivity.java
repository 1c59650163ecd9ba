/*
 * Edits either a group's name or the user's nickname in a group, chosen by the boolean extra
 * isGroupNick. onCreate sets the title, a length limit of 10 or 7 characters, and the starting
 * text. save posts the trimmed text to the matching endpoint. On an OK reply the text returns as
 * the "data" extra with RESULT_OK and the screen finishes.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.UpdateGroupInfoRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

public class EditActivity extends BaseActivity {

	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_edit);
		editText = (EditText) findViewById(R.id.edittext);
		String data = getIntent().getStringExtra("data");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if(!getIntent().getBooleanExtra("isGroupNick", false)){
		    tvTitle.setText(R.string.edit_group_name);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else{
            tvTitle.setText("修改你的昵称");
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }
        if (data != null)
			editText.setText(data);
		// Places the cursor after the prefilled text.
		editText.setSelection(editText.length());
	}

	public void save(View view) {
		String str = editText.getText().toString().trim();
		// Whitespace-only input trims to empty and is rejected with a toast naming the field being
		// edited.
		if (TextUtils.isEmpty(str)) {
            if(getIntent().getBooleanExtra("isGroupNick", false))
		    	CustomToast.showToast(EditActivity.this, "昵称不能为空");
            else
                CustomToast.showToast(EditActivity.this, "群名称不能为空");
		} else {
			HttpProxy mProxy = new HttpProxy(this);
			UpdateGroupInfoRequest req = new UpdateGroupInfoRequest();
			req.setUserToken(BaseInfo.getInstance().getUserToken());
            if(!getIntent().getBooleanExtra("isGroupNick", false)) {
                req.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/updateGroupInfo.do");
                // The same ttjGroupId extra is sent as the group id for a name change and as the
                // user-group id for a nickname change.
                req.setGroupId(getIntent().getStringExtra("ttjGroupId"));
                req.setGroupName(editText.getText().toString().trim());

            }else{
                req.setUrl(Constant.WEB_BASE_ADDRESS + "4_10_3/updateGroupUserInfo.do");
                req.setUserGroupId(getIntent().getStringExtra("ttjGroupId"));
                req.setGroupNickName(editText.getText().toString().trim());
            }
			mProxy.post(req, new HttpProxy.OnResponse<RequestReponse>() {

				@Override
				public void onResponse(RequestReponse result) {
					// A rejected reply shows the server's prompt and keeps the screen open for
					// another try.
					if (result.isResultOk()) {
						setResult(
								RESULT_OK,
								new Intent().putExtra("data", editText.getText()
										.toString().trim()));
						finish();
					} else {
						Toast.makeText(EditActivity.this,
								result.getMessageToPrompt(), Toast.LENGTH_SHORT)
								.show();
					}
				}

				// Transport errors are ignored, so the screen stays open with no result set.
				@Override
				public void onErrorResponse(HttpResponse errorMsg) {

				}
			});

		}
	}

}
