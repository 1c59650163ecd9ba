/*
 * Shows a paged list of outline activities in one of three modes, chosen from intent extras. A
 * non-empty companyId lists that company's activities; otherwise isMyCreate lists the current
 * user's own activities, and if false, the ones userId joined. The three query methods post a
 * request for pageNum and append each page to items, which the adapter shares, while load-more
 * raises pageNum and onQueryDone lowers it again if that page fails. In create mode a long press
 * can delete an item after confirmation, and back or home returns to MainActivity.
 */
package com.meldevo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.MainActivity;
import com.meldevo.activity.adapter.ActiveAdapter;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.DeleteOutlineActiveRequest;
import com.meldevo.common.bean.active.QueryCompanyOutlineActiveRequest;
import com.meldevo.common.bean.active.QueryCompanyOutlineActiveResponse;
import com.meldevo.common.bean.active.QueryMyCreateOutlineActiveRequest;
import com.meldevo.common.bean.active.QueryMyCreateOutlineActiveResponse;
import com.meldevo.common.bean.active.QueryMyReportedOutlineActiveRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.DefaultView;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

/**
 * Description : 公司模块->管理活动
 * @FileName ManageActiveActivity.java
 */
public class ManageActiveActivity extends ToolBarActivity implements View.OnClickListener{
    /**
     * Tag for the LogHelper calls in the load-more listener and isLoading.
     */
    static final String TAG = ManageActiveActivity.class.getSimpleName();
    // 是否正在请求
    private boolean isRequesting = false;
    // 适配器
    private ActiveAdapter adapter;
    // 数据
    private ArrayList<ActiveItem> items = new ArrayList<ActiveItem>();
    /**
     * Built in initView before any query, because every request and the delete go through it.
     */
    private HttpProxy mHttpProxy;
    //是否是我创建的
    private boolean isMyCreate;
    //单位id
    private String companyId;
    /**
     * Whose joined activities to list; findViews also compares it with the logged-in user's id to
     * pick the title.
     */
    private String userId;
    //请求的页码
    private int pageNum = 1;
    /**
     * Sent as the page size and also used as the last-page test: a page shorter than this ends
     * load-more.
     */
    private int pageSize = 10;
    @Override
    public void initVar(Bundle savedInstanceState) {
    	
    }

    /**
     * The first query is posted before findViews creates adapter and mRecycleView, so the response
     * callbacks, which use both, depend on arriving after findViews has run.
     */
    @Override
    public void initView() {
        mHttpProxy = new HttpProxy(this);
        setContentView(R.layout.activity_choose_company);
        // The list is shared with the adapter by reference, so it is cleared in place rather than
        // replaced.
        items.clear();
        isMyCreate = getIntent().getBooleanExtra("isMyCreate", false);
        companyId = getIntent().getStringExtra("companyId");
        userId = getIntent().getStringExtra("userId");
        // Mode order: a non-empty companyId wins over isMyCreate, so a company list is shown even
        // when isMyCreate is true; the same test is repeated in findViews and in the load-more
        // listener.
        if(TextUtils.isEmpty(companyId)){
        	if(isMyCreate){
        		queryMyCreate();
        	}else{
        		queryMyJoin();
        	}
        }else{
        	//查询该单位所有
        	queryCompanyActive();
        }
        findViews();
    }
    //查询该单位的活动
    QueryCompanyOutlineActiveRequest queryCompanyOutlineActiveRequest = new QueryCompanyOutlineActiveRequest();
	/**
	 * Fetches page pageNum of the company's activities and appends it to items.
	 */
	private void queryCompanyActive() {
		// The request object is a field reused for every page, so each call re-sets token, page
		// number, size and company id before posting.
		queryCompanyOutlineActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		queryCompanyOutlineActiveRequest.setPageNum(pageNum);
		queryCompanyOutlineActiveRequest.setPageSize(pageSize);
		queryCompanyOutlineActiveRequest.setCompanyId(companyId);
		mHttpProxy.post(queryCompanyOutlineActiveRequest,
				new HttpProxy.OnResponse<QueryCompanyOutlineActiveResponse>() {

					@Override
					public void onResponse(QueryCompanyOutlineActiveResponse result) {
						// Called before the branch so isRequesting is cleared whether the server
						// accepted the request or not; on a rejected load-more this also rolls
						// pageNum back.
						onQueryDone(result.isResultOk());
						if (result.isResultOk()) {
							// New rows are appended, not replacing earlier pages, so the list
							// grows page by page.
							if(result.getCompanyOutlineActiveList().size() > 0){
								items.addAll(result.getCompanyOutlineActiveList());
								adapter.notifyDataSetChanged();
							}
							// For example 7 rows with pageSize 10 means no further page, so
							// load-more is disabled; exactly 10 keeps it on, and the next page may
							// return 0 rows and then disable it.
							if(result.getCompanyOutlineActiveList().size() < pageSize){
				        		CommonUtils.showDataOver(ManageActiveActivity.this);
				        		mRecycleView.disableLoadmore();
				        	}else{
				        		mRecycleView.enableLoadmore();
				        	}
						} else {
							// Shows the entry at index 1 of the server's message list.
							CustomToast.showToast(ManageActiveActivity.this, result.getMessage()
									.get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						// A transport error counts as a failure, so a load-more that was in
						// progress gets its page number back.
						onQueryDone(false);
						CustomToast.showToast(ManageActiveActivity.this, "网络异常，请稍后重试");

					}
				});
	}
	//查询我加入的活动
    QueryMyReportedOutlineActiveRequest queryMyReportedOutlineActiveRequest = new QueryMyReportedOutlineActiveRequest();
	/**
	 * Same paging flow as the company query, but for activities userId joined, filtered by
	 * setTheUserId; its response is read as the same type as the create query.
	 */
	private void queryMyJoin() {
		queryMyReportedOutlineActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		queryMyReportedOutlineActiveRequest.setPageNum(pageNum);
		queryMyReportedOutlineActiveRequest.setPageSize(pageSize);
		queryMyReportedOutlineActiveRequest.setTheUserId(userId);
		mHttpProxy.post(queryMyReportedOutlineActiveRequest,
				new HttpProxy.OnResponse<QueryMyCreateOutlineActiveResponse>() {

					@Override
					public void onResponse(QueryMyCreateOutlineActiveResponse result) {
						onQueryDone(result.isResultOk());
						if (result.isResultOk()) {
							if(result.getMyOutlineActiveList().size() > 0){
								items.addAll(result.getMyOutlineActiveList());
								adapter.notifyDataSetChanged();
							}
							if(result.getMyOutlineActiveList().size() < pageSize){
				        		CommonUtils.showDataOver(ManageActiveActivity.this);
				        		mRecycleView.disableLoadmore();
				        	}else{
				        		mRecycleView.enableLoadmore();
				        	}
						} else {
							CustomToast.showToast(ManageActiveActivity.this, result.getMessage()
									.get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						onQueryDone(false);
						CustomToast.showToast(ManageActiveActivity.this, "网络异常，请稍后重试");

					}
				});
	}
	//查询创建的活动
	QueryMyCreateOutlineActiveRequest queryMyCreateOutlineActiveRequest = new QueryMyCreateOutlineActiveRequest();
	/**
	 * Same paging flow for the user's own activities; no user id is sent, only the token.
	 */
	private void queryMyCreate() {
		queryMyCreateOutlineActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		queryMyCreateOutlineActiveRequest.setPageNum(pageNum);
		queryMyCreateOutlineActiveRequest.setPageSize(pageSize);
		// Unlike the other two modes, this callback also hides the list when items is still empty
		// after the page.
		mHttpProxy.post(queryMyCreateOutlineActiveRequest,
				new HttpProxy.OnResponse<QueryMyCreateOutlineActiveResponse>() {

					@Override
					public void onResponse(QueryMyCreateOutlineActiveResponse result) {
						onQueryDone(result.isResultOk());
						if (result.isResultOk()) {
							if(result.getMyOutlineActiveList().size() > 0){
								items.addAll(result.getMyOutlineActiveList());
								adapter.notifyDataSetChanged();
							}
							if(result.getMyOutlineActiveList().size() < pageSize){
				        		CommonUtils.showDataOver(ManageActiveActivity.this);
				        		mRecycleView.disableLoadmore();
				        	}else{
				        		mRecycleView.enableLoadmore();
				        	}
							// Checks the whole accumulated list, not just this page, so an empty
							// later page keeps earlier rows visible.
							if(items.size() > 0){
								mRecycleView.setVisibility(View.VISIBLE);
							}else{
								mRecycleView.setVisibility(View.GONE);
							}
						} else {
							CustomToast.showToast(ManageActiveActivity.this, result.getMessage()
									.get(1));
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						onQueryDone(false);
						CustomToast.showToast(ManageActiveActivity.this, "网络异常，请稍后重试");

					}
				});
	}
	/**
	 * Placeholder view; this code only sets its text and colour.
	 */
	private DefaultView mDefaultView;
	/**
     * 活动列表
     */
	private UltimateRecyclerView mRecycleView;
	
	/**
	 * Sets the title by mode, wires the list to items, and installs the load-more and item
	 * listeners.
	 */
	private void findViews() {
		if(TextUtils.isEmpty(companyId)){
			if(isMyCreate){
	       		 getMTitleTV().setText("活动管理");
	       		 getRightBtn().setText("创建");
	       		 getRightBtn().setOnClickListener(this);
	        }else{
	       		// When userId is null or differs from the logged-in user's id, the second title is
	       		// used.
	       		if(BaseInfo.getInstance().getmUserInfo().getId().equals(userId)){
	           		 getMTitleTV().setText("我的活动");
	           	 }else{
	           		 getMTitleTV().setText("ta的活动");
	           	 }
	        }
		}else{
            getMTitleTV().setText("单位活动");
		}
       
		mRecycleView = (UltimateRecyclerView) findViewById(R.id.acc_list_company);
		mRecycleView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter holds the same items list the queries append to, which is why
		// notifyDataSetChanged alone refreshes it.
		adapter = new ActiveAdapter(this,items,false);
		mRecycleView.setAdapter(adapter);
		// 缺省页
		mDefaultView = (DefaultView) findViewById(R.id.default_view);
		mDefaultView.setTxt("您还未创建活动，赶快去创建一个吧", "");
		mDefaultView.setInfoColor(getResources().getColor(R.color.light_green));
		// Load-more repeats initView's mode choice, asking for the next page.
		mRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                LogHelper.v(TAG, "--- loadMore "+itemsCount);
                // Only one page request is allowed at a time; a second scroll while isRequesting
                // is true shows a toast and does nothing.
                if (isLoading()) {
                    Toast.makeText(ManageActiveActivity.this, "正在请求", Toast.LENGTH_SHORT).show();
                    return;
                }
                 		// Only load-more sets this flag, so onQueryDone rolls the page back for
                 		// these requests and never for the first page: failing at page 1 leaves
                 		// pageNum at 1.
                 		isRequesting = true;
                 		// For example pageNum goes from 1 to 2 here; if that request fails,
                 		// onQueryDone sets it back to 1 so the next scroll retries page 2.
                 		pageNum++;
                 		if(TextUtils.isEmpty(companyId)){
                 			if(isMyCreate){
                         		queryMyCreate();
                         	}else{
                         		queryMyJoin(); 
                         	}
                 		}else{
                 			queryCompanyActive();
                 		}
                
            }
        });
		
		adapter.setOnItemClickListener(new ActiveAdapter.MyItemLongClickListener() {
			
			@Override
			public void onItemLongClick(View view, final int position,
					final ActiveItem activeItem) {
				// Long-press deletion is offered only in create mode; other modes ignore long
				// presses.
				if(isMyCreate){
					// The status value picks the confirmation text; status "1" asks only when
					// notunderway or isEnd is "1", and other status values open no dialog.
					if("0".equals(activeItem.getStatus())){
						ConfirmDialogHelper builder = new ConfirmDialogHelper(ManageActiveActivity.this);
						builder.setMessage("尚在审核中，删除将同时取消此活动，确定删除此活动吗？")
								.setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										deleteActive(activeItem.getOutlineActiveId(),position);
									}
								});
						// The field always holds the most recently built dialog; its isShowing
						// check runs on the new instance.
						mDeleteConfirmDialog = builder.create();
						if(!mDeleteConfirmDialog.isShowing()){
							mDeleteConfirmDialog.show();
						}
					}else if("2".equals(activeItem.getStatus())){
						ConfirmDialogHelper builder = new ConfirmDialogHelper(ManageActiveActivity.this);
						builder.setMessage("确定删除此活动吗？")
								.setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										deleteActive(activeItem.getOutlineActiveId(),position);
									}
								});
						mDeleteConfirmDialog = builder.create();
						if(!mDeleteConfirmDialog.isShowing()){
							mDeleteConfirmDialog.show();
						}
					}else if("1".equals(activeItem.getStatus())){
						// Checked before isEnd, so an item marked both ways gets this dialog.
						if("1".equals(activeItem.getNotunderway())){//尚未开始
							ConfirmDialogHelper builder = new ConfirmDialogHelper(ManageActiveActivity.this);
							builder.setMessage("删除将同时取消此活动，确定删除吗？")
									.setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {

											deleteActive(activeItem.getOutlineActiveId(),position);
										}
									});
							mDeleteConfirmDialog = builder.create();
							if(!mDeleteConfirmDialog.isShowing()){
								mDeleteConfirmDialog.show();
							}
						}else if("1".equals(activeItem.getIsEnd())){//已结束
							ConfirmDialogHelper builder = new ConfirmDialogHelper(ManageActiveActivity.this);
							builder.setMessage("确定删除此活动吗？")
									.setCancelable(true).setNegativeButton(com.easemob.easeui.R.string.cancel, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).setPositiveButton(com.easemob.easeui.R.string.ok, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											deleteActive(activeItem.getOutlineActiveId(),position);
										}
									});
							mDeleteConfirmDialog = builder.create();
							if(!mDeleteConfirmDialog.isShowing()){
								mDeleteConfirmDialog.show();
							}
						}
					}
				}
			}
			
			// A tap routes by isInCheck: "1" opens CompleteCreateActiveActivity with no extras,
			// "2" only shows a toast, anything else opens the detail screen.
			@Override
			public void onItemClick(View view, int position, final ActiveItem activeItem) {
				if("1".equals(activeItem.getIsInCheck())){
					Intent intent = new Intent(ManageActiveActivity.this,CompleteCreateActiveActivity.class);
					startActivity(intent);
				}else if("2".equals(activeItem.getIsInCheck())){
					CustomToast.showToast(ManageActiveActivity.this, "该活动未审核通过，请重新创建");
				}else{
					// The detail screen receives the activity id and its isEnd flag as string
					// extras.
					Intent intent = new Intent(ManageActiveActivity.this,ActiveDetailActivity.class);
					intent.putExtra("outLineActiveId", activeItem.getOutlineActiveId());
					intent.putExtra("isEnd", activeItem.getIsEnd());
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 长按删除活动
	 * @param outlineActiveId
	 * @param position
	 */
	private void deleteActive(final String outlineActiveId, final int position) {
		// A fresh request object per delete, unlike the reused query requests.
		DeleteOutlineActiveRequest mDeleteOutlineActiveRequest = new DeleteOutlineActiveRequest();
		mDeleteOutlineActiveRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		mDeleteOutlineActiveRequest.setOutlineActiveId(outlineActiveId);
	   	mHttpProxy.post(mDeleteOutlineActiveRequest, new HttpProxy.OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				
				// On a rejected or failed delete items is left unchanged, so the row stays on
				// screen.
				if(result.isResultOk()){//解析成功
				   // The item with this id is removed only after the server confirms the delete.
				   for (int i = 0; i < items.size(); i++) {
					   // Matches by id instead of the passed position, so the right row goes even
					   // if the list changed after the long press; only the first match is
					   // removed.
					   if (TextUtils.equals(outlineActiveId, items.get(i).getOutlineActiveId())) {
						   items.remove(i);
						   break;
					   }
				   }
				   adapter.notifyDataSetChanged();
				}else{
					// Same message index as the query callbacks.
					CustomToast.showToast(ManageActiveActivity.this, result.getMessage().get(1));
				}
			}
			
			@Override
			public void onErrorResponse( HttpResponse errorMsg) {
				CustomToast.showToast(ManageActiveActivity.this, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * Kept as a field so each long-press branch stores its dialog in one place.
	 */
	private Dialog mDeleteConfirmDialog;

    @Override
    public void bindView() {
    }

    /**
     * Only the toolbar right button is registered, and only in create mode, so this opens the
     * create screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right://创建活动
            	Intent intent = new Intent(ManageActiveActivity.this, CreateActiveActivity.class);
				startActivity(intent);
            	break;
        }
    }
    

    /**
     *
     * @Desc 是否正在请求
     * @return boolean
     */
    private boolean isLoading() {
        LogHelper.v(TAG, "--- isLoading :"+isRequesting);
        return isRequesting;
    }

    /**
     * Ends a request; a failed load-more goes back to the previous page number.
     */
    private void onQueryDone(boolean ok) {
        // pageNum goes back only when the call failed and a load-more was running; a successful
        // page keeps the higher number.
        if (!ok && isRequesting) {
            pageNum--;
        }
        // Cleared after every response or error so the next load-more can start.
        isRequesting = false;
    }
    
    /**
     * Returns true for a handled back press; repeats and other keys go to the superclass result.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	// Only the first press is handled here, so a held key's repeats go to the default
		    	// handling.
		    	if (event.getRepeatCount() == 0) {
		    		
                      // In create mode, before finishing, it starts MainActivity with show_type
                      // "5"; other modes just finish.
                      if(isMyCreate){
		    			Intent intent = new Intent(ManageActiveActivity.this, MainActivity.class);
		    			intent.putExtra("show_type", "5");
		    			startActivity(intent);

		    			finish();
		    		}else{
		    			
		    			finish();
		    		}
		    	} else {
		    		ret = super.onKeyDown(keyCode, event);
		    	}
		    	break;
		    default:
		    	ret = super.onKeyDown(keyCode, event);
		    	break;
		}

		return ret;
	}
    /**
     * The toolbar home button mirrors the back key: create mode goes to MainActivity with
     * show_type "5", other modes just finish, and both return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 返回键
                if(isMyCreate){
	    			Intent intent = new Intent(ManageActiveActivity.this, MainActivity.class);
	    			intent.putExtra("show_type", "5");
	    			startActivity(intent);
	    			finish();
	    		}else{
	    			finish();
	    		}
	           return true;
		}
		// Other menu items fall through to the superclass.
		return super.onOptionsItemSelected(item);
}

}
