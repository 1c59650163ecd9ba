// Stand-in for the IM SDK's per-user chat options (the SDK is not available).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    private List<String> noNotifyGroups;

    /** Groups whose messages raise no notification; null until set. */
    public List<String> getReceiveNoNotifyGroup() {
        return noNotifyGroups == null ? null : new ArrayList<String>(noNotifyGroups);
    }

    public void setReceiveNotNoifyGroup(List<String> groups) {
        noNotifyGroups = groups == null ? null : new ArrayList<String>(groups);
    }
}
