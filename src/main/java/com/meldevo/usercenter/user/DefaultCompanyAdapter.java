/*
 * Backs a RecyclerView list of the user's companies (团体). The caller supplies the list with
 * setData, sets the mode flags and registers listeners. onBindViewHolder draws each row in one of
 * two states, chosen by whether the item's isDefault string is empty. Button taps go to
 * OnItemClickListener with the bind-time position and the item. Checkbox taps write the new
 * checked state back into the item before notifying OnCheckedChangeListener. The delete icon
 * removes the item from the shared list itself. The flags and data are read only while binding, so
 * the caller must trigger a refresh after changing them.
 */
package com.meldevo.usercenter.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.user.ManagerInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import com.renneza.util.LogHelper;

import java.util.ArrayList;

/**
 * 默认团体列表
 */
public class DefaultCompanyAdapter extends
        RecyclerView.Adapter<DefaultCompanyAdapter.ViewHolder> {
    /**
     * Being true, every view holder creation and every bind is logged.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = DefaultCompanyAdapter.class
            .getSimpleName();

    /**
     * The caller's own list, not a copy, so removals made by the delete icon are visible to the
     * caller. It is null until setData is called, and getItemCount reports 0 in that case.
     */
    private ArrayList<CompanyItem> mCompanyItems;
    private Context context;

    /**
     * When true, the checkbox is hidden and the delete icon can appear instead, depending on
     * isDelShow and each item.
     */
    private boolean isHideCheckBox = false;
    private boolean isDelShow = false; // 是否显示删除按钮

    /**
     * Both icons are loaded once in the constructor and shared by every row's default-company
     * label.
     */
    private Drawable checkedDrawable;
    private Drawable notCheckDrawable;

    public DefaultCompanyAdapter(Context context) {
        this.context = context;
        checkedDrawable = this.context.getResources().getDrawable(
                R.mipmap.check);
        notCheckDrawable = this.context.getResources().getDrawable(
                R.mipmap.check1);
    }

    public boolean isHideCheckBox() {
        return isHideCheckBox;
    }

    public boolean isDelShow() {
        return isDelShow;
    }

    /**
     * Changes nothing on screen by itself; rows pick up the new value on their next bind.
     */
    public void setIsDelShow(boolean isDelShow) {
        this.isDelShow = isDelShow;
    }

    public void setIsHideCheckBox(boolean isHideCheckBox) {
        this.isHideCheckBox = isHideCheckBox;
    }

    /**
     * Stores the reference only and does not call notifyDataSetChanged, so the caller has to do
     * that.
     */
    public void setData(ArrayList<CompanyItem> companyList) {
        this.mCompanyItems = companyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- onCreateViewHolder");
        }
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_default_company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (DEBUG) {
            LogHelper.v(TAG, "--- onBindViewHolder " + position);
        }
        // The position captured here is reused by every listener below, so it stays valid only
        // until the list changes and rows are rebound.
        final CompanyItem companyItem = mCompanyItems.get(position);

        String headUrl = companyItem.getLogoUrl();
        // A null or empty logo URL shows the company icon directly. Otherwise the URL is converted
        // and loaded, with the same icon passed along.
        if (!TextUtils.isEmpty(headUrl)) {
            CommonUtils.displayImage(WebAddressAdapter.toPicUrl(headUrl),
                    holder.avatarView, R.mipmap.icon_company);
        } else {
            holder.avatarView.setImageResource(R.mipmap.icon_company);
        }
        holder.nameView.setText(new CommonUtils().getStr(companyItem.getCompanyName()));

        // 拼接团体的主管理员名称
        if (companyItem.getMasterManagerList() != null
                && !companyItem.getMasterManagerList().isEmpty()) {

            // The separator starts empty so that names are joined by single spaces with no leading
            // space. For example, managers A and B give "主管理员 : A B".
            String separator = "";
            StringBuilder builder = new StringBuilder();
            for (ManagerInfo managerInfo : companyItem.getMasterManagerList()) {
                builder.append(separator);
                builder.append(new CommonUtils().getStr(managerInfo.getManagerName()));
                separator = " ";
            }

            holder.managersTextView.setText("主管理员 : " + builder.toString());
            holder.managersTextView.setVisibility(View.VISIBLE);
        } else {
            holder.managersTextView.setVisibility(View.GONE);
        }

        // An empty isDefault means the company is still waiting for authentication. In that case
        // the exit button is relabelled to cancel authentication, the remind button shows, and the
        // default and cancel-admin controls are hidden.
        if (TextUtils.isEmpty(companyItem.getIsDefault())) { // 认证不足
            holder.setDefaultCompanyTextView.setVisibility(View.GONE);
            holder.exitCompanyTextView.setVisibility(View.VISIBLE);
            holder.exitCompanyTextView
                    .setText(R.string.cancel_company_authing);
            holder.cancelToBeCompanyAdmin.setVisibility(View.GONE);
            holder.remindTextView.setVisibility(View.VISIBLE);

        } else {
            // A company that has been joined shows the default label and the exit label, and hides
            // the remind button.
            holder.setDefaultCompanyTextView.setVisibility(View.VISIBLE);
            holder.exitCompanyTextView.setVisibility(View.VISIBLE);
            holder.exitCompanyTextView.setText(R.string.exit_company);
            holder.remindTextView.setVisibility(View.GONE);

            // The current default company gets the checked icon in hint colour. Every other
            // company gets the unchecked icon in theme colour, labelled as an action to set it as
            // default.
            if (companyItem.isDefaultCompany()) {
                holder.setDefaultCompanyTextView
                        .setText(R.string.default_company);
                holder.setDefaultCompanyTextView.setTextColor(context
                        .getResources().getColor(R.color.txt_hint));
                holder.setDefaultCompanyTextView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                checkedDrawable, null, null, null);
            } else {
                holder.setDefaultCompanyTextView.setText(R.string.set_default);
                holder.setDefaultCompanyTextView.setTextColor(context
                        .getResources().getColor(R.color.theme_main_color));
                holder.setDefaultCompanyTextView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                notCheckDrawable, null, null, null);
            }

            // Only status "1" shows the button that cancels company-admin eligibility. Any other
            // value, including null, hides it.
            if ("1".equals(companyItem.getCompanyAdminAuthStatus())) { // 管理资格的认证状态
                holder.cancelToBeCompanyAdmin.setVisibility(View.VISIBLE); // 取消成为团体管理员的资格
            } else {
                holder.cancelToBeCompanyAdmin.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on every bind, so a recycled holder never reports the item of its
        // previous row.
        holder.setDefaultCompanyTextView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!companyItem.isDefaultCompany()) { //只有默认团体false的时候才能设为默认团体..true的时候直接返回
                            if (onItemClickListener != null) {
                                onItemClickListener.onSetDefaultCompany(position,
                                        companyItem);
                            }
                        }
                    }
                });

        holder.exitCompanyTextView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onExitCompanyClickListener(position, companyItem);
                        }
                    }
                });

        holder.cancelToBeCompanyAdmin
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCancelToBeCompanyAdmin(
                                    position, companyItem);
                        }
                    }
                });

        holder.remindTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRemindClickListener(position,
                            companyItem);
                }
            }
        });

        // Runs only when the holder has a checkbox. Otherwise neither the checkbox nor the delete
        // icon is touched here.
        if (holder.checkBox != null) {
            if (isHideCheckBox) {
                holder.checkBox.setVisibility(View.GONE);
                // The delete icon shows only when the checkbox is hidden, deletion is enabled and
                // the item is deletable. Every other path in this block hides it.
                if (isDelShow) { // 只有可删除的条目才显示删除按钮
                    if (companyItem.isDelable()) {
                        holder.delImageView.setVisibility(View.VISIBLE);
                        holder.delImageView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The bounds check guards against a captured position that
                                        // no longer fits a list that has since shrunk. The full
                                        // notifyDataSetChanged rebinds all rows, so they capture
                                        // fresh positions.
                                        if (position >= 0 && position < mCompanyItems.size()) {
                                            mCompanyItems.remove(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                    } else {
                        holder.delImageView.setVisibility(View.GONE);
                    }
                } else {
                    holder.delImageView.setVisibility(View.GONE);
                }
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Disabled items still show their checkbox, drawn with the gray selector instead
                // of the normal one.
                holder.checkBox.setEnabled(companyItem.isCheckEnable());

                if (companyItem.isCheckEnable()) {
                    Drawable drawable = context.getResources().getDrawable(
                            R.drawable.em_checkbox_bg_selector);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its minimum size first. Without them it would have no size to draw
                    // at.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.checkBox.setCompoundDrawables(drawable, null,
                            null, null);
                } else {
                    Drawable drawable = context
                            .getResources()
                            .getDrawable(
                                    R.drawable.em_checkbox_bg_gray_selector);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.checkBox.setCompoundDrawables(drawable, null,
                            null, null);
                }

                // A setChecked call here can fire the checked-change listener left over from an
                // earlier bind, but that listener only logs. The click listener, which updates the
                // item, reacts only to taps.
                holder.checkBox.setChecked(companyItem.isChecked());

                // State is recorded on click rather than on checked-change, so the programmatic
                // setChecked above never writes into the item or notifies the caller.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogHelper.v(TAG, "--- onClick ");

                        if (v instanceof CompoundButton) {
                            // CompoundButton toggles itself before it calls the click listener, so
                            // this is already the new state.
                            boolean isChecked = ((CompoundButton) v).isChecked();
                            companyItem.setIsChecked(isChecked);

                            if (onCheckedChangeListener != null) {
                                onCheckedChangeListener.onCheckedChanged(
                                        (CompoundButton) v, companyItem);
                            }
                        }
                    }
                });
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                LogHelper.v(TAG, "--- onCheckedChanged " + isChecked);
                            }
                        });
            }
        }

        // A tap anywhere on the row reports the whole item to OnItemClickListener.
        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, companyItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCompanyItems == null ? 0 : mCompanyItems.size();
    }

    /**
     * Receives the tapped checkbox together with the item, whose checked state has already been
     * updated.
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, CompanyItem com);
    }

    /**
     * Every method receives the position and item captured when the row was last bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, CompanyItem companyItem);

        public void onSetDefaultCompany(int position, CompanyItem companyItem);

        public void onExitCompanyClickListener(int position, CompanyItem companyItem);

        public void onCancelToBeCompanyAdmin(int position, CompanyItem companyItem);

        public void onRemindClickListener(int position, CompanyItem companyItem);
    }

    public interface OnExitCompanyClickListener {
        public void onExitCompanyClickListener(int position,
                                               CompanyItem companyItem);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private OnItemClickListener onItemClickListener;

    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView avatarView;
        TextView nameView;
        TextView managersTextView;
        CheckBox checkBox;
        ImageView delImageView;
        TextView setDefaultCompanyTextView; // 设为默认团体
        TextView exitCompanyTextView; // 退出团体
        TextView cancelToBeCompanyAdmin; // 取消成为团体管理员的资格
        TextView remindTextView; // 发送提醒按钮

        /**
         * Child views are looked up once per inflated row and reused across every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.name);
            managersTextView = (TextView) view
                    .findViewById(R.id.txtView_friens_name);
            delImageView = (ImageView) view.findViewById(R.id.img_clear);
            setDefaultCompanyTextView = (TextView) view.findViewById(R.id.txtView_set_defalut);
            exitCompanyTextView = (TextView) view.findViewById(R.id.txtView_exit);
            cancelToBeCompanyAdmin = (TextView) view.findViewById(R.id.txtView_cancel_admin_auth);
            remindTextView = (TextView) view.findViewById(R.id.txtView_remind);
        }
    }
}
