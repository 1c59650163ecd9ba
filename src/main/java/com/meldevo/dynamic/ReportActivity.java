/*
 * Collects a report against a user or entity named by the intent extras: the user picks one of
 * four fixed reasons and may type a description and add photos. Photos returned with request code
 * 0 are appended to the grid adapter, and both the reason list and the photo grid are sized to
 * their full content height. On confirm, photos are uploaded first and their server names, joined
 * with commas, go into the report as evidence; with no photos the report is sent at once. A
 * progress dialog and a disabled confirm button last until the report or the upload finishes.
 */
package com.meldevo.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.photoselector.model.PhotoModel;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.AddReportRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ImageUploader;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;

import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys under which callers put the reported user id, the entity id and the entity
	 * type; onCreate copies these into the request.
	 */
	public static final String ReportedUserId = "reportedUserId";
	public static final String EntityId = "entityId";
	public static final String EntityType = "entityType";
	private CustomGridView gridView;
	GridViewAdapter gridViewAdapter;
	private ListView list;
	BaseAdapter baseAdapter;
	HttpProxy httpProxy;
	AddReportRequest addReportRequest;
	EditText report_edit;
	/**
	 * Index of the selected reason, -1 while none is picked; the confirm button refuses to proceed
	 * at -1.
	 */
	int checkedReason=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		findViewById(R.id.report_cancel).setOnClickListener(this);
		findViewById(R.id.report_sure).setOnClickListener(this);
		report_edit=(EditText)findViewById(R.id.report_edit);
		 gridView = (CustomGridView) findViewById(R.id.report_grid);
		gridViewAdapter=new GridViewAdapter(this);
		gridView.setAdapter(gridViewAdapter);
		list=(ListView)findViewById(R.id.report_list);
		httpProxy=new HttpProxy(this);
		addReportRequest=new AddReportRequest();
		addReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		addReportRequest.setReportedUserId(getIntent().getStringExtra(ReportedUserId));
		addReportRequest.setEntityId(getIntent().getStringExtra(EntityId));
		addReportRequest.setEntityType(getIntent().getStringExtra(EntityType));		
		baseAdapter=new BaseAdapter() {
			String[] strings={"垃圾信息骚扰","传播色情/暴力/反动等不良信息","涉嫌信息虚假/欺诈骗钱","其他"};
			@Override
			public int getCount() {
				return strings.length;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, so each checkbox always reflects checkedReason.
				View view=LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_list_item, null);
				TextView text=(TextView) view.findViewById(R.id.item_title);
				text.setText(strings[position]);
				CheckBox check=(CheckBox)view.findViewById(R.id.item_check);
				if(checkedReason==position)
				{
					check.setChecked(true);
				}
				else
				{
					check.setChecked(false);
				}
				return view;
			}
		};
		list.setAdapter(baseAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checkedReason=position;
				// The reason code sent is one-based, so the first reason is "1" and the last of
				// the four is "4".
				addReportRequest.setbType((position+1)+"");
				baseAdapter.notifyDataSetChanged();
			}
		});
		
		// Sizing happens after the adapter is set, because the helper returns early when there is
		// no adapter.
		setListViewHeightBasedOnChildren(list);
	}
	/**
	 * Gives a ListView or GridView a fixed height equal to all its rows, so it never needs to
	 * scroll by itself. Any AdapterView that is not a ListView is cast to GridView.
	 */
	public void setListViewHeightBasedOnChildren(AdapterView listView) {
		ListView listView1 = null;
		GridView gridview = null;
		if(listView instanceof ListView) {
			listView1 = (ListView) listView ;
		}else {
			gridview = (GridView) listView ;
		}
		// 获取listview的adapter
		android.widget.Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int length= 0;
		if(listView1!= null) {
			length = listAdapter.getCount();
		}
		else if(gridview != null){
			// number of rows in the grid
			length = listAdapter.getCount()/gridview.getNumColumns();
			if(listAdapter.getCount()%gridview.getNumColumns() != 0){
				length++;
			}
		}
		for (int i = 0; i < length; i++) {
			// Each item is measured unconstrained with measure(0, 0). For a grid only items 0 to
			// rows-1 are measured, so their heights stand in for the row heights.
			View listItem = listAdapter.getView(i, null, listView);
			
			 listItem.measure(0, 0);
			// 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); 
			// 统计所有子项的总高度

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Spacing is added only between rows, so 4 list rows add 3 dividers.
		if(listView1 != null){
			params.height = totalHeight
					+ (listView1.getDividerHeight() * (length - 1));
		}
		if(gridview != null){
			params.height = totalHeight + (gridview.getVerticalSpacing() *(length- 1));
		}
		listView.setLayoutParams(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Photos come back as a serializable list under "photos"; a missing or empty list changes
		// nothing.
		if(requestCode == 0 && data != null) {
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			if(photos!=null&&!photos.isEmpty()) {
				gridViewAdapter.getArrays().addAll(photos);
				gridViewAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(gridView);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_sure:
			if(checkedReason==-1)
			{
				CustomToast.showToast(this, "请选择举报原因");
				return;
			}
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					ProgressDialogUtil.startProgressBar(ReportActivity.this, null);					
				}
			});
			// The button stays unclickable until the report response or error, or a failed photo
			// upload, re-enables it. This blocks double submission.
			findViewById(R.id.report_sure).setClickable(false);
			if(gridViewAdapter.getArrays().size()>0)
			{
				// Collects each uploaded file's server name followed by a comma, so names n1 and
				// n2 give "n1,n2," with a trailing comma.
				final StringBuilder strings=new StringBuilder();
				ImageUploader imageUploader=new ImageUploader();
				imageUploader.setRecordUploadListener(new ImageUploader.RecordUploadListener() {					
					@Override
					public void onRecordUploading(int persent) {
					}
					@Override
					public void onRecordUploadSuccess() {
						// Sends the report with whatever names have been collected in strings.
						sendReport(strings.toString());
					}		
					@Override
					public void onRecordUploadFail() {
						ProgressDialogUtil.stopProgressBar();
						findViewById(R.id.report_sure).setClickable(true);
						CustomToast.showNetworkExceptionToast(ReportActivity.this, "");
					}
					@Override
					public void onOneItemOfRecordUploadSuccess(int index,
							PhotoModel photoModel,
							String onServerName) {
						strings.append(onServerName).append(",");
					}
				});
				imageUploader.uploadImageList(gridViewAdapter.getArrays());
			}
			else
			{
				// With no photos the evidence field is left unset.
				sendReport(null);
			}
			break;
			case R.id.report_cancel:
				onBackPressed();
				break;
		default:
			break;
		}
	}
	
	/**
	 * Completes the request with the optional evidence names and the description text, then posts
	 * it. Both outcomes stop the progress dialog and re-enable confirm, and only a success result
	 * closes the screen.
	 */
	private void sendReport(String source)
	{
		if(source!=null)
		{
			addReportRequest.setEvidencePic(source);
		}
		addReportRequest.setReportDes(report_edit.getText().toString());
		httpProxy.post(addReportRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				ProgressDialogUtil.stopProgressBar();
				findViewById(R.id.report_sure).setClickable(true);
				if(result.isResultOk())
				{
					Toast.makeText(ReportActivity.this, "感谢您的举报，我们会尽快处理！", Toast.LENGTH_SHORT).show();
					ReportActivity.this.finish();
				}
				else
				{
					CustomToast.showToast(ReportActivity.this, result.getMessageToPrompt());
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
				ProgressDialogUtil.stopProgressBar();
				findViewById(R.id.report_sure).setClickable(true);
				CustomToast.showNetworkExceptionToast(ReportActivity.this, "");
			}
		});
	}
}
