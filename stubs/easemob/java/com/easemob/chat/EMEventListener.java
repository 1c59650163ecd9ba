// Stand-in for the IM SDK's message event listener (the SDK is not available). Registered through
// EMChatManager.registerEventListener; called on the sender's thread when a message reaches the
// user logged in.
package com.easemob.chat;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
