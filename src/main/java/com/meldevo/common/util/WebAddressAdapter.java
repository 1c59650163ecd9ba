package com.meldevo.common.util;

import android.text.TextUtils;

import com.meldevo.manager.Constant;

public class WebAddressAdapter {

    private static final boolean DEBUG = true;
    private static final String TAG = WebAddressAdapter.class.getSimpleName();


    public static String toPicUrl(String relativePath) {
        String picUrl = relativePath;
        if (!TextUtils.isEmpty(picUrl)) {
            if (!picUrl.startsWith("http://") && !picUrl.startsWith("https://")) {
                picUrl = Constant.WEB_FileUrl + relativePath;
            }
        }
        return picUrl;
    }

    /**
     * 生成完整的图片链接
     *
     * @param relativePath 相对路径
     * @param w            宽度
     * @param h            高度
     * @return 完整的图片链接
     */
    public static String toPicUrl(String relativePath, int w, int h) {
        // For example, w=200 and h=100 append "@200w_100h_1l".
        String extra = String.format("@%sw_%sh_1l", w, h);
        return toPicUrl(relativePath) + extra;
    }

    /**
     * 生成完整的图片链接
     *
     * @param relativePath 相对路径
     * @param w            宽度
     * @return 完整的图片链接
     */
    public static String toPicUrl(String relativePath, int w) {
        // For example, w=200 appends "@200w_0l".
        String extra = String.format("@%sw_0l", w);
        return toPicUrl(relativePath) + extra;
    }

    public static String toRoundCornerRectPicUrl(String relativePath, int w, int h) {
        // For example, 200 by 100 appends "@200w_100h_5-2ci".
        String extra = String.format("@%sw_%sh_%s-2ci", w, h, 5);
        return toPicUrl(relativePath) + extra;
    }

    public static String toRoundCornerSquarePicUrl(String relativePath, int w, int h) {
        // For example, 200 by 100 appends "@200w_100h_1e_1c_10-2ci".
        String extra = String.format("@%sw_%sh_1e_1c_%s-2ci", w, h, 10);
        return toPicUrl(relativePath) + extra;
    }

    public static String toCirclePicUrl(String relativePath) {
        String picUrl = relativePath;
        if (!TextUtils.isEmpty(relativePath)) {
            // Absolute URLs get "@4096-1ci.png" appended directly. Relative paths get the same
            // suffix after the prefix.
            if (relativePath.startsWith("http://") || relativePath.startsWith("https://")) {
                picUrl = new StringBuilder(relativePath)
                        .append("@4096-1ci.png")
                        .toString();
            } else {
                picUrl = new StringBuilder(Constant.WEB_FileUrl)
                        .append(relativePath)
                        .append("@4096-1ci.png")
                        .toString();
            }
        }
        return picUrl;
    }

    public static String toCirclePicUrl(String relativePath, int diameter) {
        // This is appended after the circle suffix. A diameter of 80 gives
        // "...@4096-1ci.png|80w_80h_1l.png".
        String extra = String.format("|%sw_%sh_1l.png", diameter, diameter);
        return toCirclePicUrl(relativePath) + extra;
    }
}
