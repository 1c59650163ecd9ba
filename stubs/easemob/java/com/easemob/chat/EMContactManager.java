// Stand-in for the IM SDK's contact manager (the SDK is not available): invitations, contacts and
// the blacklist, and the robot accounts, over the in-memory IMStore.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    volatile EMContactListener listener;

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** The listener told of invitations and contact changes of the user logged in. */
    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        IMStore.flush();
    }

    /** Invites the user to be a contact of the current user; he hears it through his listener. */
    public void addContact(String username, final String reason) throws EaseMobException {
        final String me;
        synchronized (IMStore.class) {
            me = IMStore.current().name;
            if (me.equals(username)) {
                throw new EaseMobException("cannot add oneself");
            }
            IMStore.account(username).invitations.put(me, reason);
        }
        IMStore.post(username, new IMStore.Event() {
            public boolean deliver() {
                EMContactListener contactListener = listener;
                if (contactListener == null) {
                    return false;
                }
                contactListener.onContactInvited(me, reason);
                return true;
            }
        });
    }

    /** Ends the contact both ways; the other user is told. */
    public void deleteContact(String username) throws EaseMobException {
        final String me;
        synchronized (IMStore.class) {
            IMStore.Account account = IMStore.current();
            me = account.name;
            account.contacts.remove(username);
            IMStore.account(username).contacts.remove(me);
        }
        IMStore.post(username, new IMStore.Event() {
            public boolean deliver() {
                EMContactListener contactListener = listener;
                if (contactListener == null) {
                    return false;
                }
                contactListener.onContactDeleted(EMChatManager.single(me));
                return true;
            }
        });
    }

    /** The current user's contacts. */
    public List<String> getContactUserNames() throws EaseMobException {
        synchronized (IMStore.class) {
            return new ArrayList<String>(IMStore.current().contacts);
        }
    }

    /** The robot accounts the IM's operator set up. */
    public List<String> getRobotsFromServer() {
        synchronized (IMStore.class) {
            return new ArrayList<String>(IMStore.robots);
        }
    }

    /** The IM server's own side, the operator's configuration: sets up a robot account. */
    public void addRobotAsServer(String username) {
        synchronized (IMStore.class) {
            IMStore.account(username);
            if (!IMStore.robots.contains(username)) {
                IMStore.robots.add(username);
            }
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (IMStore.class) {
            try {
                return new ArrayList<String>(IMStore.current().blackList);
            } catch (EaseMobException e) {
                return new ArrayList<String>();
            }
        }
    }
}
