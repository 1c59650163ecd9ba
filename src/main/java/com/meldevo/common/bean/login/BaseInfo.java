/*
 * Keeps shared login state in one lazily created instance: the user token and a counter string
 * come from a private preferences file, the current UserInfoItem is cached after being loaded from
 * DBManager by the phone number saved in the login preferences, and setters update both the cache
 * and the store. Token and user record sit in static fields, so all callers share one copy.
 * isLoggedIn combines the stored login flag with DemoHelper's state and clears the stored flag
 * when only it is set.
 */
package com.meldevo.common.bean.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.chatuidemo.DemoHelper;
import com.meldevo.TTJApplication;
import com.meldevo.common.db.DBManager;
import com.meldevo.login.UserInfoItem;
import com.renneza.util.LogHelper;

import java.lang.reflect.InvocationTargetException;

/**
 * 保存软件的基本数据，如：全局变量
 * 
 */
public class BaseInfo {
    private static final String TAG = BaseInfo.class.getSimpleName();
    private static BaseInfo sBaseInfo;
    private Context mContext;
    private static SharedPreferences sSharedPreferences;
    /*
     * 保存基础数据的
     */
    private static SharedPreferences baseDataSpf;
    private static String sUserToken;
    private static UserInfoItem mUserInfo;

    /**
     * Opens the preferences file that the token and counter methods read, so those methods depend
     * on an instance having been built.
     */
    private BaseInfo() {
        LogHelper.v(TAG, "--- BaseInfo() ");
        mContext = TTJApplication.getInstance().getApplicationContext();
        sSharedPreferences = mContext.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);

    }

    /**
     * 单例模式获取BaseInfo
     * 
     * @return
     */
    public static BaseInfo getInstance() {
        LogHelper.v(TAG, "--- getInstance() ");
        if (sBaseInfo == null) {
            synchronized (BaseInfo.class) {
                // The second check inside the lock keeps two racing threads from building two
                // instances.
                if (sBaseInfo == null) {
                    sBaseInfo = new BaseInfo();
                }
            }
        }
        return sBaseInfo;
    }

    public UserInfoItem getmUserInfo() {
        // 1. 如果为空的话，从数据库中取值赋值
        if (mUserInfo == null) {
            // The lookup runs only while the cache is empty; with no saved phone number the result
            // stays null and the next call tries again.
            SharedPreferences spf = TTJApplication
                    .getInstance().getSharedPreferences("Login20160407",
                    Context.MODE_PRIVATE);
            String phoneNum = spf.getString("userName", "");
            if (!TextUtils.isEmpty(phoneNum)) {
                mUserInfo = DBManager.getInstance().querySingleRecord(
                        UserInfoItem.class, " phoneNumber = ?",
                        new String[] { phoneNum });
            } else {
                LogHelper.e(TAG, "---- phoneNum is null ");
            }
        }
        return mUserInfo;
    }

    /**
     * 设置用户信息的同时更新数据库
     * 
     * @param mUserInfo
     */
    public void setmUserInfo(UserInfoItem mUserInfo) {
        // The cache changes before the database; the two reflection exceptions below are printed,
        // not rethrown.
        BaseInfo.mUserInfo = mUserInfo;
        // 1. 更新数据库
        try {
            SharedPreferences spf = TTJApplication
                    .getInstance().getSharedPreferences("Login20160407",
                    Context.MODE_PRIVATE);
            String phoneNum = spf.getString("userName", "");
            // Deleting the row for the saved number before inserting keeps one stored record per
            // login number.
            if (!TextUtils.isEmpty(phoneNum)) {
                DBManager
                        .getInstance()
                        .delete(UserInfoItem.class.getSimpleName(),
                                "phoneNumber = ?", new String[] { phoneNum });
            }
            DBManager.getInstance().insert(mUserInfo);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取外勤激活总数
     * 
     * @return
     */
    public String getTotalOutlineActiveCount() {
        return sSharedPreferences.getString(
                "totalOutline_active_count", "");
    }

    /**
     * 获取用户token
     * 
     * @return
     */
    public String getUserToken() {
        // An empty token is never cached, so it is reread from preferences on every call until a
        // non-empty value is stored.
        if (TextUtils.isEmpty(sUserToken)) {
            sUserToken = sSharedPreferences.getString("user_token",
                    "");
        }
        return sUserToken;
    }

    /**
     * 设置用户的userToken
     * 
     * @param userToken
     */
    public void setUserToken(String userToken) {
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString("user_token", userToken);
        editor.commit();
        sUserToken = userToken;
    }

    /**
     * 退出登录
     */
    public void ttjLogOut() {
        SharedPreferences sharedPreferences = TTJApplication
                .getInstance().getSharedPreferences("Login20160407",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the stored flag is cleared; the cached token and user record stay in memory.
        editor.putBoolean("isLoggedIn", false);
        editor.commit();
    }

    /**
     * 判断是否登陆
     * 
     * @return
     */
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = TTJApplication
                .getInstance().getSharedPreferences("Login20160407",
                Context.MODE_PRIVATE);
        boolean ttjLoginFlag = sharedPreferences.getBoolean(
                "isLoggedIn", false);
        boolean imLoginFlag = DemoHelper.getInstance().isLoggedIn();
        boolean isLoggedIn = false;
        // True only when both flags are true. Example: stored true and DemoHelper false returns
        // false and calls ttjLogOut, so later calls find the stored flag false.
        if (ttjLoginFlag) {
            if (imLoginFlag) {
                isLoggedIn = true;
            } else {
                ttjLogOut();
            }
        }
        return isLoggedIn;
    }
}
