/*
 * Gives shared access to the area database: a lazily built singleton opens it through its own
 * AreaDBHelper and offers generic insert, delete and query calls, some routed through OrmSupport,
 * plus lookups of a city, province or area by code and of a city by name. The generic calls lock
 * on the shared SQLiteDatabase object, so they run one at a time. The lookups run raw SQL on the
 * helper's handle, which is the same database, and map rows with CursorUtil.fromJson. closeDB
 * closes the handle and clears the singleton.
 */
package com.meldevo.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldevo.TTJApplication;
import com.meldevo.common.util.CursorUtil;
import com.meldevo.manager.Constant;
import com.meldevo.usercenter.entity.AreaEntity;
import com.meldevo.usercenter.entity.CityEntity;
import com.meldevo.usercenter.item.ProvinceEntity;
import com.renneza.db.OrmSupport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AreaDBManager
{
	private static final String TAG = DBManager.class.getSimpleName();
	private SQLiteDatabase db;
	private AreaDBHelper helper;
	private static volatile AreaDBManager sDBManager;

	private Context mContext;
	
	private ArrayList<CityEntity> citys;
	
	/**
	 * Takes the application context from TTJApplication rather than a caller's context; the check
	 * on Constant.DB_PATH only writes a log line, and the helper is built directly, not through
	 * AreaDBHelper.getInstance, so it holds its own open handle.
	 */
	private AreaDBManager()
	{
		mContext = TTJApplication.getInstance().getApplicationContext();
		File dbFile = mContext.getDatabasePath(Constant.DB_PATH);
		if (dbFile.exists()) {
		   Log.d(TAG, "delete file :" + dbFile.getAbsolutePath());
		} else {
		   Log.d(TAG, "file not exist :" + dbFile.getAbsolutePath());
		}
		
		helper = new AreaDBHelper(mContext);
		db = helper.getWritableDatabase();

	}

	/**
	 * 获取实例
	 */
	public static AreaDBManager getInstance()
	{
		// Double-checked locking: the volatile field makes the instance built inside the lock
		// visible to other threads, and the second null test keeps two threads that both passed
		// the first test from each building a manager.
		if (null == sDBManager)
		{
			synchronized (AreaDBManager.class)
			{
				if (null == sDBManager)
				{
					sDBManager = new AreaDBManager();
				}
			}
		}
		return sDBManager;
	}

	public void insert(Object tableObject) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException
	{
		synchronized (db)
		{
			OrmSupport.getInstance().insert(db, tableObject);
		}
	}

	public boolean isExist(Object tableObject)
	{
		synchronized (db)
		{
			return OrmSupport.getInstance().isExist(db, tableObject);
		}
	}

	// delete objet
	public int delete(Object tableObject)
	{
		synchronized (db)
		{
			return OrmSupport.getInstance().delete(db, tableObject);
		}
	}

	/**
	 * add infos into the database
	 */
	public long insert(String tableName, String nullColumnHack,
			ContentValues values)
	{
		synchronized (db)
		{
			int _id = 0;

			// pos is the new rowid, or -1 on failure, and it is what the method returns; the
			// follow-up limit (pos - 1) + ", 1" skips pos - 1 rows and reads one, so pos 5 gives
			// "4, 1".
			long pos = db.insert(tableName, nullColumnHack, values);
			Log.d(TAG, " insert pos :" + pos);
			// 当插入数据成功时，然后根据id去查询当前的数据, 即取出当前插入的ID值
			Cursor cursor = db.query(true, tableName, null, null, null, null,
					null, null, (pos - 1) + ", 1");
			// check the cursor
			if (cursor.moveToFirst())
			{
				// get id table
				_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			}
			cursor.close();

			return pos;

		}
	}
	

	/**
	 * query datas from this table in accordance with the selection
	 */
	public <T> List<T> query(Class<T> tableClass, String selection,
			String[] selectionArgs) throws IllegalAccessException,
			InstantiationException
	{
		return query(tableClass, null, selection, selectionArgs, null, null,
				null);
	}

	/**
	 * query all datas from this table
	 */
	public <T> List<T> query(Class<T> tableClass) throws IllegalAccessException,
			InstantiationException
	{
		return query(tableClass, null, null, null, null, null, null);
	}

	public <T> List<T> query(Class<T> tableClass, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) throws InstantiationException,
			IllegalAccessException
	{
		synchronized (db)
		{
			// OrmSupport builds tableClass instances from the rows; instantiation and access
			// exceptions propagate to the caller.
			return OrmSupport.getInstance().query(db, tableClass, columns,
					selection, selectionArgs, groupBy, having, orderBy);
		}
	}
	
	public Cursor query(String table){
		return query(table, null, null, null, null, null, null);
	}
	
	public Cursor query(String table, String selection, String[] selectionArgs){
		return query(table, null, selection, selectionArgs, null, null, null);
	}
	
	public Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy){
		synchronized (db) {
			// The returned Cursor stays open and belongs to the caller, who must close it; the
			// lock covers only the query call, not later reads.
			return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
	}
	
	public void delete(String tableName, String whereClause, String[] whereArgs){
		synchronized (db) {
			// The count returned by db.delete is dropped, and a null whereClause removes every
			// row.
			db.delete(tableName, whereClause, whereArgs);
		}
	}
	
	
	public CityEntity getCity(String cityCode){
		Cursor cur = helper.getDatabase().rawQuery(
				"select * from city where cityID = ?", new String[] { String.valueOf(cityCode) });
		// Only the first matching row is mapped; if nothing matches, or fromJson returns null, the
		// cursor is closed and null is returned.
		if(cur != null && cur.getCount() > 0){
			cur.moveToFirst();
			CityEntity entity = CursorUtil.fromJson(cur, CityEntity.class);
			cur.close();
			
			if(entity != null){
				return entity;
			}
		}
		
		if(cur != null){
			cur.close();
		}
		return null;
	}
	
	public ArrayList<CityEntity> getAllCity(){
		Cursor cur = null;
		try {
			cur = helper.getDatabase().rawQuery(
					"select * from city", null);
			if(cur != null){
				// Each call replaces the citys field with a new list, so a list returned earlier
				// is not changed by later calls.
				citys = new ArrayList<CityEntity>();
				
				int i = 0;
				if(cur.moveToFirst()){
					do {
						CityEntity entity = CursorUtil.fromJson(cur, CityEntity.class);
						citys.add(entity);
						i++;
					} while (cur.moveToNext());
				}
				
			}
			
			if(cur != null){
				cur.close();
			}
			
			return citys;
			
		} catch (Exception e) {
			// On any exception, the cursor is closed and an empty list is returned instead of
			// null.
			e.printStackTrace();
			if(cur != null){
				cur.close();
			}
			return new ArrayList<CityEntity>();
		}
		
	}
	
	public ProvinceEntity getProvince(String provinceCode){
		Cursor cur = helper.getDatabase().rawQuery(
				"select * from province where provinceID = ?", new String[] { String.valueOf(provinceCode) });
		
		if(cur != null && cur.getCount() > 0){
			cur.moveToFirst();
			ProvinceEntity entity = CursorUtil.fromJson(cur, ProvinceEntity.class);
			cur.close();
			
			if(entity != null){
				return entity;
			}
		}
		
		if(cur != null){
			cur.close();
		}
		return null;
	}
	
	public AreaEntity getArea(String areaCode){
		Cursor cur = helper.getDatabase().rawQuery(
				"select * from area where areaID = ?", new String[] { String.valueOf(areaCode) });
		if(cur != null && cur.getCount() > 0){
			cur.moveToFirst();
			AreaEntity entity = CursorUtil.fromJson(cur, AreaEntity.class);
			cur.close();
			
			if(entity != null){
				return entity;
			}
		}
		
		if(cur != null){
			cur.close();
		}
		return null;
	}
	
	public CityEntity getCityByName(String cityName){
		// Wraps the name in % wildcards, so "an" matches any row whose city column contains "an";
		// with several matches, only the first row is returned.
		Cursor cur = helper.getDatabase().rawQuery(
				"select * from city where city like ?", new String[] { "%" + cityName + "%" });
		if(cur != null && cur.getCount() > 0){
			cur.moveToFirst();
			CityEntity entity = CursorUtil.fromJson(cur, CityEntity.class);
			cur.close();
			
			if(entity != null){
				return entity;
			}
		}
		
		if(cur != null){
			cur.close();
		}
		return null;
	}
	
	
	// 关闭数据库
	public void closeDB()
	{
		// Closes the handle under the same lock the generic methods use, then clears the singleton
		// so a later getInstance builds a new manager that reopens the database.
		synchronized (db)
		{
			db.close();
		}
		sDBManager = null;
	}
	
}
