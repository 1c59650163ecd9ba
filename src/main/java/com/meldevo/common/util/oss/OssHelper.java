/*
 * Starts user picture uploads on a fixed pool of three threads, each as a PutObject under a fresh
 * name; newObjectName is shared with the common helper, which passes its own prefix.
 */
package com.meldevo.common.util.oss;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads users' pictures to the OSS endpoint, each under a new unique name.
 */
public class OssHelper {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static OssHelper newInstance() {
        return new OssHelper();
    }

    public void uploadFile(String path, PutObject.UploadListener listener) {
        EXECUTOR.execute(new PutObject(path, newObjectName("img_", path), listener));
    }

    static String newObjectName(String prefix, String path) {
        int dot = path.lastIndexOf('.');
        // "/a/pic.png" keeps ".png"; "/a.b/pic" or a path with no dot falls back to ".jpg", since
        // a dot before the last slash belongs to a folder name.
        String ext = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : ".jpg";
        return prefix + UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
