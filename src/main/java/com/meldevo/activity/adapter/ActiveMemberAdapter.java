/*
 * Shows the members of a group for one offline activity, each row with the nickname (or the member
 * number when the nickname is empty) and an avatar. Tapping a row opens UserInfoActivity, with a
 * toUserId extra only when the row is not the signed-in user. The agree and refuse buttons post a
 * request carrying the user token, the activity id from setOutLineActiveId and the row's user id.
 * On success the user leaves the list and the list redraws, and an agree also raises
 * ActiveDetailActivity.count. setOutLineActiveId has to be called before the buttons are used, or
 * the requests carry a null id.
 */
package com.meldevo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.activity.ActiveDetailActivity;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.active.CheckOutlineActiveReportRequest;
import com.meldevo.common.bean.active.DeleteOutlineActiveReportUserRequest;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.List;

public class ActiveMemberAdapter extends RecyclerView.Adapter<ActiveMemberAdapter.ViewHolder> {
// 组成员信息列表
	public List<GroupUserInfo> list;
	private Context mContext;
	/**
	 * One request object of each kind is reused, and every tap overwrites all of its fields before
	 * posting.
	 */
	CheckOutlineActiveReportRequest checkOutlineActiveReportRequest = new CheckOutlineActiveReportRequest();
	DeleteOutlineActiveReportUserRequest deleteOutlineActiveReportUserRequest = new DeleteOutlineActiveReportUserRequest();
	private HttpProxy mHttpProxy;
	private String outLineActiveId;

	public ActiveMemberAdapter(Context mContext, List<GroupUserInfo> list) {
		this.mContext = mContext;
		this.list = list;
		mHttpProxy = new HttpProxy(mContext);
	}

	/**
	 * Held until a button tap copies it into a request.
	 */
	public void setOutLineActiveId(String outLineActiveId) {
		this.outLineActiveId = outLineActiveId;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_member, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final GroupUserInfo mContent = list.get(position);
		//好友的信息
		if (!TextUtils.isEmpty(mContent.getNickname())) {
			holder.mNameTV.setText(mContent.getNickname());
		} else {
			// TextUtils.isEmpty treats null and "" alike, so both fall back to the member number.
			holder.mNameTV.setText(mContent.getMemberNo());
		}
		CommonUtils.displayImage(WebAddressAdapter.toPicUrl(mContent.getPortraitUrl()), holder.mHeadCIV, R.mipmap.head);
	}

	@Override
	public int getItemCount() {
		// The list is shared with the caller and is changed in place by the button handlers, so
		// its size drops after each successful agree or refuse.
		return list.size();
	}

	


	final class ViewHolder extends RecyclerView.ViewHolder {
		TextView mNameTV;
		TextView mAgreeTV;
		TextView mRefuseTV;
		ImageView mHeadCIV;
		private final View view;
		/**
		 * Click handlers are set once per holder and look up the row with getPosition at tap time,
		 * because the holder moves between rows as views are recycled.
		 */
		public ViewHolder(final View itemView) {
			super(itemView);
			view = itemView;
			mNameTV = (TextView) view.findViewById(R.id.txtView_name);
			mAgreeTV = (TextView) view.findViewById(R.id.btn_agree);
			mRefuseTV = (TextView) view.findViewById(R.id.btn_refuse);
			mHeadCIV = (ImageView) view.findViewById(R.id.img_avatar);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//到自己个人信息主页
					if (BaseInfo.getInstance().getmUserInfo().getUserId().equals(list.get(getPosition()).getUserId())) {
						//个人信息
						Intent intent = new Intent(mContext, UserInfoActivity.class);
						mContext.startActivity(intent);
					} else {
						// Other users' profiles are opened with their id in the toUserId extra;
						// the own-profile branch above passes no extra.
						Intent intent = new Intent(mContext, UserInfoActivity.class);
						intent.putExtra("toUserId", list.get(getPosition()).getUserId());
						mContext.startActivity(intent);
					}


				}
			});
			mAgreeTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//同意请求
					checkOutlineActiveReportRequest.setUserToken(BaseInfo.getInstance().getUserToken());
					checkOutlineActiveReportRequest.setOutlineActiveId(outLineActiveId);
					// The user object is kept so the success handler removes that user even if
					// positions shifted while the request was running.
					final GroupUserInfo checkedUser = list.get(getPosition());
					checkOutlineActiveReportRequest.setCheckUserId(checkedUser.getUserId());
					mHttpProxy.post(checkOutlineActiveReportRequest, new HttpProxy.OnResponse<RequestReponse>() {
						@Override
						public void onResponse(RequestReponse result) {
							if (result.isResultOk()) {
								// Counts accepted members for ActiveDetailActivity through its
								// static field; refusals leave it unchanged.
								ActiveDetailActivity.count++;
								// remove(Object) drops the first element equal to the user, and
								// notifyDataSetChanged then rebinds every row.
								list.remove(checkedUser);
								notifyDataSetChanged();

							} else {
								// On failure, the text at index 1 of the server's message list is
								// shown.
								CustomToast.showToast(mContext, result.getMessage().get(1));
							}
						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							// Network or transport failures show a fixed retry message and leave
							// the list unchanged.
							CustomToast.showToast(mContext, "网络异常，请稍后重试");

						}
					});

				}
			});
			mRefuseTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//拒绝请求
					deleteOutlineActiveReportUserRequest.setUserToken(BaseInfo.getInstance().getUserToken());
					deleteOutlineActiveReportUserRequest.setOutlineActiveId(outLineActiveId);
					// Captured for the same reason as in the agree handler, so removal targets
					// this user rather than a position.
					final GroupUserInfo reportUser = list.get(getPosition());
					deleteOutlineActiveReportUserRequest.setReportUserId(reportUser.getUserId());
					mHttpProxy.post(deleteOutlineActiveReportUserRequest, new HttpProxy.OnResponse<RequestReponse>() {
						@Override
						public void onResponse(RequestReponse result) {
							if (result.isResultOk()) {
								list.remove(reportUser);
								notifyDataSetChanged();
							} else {
								CustomToast.showToast(mContext, result.getMessage().get(1));
							}
						}

						@Override
						public void onErrorResponse(HttpResponse errorMsg) {
							CustomToast.showToast(mContext, "网络异常，请稍后重试");

						}
					});

				}
			});
		}

	}

}
