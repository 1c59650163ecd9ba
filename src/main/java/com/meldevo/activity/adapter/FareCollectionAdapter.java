/*
 * Binds member rows from an internal list, plus one optional footer view placed after them.
 * getItemCount and getItemViewType both derive from the list size and whether addFootView was
 * called, and ViewHolder skips the view lookups when given the footer. Tapping a member starts
 * FareCollectionCalendarActivity with the member's user id, name and organisation, then tells the
 * optional listener the position. addFootView does not notify, so it belongs before the list is
 * shown or should be followed by setData.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.activity.FareCollectionCalendarActivity;
import com.meldevo.activity.item.FareCollectionItem;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of an organisation with the months of this year they paid, and a footer. Tapping a
 * member opens the member's fee calendar.
 */
public class FareCollectionAdapter extends RecyclerView.Adapter<FareCollectionAdapter.ViewHolder> {

    /**
     * View type values; any position past the member rows is the footer.
     */
    private static final int NORMAL = 2;
    private static final int FOOT = 3;
    private final Context mContext;
    private final List<FareCollectionItem> datas = new ArrayList<>();
    private View footView;
    private OnItemOnclickListener onItemOnclick;

    public FareCollectionAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows with the given list. */
    public void setData(List<FareCollectionItem> data) {
        // If the list from getData were passed back in, clearing it first would empty it before
        // the copy. The same list is therefore only refreshed.
        if (data != datas) {
            datas.clear();
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<FareCollectionItem> getData() {
        return datas;
    }

    public void addFootView(View footView) {
        this.footView = footView;
    }

    public void setOnItemClick(OnItemOnclickListener itemClickListener) {
        this.onItemOnclick = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 5 members and a footer give 6 items, with position 5 being the footer.
        return datas.size() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < datas.size() ? NORMAL : FOOT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT) {
            // The single footer view is wrapped as it is, not inflated.
            return new ViewHolder(footView);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fare_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == FOOT) {
            return;
        }
        final FareCollectionItem item = datas.get(position);
        // The organisation heading appears only on rows flagged showTitle, so rows are grouped
        // under it.
        holder.title.setVisibility(item.isShowTitle() ? View.VISIBLE : View.GONE);
        holder.title.setText(CommonUtils.getStr(item.getTuanOrgName()));
        holder.name.setText(CommonUtils.getStr(item.getRealName()));
        // The paid month count is inserted into fixed text.
        holder.paid.setText("今年已缴" + item.getPaidCount() + "个月");
        CommonUtils.displayImage(WebAddressAdapter.toPicUrl(item.getPortraitUrl()), holder.head, R.mipmap.head);
        // A final copy of the position for the click listener; it is the position at bind time.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FareCollectionCalendarActivity.class);
                intent.putExtra(FareCollectionCalendarActivity.TO_USER_ID, item.getUserId());
                intent.putExtra(FareCollectionCalendarActivity.USER_NAME, item.getRealName());
                intent.putExtra(FareCollectionCalendarActivity.TUAN_ORGERID, item.getTuanOrgId());
                intent.putExtra(FareCollectionCalendarActivity.TUAN_ORGNAME, item.getTuanOrgName());
                mContext.startActivity(intent);
                // The optional listener is told after the calendar screen has been started.
                if (onItemOnclick != null) {
                    onItemOnclick.onItem(view, pos);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name;
        TextView paid;
        ImageView head;

        ViewHolder(View itemView) {
            super(itemView);
            // The footer has none of the item views, so its fields stay null; onBindViewHolder
            // returns before using them.
            if (itemView == footView) {
                return;
            }
            title = (TextView) itemView.findViewById(R.id.ifc_tv_title);
            name = (TextView) itemView.findViewById(R.id.ifc_tv_name);
            paid = (TextView) itemView.findViewById(R.id.ifc_tv_paid);
            head = (ImageView) itemView.findViewById(R.id.ifc_iv_head);
        }
    }

    /**
     * Receives the clicked row's view and its position at bind time.
     */
    public interface OnItemOnclickListener {
        void onItem(View view, int position);
    }
}
