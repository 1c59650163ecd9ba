/*
 * Contract for one row type in a delegated RecyclerView adapter: it reports its view type, creates
 * and binds holders, and claims the items it can display.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IAdapterDelegate<T> {

    int getItemViewType();

    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(@NonNull T item, int position, @NonNull RecyclerView.ViewHolder mholder);

    boolean isForViewType(@NonNull T item, int position);
}
