/*
 * Fills each row of the new friends list from a TTJInviteMessage: a circular avatar from the other
 * user's head path, the remark or otherwise the nickname, the other user's reason, and a status
 * button. Only a row in BEINVITEED has an enabled button; a tap opens AgreeFriendActivity with the
 * whole message and the other user's id. A long press reports the row's position to the listener
 * the screen has set, if any.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.manager.R;
import com.meldevo.message.AgreeFriendActivity;

import java.util.List;

/**
 * Rows of the new friends screen: each friend request received (with its "接受" button, which
 * opens AgreeFriendActivity) or sent, and how it stands.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<TTJInviteMessage> {

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private OnItemLongClickListener onItemLongClickListener;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<TTJInviteMessage> objects) {
        super(context, textViewResourceId, objects);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_invite_msg, parent, false);
        }
        final TTJInviteMessage msg = getItem(position);
        msg.convertIntToStatus();
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView message = (TextView) convertView.findViewById(R.id.message);
        Button status = (Button) convertView.findViewById(R.id.btn_status);

        CommonUtils.displayImage(WebAddressAdapter.toCirclePicUrl(msg.getToHeadFilePath(), 100), avatar, R.mipmap.head_t);
        name.setText(TextUtils.isEmpty(msg.getRemarks()) ? msg.getToNickName() : msg.getRemarks());
        message.setText(msg.getToReason());
        // Rows are recycled, so the click listener and the enabled state are reset first;
        // otherwise a reused BEINVITEED view would leave an active 接受 button on another row.
        status.setOnClickListener(null);
        status.setEnabled(false);
        // The stored status is turned back into an enum by the call above, and the switch chooses
        // the button text from it.
        switch (msg.getStatus()) {
            case BEINVITEED:
                status.setText("接受");
                status.setEnabled(true);
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AgreeFriendActivity.class);
                        intent.putExtra(AgreeFriendActivity.INTENT_DATA_INVITE_MSG, msg);
                        intent.putExtra(AgreeFriendActivity.INTENT_DATA_TO_USER_ID, msg.getToUserId());
                        getContext().startActivity(intent);
                    }
                });
                break;
            case AGREED:
            case BEAGREED:
                status.setText(R.string.has_accepted);
                break;
            case REFUSED:
            case BEREFUSED:
                status.setText(R.string.has_refused);
                break;
            case ADD_FRIEND:
                status.setText("等待验证");
                break;
            // Any status not matched above is shown as 已忽略 with a disabled button.
            default:
                status.setText("已忽略");
                break;
        }
        // Set again on every bind so the captured position is that of the current row; returning
        // true consumes the long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                return true;
            }
        });
        return convertView;
    }
}
