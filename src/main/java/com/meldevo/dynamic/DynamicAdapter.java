/*
 * Binds each feed entry (TimelineMap) into a dynamic_item row and places advertising images inside
 * some of those rows. Row content and its clicks are delegated to one DynamicItemAdapter built in
 * the constructor, which also receives the listener and HttpProxy passed in here. setMars stores
 * the ads and computes which adapter positions carry them, so it has to be called again whenever
 * the ad list changes. Adapter position n shows data entry n-1, and position 0 is never bound
 * here.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;
import com.meldevo.common.bean.dynamic.TimelineMap;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;
import com.renneza.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表适配器
 */
public class DynamicAdapter extends UltimateViewAdapter<DynamicAdapter.ViewHolder> {
	private Context context;
	private List<TimelineMap> data;
	DynamicItemAdapter itemAdapter;
	private ArrayList<MarqueeAdvertise> mars;
	/**
	 * Adapter positions that show an ad; entry i belongs to mars.get(i). Rebuilt by setMars.
	 */
	private ArrayList<Integer> adindexs = new ArrayList<Integer>();
	/**
	 * Running gap used by setMars; each ad adds one to it.
	 */
	int index = 2;
	
	
	public void setItemAdapterListenser(DynamicItemAdapter.DynamicItemAdapterListenser itemAdapterListenser) {
		if(itemAdapter!=null)
			itemAdapter.setItemAdapterListenser(itemAdapterListenser);
	}

	public DynamicAdapter(Context context, List<TimelineMap> data) {
		this.context = context;
		this.data = data;
		this.itemAdapter = new DynamicItemAdapter(context,this);
	}

	public List<TimelineMap> getData() {
		return data;
	}

	public void setData(List<TimelineMap> data) {
		this.data = data;
	}

	/**
	 * The first ad goes at position 2, and each later gap grows by one, starting at 3. With three
	 * ads, index becomes 3, 4 and 5, and adindexs becomes 2, 5, 9 and 14. The list always holds
	 * one more position than there are ads; that last entry matches no ad, so onBindViewHolder
	 * ignores it. A null list leaves only position 2, which then shows nothing.
	 */
	public void setMars(ArrayList<MarqueeAdvertise> mars) {
		this.mars = mars;
		adindexs.clear();
		adindexs.add(2);index = 2;
		if(mars!=null){
			for(int i=0;i<mars.size();i++){
				index++;adindexs.add(adindexs.get(i)+index);
			}
		}
	}
	
	public void setHttpProxy(HttpProxy httpProxy){
		itemAdapter.setHttpProxy(httpProxy);
	}
	
	/**
	 * Holds the views of dynamic_item that initView fills, plus the adload image used for ads.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private View view;
		
		private TextView dynamic_name;
		private TextView dynamic_comment;
		private TextView dynamic_company;
		private TextView dynamic_title;
		private TextView dynamic_title_detail;
		private TextView dynamic_time;
		private TextView dynamic_delete;
		private TextView dynamic_like;
		private TextView dynamic_tuan;
		private TextView dynamic_admin;
		private LinearLayout comment_contain;
		private LinearLayout showArticle;
		private GridView photos_line;
		private ImageView dynamic_icon;
		private ImageView adload;
		
		public ViewHolder(View itemView) {
			super(itemView);
			this.view = itemView;
			dynamic_name = (TextView) itemView.findViewById(R.id.dynamic_name);
			dynamic_comment = (TextView) itemView.findViewById(R.id.dynamic_comment);
			dynamic_company = (TextView) itemView.findViewById(R.id.dynamic_company);
			dynamic_title = (TextView) itemView.findViewById(R.id.dynamic_title);
			dynamic_title_detail = (TextView) itemView.findViewById(R.id.dynamic_title_detail);
			dynamic_time = (TextView) itemView.findViewById(R.id.dynamic_time);
			dynamic_delete = (TextView) itemView.findViewById(R.id.dynamic_delete);
			dynamic_like = (TextView) itemView.findViewById(R.id.dynamic_like);
			dynamic_tuan = (TextView) itemView.findViewById(R.id.dynamic_tuan);
			dynamic_admin = (TextView) itemView.findViewById(R.id.dynamic_admin);
			comment_contain = (LinearLayout) itemView.findViewById(R.id.comment_contain);
			showArticle = (LinearLayout) itemView.findViewById(R.id.showArticle);
			photos_line = (GridView) itemView.findViewById(R.id.photos_line);
			dynamic_icon = (ImageView) itemView.findViewById(R.id.dynamic_icon);
			adload = (ImageView) itemView.findViewById(R.id.adload);
		}
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getAdapterItemCount() {
		return data != null && data.size() != 0 ? data.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
	
		LogHelper.v("huhuhu", position + ":current");
		// Position 0 and positions past the data are not bound; position n binds entry n-1.
		if (position > 0) {
			if (data != null && position <= data.size()) {
				final int itemIndex = position - 1;
				TimelineMap timeline = data.get(itemIndex);
				itemAdapter.initView(itemIndex, timeline, holder.dynamic_icon, holder.dynamic_name, holder.dynamic_comment, 
				holder.dynamic_company,holder.dynamic_title, holder.dynamic_title_detail, holder.dynamic_time, 
				holder.dynamic_delete, holder.dynamic_like, holder.photos_line, holder.comment_contain, holder.dynamic_tuan, 
				holder.dynamic_admin, holder.showArticle);
				holder.view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The item listener must be set through setItemAdapterListenser before
						// rows are tapped, because its result is used without a null check.
						itemAdapter.getItemAdapterListenser().clickWatchComment(itemIndex);
						
					}
				});
				// Reset on every bind because holders are reused; shown again only when this
				// position is in adindexs.
				holder.adload.setVisibility(View.GONE);
				int adWidth = UIUtil.getScreenWidth(context);
				if(mars!=null&&mars.size()>0&&adindexs.contains(position)){
					// The index of position in adindexs is the ad number; the bound check drops
					// the extra last entry.
					int i = adindexs.indexOf(position);
					if(i>=0&&i<mars.size()){
						holder.adload.setVisibility(View.VISIBLE);
						int adHeight = holder.adload.getLayoutParams().height;
						// Requests a picture sized to the screen width and to the height set on
						// adload's layout params.
						final String adurl = WebAddressAdapter.toPicUrl(mars.get(i).getPicPath(), adWidth, adHeight);
						itemAdapter.initAd(holder.adload, adurl,R.drawable.ic_picture_loading);
						final String url = mars.get(i).getUrl();
						holder.adload.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// A tap opens AdWebContentActivity only when the ad has a
								// non-empty link.
								if(url!=null&&!url.equals("")){
									Intent intent = new Intent(context, AdWebContentActivity.class);
									intent.putExtra("URL", url);
									context.startActivity(intent);
								}
								
							}
						});
					}
				}
				
			}
		}
	}

	/**
	 * Builds a full-size, stretched ImageView for ad number position that opens the ad's link in
	 * AdWebContentActivity. mars is read again at click time, so the tap follows whatever list
	 * setMars last stored.
	 */
	private ImageView getImage(final int position) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(WebAddressAdapter.toPicUrl(mars.get(position).getPicPath()), image);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AdWebContentActivity.class);
				intent.putExtra("URL", mars.get(position).getUrl());
				context.startActivity(intent);
			}
		});
		return image;
	}

}
