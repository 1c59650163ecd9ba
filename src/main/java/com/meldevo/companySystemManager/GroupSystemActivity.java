/*
 * Shows one level of an organisation tree: either a company's top level or a single department,
 * with its members and sub-departments as tappable rows. initView picks the mode from whether an
 * ADMINDEPARTMENTMAP extra is present and loads the data. The result is stored in
 * youthDepartmentMap, which fillView renders into group_item_content. Tapping a sub-department
 * opens another instance of this activity with request code 5; adding a child department uses
 * request code 0. onActivityResult merges what those screens return, and onNewIntent merges a
 * member delivered back through GROUPSYSTEMNOWCOMPANYITEM, each followed by a full redraw.
 */
package com.meldevo.companySystemManager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.UnitSystem.AdminDepartmentMap;
import com.meldevo.common.bean.UnitSystem.DeleteCompanyDepartmentRequest;
import com.meldevo.common.bean.UnitSystem.GetDepartmentByCompanyIdReponse;
import com.meldevo.common.bean.UnitSystem.GetDepartmentByCompanyIdRequest;
import com.meldevo.common.bean.UnitSystem.GetDepartmentDetailByIdReponse;
import com.meldevo.common.bean.UnitSystem.GetDepartmentDetailByIdRequest;
import com.meldevo.common.bean.UnitSystem.UpdateCompanyDepartmentRequest;
import com.meldevo.common.bean.UnitSystem.UpdateCompanyDepartmentResponse;
import com.meldevo.common.bean.UnitSystem.YouthDepartmentMap;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.ContactShowActivity;
import com.meldevo.message.PickContactActivity;
import com.meldevo.usercenter.item.MemberItem;

import java.util.ArrayList;

public class GroupSystemActivity extends ToolBarActivity {
	/**
	 * Extra key used both ways: on the incoming intent its presence switches the screen into
	 * department mode, and in results it carries the added, renamed or deleted department.
	 */
	public static final String ADMINDEPARTMENTMAP="ADMINDEPARTMENTMAP";
	/**
	 * Extra key for the member slot handed to the picker and editor activities started from
	 * showDialog.
	 */
	public static final String GROUPSYSTEMMEMBER="GROUPSYSTEMMEMBER";
	/**
	 * Extra key read in onNewIntent for the member record coming back to this screen.
	 */
	public static final String GROUPSYSTEMNOWCOMPANYITEM="GROUPSYSTEMNOWCOMPANYITEM";
	/**
	 * Extra key for the parent's breadcrumb path, which a child screen prefixes to its own
	 * department name.
	 */
	public static final String GROUPSYSTEMTOPDEPARTMENTNAME="GROUPSYSTEMTOPDEPARTMENTNAME";
	TextView addmembers;
	TextView group_item_title;
	LinearLayout group_item_content;
	/**
	 * Member-source chooser, built lazily on the first showDialog call and then reused.
	 */
	Dialog dialog;
	GetDepartmentByCompanyIdRequest getDepartmentByCompanyIdRequest;
	GetDepartmentDetailByIdRequest getDepartmentDetailByIdRequest;
	/**
	 * Breadcrumb text. At top level it is the company name; at department level it is the parent
	 * path plus ">" plus the name, so a child of "A>B" named "C" shows "A>B>C".
	 */
	String topdepart;
	/**
	 * Member slot currently being filled. It is set by the add button or by a member row, and read
	 * by showDialog's listeners when they are clicked.
	 */
	MemberItem memberItem;
	/**
	 * Department this screen shows. At top level it is built locally from the company name and
	 * gets its id from the response.
	 */
	AdminDepartmentMap adminDepart;
	/**
	 * Members and sub-departments that fillView draws. It stays null until the first successful
	 * response, which fillView, onNewIntent and onActivityResult all dereference.
	 */
	YouthDepartmentMap youthDepartmentMap;
	@Override
	public void initVar(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.layout_groupsystem);
		addmembers=(TextView)findViewById(R.id.addmembers);
		group_item_title=(TextView)findViewById(R.id.group_item_title);
		group_item_content=(LinearLayout)findViewById(R.id.group_item_content);
		// Declared final because the load, delete and update callbacks below all capture it.
		final HttpProxy httpProxy=new HttpProxy(GroupSystemActivity.this);
		// Every branch of both load callbacks (success, failure and network error) stops this
		// progress bar.
		ProgressDialogUtil.startProgressBar(GroupSystemActivity.this,null);
		// No department extra means this is the company's top-level screen.
		if(getIntent().getSerializableExtra(ADMINDEPARTMENTMAP)==null){
			// When opened from the work platform, the company id comes from the intent and is
			// stored in the shared static field. Otherwise the value already in that field is used
			// by every request on this screen.
			if(getIntent().getBooleanExtra("intent_from_workplatform",false)){
				setStringTitle("部门管理");
				CompanySystemMainActivity.group_CompanyId=getIntent().getStringExtra("companyId");
			}else{
				setStringTitle("组织架构");
			}
			topdepart=getIntent().getStringExtra("companyName");
			group_item_title.setText(topdepart);
			getDepartmentByCompanyIdRequest=new GetDepartmentByCompanyIdRequest();
			getDepartmentByCompanyIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			getDepartmentByCompanyIdRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
			adminDepart=new AdminDepartmentMap();
			adminDepart.setDepartmentName(topdepart);
			httpProxy.post(getDepartmentByCompanyIdRequest, new HttpProxy.OnResponse<GetDepartmentByCompanyIdReponse>() {
				@Override
				public void onResponse(GetDepartmentByCompanyIdReponse result) {
					if(result.isResultOk()){
						// setOriginalView must run before fillView so the secretary and deputy
						// slots sit at indices 0 and 1, which onNewIntent relies on.
						youthDepartmentMap=result.getDepartmentsMap().getYouthDepartmentMap();
						adminDepart.setId(youthDepartmentMap.getId());
						setOriginalView();
						fillView();
					}else{
						CustomToast.showToast(GroupSystemActivity.this,result.getMessageToPrompt());
					}
					ProgressDialogUtil.stopProgressBar();
				}

				@Override
				public void onErrorResponse(HttpResponse errorMsg) {
					CustomToast.showNetworkExceptionToast(GroupSystemActivity.this,null);
					ProgressDialogUtil.stopProgressBar();
				}
			});
		}else {
			// Department mode: the department comes from the parent screen and its details are
			// fetched by id.
			adminDepart=(AdminDepartmentMap)getIntent().getSerializableExtra(ADMINDEPARTMENTMAP);
			addmembers.setText("添加员工");
			getDepartmentDetailByIdRequest=new GetDepartmentDetailByIdRequest();
			getDepartmentDetailByIdRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			getDepartmentDetailByIdRequest.setDepartmentId(adminDepart.getId());
			topdepart=getIntent().getStringExtra(GROUPSYSTEMTOPDEPARTMENTNAME)+">"+adminDepart.getDepartmentName();
			setStringTitle(adminDepart.getDepartmentName());
			group_item_title.setText(topdepart);
			httpProxy.post(getDepartmentDetailByIdRequest, new HttpProxy.OnResponse<GetDepartmentDetailByIdReponse>() {
				@Override
				public void onResponse(GetDepartmentDetailByIdReponse result) {
					// This mode never receives the top-level response, so the map is created here.
					// No placeholder slots are added, because setOriginalView is not called.
					if(result.isResultOk()){
						if(youthDepartmentMap==null)
							youthDepartmentMap=new YouthDepartmentMap();
						youthDepartmentMap.setMembers(result.getMembers());
						youthDepartmentMap.setSubYouthCompanyDepartments(result.getSubDepartments());
						fillView();
					}else{
						CustomToast.showToast(GroupSystemActivity.this,result.getMessageToPrompt());
					}
					ProgressDialogUtil.stopProgressBar();
				}

				@Override
				public void onErrorResponse(HttpResponse errorMsg) {
					CustomToast.showNetworkExceptionToast(GroupSystemActivity.this,null);
					ProgressDialogUtil.stopProgressBar();
				}
			});
			// The rename/delete control is only shown for a department, never for the company's
			// top level.
			findViewById(R.id.changedepartment_devider).setVisibility(View.VISIBLE);
			findViewById(R.id.changedepartment).setVisibility(View.VISIBLE);
			findViewById(R.id.changedepartment).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A local dialog that shadows the field. It is a fresh edit dialog on every
					// tap, unlike the cached chooser.
					final Dialog dialog=new Dialog(GroupSystemActivity.this,R.style.dialog);
					dialog.setContentView(R.layout.dialog_adddepartment);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
					lp.horizontalMargin=10f;
					dialogWindow.setAttributes(lp);
					final EditText departnameedit=(EditText)dialog.findViewById(R.id.dialog_departname);
					dialog.findViewById(R.id.dimiss_x).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.delete_department).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deletion asks for confirmation first. Only the positive button sends
							// the request; cancel just closes the confirm dialog.
							final ConfirmDialogHelper confirmDialogHelper=new ConfirmDialogHelper(GroupSystemActivity.this);
							confirmDialogHelper.setTitle("是否删除当前部门");
							confirmDialogHelper.setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DeleteCompanyDepartmentRequest deleteCompanyDepartmentRequest=new DeleteCompanyDepartmentRequest();
									deleteCompanyDepartmentRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
									deleteCompanyDepartmentRequest.setDepartmentId(adminDepart.getId());
									deleteCompanyDepartmentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
									httpProxy.post(deleteCompanyDepartmentRequest, new HttpProxy.OnResponse<RequestReponse>() {
										@Override
										public void onResponse(RequestReponse result) {
											if(result.isResultOk()){
												// adminDepart is returned on delete, marked
												// "deleted" (see onActivityResult, request code 5).
												setResult(RESULT_OK,new Intent().putExtra(ADMINDEPARTMENTMAP, adminDepart).putExtra("deleted", true));
												GroupSystemActivity.this.finish();
											}else{
												CustomToast.showToast(GroupSystemActivity.this,result.getMessageToPrompt());
											}
										}

										@Override
										public void onErrorResponse(HttpResponse errorMsg) {
											CustomToast.showNetworkExceptionToast(GroupSystemActivity.this,null);
										}
									});
								}
							});
							confirmDialogHelper.setNegativeButton(com.easemob.easeui.R.string.cancel,null);
							confirmDialogHelper.create().show();
						}
					});
					dialog.findViewById(R.id.dialog_save).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty name is rejected locally and no request is sent.
							if(TextUtils.isEmpty(departnameedit.getText())){
								CustomToast.showToast(GroupSystemActivity.this, "请填写部门名称");
							}else{
								UpdateCompanyDepartmentRequest updateCompanyDepartmentRequest=new UpdateCompanyDepartmentRequest();
								updateCompanyDepartmentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
								updateCompanyDepartmentRequest.setCompanyId(CompanySystemMainActivity.group_CompanyId);
								updateCompanyDepartmentRequest.setDepartmentId(adminDepart.getId());
								updateCompanyDepartmentRequest.setDepartmentName(departnameedit.getText().toString());
								// The existing parent id is sent with the new name, so only the
								// name changes.
								updateCompanyDepartmentRequest.setTopDepartmentId(adminDepart.getTopDepartmentId());
								httpProxy.post(updateCompanyDepartmentRequest, new HttpProxy.OnResponse<UpdateCompanyDepartmentResponse>() {
									@Override
									public void onResponse(
											UpdateCompanyDepartmentResponse result) {
										// On success the edit dialog closes, and the path, title
										// and returned object all take the server's name. The
										// activity is not finished, so the parent applies the
										// rename as a request-code-5 result without "deleted" once
										// the user goes back.
										if(result.isResultOk()){
											dialog.dismiss();
											topdepart=getIntent().getStringExtra(GROUPSYSTEMTOPDEPARTMENTNAME)+">"+result.getComapnyDepartMentMap().getDepartmentName();
											adminDepart.setDepartmentName(result.getComapnyDepartMentMap().getDepartmentName());
											group_item_title.setText(topdepart);
											setStringTitle(result.getComapnyDepartMentMap().getDepartmentName());
											setResult(RESULT_OK,new Intent().putExtra(ADMINDEPARTMENTMAP, adminDepart));
										}else{
											CustomToast.showToast(GroupSystemActivity.this,result.getMessageToPrompt());
										}
									}

									@Override
									public void onErrorResponse(
											HttpResponse errorMsg) {
										CustomToast.showNetworkExceptionToast(GroupSystemActivity.this,null);
									}
								});
							}	
						}
					});
					dialog.show();
				}
			});
		}
		findViewById(R.id.adddepartment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0: onActivityResult appends the returned department to the
				// sub-department list.
				startActivityForResult(new Intent(GroupSystemActivity.this,AddChildDepartActivity.class).putExtra(ADMINDEPARTMENTMAP, adminDepart),0);
			}
		});
		addmembers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh member each time. At top level it is preset as a deputy (order "2"),
				// which onNewIntent places into or next to slot 1; in a department it uses order
				// "0", the generic branch.
				memberItem=new MemberItem();
					if(getIntent().getSerializableExtra(ADMINDEPARTMENTMAP)==null){
						memberItem.setOrder("2");
						memberItem.setPosition("团委副书记");
					}else{
						memberItem.setOrder("0");
					}
					showDialog();
			}
		});
	}
	/**
	 * 设置组织架构下第一个成员位置
	 */
	private void setOriginalView() {
			if(youthDepartmentMap.getMembers()!=null&&youthDepartmentMap.getMembers().size()>0){
				boolean hasSecretary=false,hasDeputySecretary=false;
				for (MemberItem memberItem : youthDepartmentMap.getMembers()) {
					if(memberItem.getOrder().equals("1")){
						hasSecretary=true;
					}
					if(memberItem.getOrder().equals("2")){
						hasDeputySecretary=true;
					}
				}
				if(!hasSecretary){
					MemberItem memberItem=new MemberItem();
					memberItem.setPosition("团委书记");
					memberItem.setOrder("1");
					youthDepartmentMap.getMembers().add(0, memberItem);
				}
				if(!hasDeputySecretary){
					MemberItem memberItem1=new MemberItem();
					memberItem1.setPosition("团委副书记");
					memberItem1.setOrder("2");
					youthDepartmentMap.getMembers().add(1, memberItem1);
				}
			}else{
				// With no members at all, both placeholders become the whole list.
				youthDepartmentMap.setMembers(new ArrayList<MemberItem>());
				MemberItem memberItem=new MemberItem();
				memberItem.setPosition("团委书记");
				memberItem.setOrder("1");
				
				MemberItem memberItem1=new MemberItem();
				memberItem1.setPosition("团委副书记");
				memberItem1.setOrder("2");
				youthDepartmentMap.getMembers().add(0, memberItem);
				youthDepartmentMap.getMembers().add(1, memberItem1);
			}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents carrying a member record change the list; others just reach super.
		if(intent!=null){
			if(intent.getSerializableExtra(GROUPSYSTEMNOWCOMPANYITEM)!=null){
				MemberItem memberItem=(MemberItem)intent.getSerializableExtra(GROUPSYSTEMNOWCOMPANYITEM);
				boolean isAdd=true;
				// A secretary always replaces slot 0, whatever was there.
				if(memberItem.getOrder().equals("1")){
					youthDepartmentMap.getMembers().remove(0);
					youthDepartmentMap.getMembers().add(0,memberItem);
				}else if(memberItem.getOrder().equals("2")){
					// A deputy fills the placeholder at slot 1 if it has no id yet. Otherwise it
					// replaces the entry with the same id, or is appended as an extra deputy.
					if(TextUtils.isEmpty(youthDepartmentMap.getMembers().get(1).getId())){
						youthDepartmentMap.getMembers().remove(1);
						youthDepartmentMap.getMembers().add(1,memberItem);
					}else{
						for (MemberItem memberItem1 : youthDepartmentMap.getMembers()) {
							if(memberItem.getId().equals(memberItem1.getId())){
								int index=youthDepartmentMap.getMembers().indexOf(memberItem1);
								youthDepartmentMap.getMembers().remove(index);
								youthDepartmentMap.getMembers().add(index, memberItem);
								isAdd=false;
								// The break right after remove/add stops the for-each before it
								// advances over the list it just changed.
								break;
							}
						}
						if(isAdd){
							youthDepartmentMap.getMembers().add(memberItem);
						}
					}
				}else{
					// Any other order replaces the member with a matching id in place, keeping its
					// row position, or is appended when no id matches.
					for (MemberItem memberItem1 : youthDepartmentMap.getMembers()) {
						if(memberItem.getId().equals(memberItem1.getId())){
							int index=youthDepartmentMap.getMembers().indexOf(memberItem1);
							youthDepartmentMap.getMembers().remove(index);
							youthDepartmentMap.getMembers().add(index, memberItem);
							isAdd=false;
							break;
						}
					}
					if(isAdd){
						youthDepartmentMap.getMembers().add(memberItem);
					}
				}
				fillView();
			}
		}
		super.onNewIntent(intent);
	}
	private void fillView() {
		group_item_content.removeAllViews();
		// setCompoundDrawables uses the drawable's bounds as they are, which is why the bounds are
		// set just below.
		final Drawable drawable=getResources().getDrawable(R.mipmap.icon_right);
		// / 这一步必须要做,否则不会显示.
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		// Department screens list sub-departments above members; the top level lists members
		// first.
		if(getIntent().getSerializableExtra(ADMINDEPARTMENTMAP)!=null){
			addDepart(drawable);
			addMemberItem(drawable);
		}else{
			addMemberItem(drawable);
			addDepart(drawable);
		}
		
	}
	private void addMemberItem(final Drawable drawable) {
		for (final MemberItem memberItem1 : youthDepartmentMap.getMembers()) {
			View v=LayoutInflater.from(GroupSystemActivity.this).inflate(R.layout.item_groupsystem,null);
			TextView part_name=(TextView)v.findViewById(R.id.part_name);
			TextView person_name=(TextView)v.findViewById(R.id.person_name);
			part_name.setText(memberItem1.getPosition());
			// An empty slot (such as a placeholder) shows a hint-coloured prompt with an arrow. A
			// filled slot shows the user name without an arrow.
			if(TextUtils.isEmpty(memberItem1.getUserName())){
				person_name.setText("选择成员");
				person_name.setCompoundDrawables(null, null, drawable, null);
				person_name.setTextColor(getResources().getColor(R.color.txt_hint));
			}else{
				person_name.setCompoundDrawables(null, null, null, null);
				person_name.setTextColor(getResources().getColor(R.color.dark_gray));
				person_name.setText(memberItem1.getUserName());
			}
			LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lf.setMargins(0, 0, 0, 10);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which slot the chooser will fill before opening it.
					memberItem=memberItem1;
						showDialog();
				}
			});
			group_item_content.addView(v,lf);
		}
	}
	private void addDepart(final Drawable drawable) {
		for (final AdminDepartmentMap admindepartment : youthDepartmentMap.getSubYouthCompanyDepartments()) {
			View v=LayoutInflater.from(GroupSystemActivity.this).inflate(R.layout.item_groupsystem,null);
			TextView part_name=(TextView)v.findViewById(R.id.part_name);
			TextView person_name=(TextView)v.findViewById(R.id.person_name);
			// Department rows leave the right-hand text empty and show only the arrow.
			person_name.setText("");
			person_name.setCompoundDrawables(null,null,drawable,null);
			part_name.setText(admindepartment.getDepartmentName());
			LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lf.setMargins(0, 0, 0, 10);
			v.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens this same activity for the child, passing the current path as its
					// prefix. Request code 5 makes onActivityResult apply a rename or removal.
					startActivityForResult(new Intent(GroupSystemActivity.this, GroupSystemActivity.class).putExtra(ADMINDEPARTMENTMAP,admindepartment ).putExtra(GROUPSYSTEMTOPDEPARTMENTNAME, topdepart),5);
				}
			});
			group_item_content.addView(v,lf);
		}
	}

	@Override
	public void bindView() {
		
	}
	@SuppressLint("InflateParams")
	public void showDialog() {
		// The listeners below read the memberItem and adminDepart fields at click time, so the
		// reused dialog always acts on the slot chosen last.
		if(dialog==null){
			dialog=new Dialog(this,R.style.Dialog_Fullscreen);
			View dialogview=LayoutInflater.from(this).inflate(R.layout.synamic_dialog, null);
			dialog.setContentView(dialogview);
			TextView dynamictitle=(TextView)dialogview.findViewById(R.id.synamic_title);
			TextView synamic_person=(TextView)dialogview.findViewById(R.id.synamic_person);
			TextView synamic_company=(TextView)dialogview.findViewById(R.id.synamic_company);
			TextView synamic_ipcc=(TextView)dialogview.findViewById(R.id.synamic_ipcc);
			dynamictitle.setText("请选择填写方式");
			synamic_person.setText("从通讯录选择");
			synamic_company.setText("从手机联系人选择");
			synamic_ipcc.setText("手动输入");
			// Tapping anywhere on the full-screen dialog view closes it.
			dialogview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			synamic_person.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GroupSystemActivity.this,PickContactActivity.class);
					// Names EditGroupSystemActivity as the class the picker should hand the chosen
					// contact to, together with the department and slot.
					intent.putExtra("intent_data_class", EditGroupSystemActivity.class);
					intent.putExtra(ADMINDEPARTMENTMAP, adminDepart);
					intent.putExtra(GROUPSYSTEMMEMBER,memberItem);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			synamic_company.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GroupSystemActivity.this,ContactShowActivity.class);
					// Opens the contact list with INDEX_TYPE -1, passing the same department and
					// slot extras.
					intent.putExtra("INDEX_TYPE", -1);
					intent.putExtra(ADMINDEPARTMENTMAP, adminDepart);
					intent.putExtra(GROUPSYSTEMMEMBER,memberItem);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			synamic_ipcc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Manual entry goes straight to the editor with the department and slot.
					startActivity(new Intent(GroupSystemActivity.this, EditGroupSystemActivity.class).putExtra(ADMINDEPARTMENTMAP, adminDepart).putExtra(GROUPSYSTEMMEMBER, memberItem));
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.synamic_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens are ignored, as are results without a department
		// extra.
		if(resultCode==RESULT_OK){
			if(requestCode==0&&data.getSerializableExtra(ADMINDEPARTMENTMAP)!=null){
				AdminDepartmentMap adminDepartmentMap=(AdminDepartmentMap)data.getSerializableExtra(ADMINDEPARTMENTMAP);
				// A newly added child department is appended at the end of the list and the rows
				// are redrawn.
				youthDepartmentMap.getSubYouthCompanyDepartments().add(adminDepartmentMap);
				fillView();
			}
			else if(requestCode==5&&data.getSerializableExtra(ADMINDEPARTMENTMAP)!=null){
				AdminDepartmentMap adminDepartmentMap=(AdminDepartmentMap)data.getSerializableExtra(ADMINDEPARTMENTMAP);
				// A returned department whose id matches is removed when marked "deleted"; otherwise
				// its name is copied over as a rename. The break after
				// the match stops the loop right after a removal, so iteration never continues
				// over the modified list.
				for (AdminDepartmentMap adminDepartmentMap1 : youthDepartmentMap.getSubYouthCompanyDepartments()) {
					if(adminDepartmentMap.getId().equals(adminDepartmentMap1.getId())){
						if(data.getBooleanExtra("deleted",false)){
							youthDepartmentMap.getSubYouthCompanyDepartments().remove(adminDepartmentMap1);
						}else{
							adminDepartmentMap1.setDepartmentName(adminDepartmentMap.getDepartmentName());
						}
						break;
					}
				}
				fillView();
			}
		}
		
	}
}
