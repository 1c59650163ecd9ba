package com.renneza.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes and removal of folders (the cache folders of the settings screen).
 */
public class FileUtil {

    /** Total bytes of the files under dir; 0 for a missing dir. */
    public static double getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        double size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /** e.g. 512 gives "512B", 2048 gives "2.00KB", 3*1024*1024 gives "3.00MB". */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        DecimalFormat df = new DecimalFormat("0.00");
        if (size >= gb) {
            return df.format((double) size / gb) + "GB";
        } else if (size >= mb) {
            return df.format((double) size / mb) + "MB";
        } else if (size >= kb) {
            return df.format((double) size / kb) + "KB";
        }
        return size + "B";
    }

    /** Deletes the folder at path with everything in it. */
    public static void delFolder(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    delFolder(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
