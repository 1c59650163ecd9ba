/*
 * Shows the stored friend-invite messages whose toUserId is not empty, newest first, and lets the
 * user long-press an entry to delete it from both the list and the database. initView loads the
 * rows into msgs and binds the adapter; onResume clears and refills that same list object, so an
 * adapter built earlier sees the fresh rows after notifyDataSetChanged. Both paths write
 * unreadMsgCount as 0 on every invite row, and the two header rows open the search and
 * phone-contact screens.
 */
package com.meldevo.message;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.common.db.DBManager;
import com.meldevo.common.view.ConfirmDialogHelper;
import com.meldevo.common.view.ToolBarActivity;
import com.meldevo.manager.R;
import com.meldevo.message.Search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends ToolBarActivity implements View.OnClickListener {
    private static final String TAG = NewFriendsMsgActivity.class.getSimpleName();
    private static final boolean DEBUG = true;
    private ListView listView;
    private NewFriendsMsgAdapter adapter;
    /**
     * Shared with the adapter by reference, so once the adapter holds it the list must be changed
     * in place, not replaced, or deletions and reloads would not reach the list view.
     */
    private List<TTJInviteMessage> msgs = new ArrayList<TTJInviteMessage>();

    @Override
    public void initVar(Bundle savedState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_new_friends_msg);
        setTitle(R.string.new_friend);

        findViewById(R.id.layout_search).setOnClickListener(this);
        findViewById(R.id.item_phone_contact).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list);
        try {
            // The query result replaces the initial empty list; if reflection fails, the empty
            // list stays and the adapter shows nothing. "time desc" puts the newest invite first.
            msgs = DBManager.getInstance().query(TTJInviteMessage.class
                    , null, "  toUserId <> '' ", null, null, null, "time desc");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        adapter = new NewFriendsMsgAdapter(this, 1, msgs);
        adapter.setOnItemLongClickListener(new NewFriendsMsgAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                new ConfirmDialogHelper(NewFriendsMsgActivity.this)
                        .setMessage("是否移除此条消息？")
                        .setPositiveButton("确定"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // position comes from the adapter, so it indexes msgs
                                        // directly; the element is read before removal so its ids
                                        // can build the delete condition.
                                        TTJInviteMessage toDeleteMsg = msgs.get(position);
                                        msgs.remove(position);
                                        // An equality test against a bound null matches no rows in
                                        // an SQL where clause, so rows with both ids missing are
                                        // deleted with "is null" instead.
                                        if (toDeleteMsg.getFromHuanXinId() == null && toDeleteMsg.getToHuanxinId() == null) {
                                            DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), " fromHuanXinId is null and toHuanxinId is null", new String[0]);
                                        } else {
                                            // Deletes every row sharing this from/to pair, not
                                            // only the one shown, so duplicate invites between the
                                            // same two users all leave the database while only
                                            // this entry leaves msgs until the next reload.
                                            DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), " fromHuanXinId = ? and toHuanxinId = ?", new String[]{toDeleteMsg.getFromHuanXinId(), toDeleteMsg.getToHuanxinId()});
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                        )
                        .setNegativeButton("取消", null).show();
            }
        });

        listView.setAdapter(adapter);

        // Marks all invites as read as soon as this screen is built.
        saveUnreadMessageCount(0);
    }

    @Override
    public void bindView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clearing and refilling keeps the same list instance the adapter already references.
            if (msgs != null) {
                msgs.clear();
            }
            msgs.addAll(DBManager.getInstance().query(TTJInviteMessage.class, null, "  toUserId <> '' ", null, null, null, "time desc"));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // A new adapter is built here only when none exists yet; this one uses a plain AlertDialog
        // and always deletes with the equality condition. Otherwise the existing adapter is just
        // refreshed.
        if (adapter == null) {
            adapter = new NewFriendsMsgAdapter(this, 1, msgs);
            adapter.setOnItemLongClickListener(new NewFriendsMsgAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int position) {
                    new AlertDialog.Builder(NewFriendsMsgActivity.this).setTitle("是否移除此条消息？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TTJInviteMessage toDeleteMsg = msgs.get(position);
                                    msgs.remove(position);
                                    DBManager.getInstance().delete(TTJInviteMessage.class.getSimpleName(), " fromHuanXinId = ? and toHuanxinId = ?", new String[]{toDeleteMsg.getFromHuanXinId(), toDeleteMsg.getToHuanxinId()});
                                    adapter.notifyDataSetChanged();
                                }
                            }).setNeutralButton("取消", null).show();
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        saveUnreadMessageCount(0);
    }

    /**
     * 监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.item_phone_contact:// 手机联系人
                Intent contactIntent = new Intent(this, ContactShowActivity.class);
                startActivity(contactIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 保存提示新消息
     */
    public void saveUnreadMessageCount(int count) {
        // With no where clause, the update writes unreadMsgCount = 0 to every row of the invite
        // table.
        ContentValues values = new ContentValues();
        values.put("unreadMsgCount", 0);
        DBManager.getInstance().update(TTJInviteMessage.class.getSimpleName(), values, null, null);
    }
}
