/*
 * Static helpers that store and read a version code, and a member id with a user token, in two
 * private SharedPreferences files. Each call opens its file by name again. Writes use commit, and
 * reads fall back to fixed defaults.
 */
package com.meldevo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceData {
	
	//设置
	public static void setVersionCode(int versionCode,Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("VERSION_CODE_20160616", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("versionCode",versionCode);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	//获取 
	public static int getVersionCode(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("VERSION_CODE_20160616", Context.MODE_PRIVATE);
		// Returns 0 when no version code has been saved yet.
		return sp.getInt("versionCode", 0);
	}

	//设置
	public static void setData(String memberId,String userToken,Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("REGISTERINFO_20160401", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("memberId", memberId);
		editor.putString("userToken", userToken);
		editor.commit();
	}
	//获取 token
	public static String getUserToken(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("REGISTERINFO_20160401", Context.MODE_PRIVATE);
		// Returns null until setData has stored a token.
		return sp.getString("userToken", null);
	}
	
}
