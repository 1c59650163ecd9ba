package com.meldevo.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldevo.TTJApplication;
import com.meldevo.manager.Constant;
import com.renneza.db.OrmSupport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * The signed-in user's database (DBHelper's tables), one file per account under DB_DIR, named
 * after the phone number saved as "userName". closeDB at logout drops the instance, so the next
 * getInstance opens the database of whoever is signed in then.
 */
public class DBManager {

    private static DBManager sDBManager;
    private final DBHelper helper;
    private final SQLiteDatabase db;

    private DBManager() {
        Context context = TTJApplication.getInstance();
        SharedPreferences spf = context.getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
        File file = new File(Constant.DB_DIR + "user_" + spf.getString("userName", "") + ".db");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        helper = new DBHelper(context, file.getAbsolutePath(), null, 0);
        db = helper.getWritableDatabase();
    }

    public static synchronized DBManager getInstance() {
        if (sDBManager == null) {
            sDBManager = new DBManager();
        }
        return sDBManager;
    }

    /** Inserts the bean as a row of its table, replacing a row with the same primary key. */
    public synchronized void insert(Object object) throws IllegalAccessException, InvocationTargetException {
        OrmSupport.getInstance().insert(db, object);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public synchronized <T> List<T> query(Class<T> tableClass, String[] columns, String selection,
                                          String[] selectionArgs, String groupBy, String having,
                                          String orderBy) throws InstantiationException, IllegalAccessException {
        return OrmSupport.getInstance().query(db, tableClass, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }

    /** The newest matching row (the last inserted), or null. */
    public synchronized <T> T querySingleRecord(Class<T> tableClass, String selection, String[] selectionArgs) {
        try {
            List<T> list = query(tableClass, null, selection, selectionArgs, null, null, "rowid DESC");
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The caller closes the cursor. */
    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public synchronized void closeDB() {
        helper.close();
        synchronized (DBManager.class) {
            if (sDBManager == this) {
                sDBManager = null;
            }
        }
    }
}
