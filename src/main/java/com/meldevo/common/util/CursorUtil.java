package com.meldevo.common.util;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Turns cursor rows into beans: the columns of the current row become a JSON object that Gson
 * maps onto the bean's fields by name.
 */
public class CursorUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Cursor cursor, Class<T> clazz) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    json.addProperty(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    json.addProperty(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    json.addProperty(name, cursor.getString(i));
                    break;
                default:
                    // NULL and BLOB columns leave the field at its default.
                    break;
            }
        }
        return GSON.fromJson(json, clazz);
    }
}
