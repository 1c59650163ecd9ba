/*
 * Shows a paged, pull-to-refresh timeline for one user or one company, chosen by the "companyId"
 * and "userId" intent extras, and lets the viewer comment on entries or reply to comments.
 * onCreate builds one list request and wires the refresh header, the load-more footer and the
 * first fetch to post it through httpProxy. responselistenser then fills or extends the shared
 * times list that the adapter renders. Adapter callbacks act on times by position: clickComment
 * stores the target position and prepares saveTimeLineCommentRequest, which the send button later
 * posts. Returning from the detail screen reloads page one only when DynamicFragment's static
 * refresh flag is set.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.dynamic.Comment;
import com.meldevo.common.bean.dynamic.GetTimlineListByUserOrCompanyRequest;
import com.meldevo.common.bean.dynamic.GetTimlineListResponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentReponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentRequest;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.RefreshView;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Receives item events from the adapter through DynamicItemAdapter.DynamicItemAdapterListenser;
 * each position it gets is an index into times.
 */
public class MyDynamicActivity extends BaseActivity implements
		DynamicItemAdapter.DynamicItemAdapterListenser {
    CustomUltimateRecyclerview historylistview;
	HistoryAdapter historyAdapter;
	HttpProxy httpProxy;
	/**
	 * One request object is reused for every list fetch; only its page number changes between
	 * refresh, load-more and retry.
	 */
	GetTimlineListByUserOrCompanyRequest getTimlineListByUserIdRequest;

	/**
	 * Backing list shared with historyAdapter: page-one responses clear it and later pages append
	 * to it, and each change is followed by notifyDataSetChanged so the adapter stays in step.
	 */
	ArrayList<TimelineMap> times = new ArrayList<TimelineMap>();
	EditText send_comment_content;
	LinearLayout comment_edit;
	/**
	 * Created by the first clickComment and then reused; each later clickComment overwrites its
	 * timeline id, pid and replyer id.
	 */
	SaveTimeLineCommentRequest saveTimeLineCommentRequest;
	/**
	 * Index in times of the entry being commented on; clickComment sets it and a successful
	 * comment post reads it. It is -1 until then.
	 */
	int position = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_layout);
		send_comment_content=(EditText) findViewById(R.id.send_comment_content);
		comment_edit=(LinearLayout)findViewById(R.id.comment_edit);
		findViewById(R.id.dynamic_history_cancel).setVisibility(View.VISIBLE);
		findViewById(R.id.dynamic_history_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView text=(TextView)findViewById(R.id.dynamic_title);
		findViewById(R.id.dynamic_send).setVisibility(View.GONE);
		getTimlineListByUserIdRequest = new GetTimlineListByUserOrCompanyRequest();
		getTimlineListByUserIdRequest.setUserToken(BaseInfo.getInstance()
				.getUserToken());
		// Page numbers are kept as strings, and the response handler tests for the exact string
		// "1" to tell a reload from an appended page.
		getTimlineListByUserIdRequest.setPageNo("1");
		getTimlineListByUserIdRequest.setRowsPerPage("10");
		// With no companyId the timeline belongs to a user: the title depends on whether userId
		// matches the signed-in user, and the request keeps its own URL. With a companyId the
		// request is pointed at the company timeline endpoint instead.
		if(getIntent().getStringExtra("companyId")==null)
		{
			if(getIntent().getStringExtra("userId").equals(BaseInfo.getInstance().getmUserInfo().getUserId()))
			{
				text.setText("我的动态");
			}
			else
			{
				text.setText("ta的动态");
			}
			getTimlineListByUserIdRequest.setTimelineUserId(getIntent().getStringExtra("userId"));
		}
		else
		{
			text.setText("单位动态");
			
			getTimlineListByUserIdRequest.setUrl(Constant.WEB_BASE_ADDRESS
					+ "2_00_2/getTimlineListByCompanyId.do");
			getTimlineListByUserIdRequest.setCompanyId(getIntent().getStringExtra("companyId"));

		}

		View listView = findViewById(R.id.dynamic_list);
		if (listView instanceof CustomUltimateRecyclerview) {
            historylistview = (CustomUltimateRecyclerview) listView;
            historylistview.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            historylistview.setLayoutManager(new LinearLayoutManager(this));

			historyAdapter = new HistoryAdapter(MyDynamicActivity.this, times);
			View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore,
					null);
			LinearLayout linearLayout= (LinearLayout)loadview.findViewById(R.id.line_load);
			// Stretches the load-more footer to the full display width so it spans the row.
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)linearLayout.getLayoutParams();
			WindowManager mWm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			lp.width=mWm.getDefaultDisplay().getWidth();
			linearLayout.setLayoutParams(lp);
            historylistview.setCustomSwipeToRefresh();
			RefreshView refreshView = new RefreshView(this);
            historylistview.mPtrFrameLayout.setHeaderView(refreshView);
            historylistview.mPtrFrameLayout.autoRefresh(false);
            historylistview.mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_white));
            // Pull-down refresh resets the request to page 1 and reposts it; responselistenser
            // then clears times before adding the results.
            historylistview.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
					return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2);

				}
				@Override
				public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
					getTimlineListByUserIdRequest.setPageNo("1");
					httpProxy.post(
							getTimlineListByUserIdRequest, responselistenser);
				}
			});
			historyAdapter.setCustomLoadMoreView(loadview);
			historyAdapter.setItemAdapterListenser(this);
			historylistview.setAdapter(historyAdapter);
			historylistview.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				@Override
				public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
					// Load-more advances the page by one, e.g. "2" becomes "3"; if that request
					// fails, the response handler steps the number back.
					getTimlineListByUserIdRequest.setPageNo(""+(Integer.valueOf(getTimlineListByUserIdRequest.getPageNo())+1));
					httpProxy.post(
							getTimlineListByUserIdRequest, responselistenser);
				}
			});
            historylistview.enableLoadmore();
		}
        historylistview.enableDefaultSwipeRefresh(true);
		// httpProxy is assigned here, after the refresh and load-more callbacks were registered;
		// those callbacks read the field when they run, not when they are created.
		httpProxy = new HttpProxy(this);
		httpProxy.post(getTimlineListByUserIdRequest, responselistenser);
		historyAdapter.setHttpProxy(httpProxy);
		
		
		
		findViewById(R.id.send_comment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String subject = send_comment_content.getText().toString();
				saveTimeLineCommentRequest.setSubject(subject);
				// The input is cleared at once; onErrorResponse puts the text back so a network
				// failure does not lose what was typed.
				send_comment_content.setText("");
				httpProxy.post(saveTimeLineCommentRequest, new HttpProxy.OnResponse<SaveTimeLineCommentReponse>() {
					@Override
					public void onResponse(SaveTimeLineCommentReponse result) {
						if (result.isResultOk()) {
							CustomToast.showToast(MyDynamicActivity.this, "评论成功");
                            comment_edit.setVisibility(View.GONE);
                            // Hiding the keyboard is posted to the main-thread queue, so it runs
                            // after the editor has been hidden in this pass.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(send_comment_content.getWindowToken(), 0);
                                }
                            });
							// Applies the new comment locally to the entry at position, raising
							// its count by one and appending the returned comment, instead of
							// reloading the list.
							times.get(position).setCommentCount(times.get(position).getCommentCount() + 1);
							times.get(position).getCommentList().add(result.getCommentMap());
							historyAdapter.notifyDataSetChanged();
						} else {
							CustomToast.showToast(MyDynamicActivity.this, result.getMessageToPrompt());
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						send_comment_content.setText(subject);
						CustomToast.showNetworkExceptionToast(MyDynamicActivity.this, "");
					}
				});
			}
		});
		final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Jumps to the top and hides itself; the scroll listener below shows it again when
				// scrolling stops 20 or more pixels from the top.
				historylistview.scrollVerticallyToPosition(0);
				view.setVisibility(View.GONE);
			}
		});
		historylistview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// hide the button once the list is back near the top
						if (recyclerView.computeVerticalScrollOffset() < 20) {
							fab.setVisibility(View.GONE);
						} else {
							fab.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}
	/**
	 * Handles every list response; the request's current page number tells a reload ("1") from a
	 * load-more page.
	 */
	private HttpProxy.OnResponse<GetTimlineListResponse> responselistenser = new HttpProxy.OnResponse<GetTimlineListResponse>() {
		@Override
		public void onResponse(GetTimlineListResponse result) {
            // The pull header is closed on success and on a failed result alike.
            historylistview.mPtrFrameLayout.refreshComplete();
            if (result.isResultOk()) {
                if (getTimlineListByUserIdRequest.getPageNo().equals("1")) {
                    historylistview.setRefreshing(false);
                    times.clear();
                }
                if (result.getTimelineMapList() != null) {
                    times.addAll(result.getTimelineMapList());
                }
                // Load-more stays on only when the page size is a non-zero multiple of 10,
                // matching the 10 rows per page: 10 results keep it enabled, while 7 or 0 disable
                // it.
                if (result.getTimelineMapList() == null || result.getTimelineMapList().size() == 0
                        || result.getTimelineMapList().size() % 10 != 0) {
                    historylistview.disableLoadmore();
                } else {
                    historylistview.enableLoadmore();
                }
                historyAdapter.notifyDataSetChanged();
                // An empty times after the update swaps the list for the no-data text.
                if (times != null && times.size() > 0) {
                    findViewById(R.id.txtView_no_data).setVisibility(View.GONE);
                    historylistview.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.txtView_no_data).setVisibility(View.VISIBLE);
                    historylistview.setVisibility(View.GONE);
                }
            } else {
                if (getTimlineListByUserIdRequest.getPageNo().equals("1")) {
                    historylistview.setRefreshing(false);
                } else {
                    // A failed later page rolls the page number back by one, e.g. "3" to "2", so
                    // the next load-more requests page 3 again.
                    getTimlineListByUserIdRequest.setPageNo(""+(Integer.valueOf(getTimlineListByUserIdRequest.getPageNo())-1));
                }
                CustomToast.showToast(MyDynamicActivity.this, result.getMessageToPrompt());
            }
        }

		@Override
		public void onErrorResponse(HttpResponse errorMsg) {
            if (getTimlineListByUserIdRequest.getPageNo().equals("1")) {
                historylistview.setRefreshing(false);
            } else {
                getTimlineListByUserIdRequest.setPageNo(""+(Integer.valueOf(getTimlineListByUserIdRequest.getPageNo())-1));
            }
            historylistview.mPtrFrameLayout.refreshComplete();
			CustomToast.showNetworkExceptionToast(MyDynamicActivity.this, "");
		}
	};

	@Override
	public void clickComment(Comment comment,int position) {
		// Replying to one's own comment is ignored, and so is a negative position.
		if(comment!=null&&comment.getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId()))
		{
			return;
		}
		if(position<0)
		{
			return;
		}
		send_comment_content.requestFocus();
		this.position=position;
        comment_edit.setVisibility(View.VISIBLE);
		if(comment==null)
		{
            send_comment_content.setHint("评论：");
		}
		else
		{
            send_comment_content.setHint("回复：" + comment.getNickname());
		}
		if(saveTimeLineCommentRequest==null)
		{
			saveTimeLineCommentRequest=new SaveTimeLineCommentRequest();
			saveTimeLineCommentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		}
		// Only the timeline id and the reply target change per call; the token set at creation is
		// kept.
		saveTimeLineCommentRequest.setTimelineId(times.get(position).getTimeline().getId());
		if(comment==null)
		{
            // Null pid and replyerId make a top-level comment; a reply carries the parent
            // comment's id and author.
            saveTimeLineCommentRequest.setPid(null);
            saveTimeLineCommentRequest.setReplyerId(null);
		}
		else
		{
            saveTimeLineCommentRequest.setPid(comment.getId());
            saveTimeLineCommentRequest.setReplyerId(comment.getUserId());
		}
        // Showing the keyboard is posted so it runs after the current pass has focused and
        // revealed the editor.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(send_comment_content, InputMethodManager.SHOW_FORCED);
            }
        });
	}

	/**
	 * Likes and comment deletions change item data in place, so a redraw is all that is needed
	 * here.
	 */
	@Override
	public void clickLike() {
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the detail screen with request code 1, which onActivityResult checks before deciding
	 * whether to reload.
	 */
	@Override
	public void clickWatchComment(int position) {
		Intent intent = new Intent(MyDynamicActivity.this, DynamicDetailActivity.class);
		intent.putExtra("timeline_id", times.get(position).getTimeline().getId());
		startActivityForResult(intent, 1);
	}

	@Override
	public void clickDeleteTimeLine(int position) {
		times.remove(position);
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void clickDeleteComment() {
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * A touch outside the band from the editor's top to 150 dp below it closes an open comment
	 * editor and hides the keyboard; at density 2 the band is 300 px. The touch is still passed on
	 * to normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(comment_edit!=null&&(ev.getY()<comment_edit.getY()||ev.getY()>comment_edit.getY()+150.0* UIUtil.getDensity(this))){
			if(comment_edit.getVisibility()==View.VISIBLE){
                comment_edit.setVisibility(View.GONE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(send_comment_content.getWindowToken(), 0);
                    }
                });
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for the detail screen's request code and only when the shared static flag
		// says data changed; the flag is then reset so it triggers once.
		if (requestCode == 1 && DynamicFragment.isShouldRefresh) {
			getTimlineListByUserIdRequest.setPageNo("1");
			httpProxy.post(
					getTimlineListByUserIdRequest, responselistenser);
			DynamicFragment.isShouldRefresh = false;
		}
	}

}
