package com.meldevo.common.util.oss;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads shared pictures (company logos and photos) to the OSS endpoint, each under a new unique
 * name.
 */
public class CommonOssHelper {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static CommonOssHelper newInstance() {
        return new CommonOssHelper();
    }

    public void uploadFile(String path, PutObject.UploadListener listener) {
        EXECUTOR.execute(new PutObject(path, OssHelper.newObjectName("common_", path), listener));
    }
}
