/*
 * Shows the members of a group chat as a list in which each row gets a display name, a circular
 * portrait and a fixed description. Tapping a row opens the user profile screen. The constructor
 * stores the list it is given without copying it, and both getItemCount and every bind read it by
 * position, so edits to that list appear only after the adapter is notified.
 */
package com.meldevo.message.company;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.meldevo.common.util.Http.VolleyHelper;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.message.GroupUserInfo;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.LruImageCache;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.usercenter.user.UserInfoActivity;

import java.util.ArrayList;

public class ChatRoomMemberAdapter extends RecyclerView.Adapter<ChatRoomMemberAdapter.ViewHolder> {

    private Context context;
    private ArrayList<GroupUserInfo> groupsuserinfo;
    private LayoutInflater inflater;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;

    public interface clickItemMyGroupListenser {
        void clickItem(int position);
    }

    private clickItemMyGroupListenser clickItemMyGroupListenser;

    public void setClickItemMyGroupListenser(ChatRoomMemberAdapter.clickItemMyGroupListenser clickItemMyGroupListenser) {
        this.clickItemMyGroupListenser = clickItemMyGroupListenser;
    }

    /**
     * All adapters share one Volley request queue, built from the application context.
     */
    public ChatRoomMemberAdapter(ArrayList<GroupUserInfo> groupsuserinfo, Context context) {
        // The list is kept by reference, so getItemCount follows its current size.
        this.groupsuserinfo = groupsuserinfo;
        this.context = context;
        mQueue = VolleyHelper.sharedQueue(context);
        LruImageCache lruImageCache=LruImageCache.instance();
        imageLoader=new ImageLoader(mQueue, lruImageCache);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_room_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String name;
        // The name falls back in this order: the group nickname whenever it is non-null (even if
        // empty, since only null is checked), then a non-empty nickname, then the member number.
        // For example, a null group nickname with nickname "" shows the member number.
        if (groupsuserinfo.get(position).getGroupNickName() != null) {
            name = groupsuserinfo.get(position).getGroupNickName();
        } else if (!TextUtils.isEmpty(groupsuserinfo.get(position).getNickname())) {
            name = groupsuserinfo.get(position).getNickname();
        } else {
            name = groupsuserinfo.get(position).getMemberNo();
        }
        String url =groupsuserinfo.get(position).getPortraitUrl();
        // Every row gets the same fixed description label.
        holder.description.setText("公司");
        holder.name.setText(name);
        // The shared row layout also holds agree and refuse buttons, and they are hidden on every
        // member row.
        holder.agree.setVisibility(View.GONE);
        holder.refuse.setVisibility(View.GONE);
        // The portrait URL is turned into a circle-cropped variant sized 100, with R.mipmap.head
        // passed as the default image.
        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(url,100), holder.image, R.mipmap.head);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping your own row opens UserInfoActivity without a toUserId extra, while any
                // other member's row passes that member's user id. The position used is the one
                // captured when the row was bound.
                if(BaseInfo.getInstance().getmUserInfo().getUserId().equals(groupsuserinfo.get(position).getUserId())){
                    Intent intent = new Intent(context,UserInfoActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context,UserInfoActivity.class);
                    intent.putExtra("toUserId",groupsuserinfo.get(position).getUserId());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return groupsuserinfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView agree;
        TextView refuse;
        TextView description;

        View view;

        /**
         * Child views are looked up once per holder and then reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            image = (ImageView) view.findViewById(R.id.img_avatar);
            name = (TextView) view.findViewById(R.id.txtView_name);
            agree = (TextView) view.findViewById(R.id.btn_agree);
            refuse = (TextView) view.findViewById(R.id.btn_refuse);
            description = (TextView) view.findViewById(R.id.txtView_description);

        }
    }
}
