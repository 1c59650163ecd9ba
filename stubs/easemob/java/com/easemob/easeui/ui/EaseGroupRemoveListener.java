// Stand-in for the IM UI kit's group listener base (the kit is not available): a screen overrides
// what it needs of the two group events.
package com.easemob.easeui.ui;

import com.easemob.chat.EMGroupChangeListener;

public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }
}
