/*
 * Binds a list of questions into RecyclerView rows through UltimateViewAdapter, with one inflated
 * item_young layout per question. Each row shows the asker (a company, a committee or a user) with
 * an avatar that opens their page, the question title with emoji and clickable @company mentions,
 * the time, the answer count and an answer button. The context passed in serves both resources and
 * starting activities. setMars stores an ad list and works out a list of row positions from it.
 * The isFromMyQuestion flag, fixed at construction, hides the asker block and the answer button.
 */
package com.meldevo.youngvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.youngvoice.GetQuestionList;
import com.meldevo.common.bean.youngvoice.NoticeMap;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.manager.R;
import com.meldevo.usercenter.company.CompanyDetailActivity;
import com.meldevo.usercenter.company.SearchCompanyActivity;
import com.meldevo.usercenter.user.UserInfoActivity;
import com.renneza.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class YoungAdapter extends UltimateViewAdapter<YoungAdapter.ViewHolder> {

    /**
     * Used for resources, for dialogs and to start every activity opened from a row, so it must
     * outlive the adapter's rows.
     */
    private Context context;
    /**
     * May be null or empty, and both count as zero rows. setData only swaps the reference, so the
     * caller must trigger the refresh.
     */
    private List<GetQuestionList> data;
    private ArrayList<MarqueeAdvertise> mars;
    /**
     * Positions computed by setMars. It always holds one more entry than the ad list, because the
     * starting 2 is always added.
     */
    private ArrayList<Integer> adindexs = new ArrayList<>();
    /**
     * Running gap used by setMars. It is reset to 2 on every call, so repeated calls give the same
     * positions.
     */
    int index = 2;
    /**
     * True only through the three-argument constructor. It then hides the asker block and the
     * answer button on every row.
     */
    private boolean isFromMyQuestion = false;

    public YoungAdapter(Context context, List<GetQuestionList> data) {
        this.context = context;
        this.data = data;
    }

    public YoungAdapter(Context context, List<GetQuestionList> data, boolean isFromMyQuestion) {
        this.context = context;
        this.data = data;
        this.isFromMyQuestion = isFromMyQuestion;
    }

    public List<GetQuestionList> getData() {
        return data;
    }

    public void setData(List<GetQuestionList> data) {
        this.data = data;
    }

    /**
     * Rebuilds adindexs from scratch on every call. With three ads it traces to 2, then 2+3=5,
     * 5+4=9 and 9+5=14, giving [2, 5, 9, 14]. A null list leaves only [2].
     */
    public void setMars(ArrayList<MarqueeAdvertise> mars) {
        this.mars = mars;
        adindexs.clear();
        adindexs.add(2);
        index = 2;
        if (mars != null) {
            // each following ad position lies one step further away than the previous gap
            for (int i = 0; i < mars.size(); i++) {
                index++;
                adindexs.add(adindexs.get(i) + index);
            }
        }
    }
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Maps both a null list and an empty list to zero rows.
        return (data != null && data.size() != 0) ? data.size() : 0;
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row gets the same header id.
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogHelper.v("huhuhu", position + ":current");
        if (position >= 0) {
            if (data != null && position < data.size()) {
                final GetQuestionList getQuestionList = data.get(position);
                //如果是"我的提问",隐藏提问人信息
                if (isFromMyQuestion) {
                    holder.layout_asker_info.setVisibility(View.GONE);
                } else {
                    holder.layout_asker_info.setVisibility(View.VISIBLE);
                }
                // identityType: "2" company, other non-empty values except "1" committee, otherwise user
                if(!TextUtils.isEmpty(getQuestionList.getQuestionMap().getIdentityType()) && !"1".equals(getQuestionList.getQuestionMap().getIdentityType())) {
                    if ("2".equals(getQuestionList.getQuestionMap().getIdentityType())) {
                        holder.young_name.setText(getQuestionList.getCompanyMap().getCompanyName());
                        holder.young_company.setVisibility(View.INVISIBLE);
                        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(getQuestionList.getCompanyMap().getCompanyLogo()), holder.young_icon, R.mipmap.head);
                        holder.layout_asker_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, CompanyDetailActivity.class).putExtra("companyId", getQuestionList.getCompanyMap().getCompanyId()));
                            }
                        });
                    } else {
                        holder.young_name.setText("" + getQuestionList.getCommitteeMap().getCommitteeName());
                        holder.young_company.setVisibility(View.INVISIBLE);
                        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(getQuestionList.getCommitteeMap().getPortraitUrl()), holder.young_icon, R.mipmap.head);
                        holder.layout_asker_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("toUserId", getQuestionList.getCommitteeMap().getUserId()));
                            }
                        });
                    }
                } else if (getQuestionList.getUserMap() != null) {
                    holder.young_name.setText(getQuestionList.getUserMap().getNickname());
                    holder.young_company.setVisibility(View.VISIBLE);
                    if (!getQuestionList.getUserMap().getIsCompanyAuth()) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.auth_not);
                        // setCompoundDrawables draws nothing unless the drawable has bounds. The
                        // minimum size is used here in place of the intrinsic-bounds variant.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.young_company.setCompoundDrawables(null, null, drawable, null);
                        // An unverified user shows only the auth_not icon with empty text. A
                        // verified user shows the auth icon next to their company name.
                        holder.young_company.setText("");
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.auth);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.young_company.setCompoundDrawables(null, null, drawable, null);
                        holder.young_company.setText(getQuestionList.getUserMap().getCompanyName());
                    }
                    CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(getQuestionList.getUserMap().getPortraitUrl()), holder.young_icon, R.mipmap.head);
                    holder.layout_asker_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, UserInfoActivity.class).putExtra("toUserId", getQuestionList.getUserMap().getUserId()));
                        }
                    });
                }
                String content = getQuestionList.getQuestionMap().getTitle();
                Spannable spannableString = EaseSmileUtils.getSmiledText(context, content);
                // A null notice list is treated as empty, so no mentions are marked.
                for (final NoticeMap noticeMap : getQuestionList.getQuestionMap().getNoticeMapList() != null ? getQuestionList.getQuestionMap().getNoticeMapList() : new ArrayList<NoticeMap>()) {
                    int start = content.indexOf("@" + noticeMap.getCompanyName());
                    if (start < 0) {
                        continue;
                    }
                    // The extra 1 covers the "@" character. For example, in "hi @Acme" the start
                    // is 3, and the end is 3 + 4 + 1 = 8, which spans "@Acme".
                    int end = start + noticeMap.getCompanyName().length() + 1;
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            context.startActivity(new Intent(context, CompanyDetailActivity.class).putExtra("companyId", noticeMap.getCompanyId()));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dynamic_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.young_content.setEllipsize(TextUtils.TruncateAt.END);
                // Without LinkMovementMethod the ClickableSpans would not receive taps. Setting
                // focusable to false afterwards stops the text view from keeping the focus that
                // the movement method gives it.
                holder.young_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.young_content.setFocusable(false);
                holder.young_content.setText(spannableString);
                // Taps outside a mention open the full answer list. The row itself opens the same
                // screen.
                holder.young_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question id is read from the list at click time using the position
                        // captured at bind. If data is replaced before the row is bound again, the
                        // id comes from the new list.
                        context.startActivity(new Intent(context, AllAnswerActivity.class).putExtra("QUESTIONID", data.get(position).getQuestionMap().getId()));
                    }
                });
                holder.young_time.setText(CommonUtils.dateToChina(getQuestionList.getQuestionMap().getCreateTime()));
                holder.young_comment.setText((getQuestionList.getQuestionMap().getNoticeMapList() == null) ? "0" : (getQuestionList.getQuestionMap().getAnswerCount()) + "");
                //如果是"我的提问",隐藏回答按钮
                if (!isFromMyQuestion) {
                    holder.young_reply.setVisibility(View.VISIBLE);
                    // The asker's own question shows an inert label: the listener is cleared, the
                    // text is greyed and the icon is removed. This also stops a recycled row from
                    // keeping a previous answer listener.
                    if (getQuestionList.getQuestionMap().getIsOwn() == 1) {
                        holder.young_reply.setText("我的提问");
                        holder.young_reply.setOnClickListener(null);
                        holder.young_reply.setTextColor(context.getResources().getColor(R.color.txt_hint));
                        holder.young_reply.setCompoundDrawables(null, null, null, null);
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.mipmap.q_reply);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.young_reply.setCompoundDrawables(drawable, null, null, null);
                        holder.young_reply.setTextColor(context.getResources().getColor(R.color.dynamic_color));
                        holder.young_reply.setText("回答");
                        holder.young_reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Answering requires the current user's company verification.
                                // Without it, a dialog offers to go to company search in
                                // registration mode.
                                if (BaseInfo.getInstance().getmUserInfo().getIsCompanyAuth()) {
                                    ((Activity)context).startActivityForResult(new Intent(context, YoungReplyActvity.class).putExtra("QUESTIONID", data.get(position).getQuestionMap().getId()), 0);
                                } else {
                                    ConfirmDialogHelper builder = new ConfirmDialogHelper(context);
                                    builder.setMessage("单位认证后才能回答问题哦~")
                                            .setCancelable(true)
                                            .setNegativeButton("去认证", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    context.startActivity(new Intent(context, SearchCompanyActivity.class).putExtra("isRegisterCompany", true));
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
                        });
                    }
                }
                else{
                    holder.young_reply.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AllAnswerActivity.class).putExtra("QUESTIONID", data.get(position).getQuestionMap().getId()));
                    }
                });
                // Hides the divider under the last row only, and shows it on every other row again
                // when views are recycled.
                if(position == data.size() - 1){
                    holder.youngvoice_divider.setVisibility(View.GONE);
                }
                else{
                    holder.youngvoice_divider.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Looks up the row's subviews once per inflated layout, so binding does not search the view
     * tree each time. The content text comes from the youngvoice_content id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView young_name;
        private TextView young_company;
        private TextView young_comment;
        private TextView young_delete;
        private TextView young_time;
        private TextView young_content;
        private TextView young_reply;
        private ImageView young_icon;
        private GridView photos_line;
        private ImageView adload;
        private View view;
        private View layout_asker_info;
        private View youngvoice_divider;

        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps the root view so the whole row can take the click that opens the answer list.
            view = itemView;
            this.young_name = (TextView) itemView.findViewById(R.id.young_name);
            this.young_company = (TextView) itemView.findViewById(R.id.young_company);
            this.young_comment = (TextView) itemView.findViewById(R.id.young_comment);
            this.young_delete = (TextView) itemView.findViewById(R.id.young_delete);
            this.young_time = (TextView) itemView.findViewById(R.id.young_time);
            this.young_content = (TextView) itemView.findViewById(R.id.youngvoice_content);
            this.young_icon = (ImageView) itemView.findViewById(R.id.young_icon);
            this.young_reply = (TextView) itemView.findViewById(R.id.young_reply);
            this.layout_asker_info = itemView.findViewById(R.id.layout_asker_info);
            this.youngvoice_divider = itemView.findViewById(R.id.youngvoice_divider);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
