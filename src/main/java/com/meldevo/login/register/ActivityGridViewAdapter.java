/*
 * RecyclerView adapter that inflates one grid cell per list entry and keeps that entry on the
 * cell's view holder. The holder looks up the image and name views once, when the cell is created.
 */
package com.meldevo.login.register;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.manager.R;

import java.util.List;

public class ActivityGridViewAdapter extends RecyclerView.Adapter<ActivityGridViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size, so the list must be non-null.
     */
    private final List<ActiveItem> mActiveItems;

    public ActivityGridViewAdapter(List<ActiveItem> itmes){
        this.mActiveItems = itmes;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated cell to the parent itself;
        // true would attach it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the item reference is stored on the holder here.
        holder.mActiveItem = mActiveItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mActiveItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final ImageView mActiveIV;
        public final TextView mActiveNameTV;
        public ActiveItem mActiveItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mActiveIV = (ImageView) mView.findViewById(R.id.grid_img);
            mActiveNameTV = (TextView) mView.findViewById(R.id.grid_name);
        }
    }
}
