/*
 * Binds a list of company group entries to RecyclerView rows, each showing the group's name and a
 * circular avatar fetched through Volley's ImageLoader. The constructor keeps the caller's list
 * itself and builds the loader once, and every row bind reads from that list by position. Tapping
 * a row hands its position to the listener registered with setClickItemMyGroupListenser, so that
 * setter needs to run before rows can be tapped.
 */
package com.meldevo.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.bean.message.CompanyGroupInfo;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CircleImageView;
import com.meldevo.manager.R;

import java.util.ArrayList;

public class CompanyGroupAdapter extends RecyclerView.Adapter<CompanyGroupAdapter.ViewHolder> {

	/**
	 * Backing data used as given, not copied: getItemCount and onBindViewHolder index it directly,
	 * so any change to it must be followed by a notify call on the adapter.
	 */
	private ArrayList<CompanyGroupInfo> mygroups;
	private LayoutInflater inflater;
	private Context context;
	private int type=0;
	private clickItemMyGroupListenser clickItemMyGroupListenser;
	private RequestQueue mQueue;
	private ImageLoader imageLoader;

	public void setClickItemMyGroupListenser(clickItemMyGroupListenser clickItemMyGroupListenser) {
		this.clickItemMyGroupListenser = clickItemMyGroupListenser;
	}

	/**
	 * Callback that receives the adapter position of the tapped row.
	 */
	public interface clickItemMyGroupListenser {
		public void clickItem(int position);
	}
	
    public CompanyGroupAdapter(ArrayList<CompanyGroupInfo> mygroups, Context context) {
        super();
        this.mygroups = mygroups;
        this.context = context;
        // All adapters share one Volley queue, and the image cache is the shared
        // LruImageCache instance, so loaded avatars are reused across adapters.
        mQueue = VolleyHelper.sharedQueue(context);
        LruImageCache lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(mQueue, lruImageCache);
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false lets the RecyclerView attach the row itself while the parent still
		// supplies the layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.em_row_group,parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		String groupName = mygroups.get(position).getGroupName();
		String groupPicUrl = mygroups.get(position).getPicUrl();

		// Both images are reset on every bind, so a recycled holder shows the group placeholder
		// while loading and when the URL fails.
		holder.image.setErrorImageResId(R.mipmap.qunliao);
		holder.image.setDefaultImageResId(R.mipmap.qunliao);

		holder.name.setText(groupName);

		holder.image.setImageUrl(
				WebAddressAdapter.toCirclePicUrl(groupPicUrl, 100), imageLoader);

		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the position captured when this row was bound.
				clickItemMyGroupListenser.clickItem(position);
			}
		});
	}

	/**
	 * Caches the avatar, name and root view so the lookups happen once per created row, not once
	 * per bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		CircleImageView image;
		TextView name;
		View view;
		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			image = (CircleImageView)view.findViewById(R.id.avatar);
			name = (TextView)view.findViewById(R.id.name);
		}
	}

	@Override
	public int getItemCount() {
		return mygroups.size();
	}
}
