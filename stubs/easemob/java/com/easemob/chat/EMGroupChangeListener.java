// Stand-in for the IM SDK's group change listener (the SDK is not available).
package com.easemob.chat;

public interface EMGroupChangeListener {
    /** The current user was removed from the group. */
    void onUserRemoved(String groupId, String groupName);

    /** The owner dissolved the group. */
    void onGroupDestroy(String groupId, String groupName);
}
