/*
 * Opens the area SQLite database, first copying it from the bundled raw resource into
 * Constant.APP_DIR whenever no area.db file exists there. The constructor creates the directory if
 * needed, records an area_version of 10000 in a private preferences file, copies the file through
 * loadFile, and then opens it read-write. getInstance caches one helper in a static field, and
 * getDatabase and getWritableDatabase both return that same open handle.
 */
package com.meldevo.common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.meldevo.manager.Constant;
import com.meldevo.manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AreaDBHelper
{

	private static final String TAG = DBHelper.class.getSimpleName();

	public final String DB_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/";
	// 数据库名称 
	public static final String DB_NAME = "area.db";

	private SQLiteDatabase db;

	private final Context mContext;
	
	private static AreaDBHelper dbHelper;

	public AreaDBHelper(Context context) {

		mContext = context;
		
		File dir = new File(Constant.APP_DIR);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dir, DB_NAME);

		// First run: copy the bundled area database out of the raw resources
		if (!file.exists()) {
			try {
				SharedPreferences spf = context.getSharedPreferences(
						"Login20160407", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = spf.edit();
				editor.putInt("area_version", 10000);

				editor.commit();

				loadFile(context, file, R.raw.area);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// OPEN_READWRITE without CREATE_IF_NECESSARY does not create the file, so area.db must exist
		// by now or this call throws.
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}
	
    /**
     * Not synchronized; the Context from the first call builds the helper, and later arguments are
     * ignored.
     */
    public static AreaDBHelper getInstance(Context mContext) {
        if (dbHelper == null) {
        	dbHelper = new AreaDBHelper(mContext);
        }
        return dbHelper;
    }

	public static void loadFile(Context context, File file, int id)
			throws IOException
	{

		InputStream is = context.getResources().openRawResource(id);
		FileOutputStream fos = new FileOutputStream(file);

		// Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop, and each
		// pass writes only the count actually read.
		byte[] buffer = new byte[1024];
		int count = 0;

		while ((count = is.read(buffer)) > 0)
		{
			fos.write(buffer, 0, count);
		}

		fos.close();
		is.close();
	}
	
	
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return db;
        }
    }

}
