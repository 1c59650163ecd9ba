/*
 * Shows the chat server's robot user names in a plain list and opens ChatActivity for the tapped
 * one, passing the name as the "userId" extra. The adapter starts empty, so the empty view shows
 * until a background thread fetches the names and adds them on the UI thread. The click listener
 * reads from that same adapter, so a tap can only reach names already added.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.meldevo.manager.R;

import java.util.List;

/** The IM's robot accounts; a tap opens a chat with the robot. */
public class RobotsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText("机器人");
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // Holds the robot names as plain strings; simple_list_item_1 shows each name as one line
        // of text.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(RobotsActivity.this, ChatActivity.class).putExtra("userId", adapter.getItem(position)));
            }
        });
        // the list comes from the chat server, so it is fetched off the UI thread
        new Thread(new Runnable() {
            public void run() {
                final List<String> robots = EMContactManager.getInstance().getRobotsFromServer();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Adding on the UI thread keeps the adapter's change notification on the
                        // thread that owns the ListView.
                        adapter.addAll(robots);
                    }
                });
            }
        }).start();
    }
}
