/*
 * Binds a list of SubYouthCompanyDepartment entries into rows of an UltimateViewAdapter list. An
 * entry with a phone gets an avatar, a user name and an optional checkbox. An entry without a
 * phone shows its department name and the arrow views. The operate type decides what an entry with
 * a phone shows on the right: a checkbox for picking or managing, nothing for visiting. The
 * show-position flag swaps the avatar and name for the position and user name. Checkbox clicks
 * write straight back into the entry, and every row click goes to the single listener set on the
 * adapter.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.common.bean.workplatform.SubYouthCompanyDepartment;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.util.List;

/**
 * 办公管理
 */
public class OfficeMemberAdapter extends UltimateViewAdapter<OfficeMemberAdapter.ViewHolder> {

    private static final String TAG = OfficeMemberAdapter.class.getSimpleName();
    private static final boolean DEBUG = true;
    public static final int OPERATE_TYPE_PICK = 0;// 选择
    public static final int OPERATE_TYPE_MAN = 1; // 管理
    public static final int OPERATE_TYPE_VISIT = 2; // 查看
    /**
     * Read on every bind, so after changing it the caller must refresh the list before visible
     * rows change. Values outside the three constants leave checkbox and description visibility as
     * the recycled holder last had them.
     */
    private int operateType = OPERATE_TYPE_PICK;
    private Context context;
    /**
     * Held by reference, not copied; its size drives the item count and each bind reads it by
     * position, so changes need a notify call to reach the list.
     */
    private List<SubYouthCompanyDepartment> subYouthCompanyDepartments;
    private OnItemClickListener onItemClickListener;
    private final int VIEW_TYP_NEWS_TEASER = 0;
    private final int VIEW_TYP_FOOD_TIP = 1;
    /**
     * Zero means use the default row layout; any positive id replaces it and must provide the same
     * view ids, since only the indicator is null-checked.
     */
    private int layoutResId = 0;
    /**
     * When true, entries with a phone show the position as title and the user name as description,
     * with no avatar.
     */
    private boolean isShowPosition = false;


    public OfficeMemberAdapter(Context context,
                               List<SubYouthCompanyDepartment> subYouthCompanyDepartments) {
        super();
        this.context = context;
        this.subYouthCompanyDepartments = subYouthCompanyDepartments;
    }

    /**
     * Same as the two-argument form, but inflates layoutResId when it is positive.
     */
    public OfficeMemberAdapter(Context context,
                               List<SubYouthCompanyDepartment> subYouthCompanyDepartments, int layoutResId) {
        super();
        this.context = context;
        this.subYouthCompanyDepartments = subYouthCompanyDepartments;
        this.layoutResId = layoutResId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = null;
        // A negative id also falls back to item_office_member.
        if (layoutResId > 0) {
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_office_member, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so no bind is ever requested against it.
        return subYouthCompanyDepartments == null ? 0 : subYouthCompanyDepartments.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every item shares header id 0, and no header holder is created below.
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // DEBUG is a constant true, so each bind is logged at verbose level.
        if (DEBUG)
            LogHelper.v(TAG, "--- onBindViewHolder :" + position);

        final SubYouthCompanyDepartment subYouthCompanyDepartment = subYouthCompanyDepartments.get(position);

        // A non-empty phone selects the avatar row; a null or empty phone falls to the else
        // branch, which shows the department name.
        if (!TextUtils.isEmpty(subYouthCompanyDepartment.getPhone())) {
            switch (operateType) {
                case OPERATE_TYPE_PICK:
                case OPERATE_TYPE_MAN:
                    // Only entries with a real user id get a checkbox; others show a fixed text
                    // label instead and cannot be checked.
                    if (!TextUtils.isEmpty(subYouthCompanyDepartment.getRealUserId())) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // Holders are recycled, so the checked state is restored from the entry on
                        // each bind rather than kept in the view.
                        holder.checkBox.setChecked(subYouthCompanyDepartment.isChecked());
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                CheckBox cb = (CheckBox) v;
                                // The click has already toggled the box, so its new state is
                                // copied into the entry; for example, an unchecked box clicked
                                // once stores true.
                                subYouthCompanyDepartment.setIsChecked(cb.isChecked());
                            }
                        });
                        holder.desTextView.setVisibility(View.GONE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                        holder.desTextView.setVisibility(View.VISIBLE);
                        holder.desTextView.setText("未激活");
                    }
                    break;
                case OPERATE_TYPE_VISIT:
                    holder.checkBox.setVisibility(View.GONE);
                    holder.desTextView.setVisibility(View.GONE);
                    break;
                default:

                    break;
            }


            // Runs after the switch and overrides the description visibility set there: with PICK
            // and an activated entry, desTextView is first hidden, then shown again with the user
            // name.
            if (isShowPosition) {
                holder.mIconImageView.setVisibility(View.GONE);
                holder.name.setText(subYouthCompanyDepartment.getPosition());
                holder.desTextView.setVisibility(View.VISIBLE);
                holder.desTextView.setText(subYouthCompanyDepartment.getUserName());
            } else {
                holder.mIconImageView.setVisibility(View.VISIBLE);
                // Loads the portrait through toCirclePicUrl with 80 as its second argument,
                // passing head_t as the default resource.
                CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(subYouthCompanyDepartment.getPortraitUrl(), 80), holder.mIconImageView, R.mipmap.head_t);
                holder.name.setText(subYouthCompanyDepartment.getUserName());
            }

            // The listener captures the bound position and entry, and the group branch below hands
            // over the same pair; nothing happens while no listener is set.
            holder.mainView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, subYouthCompanyDepartment);
                }
            });

            // Avatar rows hide the arrow views because a recycled group row may have left them
            // visible.
            holder.img_more.setVisibility(View.GONE);
            if (holder.indicator != null)
                holder.indicator.setVisibility(View.GONE);
        } else {
            // Group rows hide all three views explicitly because the holder may last have shown an
            // avatar row.
            holder.checkBox.setVisibility(View.GONE);
            holder.mIconImageView.setVisibility(View.GONE);
            holder.desTextView.setVisibility(View.GONE);
            // The StringBuilder constructor throws on a null department name, so entries without a
            // phone must carry one.
            StringBuilder contactStringBuilder = new StringBuilder(subYouthCompanyDepartment.getDepartmentName());
            holder.name.setText(contactStringBuilder.toString());
            holder.mainView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, subYouthCompanyDepartment);
                }
            });

            holder.img_more.setVisibility(View.VISIBLE);
            if (holder.indicator != null)
                holder.indicator.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created, so onBindHeaderViewHolder has nothing to bind.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Looks up the row's views once per holder so each bind can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconImageView;
        TextView desTextView;
        CheckBox checkBox;
        View mainView;
        View img_more;
        TextView name;
        View indicator;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            indicator = view.findViewById(R.id.img_indicator);
            name = (TextView) view.findViewById(R.id.txtView_title);
            mIconImageView = (ImageView) view.findViewById(R.id.img_icon);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            mainView = view.findViewById(R.id.layout_item);
            img_more = view.findViewById(R.id.img_more);

            desTextView = (TextView) view.findViewById(R.id.txtView_des);
        }
    }

    /**
     * Receives the clicked view, the position captured at bind time and the bound entry.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, SubYouthCompanyDepartment contact);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isShowPosition() {
        return isShowPosition;
    }

    public void setIsShowPosition(boolean isShowPosition) {
        this.isShowPosition = isShowPosition;
    }
}
