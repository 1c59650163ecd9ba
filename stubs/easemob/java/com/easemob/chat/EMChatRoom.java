// Stand-in for the IM SDK's chat room (the SDK is not available): kept in memory by IMStore.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    final String id;
    String name;
    final List<String> members = new ArrayList<String>();

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
