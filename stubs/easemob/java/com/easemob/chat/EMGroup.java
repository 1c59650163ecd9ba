// Stand-in for the IM SDK's group (the SDK is not available): kept in memory by IMStore.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    final String groupId;
    String groupName;
    final String owner;
    final List<String> members = new ArrayList<String>();
    final List<String> blockedUsers = new ArrayList<String>();
    boolean msgBlocked;

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** Whether the current user refuses this group's messages. */
    public boolean getMsgBlocked() {
        return msgBlocked;
    }
}
