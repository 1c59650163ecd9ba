/*
 * Binds activity entries into item_active rows for an UltimateRecyclerView list, in one of two
 * modes chosen at construction. In main mode a row at position p shows entry p-1, position 0 binds
 * nothing, and setMars supplies banner ads that appear on rows at positions 4, 8, 12 and so on.
 * The other mode maps positions straight to entries and shows no ads. Each bind picks a status
 * overlay from the entry's status string and writes an in-check flag back onto the entry. Row taps
 * and long presses go to the single listener registered through setOnItemClickListener, which has
 * to be set before rows are touched; ad taps open AdWebContentActivity.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.dynamic.AdWebContentActivity;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

import java.util.ArrayList;

public class ActiveAdapter extends UltimateViewAdapter<ActiveAdapter.ViewHolder> implements View.OnClickListener {

    private final Context mContext;
    /**
     * Chooses how positions map to entries: true shifts every entry down by one and enables ads,
     * false maps positions one to one.
     */
    private boolean isMain;
    private final ArrayList<ActiveItem> mActiveItems;
    /**
     * Ads and their row positions are kept in step: the ad at index i in mars belongs at the
     * position stored at index i in adindexs.
     */
    private ArrayList<MarqueeAdvertise> mars;
    private ArrayList<Integer> adindexs = new ArrayList<>();
    /**
     * Receives every tap and long press from bound rows; the handlers read this field when they
     * fire.
     */
    private MyItemLongClickListener mLisener;

    public ActiveAdapter(Context context, ArrayList<ActiveItem> activeItems, boolean isMain) {
        mContext = context;
        mActiveItems = activeItems;
        this.isMain = isMain;
    }
    /**
     * Replaces the ads and rebuilds their positions from scratch, so three ads give positions 4, 8
     * and 12. A null list cannot be passed because its size is read. Nothing is re-bound here, so
     * rows already on screen keep their old ad state until they are bound again.
     */
    public void setMars(ArrayList<MarqueeAdvertise> mars) {
        this.mars = mars;
        adindexs.clear();
        // an advertisement is shown after every fourth item
        for (int i = 0; i < mars.size(); i++) {
            adindexs.add((i+1)*4);
        }
    }

        /**
         * Empty handler; onCreateViewHolder attaches it to every new row, and binding replaces it
         * with a per-entry handler on rows that get an entry.
         */
        @Override
    public void onClick(View v) {
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Wraps a supplied view in the same holder used for inflated rows, so that view needs the
        // item_active child ids.
        return new ViewHolder(view);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }
    @Override
    public int getAdapterItemCount() {
        // Counts entries only, and a null list counts as zero; ads add no rows of their own
        // because they are drawn inside entry rows.
        return mActiveItems == null ? 0 : mActiveItems.size();
    }
    @Override
    public long generateHeaderId(int position) {
        // Every position reports header id 0.
        return 0;
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created here.
        return null;
    }
    /**
     * Fills one row from the entry that the mode maps to this position, and leaves the row
     * untouched when no entry maps to it. Both branches repeat the same field, status and listener
     * steps; only the index and the ad step differ.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(isMain){
            // Main mode: position 0 and positions past the list size bind nothing, and position p
            // reads entry p-1, so with 10 entries positions 1 through 10 are filled.
            if (position>0&&position<=mActiveItems.size()){
                final ActiveItem activeItem = mActiveItems.get(position-1);
                // The cover is requested at 80 by 120 dp converted to pixels, with R.mipmap.defeat
                // passed as the default image.
                CommonUtils.displayImage(WebAddressAdapter.toPicUrl(activeItem.getActiveCover(), UIUtil.dip2px(mContext, 80), UIUtil.dip2px(mContext, 120)), holder.mActiveNIV, R.mipmap.defeat);
                holder.mActiveNameTV.setText(CommonUtils.getStr(activeItem.getActiveName()));
                holder.mActiveTimeTV.setText(CommonUtils.getStr(activeItem.getStartTime()));
                holder.mActiveLocationTV.setText(CommonUtils.getStr(activeItem.getAddress()));
                holder.mActiveOrganizerTV.setText(CommonUtils.getStr(activeItem.getCreateName()));
                holder.mActiveFemaleTV.setText(CommonUtils.getStr(activeItem.getAddress()));
                // Only types 0 to 5 index Constant.activeShowType; any other type leaves the type
                // text as it was.
                if(activeItem.getActiveType()>-1&&activeItem.getActiveType()<6){
                    holder.mActiveTypeTV.setText(Constant.activeShowType[activeItem.getActiveType()]);
                }
                // The status string picks the overlay: "0" shows the review image and sets the
                // in-check flag to "1", "1" hides the overlay while the entry is not ended and
                // otherwise shows the ended image, and "2" shows the refused image and sets the
                // flag to "2". Any other status leaves the overlay as it was.
                switch (activeItem.getStatus()){
                    case "0":
                        //审核中
                        holder.mStatusIV.setImageResource(R.mipmap.shenh);
                        activeItem.setIsInCheck("1");
                        holder.mStatusIV.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        if ("0".equals(activeItem.getIsEnd())){//未结束
                            holder.mStatusIV.setVisibility(View.GONE);
                        }else{//已结束
                            holder.mStatusIV.setImageResource(R.mipmap.over);
                            holder.mStatusIV.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "2":
                        //未通过
                        holder.mStatusIV.setImageResource(R.mipmap.refuse);
                        holder.mStatusIV.setVisibility(View.VISIBLE);
                        activeItem.setIsInCheck("2");
                }
                // The ad image is hidden first because holders are recycled; a row that showed an
                // ad before must not keep it unless its position matches again below.
                holder.adload.setVisibility(View.GONE);
                // Position and entry are captured at bind time, so the listener receives the
                // values from this bind.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mLisener.onItemLongClick(v, position, activeItem);
                        // Returning false leaves the long press unconsumed, so the framework may
                        // still deliver a click to the handler below when the finger lifts.
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLisener.onItemClick(v, position, activeItem);
                    }
                });
                // With ads [A, B, C] the positions are 4, 8 and 12, so the row at position 8,
                // which holds entry index 7, also shows B at full screen width and 100 dp high.
                if (mars != null && mars.size() > 0) {
                    if (adindexs.contains(position)) {
                        // indexOf gives the matching index in mars because setMars builds both
                        // lists in step.
                        int i = adindexs.indexOf(position);
                        if (i >= 0 && i < mars.size()) {
                            holder.adload.setVisibility(View.VISIBLE);
                            int width = UIUtil.getScreenWidth(mContext);
                            CommonUtils.displayImage(WebAddressAdapter.toPicUrl(mars.get(i).getPicPath(), width, UIUtil.dip2px(mContext,100)), holder.adload, R.mipmap.defeat);
                            final String url = mars.get(i).getUrl();
                            holder.adload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A null or empty ad URL makes the tap do nothing.
                                    if (url != null && !url.equals("")) {
                                        Intent intent = new Intent(mContext, AdWebContentActivity.class);
                                        intent.putExtra("URL", url);
                                        mContext.startActivity(intent);
                                    }

                                }
                            });
                        }
                    }
                }
            }
        }else {
            // Other mode: position p reads entry p directly, and positions at or past the size
            // bind nothing; no ad step follows in this branch.
            if (position<mActiveItems.size()){
            final ActiveItem activeItem = mActiveItems.get(position);
            CommonUtils.displayImage(WebAddressAdapter.toPicUrl(activeItem.getActiveCover(), UIUtil.dip2px(mContext, 80), UIUtil.dip2px(mContext, 120)), holder.mActiveNIV, R.mipmap.defeat);
            holder.mActiveNameTV.setText(CommonUtils.getStr(activeItem.getActiveName()));
            holder.mActiveTimeTV.setText(CommonUtils.getStr(activeItem.getStartTime()));
            holder.mActiveLocationTV.setText(CommonUtils.getStr(activeItem.getAddress()));
            holder.mActiveOrganizerTV.setText(CommonUtils.getStr(activeItem.getCreateName()));
            holder.mActiveFemaleTV.setText(CommonUtils.getStr(activeItem.getAddress()));
            if(activeItem.getActiveType()>-1&&activeItem.getActiveType()<6){
                holder.mActiveTypeTV.setText(Constant.activeShowType[activeItem.getActiveType()]);
            }
                switch (activeItem.getStatus()){
                case "0":
                    //审核中
                    holder.mStatusIV.setImageResource(R.mipmap.shenh);
                    activeItem.setIsInCheck("1");
                    holder.mStatusIV.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    if ("0".equals(activeItem.getIsEnd())){//未结束
                        holder.mStatusIV.setVisibility(View.GONE);
                    }else{//已结束
                        holder.mStatusIV.setImageResource(R.mipmap.over);
                        holder.mStatusIV.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    //未通过
                    holder.mStatusIV.setImageResource(R.mipmap.refuse);
                    holder.mStatusIV.setVisibility(View.VISIBLE);
                    activeItem.setIsInCheck("2");
            }
            holder.adload.setVisibility(View.GONE);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mLisener.onItemLongClick(v, position, activeItem);
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLisener.onItemClick(v, position, activeItem);
                }
            });
            }
        }

    }

    /**
     * Looks up each child view of an item_active row once, when the holder is created, so binding
     * only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView adload;
        private final ImageView mActiveNIV;
        private final TextView mActiveNameTV;
        private final TextView mActiveTimeTV;
        private final TextView mActiveLocationTV;
        private final TextView mActiveTypeTV;
        private final TextView mActiveOrganizerTV;
        private final TextView mActiveFemaleTV;
        private final LinearLayout mActiveLL;
        private final ImageView mStatusIV;
        public ViewHolder(View itemView) {
            super(itemView);
            mActiveNIV = (ImageView) itemView.findViewById(R.id.ia_niv_active);
            mActiveNameTV = (TextView) itemView.findViewById(R.id.ia_tv_name);
            mActiveTimeTV = (TextView) itemView.findViewById(R.id.ia_tv_time);
            mActiveLocationTV = (TextView) itemView.findViewById(R.id.ia_tv_location);
            mActiveTypeTV = (TextView) itemView.findViewById(R.id.ia_tv_type);
            mActiveOrganizerTV = (TextView) itemView.findViewById(R.id.ia_tv_organizer);
            mActiveFemaleTV = (TextView) itemView.findViewById(R.id.ia_tv_female);
            mActiveLL = (LinearLayout) itemView.findViewById(R.id.ia_active);
            mStatusIV = (ImageView) itemView.findViewById(R.id.ia_iv_status);
            adload = (ImageView) itemView.findViewById(R.id.advertise);
        }
    }
    /**
     * Both callbacks receive the row view, the position captured when the row was bound, and the
     * entry shown in it.
     */
    public interface MyItemLongClickListener {
        void onItemLongClick(View view, int postion, ActiveItem activeItem);
        void onItemClick(View view,int postion,ActiveItem activeItem);
    }
    /**
     * Stores the single listener; since the handlers read the field when fired, a later call takes
     * effect for all rows at once.
     */
    public void setOnItemClickListener(MyItemLongClickListener listener){
        this.mLisener = listener;
    }


}
