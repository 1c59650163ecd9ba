/*
 * Checks through the PackageManager whether an app with the given package name is known to the
 * device, returning false for a null or empty name or when the lookup throws
 * NameNotFoundException.
 */
package com.renneza.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppHelper {

	/**
	 * 验证包名的应用是否已安装
	 * 
	 * @param context
	 * @param pkgName
	 *			应用的包名
	 * @return true:已安装; false:未安装
	 */
	public static boolean checkApkExist(Context context, String pkgName) {
		if (TextUtils.isEmpty(pkgName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled while keeping their
			// data, so true can be returned for those.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}
}
