/*
 * Shows one question, named by the QUESTIONID extra, as a list header above its paged answers, and
 * lets the user praise or score answers, reply, report or share the question. initView wires the
 * list and posts page 1 of getQuestionDetailRequest. The single response handler rebuilds the
 * header and clears the list when the request's page is "1", appends the answers, and turns
 * load-more on only when a full page came back. Pull-to-refresh resets the page to "1", load-more
 * raises it, and restorePageNo steps it back after a failed reply. Reporting and sharing need
 * questionItem, which only the page-1 reply sets; share buttons route through onClick to shareTo
 * and then share_type, all reusing one ShareParams.
 */
package com.meldevo.youngvoice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.AnswerMap;
import com.meldevo.common.bean.youngvoice.GetQuestionDetailRequest;
import com.meldevo.common.bean.youngvoice.GetQuestionDetailResponse;
import com.meldevo.common.bean.youngvoice.NoticeMap;
import com.meldevo.common.bean.youngvoice.PrasieAnswerRequest;
import com.meldevo.common.bean.youngvoice.QuestionMap;
import com.meldevo.common.bean.youngvoice.ScoreAnswerRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.PopWindowDialog;
import com.meldevo.common.view.BottomDialog;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.CustomToast;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.dynamic.CustomGridView;
import com.meldevo.dynamic.ReportActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.renneza.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AllAnswerActivity extends ToolBarActivity implements OnClickListener{
	/**
	 * Intent extra key for the question ID; every request reads it, and it is passed on unchanged
	 * to the reply screen.
	 */
	public static final String QUESTIONID = "QUESTIONID";
	UltimateRecyclerView allanswerlist;
	HttpProxy httpProxy;
	AllanswerAdapter allanswerAdapter;
    ArrayList<AnswerMap> answerMapList = new ArrayList<AnswerMap>(); 
    /**
     * Created on the first praise tap and then reused, so the token and question ID are set once
     * and only the answer ID changes per tap; scoreAnswerRequest below follows the same pattern.
     */
    PrasieAnswerRequest prasieAnswerRequest;
    ScoreAnswerRequest scoreAnswerRequest;
    GetQuestionDetailRequest getQuestionDetailRequest;
    View headview;
    /**
     * Null until a page-1 reply arrives; reporting and sharing check it and do nothing while it is
     * null.
     */
    private QuestionMap questionItem;
	@Override
	public void initView() {
		setContentView(R.layout.layout_allanswer);
		setStringTitle("全部回答");
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to the drawable's minimum size first.
		Drawable drawable = getResources().getDrawable(R.mipmap.dot);
		drawable.setBounds(0, 0,
				drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		getRightBtn().setCompoundDrawables(null, null, drawable, null);
		getRightBtn().setPadding(0, 0, UIUtil.dip2px(this, 20), 0);
		getRightBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final PopWindowDialog popWindowDialog = new PopWindowDialog(AllAnswerActivity.this, new int[]{R.mipmap.q_share,R.mipmap.q_report}, new String[]{"分享","举报"});
				popWindowDialog.setPopDialogListenser(new PopWindowDialog.PopDialogListenser() {
					
					@Override
					public void clickitem(int position) {
						// Item 0 of the popup shares; any other item opens the report screen, but
						// only once the question has loaded.
						if(position==0){
							showShare();
						}else if(questionItem!=null){
							Intent intent = new Intent(AllAnswerActivity.this, ReportActivity.class);
			        		intent.putExtra("entityId", questionItem.getId());
			        		intent.putExtra("entityType", "6");
			        		intent.putExtra("reportedUserId", questionItem.getUserId());
			        		startActivity(intent);
			        		popWindowDialog.dismissDialog();
						}
						
					}
				});
				popWindowDialog.showDialog();
			
				
			}
		});
		// ShareSDK is initialised here, before any getPlatform call in onClick or shareTo, and sp
		// is the single ShareParams every share fills in.
		ShareSDK.initSDK(getApplicationContext());
		sp = new Platform.ShareParams();
	
		
		
		View listView = findViewById(R.id.allanswer_list);
        // All list setup, including the header and the refresh and load-more listeners, happens
        // only when the view is an UltimateRecyclerView.
        if(listView instanceof UltimateRecyclerView){
        	allanswerlist = (UltimateRecyclerView)listView;
        	allanswerlist.setLayoutManager(new LinearLayoutManager(this));
        	allanswerAdapter = new AllanswerAdapter(this,answerMapList);
        	allanswerAdapter.setClickPositionListenser(new AllanswerAdapter.ClickPositionListenser() {
    
				@Override
				public void clickPosition(final int position,final View v) {
					if (prasieAnswerRequest == null) {
						prasieAnswerRequest = new PrasieAnswerRequest();
						prasieAnswerRequest.setUserToken(BaseInfo.getInstance().getUserToken());
						prasieAnswerRequest.setQuestionId(getIntent().getStringExtra(QUESTIONID));
					}
					// adapter positions count the header view, hence position-1
					prasieAnswerRequest.setAnswerId(answerMapList.get(position-1).getId());
					httpProxy.post(prasieAnswerRequest,
							new HttpProxy.OnResponse<RequestReponse>() {

								@Override
								public void onResponse(
										RequestReponse resultData) {
									if(resultData.isResultOk()){
										AnswerMap item = answerMapList.get(position-1);
										// The toggle direction comes from the server's first
										// message: the success literal adds one to the string
										// count, and any other ok message subtracts one. For a
										// count of "3", that gives "4" with hasPrasie 1, or "2"
										// with hasPrasie 0.
										if (resultData.getMessage().get(0).equals("点赞成功")) {
											item.setPrasieCount( Integer.valueOf(item.getPrasieCount())+1+"");
											item.setHasPrasie(1);
										}else{
											item.setPrasieCount( Integer.valueOf(item.getPrasieCount())-1+"");
											item.setHasPrasie(0);
										}
										allanswerAdapter.notifyDataSetChanged();
									}else{
										CustomToast.showToast(
												AllAnswerActivity.this,
													resultData.getMessageToPrompt());
									}
									// The tapped view is made clickable again in both the ok and
									// the not-ok branch, and also in onErrorResponse.
									v.setClickable(true);
								}

								@Override
								public void onErrorResponse(
										HttpResponse errorMsg) {
									v.setClickable(true);
								}
							});
					
				}

				@Override
				public void clicksumbit(final int position,final int score) {
					if(scoreAnswerRequest==null){
						scoreAnswerRequest = new ScoreAnswerRequest();
						scoreAnswerRequest.setUserToken( BaseInfo.getInstance().getUserToken());
						scoreAnswerRequest.setQuestionId(getIntent().getStringExtra(QUESTIONID));
					}
					// The int score is sent as a string, so a score of 4 is sent as "4".
					scoreAnswerRequest.setScore(score+"");
				
					scoreAnswerRequest.setAnswerId(answerMapList.get(position-1).getId());
					httpProxy.post(scoreAnswerRequest, new HttpProxy.OnResponse<RequestReponse>() {

						@Override
						public void onResponse(RequestReponse result) {
							if(result.isResultOk()){
								AnswerMap item = answerMapList.get(position - 1);
								// The score stored is the string that was sent with this request.
								item.setScore(score+"");
								allanswerAdapter.notifyDataSetChanged();
								CustomToast.showToast(
										AllAnswerActivity.this,"评分成功");
								
							}else{
								CustomToast.showToast(
										AllAnswerActivity.this,
										result.getMessageToPrompt());
							}
						
						}

						// A network error leaves the answer's score unchanged and shows no
						// message.
						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							
						}
					});
				}
			});
		
        	// The load-more footer is inflated without a parent, and its inner layout is widened
        	// to the full display width before the adapter uses it.
        	View loadview =  LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        	LinearLayout linearLayout = (LinearLayout) loadview.findViewById(R.id.line_load);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
			WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			lp.width = mWm.getDefaultDisplay().getWidth();
			linearLayout.setLayoutParams(lp);
        	allanswerAdapter.setCustomLoadMoreView(loadview);
        	allanswerlist.setAdapter(allanswerAdapter);
        	allanswerlist.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				
				@Override
				public void loadMore(int itemsCount, int maxLastVisiblePosition) {
					// Load-more raises the shared request's page by one, for example "1" to "2",
					// and the reply is appended because the page is no longer "1".
					getQuestionDetailRequest.setPageNo((Integer.valueOf(getQuestionDetailRequest.getPageNo())+1)+"");
					httpProxy.post(getQuestionDetailRequest, response);
				}
			});
        	allanswerlist.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Refresh goes back to page "1", so the handler replaces the header and clears
					// the existing answers before adding the new ones.
					getQuestionDetailRequest.setPageNo("1");
					httpProxy.post(getQuestionDetailRequest, response);
				}
        	});
        	// Passing null only inflates and attaches the header; its fields are filled when the
        	// page-1 reply calls initheader again.
        	initheader(null);
        	allanswerlist.enableDefaultSwipeRefresh(true);
        	// Load-more stays off until the first reply shows whether a full page came back.
        	allanswerlist.disableLoadmore();
        }
        
		// The listeners above read httpProxy and getQuestionDetailRequest only when they fire, so
		// these must be assigned before any user action can trigger them.
		httpProxy = new HttpProxy(this);
		getQuestionDetailRequest = new GetQuestionDetailRequest();
		// Page size "10" is also the threshold the response handler uses to decide whether more
		// pages may exist.
		getQuestionDetailRequest.setRowsPerPage("10");
		getQuestionDetailRequest.setPageNo("1");
		getQuestionDetailRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		getQuestionDetailRequest.setQuestionId(getIntent().getStringExtra(QUESTIONID));
		httpProxy.post(getQuestionDetailRequest, response);
		findViewById(R.id.youngvoice_answer).setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answerQuestion();
			}
		});
	
	
	}
	
	private void answerQuestion(){
		// Only users whose company is authenticated go to the reply screen; others get a dialog
		// offering company search in register mode.
		if(BaseInfo.getInstance().getmUserInfo().getIsCompanyAuth()){
	    	startActivity(new Intent(this, YoungReplyActvity.class).putExtra(QUESTIONID, getIntent().getStringExtra(QUESTIONID)));
       }else{
	    	   ConfirmDialogHelper builder=new ConfirmDialogHelper(this);
				builder.setMessage("单位认证后才能回答问题哦~")
					.setCancelable(true)
					.setNegativeButton(
							"去认证",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									startActivity(new Intent(AllAnswerActivity.this, SearchCompanyActivity.class).putExtra("isRegisterCompany", true));
									dialog.dismiss();
								}
							})
					.setNeutralButton("取消", null);
				Dialog confirmDialog = builder.create();
				if (!confirmDialog.isShowing()) {
					confirmDialog.show();
				}
       }
	}

	private void initheader(QuestionMap questionItem) {
		// The header view is inflated and attached once, and later calls reuse it and only refill
		// its fields.
		if(headview == null){
			headview = LayoutInflater.from(this).inflate(R.layout.allanswerheader, null);
			allanswerlist.setNormalHeader(headview);
		}
		if(questionItem!=null){
			TextView allanswer_question_title = (TextView) headview.findViewById(R.id.allanswer_question_title);
			TextView allanswer_question_comment = (TextView) headview.findViewById(R.id.allanswer_question_comment);
			final TextView allanswer_question_content = (TextView) headview.findViewById(R.id.allanswer_question_content);
			TextView allanswer_question_detail = (TextView) headview.findViewById(R.id.allanswer_question_detail);
			CustomGridView allanswer_question_line = (CustomGridView) headview.findViewById(R.id.allanswer_question_line);
			TextView allanswer_question_time = (TextView) headview.findViewById(R.id.allanswer_question_time);
			TextView tip1 = (TextView)headview.findViewById(R.id.tip1);
			
			String  content= questionItem.getTitle();
			Spannable spannableString = EaseSmileUtils.getSmiledText(this,content);
			// A null notice list is replaced by an empty one, so the loop is skipped and the title
			// shows without links.
			for (final NoticeMap noticeMap : questionItem.getNoticeMapList() != null ? questionItem.getNoticeMapList() : new ArrayList<NoticeMap>()) {
				// Only the first occurrence of "@" plus the company name is marked, and a name missing
				// from the title is skipped. The end adds one for the "@". For "@ABC" at index 4,
				// the span covers 4 to 8.
				int start = content.indexOf("@"+noticeMap.getCompanyName());
				if (start < 0) continue;
				int end = start + noticeMap.getCompanyName().length()+1;
				spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			    		startActivity(new Intent(AllAnswerActivity.this, CompanyDetailActivity.class).putExtra("companyId", noticeMap.getCompanyId()));
					}
		        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The colour comes from this separate span, because InternalURLSpan only removes
				// the underline.
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dynamic_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			allanswer_question_title.setEllipsize(TextUtils.TruncateAt.END);  
			// LinkMovementMethod is what routes taps on the title to its ClickableSpans.
			allanswer_question_title.setMovementMethod(LinkMovementMethod.getInstance());  
			allanswer_question_title.setFocusable(false);
			allanswer_question_title.setText(spannableString);
			allanswer_question_comment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					answerQuestion();
				}
			});
			allanswer_question_comment.setText(questionItem.getAnswerCount());
			// Empty or null content hides the content view; otherwise the content is rendered with
			// smileys and passed to CommonUtils.isShowContent together with the detail view.
			if(TextUtils.isEmpty(questionItem.getContent())){
				allanswer_question_content.setVisibility(View.GONE);
			}else{
				allanswer_question_content.setText(EaseSmileUtils.getSmiledText(this,questionItem.getContent()));
				allanswer_question_content.setVisibility(View.VISIBLE);
				CommonUtils.isShowContent(allanswer_question_content, allanswer_question_detail, this, 30);
			}
			allanswer_question_time.setText(CommonUtils.dateToChina(questionItem.getCreateTime()));
			CommonUtils.setGridImage(allanswer_question_line, questionItem.getPicUrl(), this, 30);
			allanswer_question_comment.setText(questionItem.getAnswerCount());
			// An isOwn value of 1 marks the viewer's own question: it picks the first tip text and
			// shows tip2, while any other value picks the second text and hides tip2 while keeping
			// its space.
			if(questionItem.getIsOwn()==1){
				tip1.setText("正在为您寻找答案");
				headview.findViewById(R.id.tip2).setVisibility(View.VISIBLE);
			}else{
				tip1.setText("还没有人回答～快点帮帮TA吧");
				headview.findViewById(R.id.tip2).setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * One handler serves the first load, refresh and load-more, and it tells them apart only by
	 * the request's current page string.
	 */
	private HttpProxy.OnResponse<GetQuestionDetailResponse> response=new HttpProxy.OnResponse<GetQuestionDetailResponse>() {

		@Override
		public void onResponse(GetQuestionDetailResponse result) {
			
			if(result.isResultOk()){
				// Only page "1" replaces questionItem, rebuilds the header, sets the adapter's own
				// flag and empties the list before the append.
				if(getQuestionDetailRequest.getPageNo().equals("1")){
					questionItem =  result.getDateMap().getQuestionMap();
					initheader(result.getDateMap().getQuestionMap()); 
					allanswerAdapter.setOwn(result.getDateMap().getQuestionMap().getIsOwn()==1);
					answerMapList.clear();
				}
				answerMapList.addAll(result.getDateMap().getAnswerMapList());
				// A page shorter than rowsPerPage ends paging. With "10", a reply of 7 answers
				// disables load-more, and a reply of exactly 10 enables it even if no further
				// answers exist.
				if (result.getDateMap().getAnswerMapList().size() < Integer.valueOf(getQuestionDetailRequest.getRowsPerPage())) allanswerlist.disableLoadmore();
				else allanswerlist.enableLoadmore();
				allanswerAdapter.notifyDataSetChanged();
				// The no-content view lives inside the header and is shown only when the list is
				// still empty after the append.
				if(answerMapList.size()>0){
					headview.findViewById(R.id.allanswer_nocontent).setVisibility(View.GONE);
				}else{
					headview.findViewById(R.id.allanswer_nocontent).setVisibility(View.VISIBLE);
				}
			}else{
				// A not-ok reply, like a network error, steps the page back so the next load-more
				// asks for the same page again.
				restorePageNo();
			}
			
		}

		@Override
		public void onErrorResponse(HttpResponse errorMsg) {
			restorePageNo();
		}
	};

	/** Undoes the page bump of a load-more whose reply failed or was not ok. */
	private void restorePageNo() {
		int pageNo = Integer.valueOf(getQuestionDetailRequest.getPageNo());
		// Page "3" becomes "2", while page "1" stays "1" because there is no earlier page to
		// return to.
		if (pageNo > 1) getQuestionDetailRequest.setPageNo((pageNo - 1) + "");
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
		
	}

	@Override
	public void bindView() {
		
	}
	private BottomDialog shareDialog;
	private void showShare() {
		// The dialog and its view are rebuilt whenever no dialog exists or it is hidden, and each
		// share button's click goes to this activity's onClick.
		if (shareDialog == null || !shareDialog.isShowing()) {
			shareview = getLayoutInflater().inflate(R.layout.dlg_share_action, null);
	        TextView share_rl_weibo = (TextView)shareview.findViewById(R.id.share_rl_weibo);
	        TextView share_rl_wechat = (TextView)shareview.findViewById(R.id.share_tv_wechat);
	        TextView share_rl_wechatmoments = (TextView)shareview.findViewById(R.id.share_tv_wechatmoments);
	        TextView share_tv_qq = (TextView)shareview.findViewById(R.id.share_tv_qq);
	        TextView share_tv_qq_space = (TextView)shareview.findViewById(R.id.share_tv_qq_space);
	        TextView share_rl_sms = (TextView)shareview.findViewById(R.id.share_tv_sms);
	        
	        final Button share_btn_cancel = (Button)shareview.findViewById(R.id.share_btn_cancel);
	        
	        share_rl_weibo.setOnClickListener(AllAnswerActivity.this); 
	        share_rl_wechat.setOnClickListener(AllAnswerActivity.this);
	        share_rl_wechatmoments.setOnClickListener(AllAnswerActivity.this);
	        share_rl_sms.setOnClickListener(AllAnswerActivity.this);
	        share_btn_cancel.setOnClickListener(AllAnswerActivity.this);
	        share_tv_qq.setOnClickListener(AllAnswerActivity.this);
	        share_tv_qq_space.setOnClickListener(AllAnswerActivity.this);
			
			// The dialog is full width and only as tall as its content; tapping outside or on the
			// root view dismisses it.
			shareDialog = new BottomDialog(shareview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shareDialog.setOutsideTouchable(true);
			shareDialog.setBackgroundDrawable(null);
			shareDialog.setAnimationStyle(R.style.popup_in_out);
			shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					shareDialog.dismiss();
				}
			});
			shareview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
		}
		shareDialog.showAtLocation(getRightBtn(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	private View shareview;
	private String shareUrl,imageURL;
	Platform.ShareParams sp;
	private Bitmap bmp;
	/**
	 * Fills the shared sp for one target and shares it. Tag 0 is Weibo, 1 WeChat, 2 Moments, 3
	 * SMS, 4 QZone and 5 QQ; any other tag does nothing. Because sp is reused, fields set for one
	 * target, such as a title, stay set for later shares.
	 */
	private void shareTo(int tag) {
		// Nothing is shared before the page-1 reply has set questionItem.
		if (questionItem == null) return;
		imageURL = Constant.IMAGE_ADDRESS+"/image/share_logo.png";
		sp.setImageUrl(imageURL);
		sp.setText("我分享了青年之声" + questionItem.getTitle() + "的问题，快来回答吧~");
		bmp=BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon);  
		shareUrl = Constant.WEB_ROOT_ADDRESS +"/youngvoice/index.html?id="+ questionItem.getId();
		switch (tag) {
		case 0:
			// The Weibo text carries the share URL inline, since this branch sets no separate URL
			// field.
			sp.setText("我分享了青年之声" + questionItem.getTitle() + "的问题，快来回答吧~"+shareUrl);
			share_type(ShareSDK.getPlatform(SinaWeibo.NAME), sp);
			break;
		case 1:
			sp.setTitle("青年之声");
			// WeChat and Moments get both the bundled bitmap and the remote image URL, with the
			// share type set to a web page pointing at shareUrl.
			sp.setImageData(bmp);
			sp.setUrl(shareUrl);
			sp.setImageUrl(imageURL);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			share_type(ShareSDK.getPlatform(Wechat.NAME), sp);
			break;
		case 2:
			sp.setTitle("我分享了青年之声" + questionItem.getTitle() + "的问题，快来回答吧~");
			sp.setImageData(bmp);
			sp.setUrl(shareUrl);
			sp.setImageUrl(imageURL);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			share_type(ShareSDK.getPlatform(WechatMoments.NAME), sp);
			break;
		case 3:
			// SMS skips ShareSDK and opens the messaging app with an sms_body extra that holds the
			// title in quotes.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW,
					smsToUri);
			sendIntent.putExtra("sms_body", "我分享了青年之声“" + questionItem.getTitle() + "”的问题，快来回答吧~");
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
			break;
		case 4:
			sp.setTitle("青年之声");
			sp.setTitleUrl(shareUrl);
			sp.setImageUrl(imageURL);
			sp.setSite("青年之声");
			sp.setSiteUrl(shareUrl);
			share_type(ShareSDK.getPlatform(QZone.NAME), sp);
			break;
		case 5:
			sp.setTitle("青年之声");
			sp.setTitleUrl(shareUrl);
			sp.setImageUrl(imageURL);
			share_type(ShareSDK.getPlatform(QQ.NAME), sp);
			break;
		default:
			break;
		}
	}
	
	private void share_type(Platform plat, Platform.ShareParams sp) {
		
		// The listener is set on the platform before share(), so every outcome dismisses the share
		// dialog; only cancel and error show a toast.
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onCancel(Platform arg0, int arg1) {
				shareDialog.dismiss();
				CustomToast.showToast(AllAnswerActivity.this, "取消分享");
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {

				shareDialog.dismiss();
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				shareDialog.dismiss();
				CustomToast.showToast(AllAnswerActivity.this, "分享失败");
				
			}
		});

		plat.share(sp);
	}
	

	@Override
	public void onClick(View v) {
		// Each platform button first checks that the client app is installed, shows an install
		// prompt if it is not, and dismisses the dialog either way.
		switch (v.getId()) {
		case R.id.share_tv_wechat:
			if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				shareTo(1);
			} else {
				CustomToast.showToast(AllAnswerActivity.this, "请安装微信客户端后分享");
			}
			shareDialog.dismiss();
			break;
		case R.id.share_tv_wechatmoments:
			// Moments is gated on the WeChat client, since it shares through that app.
			if (ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
				shareTo(2);
			} else {
				CustomToast.showToast(AllAnswerActivity.this, "请安装微信客户端后分享");
			}

			shareDialog.dismiss();
			break;
		case R.id.share_tv_qq:
			if (ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
				shareTo(5);
			} else {
				CustomToast.showToast(AllAnswerActivity.this, "请安装QQ客户端后分享");
			}

			shareDialog.dismiss();
			break;
		case R.id.share_tv_qq_space:
			if (ShareSDK.getPlatform(QZone.NAME).isClientValid()) {
				shareTo(4);
			} else {
				CustomToast.showToast(AllAnswerActivity.this, "请安装QQ客户端后分享");
			}

			shareDialog.dismiss();
			break;
		case R.id.share_rl_weibo:

			if (ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
				shareTo(0);
			} else {
				CustomToast.showToast(AllAnswerActivity.this, "请安装新浪微博客户端后分享");
			}

			shareDialog.dismiss();
			break;
		case R.id.share_tv_sms:
			// The SMS branch calls shareTo directly with no client check and does not dismiss the
			// dialog here.
			shareTo(3);
			break;
		case R.id.share_btn_cancel:
			shareDialog.dismiss();
			break;
		default:
			break;
		
	}
    }  
	/**
	 * Makes a span of the title tappable by forwarding the click to the given listener, and turns
	 * off the default link underline so only the colour span marks the name.
	 */
	private  class InternalURLSpan extends ClickableSpan { 
        View.OnClickListener mListener; 
        public InternalURLSpan(View.OnClickListener listener) { 
            mListener = listener; 
        } 
        @Override
        public void onClick(View widget) { 
            mListener.onClick(widget); 
        } 
        
        @Override 
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    } 
}
