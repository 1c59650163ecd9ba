/*
 * Process-wide setup that runs once per app process. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate first stores itself in the static fields, then makes sure the app,
 * database, uploading and image paths exist as directories. After that it starts crash reporting,
 * the Baidu map SDK, DemoHelper and location updates, and sets the global Universal Image Loader
 * configuration. getInstance and applicationContext are null until onCreate has assigned them.
 */
package com.meldevo;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.meldevo.common.TTJCrashHandler;
import com.meldevo.common.map.BLocationUtil;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.io.File;

public class TTJApplication extends Application {
	private static final String TAG = TTJApplication.class.getSimpleName();

	public static Context applicationContext;
	private static TTJApplication instance;

	public static String currentUserNick = "";
	public Vibrator mVibrator;

	public final String PREF_USERNAME = "username";

	@Override
	public void onCreate() {
		super.onCreate();

		applicationContext = this;
		instance = this;

		// The writability result is only logged and does not decide whether the directories below
		// are created.
		boolean canWrite = Environment.getExternalStorageDirectory().canWrite();
		LogHelper.v(TAG, "canWrite " + canWrite);
		// Each of the four directory blocks works the same way. A missing path is created with
		// mkdirs and a failure is logged. A path that exists as a plain file is deleted and
		// recreated as a directory, and that branch logs nothing.
		File f = new File(Constant.APP_DIR);
		if (!f.exists()) {
			boolean mkDir = f.mkdirs();
			if (!mkDir)
				LogHelper.e(TAG, "--- mkDir fail ! " + f);
		} else if (!f.isDirectory()) {
			f.delete();
			f.mkdirs();
		}
		File f_db = new File(Constant.DB_DIR);
		if (!f_db.exists()) {
			boolean mkDir = f_db.mkdirs();
			if (!mkDir)
				LogHelper.e(TAG, "--- mkDir fail ! " + f_db);
		} else if (!f_db.isDirectory()) {
			f_db.delete();
			f_db.mkdirs();
		}
		File f_uploading = new File(Constant.APP_UPLOADING_DIR);
		if (!f_uploading.exists()) {
			boolean mkDir = f_uploading.mkdirs();
			if (!mkDir)
				LogHelper.e(TAG, "--- mkDir fail ! " + f_uploading);
		} else if (!f_uploading.isDirectory()) {
			f_uploading.delete();
			f_uploading.mkdirs();
		}
		File f_img = new File(Constant.APP_IMAGE_DIR);
		if (!f_img.exists()) {
			boolean mkDir = f_img.mkdirs();
			if (!mkDir)
				LogHelper.e(TAG, "--- mkDir fail ! " + f_img);
		} else if (!f_img.isDirectory()) {
			f_img.delete();
			f_img.mkdirs();
		}
		// The parent of tempFile is the DB_DIR directory handled just above, so this mkdirs call
		// targets an existing path. Its boolean is logged at error level whatever it is.
		File tempFile = new File(f_db, "temp");
		File tempParentDir = tempFile.getParentFile();
		boolean mkDir = tempParentDir.mkdirs();
		LogHelper.e(TAG, "--- tempBoolean fail ! " + mkDir);

		// Crash handling is set up before the SDK, location and image-loader setup that follows.
		TTJCrashHandler ttjCrashHandler = TTJCrashHandler.getInstance();
		ttjCrashHandler.init(this);
		ttjCrashHandler.sendPreviousReportsToServer();
		// The LogHelper.v calls made earlier ran under whatever debug flag was in effect before
		// this line.
		LogHelper.setDebug(false);
		// The Baidu map SDK must be initialised with a context before any of its map components
		// are used.
		SDKInitializer.initialize(getApplicationContext());

		DemoHelper.getInstance().init(applicationContext);

		BLocationUtil.getInstance(this).start();

		// Defaults for every image request: EXIF orientation is applied, the target view is reset
		// before loading, placeholder drawables are shown while loading and on failure, and
		// results are cached on disk.
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true).resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.delayBeforeLoading(0)
				.cacheOnDisk(true).build();
		// Images kept in the memory cache are limited to 480x800, and five threads load images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultDisplayImageOptions)
				.memoryCacheExtraOptions(480, 800).threadPoolSize(5)
				.build();
		// ImageLoader refuses to display images until init has been called, so this must run
		// before any screen loads pictures.
		ImageLoader.getInstance().init(config); // 全局初始化此配置
	}

	public static TTJApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		LogHelper.v(TAG, "--- attachBaseContext");
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so classes in secondary dex files can
		// load during setup.
		MultiDex.install(this);
	}

}
