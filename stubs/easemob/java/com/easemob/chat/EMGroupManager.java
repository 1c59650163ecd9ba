// Stand-in for the IM SDK's group manager (the SDK is not available): groups and their members in
// the in-memory IMStore. Groups are opened by the app's server (createPrivateGroup).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        IMStore.flush();
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Groups are kept in memory: there is nothing to load. */
    public void loadAllGroups() {
    }

    /**
     * Opens a group owned by the current user with the given members (for the app's server
     * stand-in, which hands its id out as the group's IM id).
     */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite)
            throws EaseMobException {
        synchronized (IMStore.class) {
            String owner = IMStore.current().name;
            EMGroup group = new EMGroup(UUID.randomUUID().toString().replace("-", ""), groupName, owner);
            group.members.add(owner);
            addMembers(group, members);
            IMStore.groups.put(group.groupId, group);
            return group;
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (IMStore.class) {
            return IMStore.groups.get(groupId);
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " does not exist");
        }
        return group;
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (IMStore.class) {
            IMStore.groups.put(group.groupId, group);
        }
    }

    /** Adds users to the group (its owner does). */
    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        synchronized (IMStore.class) {
            EMGroup group = getGroupFromServer(groupId);
            if (!group.owner.equals(IMStore.current().name)) {
                throw new EaseMobException("only the owner adds members");
            }
            addMembers(group, newMembers);
        }
    }

    /** Adds users to the group (a member does). */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws EaseMobException {
        synchronized (IMStore.class) {
            EMGroup group = getGroupFromServer(groupId);
            if (!group.members.contains(IMStore.current().name)) {
                throw new EaseMobException("only members invite");
            }
            addMembers(group, beInvitedUsernames);
        }
    }

    private static void addMembers(EMGroup group, String[] names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!group.members.contains(name) && !group.blockedUsers.contains(name)) {
                group.members.add(name);
            }
        }
    }

    /** Removes the user from the group and keeps him out; he is told. */
    public void blockUser(String groupId, String username) throws EaseMobException {
        final EMGroup group;
        synchronized (IMStore.class) {
            group = getGroupFromServer(groupId);
            if (!group.owner.equals(IMStore.current().name)) {
                throw new EaseMobException("only the owner blocks members");
            }
            group.members.remove(username);
            if (!group.blockedUsers.contains(username)) {
                group.blockedUsers.add(username);
            }
        }
        tell(username, group, false);
    }

    /** The users the owner blocked from the group. */
    public List<String> getBlockedUsers(String groupId) throws EaseMobException {
        synchronized (IMStore.class) {
            return new ArrayList<String>(getGroupFromServer(groupId).blockedUsers);
        }
    }

    /** Lets a blocked user be added again (the owner does). */
    public void unblockUser(String groupId, String username) throws EaseMobException {
        synchronized (IMStore.class) {
            EMGroup group = getGroupFromServer(groupId);
            if (!group.owner.equals(IMStore.current().name)) {
                throw new EaseMobException("only the owner unblocks members");
            }
            group.blockedUsers.remove(username);
        }
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (IMStore.class) {
            EMGroup group = getGroupFromServer(groupId);
            String me = IMStore.current().name;
            if (group.owner.equals(me)) {
                throw new EaseMobException("the owner cannot leave his group");
            }
            group.members.remove(me);
        }
    }

    /** Dissolves the group (its owner does); the other members are told. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        final EMGroup group;
        List<String> others;
        synchronized (IMStore.class) {
            group = getGroupFromServer(groupId);
            String me = IMStore.current().name;
            if (!group.owner.equals(me)) {
                throw new EaseMobException("only the owner dissolves the group");
            }
            IMStore.groups.remove(groupId);
            IMStore.current().conversations.remove(groupId);
            others = new ArrayList<String>(group.members);
            others.remove(me);
        }
        for (String member : others) {
            tell(member, group, true);
        }
    }

    /**
     * The IM server's own side, for the app's server stand-in: opens a group owned by the user (a
     * company's group, which its registrant opens) or adds the user to one.
     */
    public EMGroup addMemberAsServer(String groupId, String groupName, String username) {
        synchronized (IMStore.class) {
            EMGroup group = groupId == null ? null : IMStore.groups.get(groupId);
            if (group == null) {
                group = new EMGroup(UUID.randomUUID().toString().replace("-", ""), groupName, username);
                IMStore.groups.put(group.groupId, group);
            }
            addMembers(group, new String[]{username});
            return group;
        }
    }

    /**
     * The IM server's own side, for the app's server stand-in (the backend changes groups through
     * the IM server): takes the user out of the group; when told, he hears he was removed.
     */
    public void removeMemberAsServer(String groupId, final String username, boolean tell) {
        final EMGroup group;
        synchronized (IMStore.class) {
            group = IMStore.groups.get(groupId);
            if (group == null || !group.members.remove(username) || !tell) {
                return;
            }
        }
        tell(username, group, false);
    }

    /** The IM server's own side, for the app's server stand-in: dissolves the group; the members but its owner are told. */
    public void destroyGroupAsServer(String groupId) {
        final EMGroup group;
        List<String> others;
        synchronized (IMStore.class) {
            group = IMStore.groups.remove(groupId);
            if (group == null) {
                return;
            }
            IMStore.account(group.owner).conversations.remove(groupId);
            others = new ArrayList<String>(group.members);
            others.remove(group.owner);
        }
        for (String member : others) {
            tell(member, group, true);
        }
    }

    /** Tells the user, now or at his next login, that he left the group or that it was dissolved. */
    private void tell(String user, final EMGroup group, final boolean destroyed) {
        IMStore.post(user, new IMStore.Event() {
            public boolean deliver() {
                if (listeners.isEmpty()) {
                    return false;
                }
                for (EMGroupChangeListener listener : listeners) {
                    if (destroyed) {
                        listener.onGroupDestroy(group.groupId, group.groupName);
                    } else {
                        listener.onUserRemoved(group.groupId, group.groupName);
                    }
                }
                return true;
            }
        });
    }
}
