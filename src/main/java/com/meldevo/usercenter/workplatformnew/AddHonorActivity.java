/*
 * Collects one honor record (name, year-month date, level with optional free-text "other" level,
 * description and one certificate image) and posts it as a SaveCadreHonourBookRequest. bindView
 * reads the type extra and an optional existing HonorItem, prefilling the form and the request's
 * id, picture and level, so the screen serves both new and edited records. Saving validates the
 * fields, disables the save button and, if a new certificate was picked, uploads it through
 * ImageUploader and stores the server name on the request before posting. The one request object
 * is shared: bindView, the level dialog, the upload callback and save each set part of it, and the
 * button is re-enabled on every failure path.
 */
package com.meldevo.usercenter.workplatformnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.workplatform.SaveCadreHonourBookRequest;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.AddStrDialog;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.common.view.ScrollCheckView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.HonorItem;
import com.meldevo.usercenter.item.OrgItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加荣誉界面
 */
public class AddHonorActivity extends ToolBarActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the record type; bindView copies its value onto the request, and save
	 * reads it again so type "2" also attaches the org id from "intent_tuanorgitem".
	 */
	public final static String INTENT_TYPE = "intent_type";
	private Dialog mExitConfirmDialog;
	private TextView mTimeTV, mSaveTV;
	private TextView mLevelTV;
	private ImageView mCertificateIV;
	private EditText mHonorET;
	private EditText mDescriptionET;
	private HttpProxy mHttpProxy;
	/**
	 * Holds the picked certificate photos. It stays empty until onActivityResult fills it, and a
	 * non-empty list makes addPic upload before saving.
	 */
	private List<PhotoModel> certificatePhotos = new ArrayList<PhotoModel>();
	/**
	 * Built up across the screen, so at posting time it holds the latest level, other text,
	 * picture and id chosen anywhere above.
	 */
	SaveCadreHonourBookRequest saveCadreHonourBookRequest = new SaveCadreHonourBookRequest();
	private ScrollCheckView mStartMonthPickCheckView;
	private String startTime;
	/**
	 * Request code for the photo selector opened from the certificate image, matched in
	 * onActivityResult.
	 */
	private static final int UPLODE_PHOTOS = 291;
	private String createType;
	private HonorItem honorItem;
	private ArrayList<BaseInfro> datas = null;
	/**
	 * Holds "/" plus the stored free-text level, appended to the level label when editing. It
	 * stays empty when the item has none.
	 */
	private String other = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_honor);
		getMTitleTV().setText("荣誉管理");
		mHonorET = (EditText) findViewById(R.id.aah_et_honor);
		mDescriptionET = (EditText) findViewById(R.id.et_description);
		mTimeTV = (TextView) findViewById(R.id.aah_et_time);
		mLevelTV = (TextView) findViewById(R.id.aah_et_level);
		mCertificateIV = (ImageView) findViewById(R.id.aah_iv_certificate);
		mStartMonthPickCheckView = new ScrollCheckView(this);
		findViewById(R.id.aah_ll_time).setOnClickListener(this);
		findViewById(R.id.aah_ll_level).setOnClickListener(this);
		mSaveTV = (TextView) findViewById(R.id.tv_save);
		mCertificateIV.setOnClickListener(this);
		mSaveTV.setOnClickListener(this);
		mHttpProxy = new HttpProxy(this);
	}

	@Override
	public void bindView() {
		createType = getIntent().getStringExtra(INTENT_TYPE);
		honorItem = (HonorItem) getIntent().getSerializableExtra("intent_honoritem");
		saveCadreHonourBookRequest.setType(createType);
		// When editing, the item's id, picture and level are copied onto the request, so an
		// untouched picture or level is sent back unchanged.
		if (honorItem!=null) {
			mHonorET.setText(honorItem.getHonourName());
			mTimeTV.setText(honorItem.getHonourDate());
			mDescriptionET.setText(honorItem.getHeartThink());
			CommonUtils.displayImage(WebAddressAdapter.toPicUrl(honorItem.getHonourPic()), mCertificateIV, R.mipmap.upload);
			if (!TextUtils.isEmpty(honorItem.getHonourOther())) {
				saveCadreHonourBookRequest.setHonourOther(honorItem.getHonourOther());
				other = "/" + honorItem.getHonourOther();
			}
			mLevelTV.setText(getStr(honorItem.getHonourLevel(), "cadreHonourBookLevel") + other);
			saveCadreHonourBookRequest.setCadreHonourBookId(honorItem.getId());
			saveCadreHonourBookRequest.setHonourPic(honorItem.getHonourPic());
			saveCadreHonourBookRequest.setHonourLevel(honorItem.getHonourLevel());
		}else {
			// A fresh item replaces null; save later treats an item with an empty id as a new
			// record when choosing its success message.
			honorItem = new HonorItem();
		}

	}
	
	/**
	 * Looks up the display name for a code within a constant type in the local base-info database.
	 * It returns "未选择" when no entry matches.
	 */
	private String getStr(String type, String constantType) {
		String str = "未选择";
		BaseInfro binfro = BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(type, constantType);
		if (binfro != null) {
			str = binfro.getName();
		}
		return str;
	}

	@Override
	public void initVar(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			if (TextUtils.isEmpty(mHonorET.getText())) {
				CustomToast.showToast(this, "荣誉名称不能为空");
				break;
			}
			// The limit counts the characters in the field, so 51 characters are rejected and 50
			// pass.
			if (50 < mHonorET.getText().length()) {
				CustomToast.showToast(this, "荣誉名称不能超过50字");
				break;
			}
			if (TextUtils.isEmpty(mTimeTV.getText())) {
				CustomToast.showToast(this, "请选择获奖时间");
				break;
			}
			if (TextUtils.isEmpty(mLevelTV.getText())) {
				CustomToast.showToast(this, "请选择获奖级别");
				break;
			}
			// A picture already stored on the edited item satisfies this check without a new pick.
			if (certificatePhotos.isEmpty() && TextUtils.isEmpty(saveCadreHonourBookRequest.getHonourPic())) {
				CustomToast.showToast(this, "请上传获奖证书");
				break;
			}
			// The button stays disabled until the save ends, which blocks duplicate posts. The
			// upload failure, error and non-ok paths below re-enable it.
			mSaveTV.setEnabled(false);
			addPic();
			break;
		case R.id.aah_ll_time:
			showStartMonthPickDialog();
			break;
		case R.id.aah_ll_level:
			datas = getDatas("cadreHonourBookLevel");
			final MyListViewDialog mTypeDialog = new MyListViewDialog(this,
					"请选择荣誉级别", getStr(datas),
					new MyListViewDialog.OnDlgItemOnClickListener() {

						@Override
						public void onDlgItemOnClick(int pos, final String itemStr) {
							// Clears any earlier free-text level so that only a "其它" choice
							// carries one.
							saveCadreHonourBookRequest.setHonourOther("");
							// For "其它", a text dialog opens. Its save callback runs later and
							// replaces the plain name set just below with "其它/<text>".
							if ("其它".equals(itemStr)) {
								AddStrDialog addStrDialog = new AddStrDialog(AddHonorActivity.this, new AddStrDialog.OnSaveClickListener() {
									@Override
									public void onSaveOnClick(String str) {
										saveCadreHonourBookRequest.setHonourOther(str);
										mLevelTV.setText(itemStr + "/" + str);
									}
								});
								addStrDialog.show();
							}
							mLevelTV.setText(itemStr);
							// Maps the chosen display name back to its code by the first name
							// match. If no name matches, the previous level code stays on the
							// request.
							for (BaseInfro baseInfro : datas) {
								if (itemStr.equals(baseInfro.getName())) {
									saveCadreHonourBookRequest.setHonourLevel(baseInfro.getCode());
									break;
								}
							}
						}
					});
			mTypeDialog.show();
			break;
		case R.id.aah_iv_certificate:
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			// Limits the selector to one photo, matching the single certificate.
			intent.putExtra("intent_photo_num_limit", 1);
			startActivityForResult(intent, UPLODE_PHOTOS);
			break;
		}
	}

	/**
	 * With nothing new picked, saves at once. Otherwise it uploads the list and saves only from
	 * the success callback, so the request carries the new server name.
	 */
	private void addPic() {
		final StringBuffer stringBuffer = new StringBuffer();
		final StringBuilder uploadedPicName = new StringBuilder();
		if (certificatePhotos == null || certificatePhotos.isEmpty()) {
			save();
		} else {
			ImageUploader imageUploader = new ImageUploader();
			imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {
				@Override
				public void onRecordUploading(int percent) {
				}

				@Override
				public void onOneItemOfRecordUploadSuccess(int index, PhotoModel photoModel, String onServerName) {
					// Appends each uploaded server name. With one photo this gives a single name,
					// but several would be joined with no separator.
					uploadedPicName.append(onServerName);
				}

				@Override
				public void onRecordUploadSuccess() {
					saveCadreHonourBookRequest.setHonourPic(uploadedPicName.toString());
					save();
				}

				@Override
				public void onRecordUploadFail() {
					mSaveTV.setEnabled(true);
				}
			});
			imageUploader.uploadImageList(certificatePhotos);
		}
	}

	/**
	 * Fills the text fields from the views at posting time, after any picture upload has finished.
	 */
	private void save() {
		saveCadreHonourBookRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		saveCadreHonourBookRequest.setHeartThink(mDescriptionET.getText().toString());
		saveCadreHonourBookRequest.setHonourDate(mTimeTV.getText().toString());
		saveCadreHonourBookRequest.setHonourName(mHonorET.getText().toString());
		// For type "2" the passed OrgItem's id is added when the extra is present; other types
		// send no org id.
		if ("2".equals(getIntent().getStringExtra(INTENT_TYPE))) {
			OrgItem tuanOrg = (OrgItem) getIntent().getSerializableExtra("intent_tuanorgitem");
			if (tuanOrg != null) {
				saveCadreHonourBookRequest.setTuanOrgId(tuanOrg.getId());
			}
		}
		mHttpProxy.post(saveCadreHonourBookRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				// Only the result "ok" counts as success. RESULT_OK tells the caller, and the
				// toast picks "修改成功" or "发布成功" by whether the item has an id.
				if ("ok".equals(result.getResult())) {
					setResult(Activity.RESULT_OK);
					AddHonorActivity.this.finish();
					if (honorItem!=null && !TextUtils.isEmpty(honorItem.getId())) {
						CustomToast.showToast(AddHonorActivity.this, "修改成功");	
					}else {
						CustomToast.showToast(AddHonorActivity.this, "发布成功");
					}
					
				} else {
					mSaveTV.setEnabled(true);
					// On failure, shows the second entry of the response's message list as the
					// error text.
					CustomToast.showToast(AddHonorActivity.this, result.getMessage().get(1));
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorResponse) {
				mSaveTV.setEnabled(true);
				CustomToast.showNetworkExceptionToast(AddHonorActivity.this, null);
			}
		});
	}

	/**
	 * Offers the current year and the 60 before it, 61 entries with the newest first. For the
	 * current year only months up to now are listed, for example Calendar.MONTH 4 gives months 5
	 * down to 1.
	 */
	private void showStartMonthPickDialog() {
		Calendar calendar = Calendar.getInstance();
		final int currentYear = calendar.get(Calendar.YEAR);
		final ArrayList<String> yearList = new ArrayList<String>();
		// 当前年份往前60年
		for (int i = currentYear; i >= currentYear - 60; i--) {
			yearList.add(i + "");
		}

		final int currentMonth = calendar.get(Calendar.MONTH);
		final ArrayList<String> monthList = new ArrayList<String>();
		for (int i = currentMonth + 1; i >= 1; i--) {
			monthList.add(i + "");
		}
		mStartMonthPickCheckView.showDialog(yearList, monthList);
		mStartMonthPickCheckView.setClickScrollListenser(new ScrollCheckView.ClickScrollListenser() {

			@Override
			public void scrollOverListenser(int index) {
				// Rebuilds the month list for the scrolled year: months up to now for the current
				// year, 12 down to 1 for any other year.
				monthList.clear();
				String year = yearList.get(index);
				if (!"至今".equals(year)) {
					if ((currentYear + "").equals(year)) {
						// 是当前年份
						for (int i = currentMonth + 1; i >= 1; i--) {
							monthList.add(i + "");
						}
					} else {
						// 非当前年份
						for (int i = 12; i >= 1; i--) {
							monthList.add(i + "");
						}
					}
				}
				mStartMonthPickCheckView.refreshData(monthList);
			}

			@Override
			public void clickOK(int yeariIndex, int monthIndex) {
				// The stored date is the year, "-", then the month without zero padding, for
				// example a year followed by "-3" for March.
				mTimeTV.setText(yearList.get(yeariIndex) + "-" + monthList.get(monthIndex));

				startTime = mTimeTV.getText().toString();
			}

			@Override
			public void clickCancel() {

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case UPLODE_PHOTOS:
			// A cancelled pick returns no data and keeps the earlier selection. Otherwise the
			// first photo's local file is shown in the certificate view.
			if (data != null) {
				Bundle bundle = data.getExtras();
				certificatePhotos = (List<PhotoModel>) bundle.getSerializable("photos");
				ImageLoader.getInstance().displayImage("file:///" + certificatePhotos.get(0).getOriginalPath(), mCertificateIV);
			}
			break;
		}
	}

	/**
	 * Loads the entries of the given constant type that the local database offers for editing.
	 */
	private ArrayList<BaseInfro> getDatas(String type) {
		return BaseDBManager.getInstance().getCardsForEdit(type);
	}
	
	/**
	 * Drops placeholder names such as "未选" and "无", so the level dialog lists only real levels.
	 */
	private ArrayList<String> getStr(ArrayList<BaseInfro> datas) {
		ArrayList<String> strings = new ArrayList<String>();
		for (BaseInfro baseInfro : datas) {
			if (!"未选".equals(baseInfro.getName()) && !"不限".equals(baseInfro.getName()) && !"未选择".equals(baseInfro.getName()) && !"无".equals(baseInfro.getName())) {
				strings.add(baseInfro.getName());	
			}
		}
		return strings;
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; only the dialog's positive button finishes the screen.
		showDiaLog();
	}

	private void showDiaLog() {
		ConfirmDialogHelper builder = new ConfirmDialogHelper(this);
		builder.setMessage("确定要退出添加吗？")
				.setCancelable(true)
				.setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AddHonorActivity.this.finish();
					}
				});
		mExitConfirmDialog = builder.create();
		if (!mExitConfirmDialog.isShowing()) {
			mExitConfirmDialog.show();
		}
	}
}
