/*
 * Binds standing-book entries to rows in a RecyclerView, plus one trailing foot row once
 * addFootView has been called. The entry list grows by whole pages through setData, and clearData
 * and removeDataById shrink it; each of these refreshes the whole list. A tap goes to the
 * registered OnItemOnclickListener. A long press opens a two-item dialog that calls
 * modifyOrganizationList or deleteOrganizationList on the hosting activity. Those calls run only
 * when the context given to the constructor is that activity.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevo.common.bean.workplatform.StandingBookListResponse.StandingBookModel;
import com.meldevo.common.view.MyListViewDialog;
import com.meldevo.manager.R;
import com.meldevo.usercenter.workplatformnew.OrganizationListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entries of a standing-book module, with an optional foot view (the load-more row). A tap reports
 * the entry's index; a long press offers 修改 / 删除 through the hosting OrganizationListActivity.
 */
public class OrganizationListAdapter extends RecyclerView.Adapter<OrganizationListAdapter.ViewHolder> {
    /**
     * View types; only entries below datas.size() are NORMAL, and the one row after them is FOOT.
     */
    private static final int NORMAL = 2;
    private static final int FOOT = 3;

    private Context mContext;
    /**
     * Starts empty and is never replaced, so the list that getData returns stays in step with the
     * adapter.
     */
    private List<StandingBookModel> datas = new ArrayList<>();
    private View footView;
    private OnItemOnclickListener onItemOnclick;

    public OrganizationListAdapter(Context context) {
        mContext = context;
    }

    /** Appends a page of entries. */
    public void setData(List<StandingBookModel> data) {
        // Adds to the end instead of replacing, so a refresh must call clearData first or page 1
        // is shown twice.
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public List<StandingBookModel> getData() {
        return datas;
    }

    /**
     * Removes every entry whose id matches, not just the first; an id with no match changes
     * nothing but still refreshes the list.
     */
    public void removeDataById(String id) {
        for (Iterator<StandingBookModel> it = datas.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getId(), id)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the view only; the caller must refresh the adapter for the extra row to appear, because
     * getItemCount reads footView each time.
     */
    public void addFootView(View view) {
        footView = view;
    }

    @Override
    public int getItemCount() {
        // Example: 10 entries and a foot view give 11 rows, with the foot at position 10.
        return datas.size() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < datas.size() ? NORMAL : FOOT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The foot view is one view instance, so it can back only one holder at a time.
        if (viewType == FOOT) {
            return new ViewHolder(footView);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organization_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The foot row has no data to bind.
        if (getItemViewType(position) == FOOT) {
            return;
        }
        final StandingBookModel item = datas.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title_tv)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(item.getUserNickName());
        ((TextView) holder.itemView.findViewById(R.id.time_tv)).setText(item.getCreateTime());
        // position is captured at bind time; each change to the list calls notifyDataSetChanged,
        // which rebinds and so refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnclick != null) {
                    onItemOnclick.onItem(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperations(item);
                return true;
            }
        });
    }

    /**
     * Needs the activity to run the edit and delete actions, so with any other context a long
     * press shows nothing.
     */
    private void showOperations(final StandingBookModel item) {
        if (!(mContext instanceof OrganizationListActivity)) {
            return;
        }
        final OrganizationListActivity activity = (OrganizationListActivity) mContext;
        new MyListViewDialog(mContext, item.getTitle(), new String[]{"修改", "删除"}, new MyListViewDialog.OnDlgItemOnClickListener() {
            @Override
            public void onDlgItemOnClick(int position, String text) {
                // Index 0 is 修改; any other index is 删除.
                if (position == 0) {
                    // pics is a comma-separated list split into an array; an empty or null value
                    // passes null instead of an array holding one empty string.
                    activity.modifyOrganizationList(item.getId(), item.getTitle(), item.getContent(),
                            TextUtils.isEmpty(item.getPics()) ? null : item.getPics().split(","));
                } else {
                    // Deleting needs a second confirmation; the cancel button has no listener and
                    // only closes the dialog.
                    new AlertDialog.Builder(mContext).setMessage("确定要删除吗？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.deleteOrganizationList(item.getId());
                                }
                            }).show();
                }
            }
        }).show();
    }

    public void setOnItemClick(OnItemOnclickListener itemClickListener) {
        this.onItemOnclick = itemClickListener;
    }

    public interface OnItemOnclickListener {
        void onItem(View view, int position);
    }

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
