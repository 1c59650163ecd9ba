/*
 * Lists a post's comments in a RecyclerView and, on the first row, the nicknames of users who
 * praised the post. Adapter position n binds comment n-1, so position 0 is never bound here. When
 * there are no comments but there are praises, a single row is reported and only its praise line
 * is shown. Nicknames in the praise line and in reply text are clickable spans that open the
 * user's profile through clickPerson. Row taps and long presses go to the ClickCommentListenser.
 * setData and setPrasies only swap the references, so the caller has to trigger a refresh of the
 * list itself.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.dynamic.Comment;
import com.meldevo.common.bean.dynamic.Prasie;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论和赞的适配器
 */
public class CommentAdapter extends UltimateViewAdapter<CommentAdapter.ViewHolder> {
	/**
	 * Used to load resources and to start the profile screen; see clickPerson.
	 */
	private Context context;
	/**
	 * Praises shown as the comma-separated line on row 1; a null list counts as empty.
	 */
	private ArrayList<Prasie> prasies;
	private List<Comment> data;
	/**
	 * Called without a null check from row taps and long presses, so it must be set before the
	 * rows can be touched.
	 */
	private ClickCommentListenser clickCommentListenser;
	
	/**
	 * clickdeleteComment receives the long-pressed comment, and clickDetailComment receives the
	 * tapped one.
	 */
	public interface ClickCommentListenser {
		public void clickdeleteComment(final Comment comment);
		public void clickDetailComment(final Comment comment);
	};
	
	public void setClickCommentListenser(ClickCommentListenser clickCommentListenser) {
		this.clickCommentListenser = clickCommentListenser;
	}
	
	public ArrayList<Prasie> getPrasies() {
		return prasies;
	}

    public void setPrasies(ArrayList<Prasie> prasies) {
        this.prasies = prasies;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    public CommentAdapter(final List<Comment> data, final Context context) {
		this.data = data;
		this.context = context;
	}
	
	
	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getAdapterItemCount() {
		// Null and empty lists count alike. With no comments and 3 praises the count is 1, a
		// praise-only row. With 4 comments it is 4 whatever the praises, and the praise line then
		// shares row 1 with the first comment. With neither list filled it is 0.
		boolean isEmpty = true;
		boolean hasPrasie =false;
		if (data != null && data.size() > 0) isEmpty = false;
		if (prasies != null && prasies.size() > 0) hasPrasie = true;
		if(isEmpty&&hasPrasie){
		    return 1;
		}
		if(isEmpty){
		    return 0;
		}
		return data.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	/**
	 * Looks up the views of dynamic_list_item once per holder, so binding does not search the
	 * layout again.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private View view;
		private TextView dynamic_prasie;
		private TextView comment_name;
		private TextView comment_company;
		private TextView comment_content;
		private LinearLayout comment_view;
		private ImageView detail_usericon;
		
		public ViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			dynamic_prasie = (TextView) itemView.findViewById(R.id.dynamic_prasie);
			comment_name = (TextView) itemView.findViewById(R.id.comment_name);
			comment_company = (TextView) itemView.findViewById(R.id.comment_company);
			comment_content = (TextView) itemView.findViewById(R.id.comment_content);
			detail_usericon = (ImageView) itemView.findViewById(R.id.detail_usericon);
			comment_view = (LinearLayout) itemView.findViewById(R.id.comment_view);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Position 0 is skipped, and position n maps to data index n-1.
		if (position != 0 && position <= getAdapterItemCount()) {
			int selfposition = position - 1;
			// Holders are reused, so the praise line is hidden first and shown again only on row 1
			// when there are praises.
			holder.dynamic_prasie.setVisibility(View.GONE);
            if(position==1&&prasies!=null&&prasies.size()>0){
                addPariseText(holder.dynamic_prasie);
            }
            
            boolean isEmpty = true;
            boolean hasPrasie =false;
            if (data != null && data.size() > 0) isEmpty = false;
            if (prasies != null && prasies.size() > 0) hasPrasie = true;
            // In the praise-only case the single row has no comment behind it, so the comment part
            // is hidden and data is never read.
            if (isEmpty&&hasPrasie){
                holder.comment_view.setVisibility(View.GONE);
                
            }else{
                holder.comment_view.setVisibility(View.VISIBLE);
                final Comment comment = data.get(selfposition);
                //图片设置
                initAd(holder.detail_usericon, WebAddressAdapter.toCirclePicUrl(comment.getPortraitUrl(), holder.detail_usericon
                        .getLayoutParams().width), R.mipmap.head);
                holder.detail_usericon.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        clickPerson(comment.getUserId());
                        
                    }
                });
                holder.comment_name.setText(comment.getNickname());
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // first from its minimum size; without that the badge would have zero size.
                // Authenticated users get the auth badge after " |  " and the company name; others
                // get empty text with the auth_not badge.
                if (comment.isCompanyAuth()) {
                    Drawable comp = context.getResources().getDrawable(R.drawable.auth);
                    comp.setBounds(0, 0, comp.getMinimumWidth(), comp.getMinimumHeight());
                    holder.comment_company.setText(" |  " + comment.getCompanyName());
                    holder.comment_company.setCompoundDrawables(null, null, comp, null);
                    
                } else {
                    Drawable comp = context.getResources().getDrawable(R.drawable.auth_not);
                    comp.setBounds(0, 0, comp.getMinimumWidth(), comp.getMinimumHeight());
                    holder.comment_company.setText("");
                    holder.comment_company.setCompoundDrawables(null, null, comp, null);
                }
                holder.comment_name.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        clickPerson(comment.getUserId());
                        
                    }
                });
                // Builds the comment text, with a clickable reply target when the comment answers
                // someone.
                setContentSpan(holder.comment_content, comment);
                
                holder.view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        clickCommentListenser.clickDetailComment(comment);
                        
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                holder.view.setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        clickCommentListenser.clickdeleteComment(comment);
                        return true;
                    }
                });
            }
		}
	}
	
	
	
	/**
	 * Precondition: prasies is non-empty, because the trailing comma is removed by dropping the
	 * last character. For nicknames Ann and Bo the text is "  Ann,Bo". The first space is drawn as
	 * the praise icon (span 0 to 1), and Ann covers 2 to 5. Start then moves past the comma to 6,
	 * and Bo covers 6 to 8.
	 */
	private void addPariseText(TextView textview ){
	    textview.setVisibility(View.VISIBLE);
	    StringBuilder buffer =new StringBuilder("  ");
	    Drawable d = context.getResources().getDrawable(R.mipmap.c_praise);
	    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);  
        for(final Prasie prasie: prasies){
            buffer.append(prasie.getNickname()+",");
        }
	    SpannableString spannableString = new SpannableString(buffer.toString().substring(0, buffer.toString().length()-1));
	    spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
	    // Names start after the two leading spaces; each step adds the name length plus one for
	    // its comma.
	    int start = 2;
        //昵称可点击并着色
        for(final Prasie prasie: prasies){
            spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    clickPerson(prasie.getUserId());
                }
            }), start, start+prasie.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)),
                    start, start + prasie.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += prasie.getNickname().length();
            start++;
        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps. setMovementMethod
        // also makes the view focusable, which is turned off again right after.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setFocusable(false);
        textview.setText(spannableString);
	}
	/**
	 * Opens UserInfoActivity with the user id in the toUserId extra. No new-task flag is added, so
	 * context has to be able to start activities directly, as an Activity can.
	 */
	private void clickPerson(String userId){
	    context.startActivity(new Intent(context,UserInfoActivity.class).putExtra("toUserId", userId));
	    
	}
	
    /**
     * Routes a tap on its text range to the given listener. updateDrawState keeps ClickableSpan's
     * link styling but removes the underline; the colour comes from a separate ForegroundColorSpan
     * over the same range.
     */
    private class InternalURLSpan extends ClickableSpan {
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
	
	/**
	 * 评论的内容设置
	 * @param comment_content
	 * @param comment
	 */
	private  void setContentSpan(TextView comment_content,final Comment comment) {
		// A reply starts with the two characters 回复, so the replied user's nickname spans from 2
		// to 2 plus its length. For nickname Li that is 2 to 4, just before the full-width colon.
		// A comment whose reply user id is null or empty is shown only through
		// EaseSmileUtils.getSmiledText, with no clickable span.
		if (comment.getReplyerUserId() != null && !comment.getReplyerUserId().equals("")) {
			String replayName = comment.getReplyerNickname();
			String nameReplyContent = comment.getSubject();
			Spannable spannableString = null;
            spannableString = EaseSmileUtils.getSmiledText(context, "回复" + replayName + "： " + nameReplyContent);
			spannableString.setSpan(new InternalURLSpan(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    clickPerson(comment.getReplyerUserId());
                    
                }
            }), 2, 2+comment.getReplyerNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), 2, 2 + comment.getReplyerNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            comment_content.setMovementMethod(LinkMovementMethod.getInstance());
            comment_content.setFocusable(false);
			comment_content.setText(spannableString);
		} else {
		    Spannable spannableString = null;
            spannableString = EaseSmileUtils.getSmiledText(context, comment.getSubject());
			comment_content.setText(spannableString);
		}
	}
    /**
     * Loads url into image through the shared ImageLoader with memory caching. defaultImg is shown
     * while loading, on failure and for an empty URL.
     */
    public void initAd(ImageView image,String url,int defaultImg) {
        ImageLoader.getInstance().displayImage(url, image,new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .showImageOnFail(defaultImg)  
        .showImageForEmptyUri(defaultImg)  
        .showImageOnLoading(defaultImg)
        .build());  
    }
}
