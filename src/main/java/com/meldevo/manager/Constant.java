package com.meldevo.manager;

import android.os.Environment;

/**
 * App-wide addresses, folders and fixed lists. The server base comes from the system property
 * "meldevo.server" (default this machine).
 */
public class Constant {

    private static final String SERVER = System.getProperty("meldevo.server", "http://127.0.0.1:8080");

    /** Server root, no trailing "/". */
    public static final String WEB_ROOT_ADDRESS = SERVER;
    /** Service base: requests add "<version>/<name>.do". */
    public static final String WEB_BASE_ADDRESS = SERVER + "/service/";
    /** Prefix of relative picture/file paths (files uploaded through OSS are served here). */
    public static final String WEB_FileUrl = SERVER + "/file/";
    public static final String IMAGE_COMMON_ADDRESS = SERVER + "/file/";
    /** Image host, no trailing "/": callers add "/image/...". */
    public static final String IMAGE_ADDRESS = SERVER + "/file";
    /** Find-friend web page; callers add "?userToken=...&source=...". */
    public static final String HTTP_ZY_FIND_NEWFRIENDURL = SERVER + "/findfriend/index.html";

    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String APP_DIR = SD_ROOT + "/meldevo/";
    public static final String DB_DIR = APP_DIR + "db/";
    public static final String DB_PATH = APP_DIR + "area.db";
    public static final String APP_UPLOADING_DIR = APP_DIR + "uploading/";
    public static final String APP_IMAGE_DIR = APP_DIR + "image/";
    /** Downloaded documents; callers add File.separator + name. */
    public static final String DC_DIR = APP_DIR + "document";

    /** Index 0 is code "1", index 1 code "2". */
    public static final String[] sex = {"男", "女"};
    /** Shown by activity type 0..5. */
    public static final String[] activeShowType = {"其他", "联谊交友", "文体娱乐", "公益志愿", "学习培训", "单位活动"};
    /** Pick list when creating an activity: positions 0..3 are types 1..4, position 4 is type 0. */
    public static final String[] activeType = {"联谊交友", "文体娱乐", "公益志愿", "学习培训", "其他"};
    public static final String[] companyTag = {"五险一金", "周末双休", "带薪年假", "年终奖金", "弹性工作",
            "包吃包住", "交通补助", "节日福利", "定期体检", "免费培训", "晋升空间", "团队活力"};

    /** Sets the OSS upload address (full URL prefix that file names are appended to). */
    public static void setEndpoint(String endpoint) {
        OSS.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    public static class OSS {
        /** Upload address: a file is sent with HTTP PUT to endpoint + name. */
        public static String endpoint = SERVER + "/oss/";
        public static String testBucket = "meldevo";
    }

    /** Key names in the "Login20160407" preferences. */
    public static class Login {
        public static final String WEB_BASE_ADDRESS = "web_base_address";
        public static final String WEB_ROOT_ADDRESS = "web_root_address";
        public static final String WEB_FileUrl = "web_file_url";
        public static final String HTTP_ZY_FIND_FRIENDURL = "http_zy_find_friend_url";
        public static final String HTTP_ZY_FIND_NEWFRIENDURL = "http_zy_find_new_friend_url";
        public static final String IS_CHANGE_THEME = "is_change_theme";
    }
}
