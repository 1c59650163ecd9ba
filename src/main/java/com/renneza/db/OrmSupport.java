/*
 * Maps annotated Java objects to SQLite tables by reflection. create and insert build CREATE TABLE
 * and INSERT OR REPLACE statements from a class's declared fields, and query reads each result row
 * back into a new instance. isExist and delete both use generateSelection, which matches an object
 * on its primary key value when one is set and otherwise on every non-null annotated field. The
 * table name is the DatabaseTable tableName when it is non-empty, else the class's simple name,
 * and a column name is the DatabaseField name when non-empty, else the Java field name. create,
 * insert and query skip fields that have no DatabaseField or are marked SERIALIZABLE.
 */
package com.renneza.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renneza.db.DatabaseField.DataType;
import com.renneza.util.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 1、OrmSupport是通过反射将java对象与表记录相关联来完成数据库的一系列增删改查操作<br> 2、查询方法将查询结果转换为javabean返回<br> 3、从表记录到javabean的转变需要javabean运用{@link com.renneza.db.DatabaseTable} 和
 * {@link com.renneza.db.DatabaseField}
 */
public class OrmSupport {
    /**
     * Tag for every log line written here.
     */
    private static String TAG = OrmSupport.class.getSimpleName();
    /**
     * Single shared instance; it holds no per-database state, so one object serves every
     * SQLiteDatabase passed in.
     */
    private static OrmSupport sOrmSupport;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private OrmSupport() {
    }

    /**
     * Lazy creation with double-checked locking: the outer null test skips the lock once the
     * instance exists, and the inner test keeps two threads that both passed the outer test from
     * constructing two objects.
     */
    public static OrmSupport getInstance() {
        if (null == sOrmSupport) {
            synchronized (OrmSupport.class) {
                if (null == sOrmSupport) {
                    sOrmSupport = new OrmSupport();
                }
            }
        }
        return sOrmSupport;
    }

    /**
     * 建表
     *
     * @param db     The database
     * @param object javabean class
     */
    public void create(SQLiteDatabase db, Class<? extends Object> object) {
        // Builds "CREATE TABLE IF NOT EXISTS name (col type, ...)" and runs it, so an existing
        // table is left as it is. For example, a class User with a generatedId int id and a String
        // name yields "CREATE TABLE IF NOT EXISTS User (id integer primary key autoincrement,name
        // text)".
        Class<? extends Object> entityClass = object;
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        // Only tableName is read here; the value element is not consulted, and an empty tableName
        // falls back to the simple class name.
        if (entityClass.isAnnotationPresent(DatabaseTable.class)) {
            DatabaseTable table = entityClass.getAnnotation(DatabaseTable.class);
            if (null != table && !TextUtils.isEmpty(table.tableName())) {
                sb.append(table.tableName());
            } else {
                sb.append(entityClass.getSimpleName());
            }
        } else {
            sb.append(entityClass.getSimpleName());
        }
        sb.append(" (");
        // getDeclaredFields returns only this class's own fields, not inherited ones, and its
        // order is unspecified, so column order follows whatever order the runtime gives.
        Field[] fields = entityClass.getDeclaredFields();
        // Empty before the first column and a comma afterwards, so no leading comma appears.
        String separator = "";
        for (Field field : fields) {
            DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
            if (null != databaseField && databaseField.dataType() != DataType.SERIALIZABLE) {
                if (!TextUtils.isEmpty(databaseField.name())) {
                    if (databaseField.dataType() != DataType.SERIALIZABLE) {
                        sb.append(separator + databaseField.name());
                        separator = ",";
                    }
                } else {
                    if (databaseField.dataType() != DataType.SERIALIZABLE) {
                        sb.append(separator + field.getName());
                        separator = ",";
                    }
                }
                // Type mapping: String becomes text, Integer or int becomes integer, Boolean or
                // boolean becomes boolean, and any other type is logged and stored as text.
                if (field.getType().getName().equals(String.class.getName())) {
                    sb.append(" text");
                } else if (field.getType().getName().equals(Integer.class.getName()) || field.getType().getName().equals(int.class.getName())) {
                    sb.append(" integer");
                    // generatedId only has an effect on integer fields; on other types it adds
                    // nothing to the column.
                    if (databaseField.generatedId()) {
                        sb.append(" primary key autoincrement");
                    }
                } else if (Boolean.class.getName().equals(field.getType().getName()) || boolean.class.getName().equals(field.getType().getName())) {
                    sb.append(" boolean");
                } else {
                    Log.w(TAG, "what's the field type :" + field.getType().getName());
                    sb.append(" text");
                }
                // Appended after the type, so a String key becomes "code text primary key".
                if (databaseField.isPrimaryKey()) {
                    sb.append(" primary key");
                }
            }
        }
        sb.append(")");
        Log.v(TAG, sb.toString());
        // The full statement is logged at verbose level first, and execSQL throws if SQLite
        // rejects it.
        db.execSQL(sb.toString());
    }

    /**
     * insert javabean to table
     *
     * @param db          The database
     * @param tableObject javabean
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public void insert(SQLiteDatabase db, Object tableObject) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Inlines the field values as SQL literals rather than bound arguments, and uses OR
        // REPLACE so a row that clashes on a primary key or unique column is replaced by the new
        // one.
        Class<? extends Object> tableClass = tableObject.getClass();
        StringBuffer sb = new StringBuffer();
        sb.append("insert or REPLACE into ");
        DatabaseTable table = tableClass.getAnnotation(DatabaseTable.class);
        if (null != table && !TextUtils.isEmpty(table.tableName())) {
            sb.append(table.tableName());
        } else {
            sb.append(tableClass.getSimpleName());
        }
        sb.append(" (");
        Field[] fields = tableClass.getDeclaredFields();
        Log.v(TAG, "field size :" + fields.length);
        String separator = "";
        StringBuffer sbValues = new StringBuffer();
        for (Field field : fields) {
            DatabaseField dbField = field.getAnnotation(DatabaseField.class);
            if (null != dbField) {
                // generatedId fields are left out of both lists so that SQLite assigns their value
                // on insert.
                if (dbField.dataType() != DataType.SERIALIZABLE && !dbField.generatedId()) {
                    field.setAccessible(true);
                    Object value = field.get(tableObject);
                    // Doubling quotes keeps the literal intact, so O'Brien is written as
                    // 'O''Brien' and read back as O'Brien.
                    if (value instanceof String) {
                        String tmpStr = (String) value;
                        /**
                         * notes: '会做为单引号的终止语句，两个连续单引号代表一个单引号ASCII字符存入数据库，
                         * 不作为单引号终止符。这样，就解决了单个单引号符号的存取问题。
                         */
                        String newValue = tmpStr.replaceAll("'", "''");
                        sbValues.append(separator + "'" + newValue + "'");
                    } else if (value instanceof Boolean) {
                        sbValues.append(separator);
                        if ((Boolean) value) {
                            sbValues.append(1);
                        } else {
                            sbValues.append(0);
                        }
                    } else {
                        // Other values go through string concatenation, so an Integer 5 gives 5
                        // and a null value gives the word null, which SQLite stores as NULL.
                        sbValues.append(separator + value);
                    }
                }

                // This column step runs after the value step and uses the same separator, so the value
                // for a field is prefixed with a comma only if an earlier column was written. Both
                // lists keep the same order and length.
                if (!TextUtils.isEmpty(dbField.name())) {
                    if (dbField.dataType() != DataType.SERIALIZABLE && !dbField.generatedId()) {
                        sb.append(separator + dbField.name() + " ");
                        separator = ",";
                    }
                } else {
                    if (dbField.dataType() != DataType.SERIALIZABLE && !dbField.generatedId()) {
                        sb.append(separator + field.getName() + " ");
                        separator = ",";
                    }
                }

            }
        }
        // Joins the two lists, giving for example "insert or REPLACE into User (name
        // )values('Ann')".
        sb.append(")values(");
        sb.append(sbValues);
        sb.append(")");
        Log.v(TAG, sb.toString());
        db.execSQL(sb.toString());
    }

    /**
     * Returns true when at least one row matches the selection that generateSelection builds from
     * this object's values.
     */
    public boolean isExist(SQLiteDatabase db, Object tableObject) {
        boolean isExist = false;
        Class<? extends Object> tableClass = tableObject.getClass();
        String tableName;
        DatabaseTable table = tableClass.getAnnotation(DatabaseTable.class);
        if (null != table && !TextUtils.isEmpty(table.tableName())) {
            tableName = table.tableName();
        } else {
            tableName = tableClass.getSimpleName();
        }
        Selection selection = this.generateSelection(db, tableObject);
        String selectionString = selection.getSelection();
        String[] selectionArgs = selection.getSelectionArgs();
        Cursor c = null;
        try {
            // Passing null columns selects every column; only whether a first row exists is used.
            c = db.query(tableName, null, selectionString, selectionArgs, null, null, null);
            if (c.moveToFirst()) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, e.getMessage());
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return isExist;
    }


    /**
     * query data by selection
     *
     * @param db            The database
     * @param tableClass    javabean class
     * @param columns       columns to return
     * @param selection     where clause
     * @param selectionArgs where clause arguments
     * @param groupBy       group by clause
     * @param having        having clause
     * @param orderBy       order by clause
     * @return List<T>
     */
    public <T> List<T> query(SQLiteDatabase db, Class<T> tableClass, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) throws InstantiationException, IllegalAccessException {
        // Runs SQLiteDatabase.query with the given clauses and turns each row into a new T by
        // filling its annotated fields from the columns of the same name. On any exception it logs
        // the error and returns the rows already built, so an empty list can mean either no rows
        // or an early failure.
        Log.v(TAG, "--- query :" + tableClass.getSimpleName());
        Cursor c = null;
        String tableName;
        DatabaseTable databaseTable = tableClass.getAnnotation(DatabaseTable.class);
        if (null != databaseTable && !TextUtils.isEmpty(databaseTable.tableName())) {
            tableName = databaseTable.tableName();
        } else {
            tableName = tableClass.getSimpleName();
        }
        Field[] fields = tableClass.getDeclaredFields();
        List<T> resultList = new ArrayList<T>();
        try {
            c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
            // moveToFirst is false for an empty result, so the list stays empty.
            if (c != null && c.moveToFirst()) {
                do {
                    // Requires an accessible no-argument constructor; without one the error is
                    // caught below.
                    T resultRecort = tableClass.newInstance();
                    for (Field field : fields) {
                        DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
                        if (databaseField == null || DataType.SERIALIZABLE.equals(databaseField.dataType())) {
                            continue;
                        }
                        String tableFieldName = databaseField.name();
                        if (TextUtils.isEmpty(tableFieldName)) {
                            tableFieldName = field.getName();
                        }
                        field.setAccessible(true);
                        // Booleans are read as integers, matching how insert stores them: only 1
                        // gives true, and any other value gives false.
                        if (Boolean.class.getName().equals(field.getType().getName()) || boolean.class.getName().equals(field.getType().getName())) {
                            // getColumnIndexOrThrow throws if the column is absent, for instance
                            // when the columns array leaves out an annotated field, which ends the
                            // loop through the generic catch.
                            Integer fieldInt = c.getInt(c.getColumnIndexOrThrow(tableFieldName));
                            if (1 == fieldInt) {
                                field.set(resultRecort, true);
                            } else {
                                field.set(resultRecort, false);
                            }
                        } else if (Integer.class.getName().equals(field.getType().getName()) || int.class.getName().equals(field.getType().getName())) {
                            // Field.set unboxes this Integer when the target field is a primitive
                            // int.
                            Integer value = c.getInt(c.getColumnIndexOrThrow(tableFieldName));
                            field.set(resultRecort, value);
                        } else {
                            // Every other field type is filled with the column's text, matching
                            // the text columns that create makes for such fields.
                            String value = c.getString(c.getColumnIndexOrThrow(tableFieldName));
                            field.set(resultRecort, value);
                        }
                    }
                    resultList.add(resultRecort);
                } while (c.moveToNext());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            LogHelper.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogHelper.e(TAG, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, e.getMessage());
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return resultList;
    }

    /**
     * 删除表数据
     *
     * @param db          SQLiteDatabase
     * @param tableObject 表对象
     * @return int 影响的行数
     */
    public int delete(SQLiteDatabase db, Object tableObject) {
        // Deletes the rows matching generateSelection and returns the count that
        // SQLiteDatabase.delete reports.
        Class<? extends Object> tableClass = tableObject.getClass();
        String tableName;
        DatabaseTable table = tableClass.getAnnotation(DatabaseTable.class);
        if (null != table && !TextUtils.isEmpty(table.tableName())) {
            tableName = table.tableName();
        } else {
            tableName = tableClass.getSimpleName();
        }
        Selection selection = this.generateSelection(db, tableObject);
        // An empty clause means there was no primary key value and no non-null field; passing it
        // to db.delete would remove every row, so 0 is returned instead.
        if (TextUtils.isEmpty(selection.getSelection())) {
            return 0;
        }
        int influenceNum = db.delete(tableName, selection.getSelection(), selection.getSelectionArgs());
        Log.v(TAG, "delete num:" + influenceNum);
        return influenceNum;
    }


    /**
     * 通过表对象生成selection，获取selection的args
     *
     * @param db          SQLiteDatabase
     * @param tableObject 表对象
     * @return selection及其args
     */
    private Selection generateSelection(SQLiteDatabase db, Object tableObject) {
        // Builds a WHERE clause with ? placeholders plus matching String arguments. The primary
        // key column wins when its value is non-null; otherwise all other annotated fields with
        // non-null values are combined with "and".
        Class<? extends Object> tableClass = tableObject.getClass();
        String primaryKeyName = null;
        Object primaryKeyValue = null;
        Field[] fields = tableClass.getDeclaredFields();
        List<Field> fieldList = new ArrayList<Field>();
        for (Field field : fields) {
            DatabaseField dbField = field.getAnnotation(DatabaseField.class);
            if (null != dbField) {
                if (dbField.isPrimaryKey()) {
                    if (null != dbField.name() && !dbField.name().equals("")) {
                        primaryKeyName = dbField.name();
                    } else {
                        primaryKeyName = field.getName();
                    }
                    try {
                        field.setAccessible(true);
                        // setAccessible(true) normally lets the private field be read; the catch
                        // below covers the case where it still cannot be.
                        primaryKeyValue = field.get(tableObject);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // fall back to the bean getter when the field can't be read directly
                        String firstLetter = field.getName().substring(0, 1).toUpperCase();
                        String methodName = "get" + firstLetter + field.getName().substring(1);
                        Method getMethod;
                        try {
                            getMethod = tableClass.getMethod(methodName);
                            primaryKeyValue = getMethod.invoke(tableObject);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    fieldList.add(field);
                }
            }
        }
        StringBuilder selectionBuilder = new StringBuilder();
        String[] selectionArgs;
        // A key value of 42 on column id gives "id = ? " with arguments ["42"].
        if (null != primaryKeyValue) {
            selectionBuilder.append(primaryKeyName).append(" = ? ");
            selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(primaryKeyValue);
        } else {
            List<Object> selectionArgList = new ArrayList<Object>();
            String separator = "";
            for (Field field : fieldList) {
                DatabaseField dbField = field.getAnnotation(DatabaseField.class);
                if (null != dbField) {
                    Object o = null;
                    field.setAccessible(true);
                    try {
                        o = field.get(tableObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (null != o) {
                        // Values are turned into text here so they fit the String[] argument
                        // array; booleans become 1 or 0 as insert stores them.
                        if (o instanceof Boolean) {
                            o = ((Boolean) o) ? "1" : "0";
                        } else {
                            o = String.valueOf(o);
                        }
                        selectionArgList.add(o);
                        String fieldName;
                        if (null != dbField.name() && !dbField.name().equals("")) {
                            fieldName = dbField.name();
                        } else {
                            fieldName = field.getName();
                        }
                        selectionBuilder.append(separator + fieldName + " = ? ");
                        separator = "and ";
                    }
                }
            }
            // The cast is safe because every element added above was turned into a String first.
            selectionArgs = new String[selectionArgList.size()];
            for (int i = 0; i < selectionArgList.size(); i++) {
                selectionArgs[i] = (String) selectionArgList.get(i);
            }
        }
        return new Selection(selectionBuilder.toString(), selectionArgs);
    }


    /**
     * Holder pairing a WHERE clause with its argument array so that generateSelection can return
     * both together.
     */
    private class Selection {
        private String selection;
        private String[] selectionArgs;

        public Selection(String _selection, String[] _selectionArgs) {
            this.selection = _selection;
            this.selectionArgs = _selectionArgs;
        }

        public String getSelection() {
            return selection;
        }

        public String[] getSelectionArgs() {
            return selectionArgs;
        }
    }

}
