/*
 * Feeds a grid list made of an optional header view at position 0, one cell for each ModuleList
 * entry, and a trailing "add" cell after them. Each non-header cell is sized to a third of the
 * screen width and shows the entry name and its first character. In delete mode a cell also shows
 * a delete icon, whose confirmation dialog asks the hosting YouthOrganizationPlatformActivity to
 * delete the entry by id. Taps and long presses on non-header cells reach the registered listeners
 * with the position counted from the first entry. When the adapter is attached to a grid, the
 * header spans a full row.
 */
package com.meldevo.usercenter.workplatformnew.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldevo.common.bean.workplatform.StandingBookItemResponse;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.manager.R;
import com.meldevo.usercenter.workplatformnew.YouthOrganizationPlatformActivity;
import com.renneza.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class StandingBookAdapter extends RecyclerView.Adapter<StandingBookAdapter.ViewHolder>  {

	/**
	 * Owned by the adapter, and getData returns this same list, so outside changes appear only
	 * after a notify call.
	 */
	private List<StandingBookItemResponse.ModuleList> datas = new ArrayList<>();
	private Context mContext;

	public static final int HEAD = 1;
	public static final int NORMAL = 2;
	private View headView;
	/**
	 * While true, every entry cell shows its delete icon; it is changed through setDelete.
	 */
	private boolean isDelete = false;

	public StandingBookAdapter(Context context) {
		mContext = context;
	}


	/**
	 * Appends to the current entries instead of replacing them, so a full reload needs clearData
	 * first. A null argument throws from addAll.
	 */
	public void setData(List<StandingBookItemResponse.ModuleList> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clearData() {
		datas.clear();
		notifyDataSetChanged();
	}

	public List<StandingBookItemResponse.ModuleList> getData(){
		return datas;
	}

	/**
	 * Only stores the view and does not notify, so the item count changes without a refresh.
	 */
	public void addHeadView(View headView) {
		this.headView = headView;
	}

	public int getHeadViewCount() {
		return headView == null ? 0 : 1 ;
	}

	/**
	 * Example: with a header and four entries the count is 6. Position 0 is the header, positions
	 * 1 to 4 are entries, and position 5 is the add cell. The count is at least 1, since the add
	 * cell is always counted.
	 */
	@Override
	public int getItemCount() {
		// the extra item is the trailing "add" cell
		return datas.size() + getHeadViewCount() + 1 ;
	}


	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be HEAD, and only once a header has been set; every other position,
		// including the add cell, is NORMAL.
		return position < getHeadViewCount() ? HEAD : NORMAL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewHolder holder;
		if (viewType == HEAD) {
			holder = new ViewHolder(headView);
		} else {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_standing_book, viewGroup, false);
			holder = new ViewHolder(view);
		}
		return holder;

	}
	

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		int type = getItemViewType(pos);
		// Header positions get no binding at all.
		if (type != HEAD) {

			int screenWidth = UIUtil.getScreenWidth(mContext);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Each cell is a square one third of the screen width after a 2dp allowance. For
			// example, on a 1080px screen where 2dp is 6px, each side is (1080 - 6) / 3 = 358px.
			lp.width = (screenWidth - UIUtil.dip2px(mContext, 2)) / 3;
			lp.height = (screenWidth - UIUtil.dip2px(mContext, 2)) / 3;
			holder.itemView.setLayoutParams(lp);

			// Turns the adapter position into an index into datas by removing the header slot;
			// with a header, position 5 becomes 4.
			final int newPosition = pos - getHeadViewCount();
			// All three optional parts are hidden first because holders are reused, so a cell must
			// not keep add-cell or delete-icon state from an earlier bind.
			holder.add_rl.setVisibility(View.GONE);
			holder.item_rl.setVisibility(View.GONE);
			holder.del_iv.setVisibility(View.GONE);
			// The one index equal to datas.size() is the trailing add cell.
			if(newPosition == datas.size()){
				holder.add_rl.setVisibility(View.VISIBLE);
			}else{
				holder.item_rl.setVisibility(View.VISIBLE);
				final StandingBookItemResponse.ModuleList item = datas.get(newPosition);
				if (!TextUtils.isEmpty(item.getName())) {
					holder.content_tv.setText(item.getName());
					// log_tv shows only the first character of the name; the emptiness check keeps
					// substring from failing on an empty or null name.
					holder.log_tv.setText(item.getName().substring(0, 1));
				} else {
					holder.content_tv.setText("");
					holder.log_tv.setText("");
				}

				if (isDelete) {
					holder.del_iv.setVisibility(View.VISIBLE);
					holder.del_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is built only when the context is that activity, because
							// confirming casts the context to it to send the delete request by id.
							// In any other context the tap does nothing.
							if (mContext instanceof YouthOrganizationPlatformActivity) {
								ConfirmDialogHelper builder = new ConfirmDialogHelper(mContext);
								builder.setMessage(String.format(mContext.getResources().getString(R.string.standing_book_item_msg), item.getName()))
										.setCancelable(true)
										.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.dismiss();
											}
										})
										.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												((YouthOrganizationPlatformActivity) mContext).deleteStandingBookItemRequest(item.getId());
												dialog.dismiss();
											}
										});
								Dialog deleteConfirmDialog = builder.create();
								if (!deleteConfirmDialog.isShowing()) {
									deleteConfirmDialog.show();
								}
							}
						}
					});
				}
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The add cell reports datas.size() as its position. The listener field is
					// read at tap time, so setOnItemClick must have been called before any cell is
					// tapped.
					onItemOnclick.onItem(view, newPosition);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					onItemLongClick.onItemLongClick(newPosition);
					// Returning false leaves the long press unconsumed, and setOnItemLongClick
					// must have been called before any long press.
					return false;
				}
			});
		}
	}

	/**
	 * Adds mSpace pixels of offset on all four sides of a child whenever its adapter position
	 * differs from the adapter's item count.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		int mSpace;
		Context mContext;
		public SpaceItemDecoration(Context mContext, int space) {
			this.mSpace = space;
			this.mContext = mContext;
		}
		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {

			int pos = parent.getChildAdapterPosition(view);
			int itemCount = parent.getAdapter().getItemCount();
			if(pos != itemCount){
				outRect.left = mSpace;
				outRect.right = mSpace;
				outRect.top = mSpace;
				outRect.bottom = mSpace;
			}
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Header positions take the whole row, and other positions keep the span from the grid's
		// previous lookup, or 1 if there was none.
		final SpanSizeCallback callback = new SpanSizeCallback() {
			@Override
			public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
				int type = getItemViewType(position);
				if (type == HEAD) {
					return layoutManager.getSpanCount();
				}
				return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
			}
		};
		onAttachedToRecyclerView(recyclerView, callback);
	}

	/**
	 * Acts only on a GridLayoutManager. It captures the lookup in place at that moment and
	 * installs a wrapper that passes it to the callback, so the callback can fall back on the old
	 * spans.
	 */
	public void onAttachedToRecyclerView(RecyclerView recyclerView, final SpanSizeCallback callback) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return callback.getSpanSize(gridLayoutManager, spanSizeLookup, position);
				}
			});
			gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
		}
	}

	public interface SpanSizeCallback {
		int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
	}





	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.del_iv)
		ImageView del_iv;
		@BindView(R.id.content_tv)
		TextView content_tv;
		@BindView(R.id.add_iv)
		ImageView add_iv;
		@BindView(R.id.add_rl)
		RelativeLayout add_rl;
		@BindView(R.id.item_rl)
		RelativeLayout item_rl;
		@BindView(R.id.log_tv)
		TextView log_tv;

		public ViewHolder(View itemView) {
			super(itemView);
			// Header holders skip view binding and their fields stay null; onBindViewHolder never
			// reads them for header positions.
			if(itemView == headView) return;
			ButterKnife.bind(this, itemView);
		}

	}

	public interface OnItemOnclickListener{
		void onItem(View view, int pos);
	}
	private OnItemOnclickListener onItemOnclick;

	public void setOnItemClick(OnItemOnclickListener onItemOnclick) {
		this.onItemOnclick = onItemOnclick;
	}

	public interface OnItemLongClickListener{
		void onItemLongClick(int pos);
	}

	private OnItemLongClickListener onItemLongClick;

	public void setOnItemLongClick(OnItemLongClickListener onItemLongClick) {
		this.onItemLongClick = onItemLongClick;
	}

	/**
	 * Matches by building a ModuleList that carries only the id, relying on ModuleList's equals
	 * inside contains and remove. The list refreshes only when a match is removed, and only the
	 * first match goes.
	 */
	public void removeDataById(String id){
		StandingBookItemResponse bean = new StandingBookItemResponse();
		StandingBookItemResponse.ModuleList model =bean.new ModuleList();
		model.setId(id);
		if (datas.contains(model)) {
			datas.remove(model);
			notifyDataSetChanged();
		}
	}
	/**
	 * Toggles delete mode and redraws every cell so the delete icons appear or disappear.
	 */
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}
}
