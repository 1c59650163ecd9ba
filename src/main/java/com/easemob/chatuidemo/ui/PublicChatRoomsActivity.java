package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.List;

/** The chat rooms the IM holds; a tap opens the room's chat (chatType 3). */
public class PublicChatRoomsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("聊天室");
        final List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (EMChatRoom room : EMChatManager.getInstance().getAllChatRooms()) {
            ids.add(room.getId());
            names.add(room.getName() != null ? room.getName() : room.getId());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PublicChatRoomsActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 3);
                intent.putExtra("userId", ids.get(position));
                intent.putExtra("title", names.get(position));
                startActivity(intent);
            }
        });
    }
}
