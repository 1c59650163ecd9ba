/*
 * Stores the logged-in user's contacts as one JSON map of username to EaseUser under a preference
 * key named after that user, so each account has its own entry. Every change reads the whole map,
 * alters it and writes it all back.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The contacts of the user logged in, kept on the device (as JSON in preferences, one entry per
 * user) so the list shows before the chat server has answered.
 */
public class UserDao {
    private static final String PREFS = "easemob_contacts";

    private final SharedPreferences prefs;
    private final String key;

    public UserDao(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The key is fixed at construction from DemoHelper's current username, so a UserDao made
        // before setCurrentUserName reads and writes another entry.
        key = "contacts_" + DemoHelper.getInstance().getCurrentUserName();
    }

    public synchronized Map<String, EaseUser> getContactList() {
        // A missing key reads as "{}", giving an empty map.
        return new Gson().fromJson(prefs.getString(key, "{}"),
                new TypeToken<HashMap<String, EaseUser>>() {
                }.getType());
    }

    public synchronized void saveContactList(Collection<EaseUser> contactList) {
        // Built from scratch, so any user not in the collection is dropped from storage.
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        for (EaseUser user : contactList) {
            users.put(user.getUsername(), user);
        }
        write(users);
    }

    public synchronized void saveContact(EaseUser user) {
        Map<String, EaseUser> users = getContactList();
        users.put(user.getUsername(), user);
        write(users);
    }

    public synchronized void deleteContact(String username) {
        Map<String, EaseUser> users = getContactList();
        users.remove(username);
        write(users);
    }

    private void write(Map<String, EaseUser> users) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, new Gson().toJson(users)).apply();
    }
}
