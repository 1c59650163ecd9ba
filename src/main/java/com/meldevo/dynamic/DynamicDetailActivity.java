/*
 * Shows one timeline post with its comments and praises, and lets the user comment, reply, like,
 * report or delete. onCreate sends the detail request. On the first successful reply its listener
 * stores the returned TimelineMap and builds the comment list, the load-more footer and the post
 * header; each swipe refresh rebinds them. Further comment pages come through a page counter that
 * load-more advances and failures step back. Comments can be sent from the inline field or the
 * chat input menu. Both reuse one save request whose parent and replier clickComment sets, append
 * the saved comment to the timeline's list and raise DynamicFragment.isShouldRefresh.
 */
package com.meldevo.dynamic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.dynamic.Comment;
import com.meldevo.common.bean.dynamic.DeleteTimelineCommentRequest;
import com.meldevo.common.bean.dynamic.GetTimlineDetailRequest;
import com.meldevo.common.bean.dynamic.GetTimlineDetailResponse;
import com.meldevo.common.bean.dynamic.QueryCommentForPageReponse;
import com.meldevo.common.bean.dynamic.QueryCommentForPageRequest;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentReponse;
import com.meldevo.common.bean.dynamic.SaveTimeLineCommentRequest;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.ProgressDialogUtil;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.widget.DynamicCommentPrimaryMenu;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

/**
 * Acts as the DynamicItemAdapter listener for the header view, so like, delete and comment taps on
 * the header come back to this activity's methods.
 */
public class DynamicDetailActivity extends BaseActivity implements DynamicItemAdapter.DynamicItemAdapterListenser, View.OnClickListener {
	/**
	 * Intent extra key whose string value becomes the timeline id of the detail request.
	 */
	public static final String TimeLine_ID = "timeline_id";
	private static final String TAG = DynamicDetailActivity.class.getSimpleName();
	
	private TextView dynamic_name,dynamic_comment,dynamic_company,dynamic_title,
	dynamic_title_detail,dynamic_time,dynamic_delete,dynamic_like,dynamic_tuan,dynamic_Admin;
	private GridView photos_line;
	private ImageView dynamic_icon;
	private LinearLayout comment_contain,showArticle;
	UltimateRecyclerView detail_list;
	CommentAdapter commentAdapter;
	EditText dynamicdetailcomment_content;
	/**
	 * Latest post detail from the server. It is null until the first detail reply and replaced on
	 * every refresh; load-more and comment sends append to its comment list, which the comment
	 * adapter shows.
	 */
	TimelineMap timeline;
	GetTimlineDetailRequest getTimlineDetailRequest;
	/**
	 * Created in onCreate, then replaced by getHeaderView, which also hands its instance to the
	 * header's item adapter; later requests go through that second instance.
	 */
	HttpProxy httpProxy;
	DeleteTimelineCommentRequest deleteTimelineCommentRequest;
	/**
	 * Created lazily by whichever of clickComment, the send button or sendComment runs first, then
	 * reused, so a parent id and replier id set for a reply stay until commentOver clears them.
	 */
	SaveTimeLineCommentRequest saveTimeLineCommentRequest;
	protected EaseChatInputMenu inputMenu;
	private DynamicCommentPrimaryMenu commentPrimaryMenu;
	DynamicItemAdapter itemAdapter;
	/**
	 * Page size for both the detail request and comment paging. The two response listeners use it
	 * to tell whether a page came back full.
	 */
	final int per_size=10;
	/**
	 * Stays null until the first load-more; its page number is the counter that load-more
	 * advances, failures step back and refresh resets to 1.
	 */
	QueryCommentForPageRequest queryCommentForPageRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail);
		findViewById(R.id.dynamic_detail_cancel).setOnClickListener(this);
		findViewById(R.id.dynamic_detail__report).setOnClickListener(this);
		dynamicdetailcomment_content= (EditText)findViewById(R.id.dynamicdetailcomment_content);
		detail_list=(UltimateRecyclerView)findViewById(R.id.detail_list);
		
		getTimlineDetailRequest=new GetTimlineDetailRequest();
		getTimlineDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getTimlineDetailRequest.setTimelineId(getIntent().getStringExtra(TimeLine_ID));
		getTimlineDetailRequest.setRowsPerPage(""+per_size);
		// The progress dialog is stopped in both the success and error paths of
		// refreshResonselistenser.
		ProgressDialogUtil.startProgressBar(this, null);
		httpProxy=new HttpProxy(this);
		httpProxy.post(getTimlineDetailRequest, refreshResonselistenser);
		
		findViewById(R.id.dynamicdetailcomment_send).setOnClickListener(this);
	
		inputMenu = (EaseChatInputMenu) findViewById(R.id.input_menu);
		commentPrimaryMenu = (DynamicCommentPrimaryMenu) LayoutInflater.from(this)
				.inflate(R.layout.layout_dynamic_comment_primary_menu, null);
		// The primary menu is kept in a field so requestComment and commentOver can change its
		// hint and focus.
		inputMenu.setCustomPrimaryMenu(commentPrimaryMenu);
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

			@Override
			public void onSendMessage(final String content) {
				LogHelper.i(TAG, "--- onSendMessage "+content);
				// Input-menu sends go through sendComment, which, unlike the send button, also
				// resets the reply target on success.
				sendComment(content);
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				LogHelper.i(TAG, "--- onBigExpressionClicked ");
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
	}
	
	/**
	 * Requests the next comment page; results land in loadMoreResponseListener. The first call
	 * builds the request at page 1 and the increment below turns it into 2, because the comments
	 * that came with the detail request, also asked for per_size rows, count as page 1. It is only
	 * reachable once the list exists, so timeline is already set.
	 */
	private void loadMoreComments() {
		if(queryCommentForPageRequest==null)
		{
			queryCommentForPageRequest=new QueryCommentForPageRequest();
			queryCommentForPageRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			queryCommentForPageRequest.setPageNo("1");
			queryCommentForPageRequest.setTimelineId(timeline.getTimeline().getId());
			queryCommentForPageRequest.setRowsPerPage(""+per_size);
		}
		// Example: "1" becomes "2"; after a refresh resets the counter to "1", the next load-more
		// asks for "2" again.
		queryCommentForPageRequest.setPageNo(""+(Integer.valueOf(queryCommentForPageRequest.getPageNo())+1));
		httpProxy.post(queryCommentForPageRequest, loadMoreResponseListener);
		
	}

	/**
	 * Inflates the list-item post layout as the list header and binds it through a new
	 * DynamicItemAdapter at position -1 with the current timeline, so it must run after timeline
	 * is set. The header's views stay in fields so refreshes and callbacks can rebind or update
	 * them.
	 */
	private View getHeaderView() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.dynamic_item, null);
		dynamic_name=(TextView)view.findViewById(R.id.dynamic_name);
		dynamic_comment=(TextView)view.findViewById(R.id.dynamic_comment);
		dynamic_company=(TextView)view.findViewById(R.id.dynamic_company);
		dynamic_title=(TextView)view.findViewById(R.id.dynamic_title);
		dynamic_title_detail=(TextView)view.findViewById(R.id.dynamic_title_detail);
		dynamic_time=(TextView)view.findViewById(R.id.dynamic_time);
		dynamic_delete=(TextView)view.findViewById(R.id.dynamic_delete);
		dynamic_like=(TextView)view.findViewById(R.id.dynamic_like);
		dynamic_tuan=(TextView)view.findViewById(R.id.dynamic_tuan);		
		dynamic_Admin=(TextView)view.findViewById(R.id.dynamic_admin);
		comment_contain=(LinearLayout)view.findViewById(R.id.comment_contain);
		showArticle=(LinearLayout)view.findViewById(R.id.showArticle);
		photos_line=(GridView)view.findViewById(R.id.photos_line);
		dynamic_icon=(ImageView)view.findViewById(R.id.dynamic_icon);
		// The item layout's own comment area is hidden; comments are shown by the list's
		// CommentAdapter instead.
		comment_contain.setVisibility(View.INVISIBLE);
		
		// Replaces the proxy from onCreate; this instance is shared with the item adapter and used
		// for all later requests.
		httpProxy=new HttpProxy(this);
		itemAdapter=new DynamicItemAdapter(this,null);
		itemAdapter.setHttpProxy(httpProxy);
		itemAdapter.setItemAdapterListenser(this);
		itemAdapter.initView(-1, timeline, dynamic_icon, dynamic_name, dynamic_comment, dynamic_company, dynamic_title, dynamic_title_detail, dynamic_time, dynamic_delete, dynamic_like, photos_line, comment_contain,dynamic_tuan,dynamic_Admin,showArticle);
		return view;

	}

	/**
	 * Prepares the shared save request either to comment on the post (comment null) or to reply to
	 * another user's comment, then focuses the input menu with a matching prompt. Taps on the
	 * user's own comments do nothing. CommentAdapter calls this with position -1; the position is
	 * not used.
	 */
	@Override
	public void clickComment(Comment comment,int pos) {
		if (comment==null||!comment.getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
			if (saveTimeLineCommentRequest == null) {
				saveTimeLineCommentRequest = new SaveTimeLineCommentRequest();
				saveTimeLineCommentRequest.setUserToken(BaseInfo.getInstance()
						.getUserToken());

			}
			String commentPrompt;
			if (comment==null) {
				commentPrompt = "评论：";
				// Clearing parent and replier makes the next save a top-level comment even after
				// an earlier reply.
				saveTimeLineCommentRequest.setPid(null);
				saveTimeLineCommentRequest.setReplyerId(null);
				
				
			}else {
				commentPrompt = "回复：" + comment.getNickname();
				// The tapped comment's id becomes the parent and its author the replier.
				saveTimeLineCommentRequest.setPid(comment.getId());
				saveTimeLineCommentRequest
				.setReplyerId(comment.getUserId());
				dynamicdetailcomment_content.setHint("回复：" + comment.getNickname());
			}
			
			saveTimeLineCommentRequest.setTimelineId(timeline.getTimeline()
					.getId());
			// Posted to the handler so the keyboard toggle runs after the current event has been
			// handled.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			requestComment(commentPrompt);

		}
	}
	@Override
	public void clickLike() {
		// Redraws the header's like button from the timeline's praise flag and count. Bounds are
		// set by hand because setCompoundDrawables draws each drawable with its existing bounds.
		Drawable leftDrawable;
		if(timeline.isHasPrasie())
		{
			leftDrawable = getResources().getDrawable(
					R.drawable.dynamic_like  );
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			
		}else {
			leftDrawable = getResources().getDrawable(R.drawable.dynamic_liked);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

		}
		dynamic_like.setCompoundDrawables( leftDrawable, null, null, null);
		dynamic_like.setText(timeline.getPrasieCount()+"");
		// The comment adapter was given the praise list too, so it is redrawn as well.
		commentAdapter.notifyDataSetChanged();
		// Tells DynamicFragment, through its static flag, that this post's data changed.
		DynamicFragment.isShouldRefresh=true;
	}
	@Override
	public void clickWatchComment(int position) {
		
		
	}
	@Override
	public void clickDeleteTimeLine(int position) {
		// The post is gone, so the screen closes after raising the refresh flag.
		DynamicFragment.isShouldRefresh=true;
		finish();
		
	}
	@Override
	public void clickDeleteComment() {
		// Redraws the header's comment count and the list from timeline.
		dynamic_comment.setText(timeline.getCommentCount()+"");
		commentAdapter.notifyDataSetChanged();
		DynamicFragment.isShouldRefresh=true;
	}
	
	/**
	 * Handles every detail reply, both the one from onCreate and each swipe refresh. The first
	 * success builds the list; later ones swap in the new timeline and rebind. Every success ends
	 * by deciding whether load-more stays on.
	 */
	private HttpProxy.OnResponse<GetTimlineDetailResponse> refreshResonselistenser=new HttpProxy.OnResponse<GetTimlineDetailResponse>() {	
				@Override
				public void onResponse(GetTimlineDetailResponse result) {
					if (result.isResultOk()) {
						// A non-null timeline means this reply answers a swipe refresh: the list
						// the adapter still shows is emptied and the spinner stopped before the
						// new timeline replaces it.
						if(timeline!=null)
							 {timeline.getCommentList().clear();
							 detail_list.setRefreshing(false);
							 }
						timeline=result.getDateMap();
						// The report button is hidden on the user's own posts.
						if(timeline.getUserMap().getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId()))
						{
							findViewById(R.id.dynamic_detail__report).setVisibility(View.INVISIBLE);
						}
						// First successful reply: the adapter, footer, listeners and header are
						// built only once, here.
						if(commentAdapter==null)
					    {
						detail_list.setLayoutManager(new LinearLayoutManager(DynamicDetailActivity.this));
						commentAdapter=new CommentAdapter(timeline.getCommentList(),DynamicDetailActivity.this);
						commentAdapter.setPrasies(timeline.getPrasieMapList());
						commentAdapter.setClickCommentListenser(new CommentAdapter.ClickCommentListenser(){
							@Override
							public void clickdeleteComment(
									Comment currentComment) {
								itemAdapter.clickDeleteComment(currentComment,timeline);
							}
							@Override
							public void clickDetailComment(Comment currentComment) {
								clickComment(currentComment,-1);
							}});
						View loadview = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.loadmore, null);
						LinearLayout line_load =(LinearLayout)loadview.findViewById(R.id.line_load);
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)line_load.getLayoutParams();
						WindowManager  mWm = (WindowManager) getSystemService(WINDOW_SERVICE);
						// line_load is a child inside the inflated footer, so its LinearLayout
						// params come from the XML even though the footer has no parent; its width
						// is stretched to the display width.
						lp.width=mWm.getDefaultDisplay().getWidth();
						line_load.setLayoutParams(lp);
						commentAdapter.setCustomLoadMoreView(loadview);
						
						detail_list.setAdapter(commentAdapter);
						detail_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
							
							@Override
							public void loadMore(int itemsCount,
									int maxLastVisiblePosition) {
								DynamicDetailActivity.this.loadMoreComments();
								
							}
						});
						detail_list.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							
							@Override
							public void onRefresh() {
								// Resetting the counter to 1 keeps the next load-more at page 2,
								// matching the fresh first page the refresh brings.
								if(queryCommentForPageRequest!=null)
									queryCommentForPageRequest.setPageNo("1");	
								httpProxy.post(getTimlineDetailRequest, refreshResonselistenser);
								
							}
						});
						detail_list.enableLoadmore();	
						// The header is built only now because getHeaderView binds the timeline
						// that this reply has just set.
						detail_list.setNormalHeader(DynamicDetailActivity.this.getHeaderView());
						detail_list.enableDefaultSwipeRefresh(true);
						}else {
							// Later replies point the adapter at the new list and rebind the
							// header to the new timeline.
							commentAdapter.setData(timeline.getCommentList());
							commentAdapter.setPrasies(timeline.getPrasieMapList());
							itemAdapter.initView(-1, timeline, dynamic_icon, dynamic_name, dynamic_comment, dynamic_company, dynamic_title,dynamic_title_detail, dynamic_time, dynamic_delete, dynamic_like, photos_line, comment_contain,dynamic_tuan,dynamic_Admin,showArticle);
							commentAdapter.notifyDataSetChanged();
						}
						// A full first page suggests more comments exist. Example: 10 comments
						// give 10 % 10 = 0, so load-more stays on; 7 give 7, so it is turned off.
						if(timeline.getCommentList().size()%per_size==0)
						{
							detail_list.enableLoadmore();
						}else {
							detail_list.disableLoadmore();
						}
							
					} else {
						CustomToast.showToast(DynamicDetailActivity.this,
						result.getMessageToPrompt());
						detail_list.setRefreshing(false);

					}
					ProgressDialogUtil.stopProgressBar();
				}
				
				@Override
				public void onErrorResponse(HttpResponse errorMsg) {
					detail_list.setRefreshing(false);
					ProgressDialogUtil.stopProgressBar();
					CustomToast.showNetworkExceptionToast(DynamicDetailActivity.this, "");
					
				}
			};
/**
 * Appends a page of comments to the timeline's list, which the adapter shows. Load-more stays on
 * only for a non-empty page whose size is a multiple of per_size: 10 comments keep it on, 4 or 0
 * turn it off.
 */
private HttpProxy.OnResponse<QueryCommentForPageReponse> loadMoreResponseListener=new HttpProxy.OnResponse<QueryCommentForPageReponse>() {
				
				@Override
				public void onResponse(QueryCommentForPageReponse result) {
						if (result.isResultOk()) {							
							if(result.getCommentMapList()!=null)
								timeline.getCommentList().addAll(result.getCommentMapList());
							if(result.getCommentMapList()!=null&&result.getCommentMapList().size()!=0&&result.getCommentMapList().size()%per_size==0)
							{
								detail_list.enableLoadmore();
							}else {
								detail_list.disableLoadmore();
							}
							commentAdapter.notifyDataSetChanged();
							
						} else {
							// A refused page is taken back so the next load-more asks for it
							// again: page 3 fails, the counter returns to 2, and the next call
							// requests 3. A counter at 1 is left alone.
							if(!queryCommentForPageRequest.getPageNo().equals("1"))
								queryCommentForPageRequest.setPageNo(""+(Integer.valueOf(queryCommentForPageRequest.getPageNo())-1));
							
							CustomToast.showToast(DynamicDetailActivity.this,
							result.getMessageToPrompt());
						}
					}
				@Override
				public void onErrorResponse(HttpResponse errorMsg) {
					CustomToast.showNetworkExceptionToast(DynamicDetailActivity.this, "");
					// At page 1 nothing is taken back and only the refresh spinner is stopped; any
					// other page is stepped back as in the refused case.
					if(queryCommentForPageRequest.getPageNo().equals("1"))
					{
						
						detail_list.setRefreshing(false);
					} else {
						queryCommentForPageRequest.setPageNo(""+(Integer.valueOf(queryCommentForPageRequest.getPageNo())-1));
					}
					
				}
			};
			
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.dynamic_detail_cancel:
			onBackPressed();
			break;
		case R.id.dynamic_detail__report:
			Intent intent=	new Intent(this,ReportActivity.class);
			// The report screen gets the post id and its author; the entity type value is passed
			// as it stands.
			intent.putExtra("entityType","4");
			intent.putExtra("entityId",timeline.getTimeline().getId());
			intent.putExtra("reportedUserId",timeline.getUserMap().getUserId());
			startActivity(intent);
			break;
		case R.id.dynamicdetailcomment_send:
			// Send from the inline field. Any parent and replier that clickComment set stay on the
			// request, so this can send a reply.
			if(dynamicdetailcomment_content.getText().toString().equals(""))
			{
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else {
				if(saveTimeLineCommentRequest==null)
				{
					
					saveTimeLineCommentRequest=new SaveTimeLineCommentRequest();
					saveTimeLineCommentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
				}
				saveTimeLineCommentRequest.setTimelineId(timeline.getTimeline().getId());
				final String sentSubject = dynamicdetailcomment_content.getText().toString();
				saveTimeLineCommentRequest.setSubject(sentSubject);
				// The field is cleared at once and the text kept in sentSubject, so a network
				// failure can put it back.
				dynamicdetailcomment_content.setText("");
				httpProxy.post(saveTimeLineCommentRequest, new HttpProxy.OnResponse<SaveTimeLineCommentReponse>() {

					@Override
					public void onResponse(
							SaveTimeLineCommentReponse result) {
							if (result.isResultOk()) {
								CustomToast.showToast(DynamicDetailActivity.this, "评论成功");
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) DynamicDetailActivity.this
												.getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(dynamicdetailcomment_content.getWindowToken(), 0);
									}

								});
								
								// On success the count and list are updated locally from the
								// returned comment instead of reloading the post.
								timeline.setCommentCount(timeline.getCommentCount()+1);
								timeline.getCommentList().add(result.getCommentMap());
								dynamic_comment.setText(timeline.getCommentCount()+"");
								commentAdapter.notifyDataSetChanged();
								DynamicFragment.isShouldRefresh=true;
							}else {
								CustomToast.showToast(DynamicDetailActivity.this, result.getMessageToPrompt());
							}
						
					}
					
					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						// The text is restored only if the field is still empty, so anything typed
						// since then is kept.
						if (dynamicdetailcomment_content.getText().toString().equals(""))
							dynamicdetailcomment_content.setText(sentSubject);
						CustomToast.showNetworkExceptionToast(DynamicDetailActivity.this, "");
					}
				});
			}
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	
	
	/**
	 * Sends text from the input menu through the shared save request, keeping any reply target
	 * clickComment set. On success it clears that target with commentOver, hides the keyboard,
	 * appends the saved comment and raises the count; on a network error it only shows a toast.
	 */
	private void sendComment(final String commentContent) {
		if (TextUtils.isEmpty(commentContent)) {
			Toast.makeText(DynamicDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (saveTimeLineCommentRequest == null) {
				saveTimeLineCommentRequest = new SaveTimeLineCommentRequest();
				saveTimeLineCommentRequest.setUserToken(BaseInfo.getInstance()
						.getUserToken());

			}
			saveTimeLineCommentRequest.setTimelineId(timeline.getTimeline()
					.getId());
			saveTimeLineCommentRequest.setSubject(commentContent);
			httpProxy.post(saveTimeLineCommentRequest,
					new HttpProxy.OnResponse<SaveTimeLineCommentReponse>() {

						@Override
						public void onResponse(SaveTimeLineCommentReponse result) {
							if (result.isResultOk()) {
								CustomToast.showToast(DynamicDetailActivity.this, "评论成功");
								// Clears the reply hint and target and collapses the extension menu
								// once the comment has been saved.
								commentOver();
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										final InputMethodManager imm = (InputMethodManager) DynamicDetailActivity.this
												.getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(inputMenu.getWindowToken(), 0);
									}

								});
								
								timeline.setCommentCount(timeline.getCommentCount()+1);
								timeline.getCommentList().add(result.getCommentMap());
								dynamic_comment.setText(timeline.getCommentCount()+"");
								commentAdapter.notifyDataSetChanged();
								DynamicFragment.isShouldRefresh=true;
							}else {
								CustomToast.showToast(DynamicDetailActivity.this, result.getMessageToPrompt());
							}

						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							CustomToast.showNetworkExceptionToast(DynamicDetailActivity.this.getApplicationContext(), null);
						}
					});
		}

	}
	/**
	 * Only called after a successful sendComment, so the save request already exists here.
	 */
	private void commentOver() {
		// The next comment typed goes to the post itself, as the cleared hint shows.
		saveTimeLineCommentRequest.setPid(null);
		saveTimeLineCommentRequest.setReplyerId(null);
		commentPrimaryMenu.setPromptHint("");
		inputMenu.hideExtendMenuContainer();
	}
	/**
	 * Shows the given prompt in the input menu and focuses its text field; clickComment calls it
	 * after setting up the reply target.
	 */
	public void requestComment(String promptHint) {
		commentPrimaryMenu.setPromptHint(promptHint);
		commentPrimaryMenu.setEdtTextFocus();
	}
	/**
	 * On each finger-down outside the input menu, hides the keyboard and, while the menu is
	 * visible, collapses its extension panel. Down events then take the normal Activity dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = inputMenu;
			if (isShouldHideInput(v, ev)) {
				// hideKeyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							0);
				}
				if (isCommentMod()) {
					inputMenu.hideExtendMenuContainer();
					cancelComment();
				}

			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	/**
	 * The input menu counts as comment mode whenever it is visible.
	 */
	private boolean isCommentMod() {
		return inputMenu.getVisibility()==View.VISIBLE;
	}

	/**
	 * Returns true when the touch falls outside the view's rectangle in window coordinates; points
	 * on an edge count as outside, and a null view gives false. Example: a view at (0, 1500) sized
	 * 1080 by 200 spans x 0 to 1080 and y 1500 to 1700, so a touch at y 800 returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}
	/**
	 * Only hides the keyboard; any reply target on the save request is left as it is.
	 */
	public void cancelComment() {
		hideComment();
	}
	/**
	 * 取消评论
	 *
	 */
	private void hideComment() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(inputMenu.getWindowToken(),
					0);
		}

	}
}
