/*
 * Shows a list of JobResumeVo records, inflating the resumeperson layout for each row and filling
 * its avatar, name, company, age and education views through setUserLabel. onBindViewHolder binds
 * only positions inside the data list and attaches a click handler that opens MyResumeActivity
 * with that row's user id, resume position id, state and the adapter's isPublisher flag. The
 * constructor and setJobItem store the caller's list by reference, and getJobItem returns that
 * same list, so rows change when that list is mutated. No header is produced: every header id is 0
 * and the header view holder is null.
 */
package com.meldevo.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.job.JobResumeVo;
import com.meldevo.common.db.BaseDBManager;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.ArrayList;

/**
 * 我的简历 adapter
 */
public class ResumeAdapter extends UltimateViewAdapter<ResumeAdapter.ViewHolder> {

    private ArrayList<JobResumeVo> data;
    private Context context;
    /**
     * Defaults to true and is read only when a row is clicked, where it is sent as the ISPUBLISHER
     * extra; it does not change how rows are bound.
     */
    private boolean isPublisher = true;

    public boolean isPublisher() {
        return isPublisher;
    }

    public void setPublisher(boolean publisher) {
        isPublisher = publisher;
    }

    public ArrayList<JobResumeVo> getJobItem() {
        return data;
    }

    public void setJobItem(ArrayList<JobResumeVo> jobItem) {
        this.data = jobItem;
    }

    /**
     * Looks up the row's views once per inflated item so binding does not repeat findViewById; the
     * layout width of resume_imge is later used to size the avatar URL.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView resumeperson_name;
        private TextView resume_age;
        private TextView resumeperson_company;
        private TextView resume_edu;
        private TextView resume_industry;
        private TextView resume_companytype;
        private ImageView resume_imge;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            resumeperson_company = (TextView) view.findViewById(R.id.resumeperson_company);
            resumeperson_name = (TextView) view.findViewById(R.id.resumeperson_name);
            resume_age = (TextView) view.findViewById(R.id.resume_age);
            resume_edu = (TextView) view.findViewById(R.id.resume_edu);
            resume_industry = (TextView) view.findViewById(R.id.resume_industry);
            resume_companytype = (TextView) view.findViewById(R.id.resume_companytype);
            resume_imge = (ImageView) view.findViewById(R.id.resume_imge);
        }

    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while passing parent
        // still lets the XML layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.resumeperson, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list and an empty list both give 0 rows.
        if (data != null && data.size() != 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * 构造函数
     */
    public ResumeAdapter(ArrayList<JobResumeVo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A position past the end of data leaves the holder unbound.
        if (position >= 0 && position < data.size()) {
            // isshow is always true from here, so a company without authentication always shows
            // the auth_not badge.
            setUserLabel(data.get(position), holder.resume_imge, holder.resumeperson_name,
                    holder.resumeperson_company, holder.resume_age, holder.
                            resume_edu, holder.resume_industry, holder.resume_companytype, true);
            // The listener keeps the bind-time position and calls data.get(position) only on
            // click, so it reads whatever record is at that index in the list at that moment.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyResumeActivity.class);
                    intent.putExtra("OTHERUSERID", data.get(position).getUserId());
                    intent.putExtra("RESUMEPOSITIONID", data.get(position).getResumePositionid());
                    intent.putExtra("STATE", data.get(position).getState());
                    intent.putExtra("ISPUBLISHER", isPublisher);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header view is created, and onBindHeaderViewHolder below does nothing.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 设置个人信息
     *
     * @param userInfoItem
     * @param dynamic_icon      头像
     * @param dynamic_name      名字
     * @param dynamic_company   企业名字
     * @param dynamic_age       年龄
     * @param dynamic_edu       学历
     * @param dynamic_industry  企业行业
     * @param dynamic_companytype 企业类型
     * @param isshow 是否显示企业认证未通过
     */
    private void setUserLabel(JobResumeVo userInfoItem, ImageView dynamic_icon,
                              TextView dynamic_name, TextView dynamic_company,
                              TextView dynamic_age, TextView dynamic_edu, TextView dynamic_industry,
                              TextView dynamic_companytype, boolean isshow) {
        // The company line is made visible on every bind, because this view is shared by recycled
        // rows.
        dynamic_company.setVisibility(View.VISIBLE);
        // The avatar view's declared layout width is passed to toCirclePicUrl, and R.mipmap.head
        // is given as the default image.
        int width = dynamic_icon.getLayoutParams().width;
        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(userInfoItem.getPortraitUrl(), width), dynamic_icon, R.mipmap.head);
        // The nickname is preferred; a null or empty nickname falls back to the real name.
        if (null != userInfoItem.getNickname() && !userInfoItem.getNickname().equals(""))
            dynamic_name.setText(userInfoItem.getNickname());
        else
            dynamic_name.setText(userInfoItem.getRealName());

        Drawable drawable = null;
        dynamic_company.setText(userInfoItem.getCompanyName());
        // Not authenticated: shows the auth_not badge when isshow is true, otherwise clears the
        // company drawables, and hides industry and company type. Authenticated: shows both and
        // puts the auth badge on the right. setBounds is required because setCompoundDrawables
        // draws with the drawable's existing bounds, and without them the badge would have no
        // size.
        if (!userInfoItem.getIsCompanyAuth()) {
            if (isshow) {
                drawable = context.getResources().getDrawable(R.drawable.auth_not);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                dynamic_company.setCompoundDrawables(null, null, drawable, null);
            } else {
                dynamic_company.setCompoundDrawables(null, null, null, null);
            }
            if (null != dynamic_industry)
                dynamic_industry.setVisibility(View.GONE);
            if (null != dynamic_companytype)
                dynamic_companytype.setVisibility(View.GONE);
        } else {
            if (null != dynamic_industry)
                dynamic_industry.setVisibility(View.VISIBLE);
            if (null != dynamic_companytype)
                dynamic_companytype.setVisibility(View.VISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.auth);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dynamic_company.setCompoundDrawables(null, null, drawable, null);
        }
        // Sex code 1 uses the male icon and colour, 2 the female ones, and any other nonzero code
        // no icon with the nosex colour. Code 0 only removes the icon.
        if (null != dynamic_age) {
            dynamic_age.setVisibility(View.VISIBLE);
            if (userInfoItem.getSex() == 0) {
                dynamic_age.setCompoundDrawables(null, null, null, null);
            } else {
                if (userInfoItem.getSex() == 1) {
                    drawable = context.getResources().getDrawable(R.mipmap.dynamic_male);
                    dynamic_age.setBackgroundColor(context.getResources().getColor(R.color.dynamic_male));
                } else if (userInfoItem.getSex() == 2) {
                    drawable = context.getResources().getDrawable(R.mipmap.dynamic_female);
                    dynamic_age.setBackgroundColor(context.getResources().getColor(R.color.dynamic_female));
                } else {
                    drawable = null;
                    dynamic_age.setBackgroundColor(context.getResources().getColor(R.color.dynamic_nosex));
                }
                if (drawable != null)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                dynamic_age.setCompoundDrawables(drawable, null, null, null);
            }
            // The age text appears only for 18 to 79 inclusive. For example "25" shows "25岁",
            // while "17", "80" or non-numeric text (-1 from parseAge) shows nothing. The raw
            // string is what gets displayed, so "025" passes the check as 25 and shows "025岁".
            int age = parseAge(userInfoItem.getAge());
            if (age >= 18 && age <= 79)
                dynamic_age.setText(userInfoItem.getAge() + "岁");
            else
                dynamic_age.setText("");
        }

        // A null, empty or "0" education code, or one with no "edu" entry in BaseDBManager, leaves
        // dynamic_edu empty.
        dynamic_edu.setText("");
        if (userInfoItem.getEdu() != null) {
            if (!userInfoItem.getEdu().equals("") && !userInfoItem.getEdu().equals("0")) {
                // dynamic_edu is made visible only when the lookup finds an entry; when there is
                // no entry, its visibility stays as it was.
                if (BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(userInfoItem.getEdu(), "edu") != null) {
                    dynamic_edu.setVisibility(View.VISIBLE);
                    dynamic_edu.setText(BaseDBManager.getInstance().getBaseInfrosFromCodeAndtype(userInfoItem.getEdu(), "edu").getName());
                }
            }
        }
    }

    /**
     * 空值返回空串
     *
     * @param str
     * @return
     */
    public static String getStr(String str) {
        // TextUtils.isEmpty treats null and "" alike, so both become ""; any other string is
        // returned unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well as on non-numeric text, so
     * both map to -1, which the 18 to 79 age check rejects.
     */
    private static int parseAge(String age) {
        try {
            return Integer.parseInt(age);
        } catch (NumberFormatException e) {
            return -1;
        }
    }


}
