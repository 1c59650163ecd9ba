/*
 * Screen for adding or editing one entry with a title, a body text and up to nine photos. initView
 * reads the intent extras, pre-fills the two text fields and the photo grid, and wires the
 * toolbar's right button to uploadPhotos. uploadPhotos checks the text, builds the list of photos
 * to send, uploads them with ImageUploader and joins the server-side names into one string.
 * mIsModify picks the update request (keyed by mModifyModelId) or the add request (keyed by
 * modelId and the org item's id). Either request, on success, posts "REFRESH_STANDING_BOOK_LIST"
 * on EventBus and closes the screen.
 */
package com.meldevo.usercenter.workplatformnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.AddStandingBookListRequest;
import com.meldevo.common.bean.workplatform.UpdateStandingBookListRequest;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.GridViewAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.OrgItem;
import com.renneza.view.NoScrollGridview;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendOrganizationActivity extends ToolBarActivity {
	@BindView(R.id.dynamic_grid)
	NoScrollGridview dynamic_grid;
	@BindView(R.id.pic_img)
	ImageView pic_img;
	@BindView(R.id.organization_title)
	EditText organization_title;
	@BindView(R.id.organization_content)
	EditText organization_content;
	private GridViewAdapter gridViewAdapter;
	private AddStandingBookListRequest mAddStandingBookListRequest;
	private UpdateStandingBookListRequest mUpdateStandingBookListRequest;
	private String modelId;
	/**
	 * Read from the "intent_tuanorgitem" extra, the same key WorkPlatformActivity passes; its id
	 * is sent as tuanOrgId only when adding.
	 */
	private OrgItem mOrgItem;
	/**
	 * Id of the entry being edited, read from the "MODEL_ID" extra; only the update request uses
	 * it.
	 */
	private String mModifyModelId;
	/**
	 * Chooses the update request over the add request and the toolbar title; defaults to false,
	 * meaning add.
	 */
	private boolean mIsModify;
	private String mTitle,mContent;
	public static final String SEND_ORGANIZATION_PICS = "SEND_ORGANIZATION_PICS";
	public static final String SEND_ORGANIZATION_TITLE = "SEND_ORGANIZATION_TITLE";
	public static final String SEND_ORGANIZATION_CONTENT = "SEND_ORGANIZATION_CONTENT";
	public static final String IS_MODIFY = "IS_MODIFY";
	/**
	 * Snapshot of the grid's photos made by initUploaderList just before an upload; network photos
	 * missing from the disk cache are dropped from it.
	 */
	private List<PhotoModel> mUploadPhotoList;
	private HttpProxy mHttpProxy;

	@Override
	public void initView() {
		// Only the add request uses this id, as its moduleId.
		modelId = getIntent().getStringExtra("STANDING_BOOK_MODEL_ID");
		mOrgItem= (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
		mTitle = getIntent().getStringExtra(SEND_ORGANIZATION_TITLE);
		mContent = getIntent().getStringExtra(SEND_ORGANIZATION_CONTENT);
		mIsModify = getIntent().getBooleanExtra(IS_MODIFY, false);
		mModifyModelId = getIntent().getStringExtra("MODEL_ID");
		setContentView(R.layout.activity_send_organization);
		ButterKnife.bind(this);
		// The title shows "Add" when adding and "Modify" when editing.
		if (!mIsModify) {
			getMTitleTV().setText("添加");
		}else {
			getMTitleTV().setText("修改");
		}

		if (!TextUtils.isEmpty(mTitle)) {
			organization_title.setText(mTitle);
		}
		if (!TextUtils.isEmpty(mContent)) {
			organization_content.setText(mContent);
		}
		getMTitleTV().setGravity(Gravity.CENTER_VERTICAL);
		getRightBtn().setText("完成");
		getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				uploadPhotos();
			}
		});
		// Focus moves to the toolbar title rather than to the first EditText.
		getMTitleTV().setFocusable(true);
		getMTitleTV().setFocusableInTouchMode(true);
		getMTitleTV().requestFocus();

		gridViewAdapter = new GridViewAdapter(this);
		gridViewAdapter.setNeedAddLog(false);
		gridViewAdapter
				.setGridViewAdapterDeletePhotoListenser(new GridViewAdapter.GridViewAdapterDeletePhotoListenser() {
					@Override
					public void deletephoto(int position) {

					}
				});
		dynamic_grid.setAdapter(gridViewAdapter);
		// When editing, the caller can pass the entry's current photos so they show in the grid
		// and are uploaded again with the rest.
		if (getIntent().getSerializableExtra(SEND_ORGANIZATION_PICS)!=null) {
			List<PhotoModel> photos = (List<PhotoModel>) getIntent().getSerializableExtra(SEND_ORGANIZATION_PICS);
			if (photos != null && !photos.isEmpty()) {
				gridViewAdapter.getArrays().addAll(photos);
				gridViewAdapter.notifyDataSetChanged();
			} 
		}
	}

	@Override
	public void bindView() {

	}

	@Override
	public void initVar(Bundle bundle) {

	}

	@OnClick(R.id.pic_img)
	public void picSelect() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		// The selector may return at most nine minus the photos already shown; with 3 in the grid
		// it is limited to 6.
		intent.putExtra("intent_photo_num_limit",
				(9 - gridViewAdapter.getCount()));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		// Request code 0 matches picSelect; resultCode is not checked, so any result that carries
		// a "photos" list is appended to the grid.
		if (requestCode == 0 && data != null && data.getExtras() != null) {
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			if (photos != null && !photos.isEmpty()) {
				gridViewAdapter.getArrays().addAll(photos);
				gridViewAdapter.notifyDataSetChanged();
			} 
		}
	}

	private void uploadPhotos() {
		// Text made only of spaces counts as empty after trim, so it is rejected with a toast and
		// nothing is sent.
		if (TextUtils.isEmpty(organization_title.getText().toString().trim())) {
			CustomToast.showToast(this, "标题不能为空");
			return;
		}else if (TextUtils.isEmpty(organization_content.getText().toString().trim())) {
			CustomToast.showToast(this, "正文不能为空");
			return;
		}

		// Blocks repeat taps while the request is in flight; the failure paths re-enable it, and
		// success closes the screen.
		getRightBtn().setEnabled(false);
		// The progress dialog is shown through the current thread's Handler, so it appears only
		// after this click handler has returned.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				ProgressDialogUtil.startProgressBar(SendOrganizationActivity.this, null);
			}
		});
		// Must run before the size check, since it fills mUploadPhotoList and can shrink it.
		initUploaderList();

		final int length = mUploadPhotoList.size();

		if (length > 0) {  

			final StringBuilder strings = new StringBuilder();
			ImageUploader uploaderTask = new ImageUploader();
			uploaderTask.setRecordUploadListener(new ImageUploader.RecordUploadListener() {

				@Override
				public void onRecordUploading(int index) {

				}

				@Override
				public void onOneItemOfRecordUploadSuccess(int index,
						PhotoModel item, String NameOnServer) {
					// Each server name is followed by a comma, so two uploads named a and b give
					// "a,b,".
					strings.append(NameOnServer).append(',');
				}

				@Override
				public void onRecordUploadSuccess() {

					// Runs once every item has been uploaded, so strings holds all the names
					// collected by the callback above.
					if (mIsModify) {
						UpdateStandingBookItemListRequest(mModifyModelId, organization_title.getText().toString(), organization_content.getText().toString(), strings.toString());
					}else {
						SendStandingBookItemListRequest(organization_title.getText().toString(), organization_content.getText().toString(), strings.toString(), modelId,mOrgItem.getId());

					}
				}

				@Override
				public void onRecordUploadFail() {
					ProgressDialogUtil.stopProgressBar();
					getRightBtn().setEnabled(true);
				}

			});
			uploaderTask.uploadImageList(mUploadPhotoList);

		} else if (mIsModify) {
			UpdateStandingBookItemListRequest(mModifyModelId, organization_title.getText().toString(), organization_content.getText().toString(), "");
		} else {
			SendStandingBookItemListRequest(organization_title.getText().toString(), organization_content.getText().toString(), "", modelId,mOrgItem.getId());
		}
	}

	// Network photos are uploaded from their disk cache copy; those not in the cache are skipped
	private void initUploaderList() {
		// Works on a clone so that removing uncached photos below leaves the grid's own list
		// untouched.
		mUploadPhotoList = (List<PhotoModel>) gridViewAdapter.getArrays()
				.clone();
		for (int i = 0; i < mUploadPhotoList.size(); ++i) {
			PhotoModel originalModel = mUploadPhotoList.get(i);
			if (originalModel.isNetAddress()) {
				// The cache is looked up by the full picture URL built from the photo's stored
				// network address.
				File cacheFile = DiskCacheUtils.findInCache(WebAddressAdapter.toPicUrl(originalModel.getNetAddress()),ImageLoader.getInstance().getDiskCache());
				if (cacheFile != null) {
					mUploadPhotoList.get(i).setOriginalPath(cacheFile.getAbsolutePath());
				} else {
					// Stepping i back keeps the element that shifts into slot i from being
					// skipped; with [uncached, local], index 0 is removed, i returns to 0 and the
					// local photo is still checked.
					mUploadPhotoList.remove(i);
					i--;
				}
			}
		}
	}
	
	
	/**
	 * Sends the add request; the HttpProxy is created on first use and then reused.
	 */
	private void SendStandingBookItemListRequest(String title,String content,String pics,String moduleId,String tuanOrgId) {
		if (mHttpProxy == null) {
			mHttpProxy = new HttpProxy(this);
		}
		mAddStandingBookListRequest = new AddStandingBookListRequest();
		mAddStandingBookListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mAddStandingBookListRequest.setTitle(title);
		mAddStandingBookListRequest.setContent(content);
		mAddStandingBookListRequest.setPics(pics);
		mAddStandingBookListRequest.setModuleId(moduleId);
		mAddStandingBookListRequest.setTuanOrgId(tuanOrgId);
		mHttpProxy.post(mAddStandingBookListRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				ProgressDialogUtil.stopProgressBar();

				// On success the list screen is told to refresh through EventBus and this screen
				// closes; otherwise the button is enabled again and the server's message is shown.
				if (result.isResultOk()) {
					CustomToast.showToast(SendOrganizationActivity.this,"添加成功");
					EventBus.getDefault().post("REFRESH_STANDING_BOOK_LIST");
					finish();

				} else {
					getRightBtn().setEnabled(true);
					CustomToast.showToast(SendOrganizationActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				getRightBtn().setEnabled(true);
				CustomToast.showNetworkExceptionToast(SendOrganizationActivity.this, errorMsg.getMessage());

			}
		});
	}

	/**
	 * Sends the update request, which carries the entry id but neither moduleId nor tuanOrgId.
	 */
	private void UpdateStandingBookItemListRequest(String moduleItemId,String title,String content,String pics) {
		if (mHttpProxy == null) {
			mHttpProxy = new HttpProxy(this);
		}
		mUpdateStandingBookListRequest = new UpdateStandingBookListRequest();
		mUpdateStandingBookListRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mUpdateStandingBookListRequest.setId(moduleItemId);
		mUpdateStandingBookListRequest.setTitle(title);
		mUpdateStandingBookListRequest.setContent(content);
		mUpdateStandingBookListRequest.setPics(pics);
		mHttpProxy.post(mUpdateStandingBookListRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				ProgressDialogUtil.stopProgressBar();

				if (result.isResultOk()) {
					// The toast reads "Modified successfully", and the same refresh event as after
					// an add is posted.
					CustomToast.showToast(SendOrganizationActivity.this,"修改成功");
					EventBus.getDefault().post("REFRESH_STANDING_BOOK_LIST");
					finish();

				} else {
					getRightBtn().setEnabled(true);
					CustomToast.showToast(SendOrganizationActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				getRightBtn().setEnabled(true);
				CustomToast.showNetworkExceptionToast(SendOrganizationActivity.this, errorMsg.getMessage());

			}
		});
	}
}
