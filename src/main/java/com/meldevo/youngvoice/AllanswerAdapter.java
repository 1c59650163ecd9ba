/*
 * Shows answers in an UltimateViewAdapter, where adapter position 0 is a placeholder and position
 * n shows data entry n - 1. Each row shows the answer text with smileys, the author with an avatar
 * that opens their profile, a like count and icon, the time, a picture grid and a star rating. The
 * author can be a user, a company or a committee. In owner mode, unrated answers get an editable
 * rating and a submit button, while rated answers, and all answers outside owner mode, show the
 * score read-only. Likes and rating submissions go to the ClickPositionListenser with the adapter
 * position rather than the data index. setMars stores advertisements and precomputes a list of
 * slot indexes.
 */
package com.meldevo.youngvoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.bean.youngvoice.AnswerMap;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.dynamic.CustomGridView;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AllanswerAdapter extends UltimateViewAdapter<AllanswerAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor or setData, and neither call refreshes the list, so
     * the caller must notify.
     */
    private List<AnswerMap> data;
    private ArrayList<MarqueeAdvertise> mars;
    private ArrayList<Integer> adindexs = new ArrayList<>();
    //标号
    int index = 2;
    private Context context;
    private boolean isOwn;
    public AllanswerAdapter(Context context, List<AnswerMap> data) {
        this.context = context;
        this.data=data;


    }
    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public ClickPositionListenser getClickPositionListenser() {
        return clickPositionListenser;
    }

    public void setClickPositionListenser(ClickPositionListenser clickPositionListenser) {
        this.clickPositionListenser = clickPositionListenser;
    }

    public List<AnswerMap> getData() {
        return data;
    }

    public void setData(List<AnswerMap> data) {
        this.data = data;
    }

    ClickPositionListenser clickPositionListenser;
    //添加广告
    public void setMars(ArrayList<MarqueeAdvertise> mars) {
        this.mars = mars;
        adindexs.clear();
        adindexs.add(2);
        index=2;
        if(mars!=null)
            for (int x=0;x<mars.size();x++){
                index++;
                adindexs.add(adindexs.get(x)+index);
            }
    }
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_allanswer, viewGroup, false);
        return new ViewHolder(view);

    }

    // 获取集合条目数量
    @Override
    public int getAdapterItemCount() {
        // Zero for a null or empty list, otherwise the number of entries.
        return data!=null&&data.size()!=0?data.size():0;
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row gets the same header id 0.
        return 0;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogHelper.v("huhuhu",position+":current");
        //根据位置获取数据
        if(position>0&&data!=null&&position<=data.size()) {
            int x=position-1;     //减去占位
            final AnswerMap answerMap = data.get(x);
            holder.allanswer_content.setText(EaseSmileUtils.getSmiledText(context, answerMap.getAnswer()));
            // Identity type "1" is a user, "2" is a company, and any other value is a committee.
            // Each branch sets the name and the avatar, plus an avatar click that opens the
            // matching detail screen with that id.
            if (answerMap.getIdentityType().equals("1")) {
                holder.allanswer_name.setText(answerMap.getUserMap().getNickname());
                holder.allanswer_company.setVisibility(View.VISIBLE);
                // Only users show the company line: an uncertified badge with no text, or a
                // certified badge beside the company name.
                if (!answerMap.getUserMap().getIsCompanyAuth()) {
                    Drawable   authBadge = context.getResources().getDrawable(R.drawable.auth_not);
                    // setCompoundDrawables draws nothing without bounds, so each badge first gets
                    // its minimum width and height as bounds.
                    authBadge.setBounds(0, 0, authBadge.getMinimumWidth(), authBadge.getMinimumHeight());
                    holder.allanswer_company.setCompoundDrawables(null, null, authBadge, null);
                    holder.allanswer_company.setText("");

                } else {
                    Drawable  authBadge = context.getResources().getDrawable(R.drawable.auth);
                    authBadge.setBounds(0, 0, authBadge.getMinimumWidth(), authBadge.getMinimumHeight());
                    holder.allanswer_company.setCompoundDrawables(null, null, authBadge, null);
                    holder.allanswer_company.setText(answerMap.getUserMap().getCompanyName());

                }
                CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(answerMap.getUserMap().getPortraitUrl()),
                        holder.allanswer_icon, R.mipmap.head);
                holder.allanswer_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("toUserId", answerMap.getUserMap().getUserId()));
                    }
                });
            } else if ("2".equals(answerMap.getIdentityType())) {
                holder.allanswer_name.setText(answerMap.getCompanyMap().getCompanyName());
                // Companies and committees keep the company line's space but hide it with
                // INVISIBLE.
                holder.allanswer_company.setVisibility(View.INVISIBLE);
                CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(answerMap.getCompanyMap().getCompanyLogo()),
                        holder.allanswer_icon, R.mipmap.head);
                holder.allanswer_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CompanyDetailActivity.class).putExtra("companyId", answerMap.getCompanyMap().getCompanyId()));
                    }
                });

            } else {
                holder.allanswer_name.setText("" + answerMap.getCommitteeMap().getCommitteeName());
                holder.allanswer_company.setVisibility(View.INVISIBLE);
                CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(answerMap.getCommitteeMap().getPortraitUrl()),
                        holder.allanswer_icon, R.mipmap.head);
                holder.allanswer_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("toUserId", answerMap.getCommitteeMap().getUserId()));
                    }
                });

            }
            holder.allanswer_agree.setText(answerMap.getPrasieCount() + "条赞同");
            holder.allanswer_time.setText(CommonUtils.dateToChina(answerMap.getCreateTime()));
            CommonUtils.setGridImage(holder.photos_line, answerMap.getPicUrl(), context, 30);
            holder.photos_line.setOnTouchBlankPositionListener(new CustomGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchClick() {
                }
            });
            CommonUtils.isShowContent(holder.allanswer_content, holder.allanswer_detail, context, 30);
            // In owner mode the comment label opens and closes the rating line, and the score
            // decides between rating and viewing.
            if (isOwn) {
                holder.allanswer_comment.setVisibility(View.VISIBLE);
                holder.answersumbit.setVisibility(View.VISIBLE);
                holder.allanswer_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //评价
                        if (holder.answerline.getVisibility() == View.VISIBLE) {
                            holder.answerline.setVisibility(View.GONE);
                        } else {
                            holder.answerline.setVisibility(View.VISIBLE);
                        }

                    }
                });
                // A score of "0" counts as not yet rated, so the bar starts empty and editable and
                // the submit button is shown.
                if (answerMap.getScore().equals("0")) {
                    holder.answerlevel.setRating(0);
                    holder.answerlevel.setIsIndicator(false);
                    holder.answersumbit.setVisibility(View.VISIBLE);
                    holder.allanswer_comment.setText("我要评价");
                    holder.answersumbit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A zero rating is refused with a toast. Otherwise the listener, if
                            // set, receives the adapter position and the rating cut to an int, so
                            // 3.5 stars send 3.
                            if (holder.answerlevel.getRating() > 0) {

                                if (null != clickPositionListenser) {

                                    clickPositionListenser.clicksumbit(position, (int) holder.answerlevel
                                            .getRating());
                                }

                            } else {
                                CustomToast.showToast(context, "您还没有评分哦！");
                            }

                        }
                    });

                } else {
                    holder.allanswer_comment.setText("我的评价");
                    // Here the stored score is parsed as a whole number, and a non-numeric score
                    // throws NumberFormatException.
                    holder.answerlevel.setRating(Integer.valueOf(answerMap.getScore()));
                    holder.answerlevel.setIsIndicator(true);
                    // For an answer already rated, the submit button is hidden and its listener
                    // removed, so a reused holder cannot submit again.
                    holder.answersumbit.setVisibility(View.INVISIBLE);
                    holder.answersumbit.setOnClickListener(null);

                }
            } else {
                // Both listeners are cleared because a reused holder may still carry listeners
                // from an earlier owner-mode bind.
                holder.answersumbit.setOnClickListener(null);
                holder.allanswer_comment.setOnClickListener(null);
                // Outside owner mode the rating line appears only for scored answers and is
                // read-only, with the score parsed as a float.
                if (answerMap.getScore().equals("0")) {
                    holder.answerline.setVisibility(View.GONE);
                } else {
                    holder.answerline.setVisibility(View.VISIBLE);

                }

                holder.answersumbit.setVisibility(View.INVISIBLE);
                holder.allanswer_comment.setVisibility(View.INVISIBLE);
                holder.answerlevel.setRating(Float.valueOf(answerMap.getScore()));
                holder.answerlevel.setIsIndicator(true);

            }
            // The like icon depends only on whether hasPrasie equals 1; the count text was set
            // above.
            if (answerMap.getHasPrasie() == 1) {
                Drawable like = context.getResources().getDrawable(R.drawable.dynamic_like);
                like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                holder.allanswer_agree.setCompoundDrawables(like, null, null, null);

            } else {
                Drawable like = context.getResources().getDrawable(R.drawable.dynamic_liked);
                like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                holder.allanswer_agree.setCompoundDrawables(like, null, null, null);

            }
            holder.allanswer_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is made unclickable before the callback, so further taps are
                    // ignored until something makes it clickable again. The listener is called
                    // without a null check, so it must be set before rows are tapped.
                    v.setClickable(false);
                    clickPositionListenser.clickPosition(position, v);
                }
            });
        }
    }

    /**
     * Callbacks for a like tap, with the tapped view, and for a rating submission, with a
     * whole-number score; both receive the adapter position, which is one more than the data
     * index.
     */
    public interface ClickPositionListenser{

        void clickPosition(int position,View view );
        void clicksumbit(int position,int score);

    }


    /**
     * No header view is created, and the header bind hook does nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }
    // 添加itemviewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView allanswer_name,allanswer_company,allanswer_content,allanswer_detail,allanswer_time,allanswer_comment,allanswer_agree,answerlevel_tv,answersumbit;
        private ImageView allanswer_icon,adload;
        private CustomGridView photos_line;
        private RatingBar answerlevel;
        private LinearLayout answerline;
        private View view;
        /**
         * Looks up each row view by id in item_allanswer, and each cast throws if the view found
         * has a different type.
         */
        public ViewHolder(View itemView) {
            // 初始化
            super(itemView);
            view=itemView;
            allanswer_name = (TextView)itemView.findViewById(R.id.allanswer_name);
            allanswer_company=(TextView)itemView.findViewById(R.id.allanswer_company);
            allanswer_content=(TextView)itemView.findViewById(R.id.allanswer_content);
            allanswer_detail = (TextView)itemView.findViewById(R.id.allanswer_detail);
            allanswer_time = (TextView)itemView.findViewById(R.id.allanswer_time);
            allanswer_comment = (TextView)itemView.findViewById(R.id.allanswer_comment);
            allanswer_agree = (TextView)itemView.findViewById(R.id.allanswer_agree);
            answerlevel =(RatingBar) itemView.findViewById(R.id.answerlevel);
            answerlevel_tv = (TextView)itemView.findViewById(R.id.answerlevel_tv);
            answersumbit=(TextView)itemView.findViewById(R.id.answersumbit);
            allanswer_icon = (ImageView)itemView.findViewById(R.id.allanswer_icon);
            answerline=(LinearLayout)itemView.findViewById(R.id.answerline);
            photos_line=(CustomGridView)itemView.findViewById(R.id.allanswer_line);
       }
    }

}
