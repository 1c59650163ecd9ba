/*
 * Opens the app's main SQLite database at a fixed schema version and builds or migrates its tables
 * through OrmSupport. onCreate creates five entity tables in a new file, while onUpgrade adds
 * columns step by step according to the old version and creates the search-history table for files
 * older than version 12.
 */
package com.meldevo.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldevo.common.bean.job.HistoryOfSearch;
import com.meldevo.common.bean.message.AddFriend;
import com.meldevo.common.bean.message.EaseUserExInfo;
import com.meldevo.common.bean.message.TTJInviteMessage;
import com.meldevo.login.UserInfoItem;
import com.renneza.db.OrmSupport;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = DBHelper.class.getSimpleName();

	/*版本号*/
	private static final int DB_VSERSION_20160920 = 12;

	/**
	 * The factory and version arguments are not passed on: the helper opens with no cursor factory
	 * and the class constant 12, so a schema change means raising that constant and adding an
	 * onUpgrade step.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, DB_VSERSION_20160920);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "--- onCreate ---");
		OrmSupport ormSupport = OrmSupport.getInstance();
		ormSupport.create(db, UserInfoItem.class);
		ormSupport.create(db, EaseUserExInfo.class);
		ormSupport.create(db, AddFriend.class);
		ormSupport.create(db, TTJInviteMessage.class);
		ormSupport.create(db, HistoryOfSearch.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "--- onUpgrade " + oldVersion + " " + newVersion);
		// Each step is guarded by the old version so a file only gets the columns it lacks;
		// upgrading from 6 to 12 runs the remark, hasSameCompany/unFiltersignature and
		// hasManageCompany steps and then creates HistoryOfSearch, while versions 8, 9 and 11 add
		// nothing.
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN authPortraitUrl TEXT ;");
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN phoneNumber TEXT ;");
		}
		if (oldVersion <= 5 && newVersion >= 6) {
			db.execSQL("ALTER TABLE TTJInviteMessage ADD COLUMN remarks TEXT ;");
		}
		if (oldVersion <= 6 && newVersion >= 7) {
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN remark TEXT ;");
		}
		if (oldVersion <= 9 && newVersion >= 10) {
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN hasSameCompany TEXT ;");
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN unFiltersignature TEXT ;");
		}
		if (oldVersion <= 11 && newVersion >= 12) {
			db.execSQL("ALTER TABLE UserInfoItem ADD COLUMN hasManageCompany TEXT ;");
		}
		// onCreate makes HistoryOfSearch in new files; older files get it here, so both paths end
		// with the same tables.
		if (oldVersion < 12) {
			OrmSupport ormSupport = OrmSupport.getInstance();
			ormSupport.create(db, HistoryOfSearch.class);
		}

		db.setVersion(DB_VSERSION_20160920);
	}
}
