// Stands in for the app's HTTP backend: one request to the stand-in server, as its handlers see it.
package com.meldevo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The posted JSON body (or a form body) merged with the query parameters, which win on a clash.
 */
public class Req {

    public final StubServer server;
    public final Store store;
    private final JsonObject json = new JsonObject();

    Req(StubServer server, String rawQuery, String body) throws UnsupportedEncodingException {
        this.server = server;
        this.store = server.store;
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(trimmed).getAsJsonObject().entrySet()) {
                json.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(trimmed);
        }
        addForm(rawQuery);
    }

    private void addForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            json.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The value as a string (a JSON object or array as its JSON text); null when absent. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int integer(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public JsonObject json() {
        return json;
    }

    /** The account of the posted userToken; without one, answers "你还未登录", which logs the app out. */
    public JsonObject user() {
        JsonObject user = store.userByToken(str("userToken"));
        if (user == null) {
            throw new StubServer.Halt(StubServer.fail("nologin", "你还未登录"));
        }
        return user;
    }
}
