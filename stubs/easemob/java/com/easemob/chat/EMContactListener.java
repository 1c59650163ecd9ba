// Stand-in for the IM SDK's contact listener (the SDK is not available). Set through
// EMContactManager.setContactListener; events for a user who is not logged in wait until he is.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> usernameList);

    void onContactDeleted(List<String> usernameList);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);
}
