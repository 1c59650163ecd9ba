/*
 * SQLiteOpenHelper fixed at schema version 1, whose onCreate creates the BaseInfro and Config
 * tables through OrmSupport; onUpgrade only writes a log line.
 */
package com.meldevo.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.Config;
import com.renneza.db.OrmSupport;

public class BaseDBHelper extends SQLiteOpenHelper
{
	
	private static final String TAG = BaseDBHelper.class.getSimpleName();
	
	
	public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		// Passes a null cursor factory and version 1 to SQLiteOpenHelper, which calls onCreate
		// when the named database has no schema yet.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.v(TAG, "--- onCreate ---");
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failure creating either table
		// leaves neither table behind.
		OrmSupport ormSupport = OrmSupport.getInstance();

		//		创建表
		ormSupport.create(db, BaseInfro.class);
		ormSupport.create(db, Config.class);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.v(TAG, "--- onUpgrade ---");
	}

}
