/*
 * Binds one feed entry (a TimelineMap) onto row views that the caller passes into initView, and
 * turns taps on those views into navigation, server requests and listener callbacks. initView
 * fills the author header, text, shared-article card, photo grid, praise line and comment rows,
 * handing the rich text to setContent, isShowArticle, addPariseText and addCommentText. Like and
 * delete actions post reusable request objects through httpProxy, update the TimelineMap in place
 * on success, and then call the DynamicItemAdapterListenser so the owner can redraw or remove the
 * row. Both httpProxy and the listener must be set before any tap, because most handlers call them
 * without a null check.
 */
package com.meldevo.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.Comment;
import com.meldevo.common.bean.dynamic.DeleteTimelineCommentRequest;
import com.meldevo.common.bean.dynamic.DeleteTimelineRequest;
import com.meldevo.common.bean.dynamic.PraiseTimelineRequest;
import com.meldevo.common.bean.dynamic.Prasie;
import com.meldevo.common.bean.dynamic.Timeline;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.util.AtHelper;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.HttpProxy.OnResponse;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.dynamic.CustomGridView.OnTouchBlankPositionListener;
import com.meldevo.dynamic.TextViewFixTouchConsume.LocalLinkMovementMethod;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.user.CadreInfoActivity;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;

/**
 * initView resets click listeners and child views on each call, so the same views can be bound
 * again to a different entry without keeping its old handlers.
 */
public class DynamicItemAdapter {

	/**
	 * Used by every like and delete post; it must be assigned through setHttpProxy before any of
	 * those taps can happen.
	 */
	HttpProxy httpProxy;

	public void setHttpProxy(HttpProxy httpProxy) {
		this.httpProxy = httpProxy;
	}

	private Context context;

	public DynamicItemAdapter(Context context, UltimateViewAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public DynamicItemAdapterListenser getItemAdapterListenser() {
		return itemAdapterListenser;
	}

	public void setItemAdapterListenser(DynamicItemAdapterListenser itemAdapterListenser) {
		this.itemAdapterListenser = itemAdapterListenser;
	}

	/**
	 * Receives taps and post-success notifications; only the photo grid's blank-area handler
	 * checks it for null.
	 */
	private DynamicItemAdapterListenser itemAdapterListenser;

	public void initView(final int position, final TimelineMap timeline, ImageView dynamic_icon, TextView dynamic_name,
			TextView dynamic_comment, TextView dynamic_company, TextView dynamic_title, TextView dynamic_title_detail,
			TextView dynamic_time, TextView dynamic_delete, final TextView dynamic_like, GridView photos_line,
			LinearLayout comment_contain, TextView dynamic_tuan, TextView dynamic_admin, LinearLayout showArticle) {

		// A null icon view means the caller's layout has no author header, so identity labels and
		// the icon click are skipped entirely.
		if (dynamic_icon != null) {
			dynamic_tuan.setVisibility(View.GONE);
			dynamic_admin.setVisibility(View.GONE);
			// identityType selects the header style: 1 is a user whose name, company and badges
			// are filled by the label helper, 2 a company shown with its logo, 3 a committee named
			// by committeeName with the poster's portrait; other values only hide the two badges.
			switch (timeline.getTimeline().getIdentityType()) {
			case 1:
				CommonUtils.setUserLabel(timeline.getUserMap(), dynamic_icon, dynamic_name, dynamic_company, null, null,
						null, null, dynamic_admin, dynamic_tuan, true,context);
				break;
			case 2:
				dynamic_company.setVisibility(View.INVISIBLE);
				dynamic_name.setText(timeline.getTimeline().getCompanyName());
				initAd(dynamic_icon, WebAddressAdapter.toCirclePicUrl(timeline.getTimeline().getLogoUrl()),
						R.mipmap.icon_company);
				break;
			case 3:
				dynamic_company.setVisibility(View.INVISIBLE);

				if (TextUtils.isEmpty(timeline.getTimeline().getCommitteeName())) {
					dynamic_name.setText("");
				} else {
					dynamic_name.setText(timeline.getTimeline().getCommitteeName());
				}
				initAd(dynamic_icon, WebAddressAdapter.toCirclePicUrl(timeline.getUserMap().getPortraitUrl()),
						R.mipmap.head);
				break;
			}

			// The tap target follows the same identityType switch, read again at tap time from the
			// same TimelineMap.
			dynamic_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (timeline.getTimeline().getIdentityType()) {
					case 1:
						clickPerson(timeline.getUserMap().getUserId());
						break;
					case 2:
						clickCompany(timeline.getTimeline().getCompanyId());
						break;
					case 3:
						clickCadreInfo(timeline.getUserMap().getUserId());
						break;
					}
				}
			});
		}

		dynamic_time.setText(CommonUtils.dateToChina(timeline.getTimeline().getCreateTime()));
		// Counts are concatenated with an empty string so a CharSequence is passed; an int
		// argument would be treated as a string resource id.
		dynamic_like.setText(timeline.getPrasieCount() + "");
		dynamic_comment.setText(timeline.getCommentCount() + "");

		String content = timeline.getTimeline().getContent();

		// Null or empty content clears the title so text from an earlier binding does not remain.
		if (!TextUtils.isEmpty(content)) {
			setContent(timeline.getTimeline(), dynamic_title);
		} else {
			dynamic_title.setText("");
		}
		
		dynamic_title.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                itemAdapterListenser.clickWatchComment(position);
            }
        });

		isShowArticle(timeline.getTimeline(), showArticle);

		// A non-empty sourceUrl shows the grid, and the cast requires photos_line to be a
		// CustomGridView; touching blank grid space opens the comment view, the same as tapping
		// the text.
		if (timeline.getTimeline().getSourceUrl() != null && !timeline.getTimeline().getSourceUrl().equals("")) {
			photos_line.setVisibility(View.VISIBLE);
			CommonUtils.setGridImage(photos_line, timeline.getTimeline().getSourceUrl(), context, 80);
			((CustomGridView) photos_line).setOnTouchBlankPositionListener(new OnTouchBlankPositionListener() {

				@Override
				public void onTouchClick() {
					if (itemAdapterListenser != null) {
						itemAdapterListenser.clickWatchComment(position);
					}
				}
			});
		} else {
			// Clearing the adapter drops images left over from a previous binding.
			photos_line.setVisibility(View.GONE);
			photos_line.setAdapter(null);
		}

		// Cleared before the position check so neither branch shows stale praise or comment rows.
		comment_contain.removeAllViews();
		// position -1 marks the detail screen: full text, no collapse toggle and no inline praise
		// or comment block. Any other position gets the list layout, where
		// CommonUtils.isShowContent handles collapsing with 29 passed as its limit.
		if (position != -1) {
			CommonUtils.isShowContent(dynamic_title, dynamic_title_detail,context, 29);
			if (timeline.getPrasieMapList().size() > 0 || timeline.getCommentList().size() > 0) {
				comment_contain.setVisibility(View.VISIBLE);
				// An empty click listener makes the container clickable, so taps on it are
				// consumed there instead of reaching the row behind it.
				comment_contain.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				if (timeline.getPrasieMapList().size() > 0) {
					addPariseText(timeline.getPrasieMapList(), comment_contain, timeline.getPrasieCount());
				}
				// The one-pixel divider is added only when both the praise line and at least one
				// comment are shown.
				if (timeline.getCommentList().size() > 0 && timeline.getPrasieMapList().size() > 0) {
					ImageView image = new ImageView(context);
					image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
					image.setBackgroundResource(R.color.dynamic_divider);

					comment_contain.addView(image);
				}
				if (timeline.getCommentList().size() > 0) {
					addCommentText(timeline, comment_contain, position);
				}

			} else {
				comment_contain.setVisibility(View.GONE);
			}
		} else {
			dynamic_title.setMaxLines(Integer.MAX_VALUE);
			dynamic_title_detail.setOnClickListener(null);
			dynamic_title_detail.setVisibility(View.GONE);
			comment_contain.setVisibility(View.GONE);
		}

		dynamic_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemAdapterListenser.clickComment(null, position);
			}
		});
		dynamic_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLike(timeline, dynamic_like);
			}
		});
		Drawable drawable;
		// The icon is picked from isHasPrasie; bounds must be set by hand because
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, does not size the
		// drawable.
		if (timeline.isHasPrasie()) {
			drawable = context.getResources().getDrawable(R.drawable.dynamic_like);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		} else {
			drawable = context.getResources().getDrawable(R.drawable.dynamic_liked);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		dynamic_like.setCompoundDrawables(drawable, null, null, null);
		// Delete is offered only on the current user's own entries; otherwise the listener is
		// cleared so a rebound view cannot delete another entry.
		if (timeline.getUserMap().getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
			dynamic_delete.setVisibility(View.VISIBLE);
			dynamic_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickDeleteTimeLine(timeline, position);
				}
			});
		} else {
			dynamic_delete.setVisibility(View.GONE);
			dynamic_delete.setOnClickListener(null);
		}
	}

	/**
	 * Types 6 and 7 get a tappable share card that opens the long-dynamic web page: type 6 builds
	 * the page id from the timeline's own id and inflates dynamic_shareitem2, type 7 uses
	 * articleId with dynamic_shareitem. Every other type hides the container. removeAllViews runs
	 * first so cards do not pile up when the layout is bound again.
	 */
	private void isShowArticle(final Timeline timeline, LinearLayout linearLayout) {

		linearLayout.removeAllViews();
		if (timeline.getType() == 6 || timeline.getType() == 7) {

			if (timeline.getType() == 6) {
				linearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, AdWebContentActivity.class);
						String url = Constant.WEB_ROOT_ADDRESS + "/longdynamic/longdynamic.html" + "?id="
								+ timeline.getId();
						intent.putExtra("URL", url);
						context.startActivity(intent);
					}
				});
			}
			if (timeline.getType() == 7) {
				linearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, AdWebContentActivity.class);
						String url = Constant.WEB_ROOT_ADDRESS + "/longdynamic/longdynamic.html" + "?id="
								+ timeline.getArticleId();
						intent.putExtra("URL", url);
						context.startActivity(intent);
					}
				});
			}
			linearLayout.setVisibility(View.VISIBLE);

			// v stays null only for types other than 6 and 7, which the outer check keeps from
			// reaching this point.
			View v = null;
			if (timeline.getType() == 7) {
				v = LayoutInflater.from(context).inflate(R.layout.dynamic_shareitem, null);
			} else if (timeline.getType() == 6) {
				v = LayoutInflater.from(context).inflate(R.layout.dynamic_shareitem2, null);
			}

			ImageView imageback = (ImageView) v.findViewById(R.id.share_icon);
			TextView text_title = (TextView) v.findViewById(R.id.share_text);

			CommonUtils.displayImage(WebAddressAdapter.toPicUrl(timeline.getArticleCover()), imageback,
					R.drawable.ic_picture_loadfailed);
			text_title.setText(timeline.getArticleTitle());

			linearLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置内容
	 */
	private void setContent(final Timeline timeline, TextView text_content) {
		Spannable spannable = null;
		// When hasUrl is 1, the first occurrence of url marks the link; index is taken from the
		// unreplaced text and stays valid because nothing before that occurrence changes. The
		// replacement puts a space at index, which the ImageSpan draws as a shield icon one line
		// tall, then the four link characters. Example: content "ab U cd" with url "U" gives index
		// 3 and text "ab  网页链接  cd"; the icon covers 3..4 and the link 4..8.
		if (timeline.getHasUrl() == 1) {
			String content = timeline.getContent();

			int index = content.indexOf(timeline.getUrl());

			content = content.replace(timeline.getUrl(), " 网页链接 ");

			spannable = EaseSmileUtils.getSmiledText(context, content);
			int lineHeight = text_content.getLineHeight();//正好一行高
			Bitmap bitmap = AtHelper.generateTaga(context, R.drawable.c_shield, Color.WHITE, lineHeight);
			ImageSpan span0 = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
			spannable.setSpan(span0, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置第一个Span，它是一个DynamicDrawableSpan对象
			// index + 1 到 index + 5 是"网页链接"四个字
			if (timeline.getUrlCanSkip() == 1) {
				text_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
				spannable.setSpan(new InternalURLSpan(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, AdWebContentActivity.class).putExtra("URL", timeline.getUrl()));
					}
				}), index + 1, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)),
					index + 1, index + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else {
			spannable = EaseSmileUtils.getSmiledText(context, timeline.getContent());
		}
		text_content.setText(spannable);
	}

	/**
	 * Adds one TextView per comment to line, all sharing the params lf with 15 px left and 10 px
	 * top margins. At most four comment rows appear: when the list holds more than four, the
	 * fourth row (i == 3) is followed by a link reading "查看全部N条评论" that uses commentCount and
	 * opens the full comment view, and the loop stops.
	 */
	private void addCommentText(final TimelineMap timeline, LinearLayout line, final int position) {

		LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lf.setMargins(15, 10, 0, 0);

		int i = 0;
		for (final Comment comment : timeline.getCommentList()) {
			TextView text = new TextView(context);
			
			String textstring;
			int start = 0;
			int end = 0;
			Spannable spannableString = null;
			// A non-empty replyerUserId means a reply, rendered as "A回复B:  subject". The author
			// spans 0..len(A), the two characters 回复 are skipped, and B starts at end + 2. Example
			// A = "ab", B = "xyz": author link 0..2, replied-to link 4..7, and its color runs to 8
			// so the colon is colored too.
			if (!(comment.getReplyerUserId() == null || comment.getReplyerUserId().equals(""))) {
				textstring = comment.getNickname() + "回复" + comment.getReplyerNickname() + ":  ";
				end = start + comment.getNickname().length();
				int start1 = end + 2;
				int end1 = start1 + comment.getReplyerNickname().length();
				textstring += comment.getSubject();
				spannableString = EaseSmileUtils.getSmiledText(context, textstring);
				spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						clickPerson(comment.getUserId());
					}
				}), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), start,
						end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickPerson(comment.getReplyerUserId());
						
					}
				}), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), start1,
						end1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Plain comments render as "A:  subject" with only the author name linked and
				// colored.
				textstring = comment.getNickname() + ":  ";
				end = start + comment.getNickname().length();
				textstring += comment.getSubject();
				spannableString = EaseSmileUtils.getSmiledText(context, textstring);
				spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickPerson(comment.getUserId());
					}
				}), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), start,
						end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Each comment is capped at four lines and ends with an ellipsis when longer.
			text.setMaxLines(4);
			text.setEllipsize(TextUtils.TruncateAt.END);

			// LinkMovementMethod lets the name spans receive taps; focusable is turned off
			// afterwards because installing a movement method makes the TextView focusable.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setFocusable(false);

			text.setText(spannableString);

			// A tap outside the name spans opens a reply to this comment through the listener.
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					itemAdapterListenser.clickComment(comment, position);
				}
			});

			text.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Only the current user's own comments can be deleted by long press;
					// clickDeleteComment checks the same condition again.
					if (comment.getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
						clickDeleteComment(comment, timeline);
						return true;
					}
					// For other users' comments the long press stays unconsumed, so the tap
					// handler can still run when the finger lifts.
					return false;
				}
			});
			line.addView(text, lf);
			if (timeline.getCommentList().size() > 4 && i == 3) {
				TextView textdetail = new TextView(context);
				textdetail.setText("查看全部" + timeline.getCommentCount() + "条评论");
				textdetail.setTextColor(context.getResources().getColor(R.color.dynamic_color));

				textdetail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						itemAdapterListenser.clickWatchComment(position);
					}
				});

				line.addView(textdetail, lf);
				break;
			}
			i++;
		}
	}

	/**
	 * 添加赞列表
	 * 
	 * @term 最多三个名字
	 */
	private void addPariseText(ArrayList<Prasie> praises, LinearLayout line, int size) {
		// Builds "  name1,name2,name3" and, when more than three users praised, appends "等" + size
		// + "人赞过了", where size is the total praise count passed in, not the list size. Any
		// exception is printed and the praise row is then not added.
		try {
			TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.parise_text, null);
			text.setVisibility(View.VISIBLE);

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("  ");
			// The first of the two leading spaces is drawn as the like icon through the ImageSpan
			// set on 0..1, so names begin at offset 2.
			Drawable d = context.getResources().getDrawable(R.mipmap.dynamic_like);// 图片
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 这个必须要,表示drawable的大小
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);// 包含图片的画面

			int length;
			if (praises.size() > 3) {
				length = 3;
			} else {
				length = praises.size();
			}

			// Names are comma-joined; the last shown name receives the summary suffix and ends the
			// loop.
			for (int i = 0; i < length; i++) {
				if (i != length - 1) {
					stringBuilder.append(praises.get(i).getNickname() + ",");
				} else {
					stringBuilder.append(praises.get(i).getNickname());
					if (praises.size() > 3) {
						stringBuilder.append("等");
						stringBuilder.append(size);
						stringBuilder.append("人赞过了");
					}
					break;
				}
			}
			SpannableString spannableString = new SpannableString(stringBuilder.toString());
			spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			int start = 2;
			// Each shown name gets a link span and a color span, then start skips the name and its
			// comma. Example: names "ab", "cd", "ef" give spans 2..4, 5..7 and 8..10.
			for (int i = 0; i < length; i++) {
				final Prasie prasie = praises.get(i);
				spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickPerson(prasie.getUserId());
					}
				}), start, start + prasie.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), start, start
								+ prasie.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				start += prasie.getNickname().length() + 1;
			}
			// lastindex is the suffix length, drawn in active_black: with size 12 it is 2 + 5 = 7
			// characters, "等12人赞过了". With three or fewer praises it stays 0 and the span is empty.
			int lastindex = 0;
			if (praises.size() > 3) {
				lastindex = (size + "").length() + "等人赞过了".length();
			}
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.active_black)),
					spannableString.length() - lastindex, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setFocusable(false);
			text.setText(spannableString);

			line.addView(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private UltimateViewAdapter adapter;

	/**
	 * Removes the like view's tap listener until the server answers, so repeated taps do not post
	 * twice; it is attached again only in the successful branch. The shared request gets its token
	 * once and a new timeline id on each call. The server toggles the state: the message "点赞成功"
	 * means a like was added, any other message means it was withdrawn.
	 */
	private void clickLike(final TimelineMap timeline, final View v) {
		v.setOnClickListener(null);
		if (praiseTimelineRequest == null) {
			praiseTimelineRequest = new PraiseTimelineRequest();
			praiseTimelineRequest.setUserToken(BaseInfo.getInstance().getUserToken());
		}
		praiseTimelineRequest.setTimelineId(timeline.getTimeline().getId());
		httpProxy.post(praiseTimelineRequest, new OnResponse<RequestReponse>() {

			@Override
			public void onResponse(RequestReponse result) {
				if (result.isResultOk()) {
					String UserId = BaseInfo.getInstance().getmUserInfo().getUserId();
					// Withdrawn like: lower the count and remove the current user's first Prasie;
					// breaking right after remove stops the for-each before it iterates a modified
					// list.
					if (!result.getMessage().get(0).equals("点赞成功")) {
						timeline.setPrasieCount(timeline.getPrasieCount() - 1);
						for (Prasie prasie : timeline.getPrasieMapList()) {
							if (prasie.getUserId().equals(UserId)) {
								timeline.getPrasieMapList().remove(prasie);
								break;
							}
						}
						timeline.setHasPrasie(false);
					} else {
						// Added like: the new Prasie goes to the front so the current user is
						// named first, and a missing list is created.
						timeline.setPrasieCount(timeline.getPrasieCount() + 1);
						Prasie prasie = new Prasie(UserId, BaseInfo.getInstance().getmUserInfo().getNickname());
						if (timeline.getPrasieMapList() == null) {
							ArrayList<Prasie> prasies = new ArrayList<Prasie>();
							prasies.add(prasie);
							timeline.setPrasieMapList(prasies);
						} else {
							timeline.getPrasieMapList().add(0, prasie);
						}
						timeline.setHasPrasie(true);
					}
					// The listener is notified so the owner can redraw counts, names and the icon
					// from the updated TimelineMap.
					itemAdapterListenser.clickLike();
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickLike(timeline, v);
						}
					});
				} else {
					Toast.makeText(context, result.getMessageToPrompt(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(HttpResponse errorMsg) {
			}
		});
	}

	/**
	 * Created on the first delete and reused afterwards; its user token is fixed at creation.
	 */
	DeleteTimelineRequest deleteTimelineRequest;

	/**
	 * Asks for confirmation, with "是" as the neutral button. After a successful post the listener
	 * receives position and is left to remove the row, as this class does not touch the owner's
	 * list.
	 */
	private void clickDeleteTimeLine(final TimelineMap timeline, final int position) {
		new AlertDialog.Builder(context).setTitle("是否删除此条动态").setNeutralButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (deleteTimelineRequest == null) {
					deleteTimelineRequest = new DeleteTimelineRequest();
					deleteTimelineRequest.setUserToken(BaseInfo.getInstance().getUserToken());
				}
				deleteTimelineRequest.setTimelineId(timeline.getTimeline().getId());
				httpProxy.post(deleteTimelineRequest, new OnResponse<RequestReponse>() {
					@Override
					public void onResponse(RequestReponse result) {
						if (result.isResultOk()) {
							itemAdapterListenser.clickDeleteTimeLine(position);
						} else {
							Toast.makeText(context, result.getMessageToPrompt(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {

					}
				});
			}
		}).setNegativeButton("否", null).show();
	}

	/**
	 * Opens the profile screen; for the current user's own id no toUserId extra is added.
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that activity and finishes the
	 * activities above it.
	 */
	private void clickPerson(String userId) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		if (!userId.equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
			intent.putExtra("toUserId", userId);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void clickCompany(String companyId) {
		context.startActivity(new Intent(context, com.meldevo.usercenter.company.CompanyDetailActivity.class).putExtra("companyId",
				companyId));
	}

	private void clickCadreInfo(String userId) {
		context.startActivity(new Intent(context, CadreInfoActivity.class).putExtra("userId", userId));
	}

	PraiseTimelineRequest praiseTimelineRequest;
	DeleteTimelineCommentRequest deleteTimelineCommentRequest;

	/**
	 * Acts only on the current user's comments. On success the comment is removed from commentList
	 * by equality, commentCount drops by one, and the listener is told to refresh.
	 */
	public void clickDeleteComment(final Comment comment, final TimelineMap timeline) {
		if (comment.getUserId().equals(BaseInfo.getInstance().getmUserInfo().getUserId())) {
			if (deleteTimelineCommentRequest == null) {
				deleteTimelineCommentRequest = new DeleteTimelineCommentRequest();
				deleteTimelineCommentRequest.setUserToken(BaseInfo.getInstance().getUserToken());
			}
			new AlertDialog.Builder(context).setTitle("是否删除此条评论？").setNeutralButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					deleteTimelineCommentRequest.setTimelineId(timeline.getTimeline().getId());
					deleteTimelineCommentRequest.setTimelineCommentId(comment.getId());
					httpProxy.post(deleteTimelineCommentRequest, new OnResponse<RequestReponse>() {
						@Override
						public void onResponse(RequestReponse result) {
							if (result.isResultOk()) {
								timeline.getCommentList().remove(comment);
								timeline.setCommentCount(timeline.getCommentCount() - 1);
								itemAdapterListenser.clickDeleteComment();
							} else {
								Toast.makeText(context, result.getMessageToPrompt(), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
						}
					});
				}
			}).setNegativeButton("否", null).show();
		}
	}

	/**
	 * Thin wrapper over CommonUtils.displayImage; id is the drawable resource passed along with
	 * the URL.
	 */
	public void initAd(ImageView image, String url, int id) {
		CommonUtils.displayImage(url, image, id);
	}

	/**
	 * Callbacks the owning list implements for taps and for completed like or delete requests;
	 * clickWatchComment, clickComment and clickDeleteTimeLine receive the position given to
	 * initView, which is -1 on the detail screen.
	 */
	public interface DynamicItemAdapterListenser {
		// 点击评论内容
		void clickWatchComment(int position);

		// 点击赞
		void clickLike();

		// 点击删除
		void clickDeleteTimeLine(int position);

		// 点击删除评论
		void clickDeleteComment();

		// 点击回复评论,点击评论按钮时Comment为空
		void clickComment(Comment comment, int position);
	}

	/**
	 * ClickableSpan that forwards taps to a View.OnClickListener; updateDrawState drops the
	 * underline the base class adds, and the ForegroundColorSpans set alongside it supply the
	 * color.
	 */
	private class InternalURLSpan extends ClickableSpan {

		public InternalURLSpan(View.OnClickListener clickListener) {
			mListener = clickListener;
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

		private View.OnClickListener mListener;
	}

}
