/*
 * Keeps one SQLite file under Constant.DB_DIR, opened through BaseDBHelper, as a lazily built
 * process-wide singleton that reads and writes the baseinfro and config tables. Each query or
 * write method calls beginTransaction, does its work in a block synchronized on the shared
 * SQLiteDatabase, and ends the transaction in a finally block. Most methods catch failures, so
 * callers get an empty list, a partial list or null instead of an exception. The baseinfro readers
 * rebuild rows by column position and differ mainly in how they filter, rename or reorder rows
 * whose name is one of a few fixed values. closeDB closes the connection and clears the singleton,
 * so the next getInstance opens the file again.
 */
package com.meldevo.common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldevo.TTJApplication;
import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.Config;
import com.meldevo.manager.Constant;
import com.renneza.db.OrmSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseDBManager {
	
	private static final String TAG = BaseDBManager.class.getSimpleName();
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built manager to
	 * other threads.
	 */
	private static volatile BaseDBManager sDBManager;
	private BaseDBHelper helper;
	private SQLiteDatabase db;
	private Context mContext = TTJApplication.getInstance();
	
	private BaseDBManager(){
		String path = Constant.DB_DIR + "ttj_base.db";
		File file = new File(path);
		if(file.exists()){
			Log.d(TAG, "exist file :"+file.getAbsolutePath());
		}else{
			// When the database file is missing, the "version" entry in this preferences file is
			// reset to empty; commit writes it synchronously before the database is created.
			SharedPreferences spf = mContext.getSharedPreferences("Login20160407", Context.MODE_PRIVATE);
			spf.edit().putString("version", "").commit();
			Log.d(TAG, "file not exist :"+file.getAbsolutePath());
		}
		// The parent directory must exist before the helper opens the path, because SQLite cannot
		// create a file in a missing directory.
		File fold = file.getParentFile();
		if (!fold.exists()) {
			fold.mkdirs();
		}
		
		helper = new BaseDBHelper(mContext, path, null);
		// The writable connection opened here is shared by every method until closeDB.
		db = helper.getWritableDatabase();
	}
	
	public static BaseDBManager getInstance(){
		if(sDBManager == null){
			synchronized (BaseDBManager.class) {
				if (sDBManager == null) {
					sDBManager = new BaseDBManager();
				}
			}
		}
		return sDBManager;
	}
	
	public void insertBaseInfro(BaseInfro baseinfro){
		ArrayList<BaseInfro> baseinfros = new ArrayList<BaseInfro>();
		baseinfros.add(baseinfro);
		insertBaseInfros(baseinfros);
	}
	
	/**
	 * The whole batch is one transaction: if any row throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls back every row of the batch, so inserting three items where the
	 * second fails stores none.
	 */
	public void insertBaseInfros(ArrayList<BaseInfro> baseinfros){
		db.beginTransaction();
		synchronized (db) {
			// The insert lists columns as name, type, code, parentCode, description, while the
			// readers take "select *" columns by position as code, description, name, parentCode,
			// type; the readers depend on that table column order.
			String sql = "insert into baseinfro (name, type, code,parentCode,description) values(?, ?, ?, ?, ?)";
			try {
				for (BaseInfro item : baseinfros) {
					db.execSQL(sql, new String[] { item.getName(),
							item.getType(), item.getCode(), item.getParentCode(),item.getDescription()});
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Returning from the catch still runs the finally block, so the transaction is
				// ended and rolled back.
				return;
			} finally {
				db.endTransaction();
			}
		}
	}
	
	//前提是所有大的类都以0开头
	public ArrayList<BaseInfro> getCardsFromType(String type) {
		// Returns the top-level rows of a type in numeric code order. Rows named 未选, 不限, 未选择 or 无
		// are renamed 不限 and inserted at index 0, so rows A (code 1), 无 (code 2), B (code 3) come
		// back as [不限, A, B]. When several such rows exist, they end up at the front in reverse
		// query order. On an error, the rows read so far are returned.
		ArrayList<BaseInfro> arr = new ArrayList<BaseInfro>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			// Casting code to a number makes the order numeric, so "10" sorts after "9" instead of
			// before "2".
			String sql = "select * from baseinfro where type=? and parentCode=0 order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{type});
				while(cursor.moveToNext()){
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					if ("未选".equals(item.getName()) || "不限".equals(item.getName()) || "未选择".equals(item.getName())||"无".equals(item.getName())) {
						item.setName("不限");
						arr.add(0, item);
						continue;
					}
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				return arr;
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return arr;
	}
	
	//前提是所有大的类都以0开头
	public ArrayList<BaseInfro> getCardsEditMate(String type) {
		// Same as getCardsFromType except that a row already named 不限 is not moved and stays in
		// its sorted place. For companyType, an extra 不限 item with code "0" is always put first,
		// even when the query returns nothing or fails.
		ArrayList<BaseInfro> arr = new ArrayList<BaseInfro>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where type=? and parentCode=0 order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{type});
				while(cursor.moveToNext()){
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					if ("未选".equals(item.getName()) || "未选择".equals(item.getName())||"无".equals(item.getName())) {
						item.setName("不限");
						arr.add(0, item);
						continue;
					}
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if("companyType".equals(type)){
			BaseInfro item = new BaseInfro();
			item.setName("不限");
			item.setCode("0");
			item.setType("companyType");
			arr.add(0, item);
		}
		return arr;
	}
	
	//前提是所有大的类都以0开头
	public ArrayList<BaseInfro> getCardsForEdit(String type) {
		// Returns the top-level rows of a type in numeric code order without renaming or
		// reordering any of them, so the caller sees the stored names.
		ArrayList<BaseInfro> arr = new ArrayList<BaseInfro>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where type=? and parentCode=0 order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{type});
				while(cursor.moveToNext()){
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				return arr;
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return arr;
	}
	
	
	
	
	
	/**
	 * If several rows match, each one overwrites the previous, so the last row in code order is
	 * returned; null means no match or a failed query.
	 */
	public BaseInfro getBaseInfrosFromCodeAndtype(String code, String type) {
		BaseInfro item = null;
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where code=? and type=? order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{code, type});
				while(cursor.moveToNext()){
					item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return item;
	}
	
	/**
	 * Reads the same single row as getBaseInfrosFromCodeAndtype, then renames it 不限 when its
	 * stored name is 未选, 未选择 or 无.
	 */
	public BaseInfro getBaseInfrosForMate(String code, String type) {
		BaseInfro item = null;
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where code=? and type=? order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{code, type});
				while(cursor.moveToNext()){
					item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if(item != null){
			if("未选".equals(item.getName()) || "未选择".equals(item.getName())||"无".equals(item.getName())){
				item.setName("不限");
			}
		}
		return item;
	}
	
	/**
	 * Returns the children of parentCode for a type and drops every row named 未选, 不限, 未选择 or 无, so
	 * the list holds only real choices.
	 */
	public ArrayList<BaseInfro> getBaseInfrosFromParentEdit(String type, String parentCode) {
		ArrayList<BaseInfro> arr = new ArrayList<BaseInfro>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where type=? and parentCode=? order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{type,parentCode});
				while(cursor.moveToNext()){
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					if ("未选".equals(item.getName()) || "不限".equals(item.getName()) 
							|| "未选择".equals(item.getName())||"无".equals(item.getName())) {
						continue;
					}
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return arr;
	}
	
	
	/**
	 * Child rows of parentCode follow the same rule as getCardsFromType: the four listed names
	 * become 不限 and are moved to the front.
	 */
	public ArrayList<BaseInfro> getBaseInfrosFromParentCodeAndtype(String type, String parentCode) {
		ArrayList<BaseInfro> arr = new ArrayList<BaseInfro>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from baseinfro where type=? and parentCode=? order by cast(code as signed)";
			try {
				cursor = db.rawQuery(sql, new String[]{type,parentCode});
				while(cursor.moveToNext()){
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					if ("未选".equals(item.getName()) || "不限".equals(item.getName()) || "未选择".equals(item.getName())||"无".equals(item.getName())) {
						item.setName("不限");
						arr.add(0, item);
						continue;
					}
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return arr;
	}
	
	
	/**
	 * Empties baseinfro in one transaction; errors are swallowed and leave the rows as they were.
	 */
	public void deleteAllBaseInfro(){
		db.beginTransaction();
		synchronized (db) {
			try {
				String sql = "delete from baseinfro";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Each config is inserted on its own, inside one transaction. A row that throws is skipped and
	 * the rest are still inserted.
	 */
	public void insertConfigs(ArrayList<Config> configs){
		db.beginTransaction();
		synchronized (db) {
			try {
				for(Config config:configs){
					try {
						OrmSupport.getInstance().insert(db, config);
					} catch (Exception e) {
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * A single insert in its own transaction; if it throws, nothing is stored and the caller is
	 * not told.
	 */
	public void insertConfig(Config config) {
		db.beginTransaction();
		synchronized (db) {
			try {
				OrmSupport.getInstance().insert(db, config);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Config columns are read by position as commonName, commonUrl, create_time, id, type and use;
	 * use is stored as an integer and any nonzero value becomes true.
	 */
	public ArrayList<Config> getConfigsFromType(String type) {
		ArrayList<Config> arr = new ArrayList<Config>();
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from config where type=?";
			try {
				cursor = db.rawQuery(sql, new String[]{type});
				while(cursor.moveToNext()){
					Config item = new Config();
					item.setCommonName(cursor.getString(0));
					item.setCommonUrl(cursor.getString(1));
					item.setCreate_time(cursor.getString(2));
					item.setId(cursor.getString(3));
					item.setType(cursor.getInt(4));
					item.setUse(cursor.getInt(5) != 0);
					arr.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return arr;
	}
	
	/**
	 * Returns the last row with this id, or null when there is none or the query fails.
	 */
	public Config getConfigFromID(String id) {
		Config item = null;
		db.beginTransaction();
		synchronized (db) {
			Cursor cursor = null;
			String sql = "select * from config where id=?";
			try {
				cursor = db.rawQuery(sql, new String[]{id});
				while(cursor.moveToNext()){
					item = new Config();
					item.setCommonName(cursor.getString(0));
					item.setCommonUrl(cursor.getString(1));
					item.setCreate_time(cursor.getString(2));
					item.setId(cursor.getString(3));
					item.setType(cursor.getInt(4));
					item.setUse(cursor.getInt(5) != 0);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return item;
	}
	
	/**
	 * Returns every row of a type at any parent level, in numeric code order, with no renaming;
	 * errors are printed and the partial list is returned.
	 */
	public List<BaseInfro> query(String type) {
		db.beginTransaction();
		 List<BaseInfro> lists = new ArrayList<BaseInfro>();
		 synchronized (db) {
			Cursor cursor = null;
			try {
				String sql = "select * from baseinfro where type=? order by cast(code as signed)";
				cursor = db.rawQuery(sql, new String[] { type });
				while (cursor.moveToNext()) {
					BaseInfro item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
					lists.add(item);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return lists;
	}
	
	public BaseInfro queryFromcodeAndtype(String code, String type) {
		db.beginTransaction();
		BaseInfro item = null;
		synchronized (db) {
			Cursor cursor = null;
			try {
				String sql = "select * from baseinfro where code=? and type=? order by cast(code as signed)";
				cursor = db.rawQuery(sql, new String[] { code, type });
				while (cursor.moveToNext()) {
					item = new BaseInfro();
					item.setCode(cursor.getString(0));
					item.setDescription(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setParentCode(cursor.getString(3));
					item.setType(cursor.getString(4));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return item;
	}

	
	public void deleteAllConfig(){
		db.beginTransaction();
		synchronized (db) {
			try {
				String sql = "delete from config";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * After closing, the singleton is cleared so the next getInstance builds a new manager and
	 * reopens the file.
	 */
	public void closeDB(){
		synchronized (db) {
			db.close();
		}
		sDBManager = null;
	}
	
	
	
}
