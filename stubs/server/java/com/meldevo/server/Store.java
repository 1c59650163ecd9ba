// Stands in for the app's HTTP backend: the stand-in server's in-memory data.
package com.meldevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Named tables of JSON rows with auto ids, accounts (table "user": phone, password) with login
 * sessions, and uploaded files. Rows go in and come out as copies; change them with update.
 */
public class Store {

    public static class Table {
        private final List<JsonObject> rows = new ArrayList<>();
        private long nextId = 1;

        /** Stores a copy of row; a row without "id" gets the next number. Returns the stored copy. */
        public synchronized JsonObject insert(JsonObject row) {
            JsonObject copy = row.deepCopy();
            if (!copy.has("id")) {
                copy.addProperty("id", nextId++);
            }
            rows.add(copy);
            return copy.deepCopy();
        }

        public synchronized JsonObject find(Object id) {
            JsonObject row = raw(id);
            return row == null ? null : row.deepCopy();
        }

        public synchronized List<JsonObject> filter(Predicate<JsonObject> test) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows) {
                if (test.test(row)) {
                    found.add(row.deepCopy());
                }
            }
            return found;
        }

        public List<JsonObject> all() {
            return filter(row -> true);
        }

        /** Sets each field of changes on the row; returns the changed row, or null if there is none. */
        public synchronized JsonObject update(Object id, JsonObject changes) {
            JsonObject row = raw(id);
            if (row == null) {
                return null;
            }
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!e.getKey().equals("id")) {
                    row.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            return row.deepCopy();
        }

        public synchronized boolean delete(Object id) {
            return rows.remove(raw(id));
        }

        public synchronized int deleteWhere(Predicate<JsonObject> test) {
            int before = rows.size();
            rows.removeIf(test);
            return before - rows.size();
        }

        private JsonObject raw(Object id) {
            String key = String.valueOf(id);
            for (JsonObject row : rows) {
                if (row.has("id") && row.get("id").getAsString().equals(key)) {
                    return row;
                }
            }
            return null;
        }
    }

    private final Map<String, Table> tables = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    /** A new account, or null when the phone is taken. */
    public synchronized JsonObject addUser(String phone, String password) {
        if (userByPhone(phone) != null) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        return table("user").insert(user);
    }

    public JsonObject userByPhone(String phone) {
        List<JsonObject> found = table("user").filter(u -> u.get("phone").getAsString().equals(phone));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A new userToken when phone and password match an account, else null. */
    public String login(String phone, String password) {
        JsonObject user = userByPhone(phone);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return null;
        }
        return session(user);
    }

    /** Issues a userToken for the account. */
    public String session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").getAsString());
        return token;
    }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : table("user").find(id);
    }

    public void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    public byte[] file(String key) {
        return files.get(key);
    }
}
