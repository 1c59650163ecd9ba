/*
 * Uploads each photo of a list through the OSS helper. A photo is sent either as its original
 * file, when it asks for that, or as a JPEG re-encoded into the uploading cache directory, with
 * the original as the fallback if writing the cache fails. Per-photo UploadListener adapters
 * forward progress, success and failure to the RecordUploadListener with the photo's index. A
 * success counter shared within one call fires the whole-list callback once all photos have
 * succeeded. The listener field is read when each callback runs, not copied at call time.
 */
package com.meldevo.common.util;

import android.graphics.Bitmap;

import com.photoselector.model.PhotoModel;
import com.meldevo.common.util.oss.OssHelper;
import com.meldevo.common.util.oss.PutObject;
import com.meldevo.manager.Constant;
import com.renneza.util.LogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUploader {
    private static final String TAG = ImageUploader.class.getSimpleName();
    private static final boolean DEBUG = true;
    private OssHelper ossHelper = OssHelper.newInstance();
    private RecordUploadListener recordUploadListener;

    public RecordUploadListener getRecordUploadListener() {
        return recordUploadListener;
    }

    public void setRecordUploadListener(RecordUploadListener recordUploadListener) {
        this.recordUploadListener = recordUploadListener;
    }

    private void upload1by1() {
    }

    /**
     * Starts every upload inside the loop and returns without waiting. A null or empty list
     * produces no callbacks at all.
     */
    public void uploadImageList(final List<PhotoModel> toUploadList) {
        LogHelper.v(TAG, "--- uploadImageList ");
        if (toUploadList == null || toUploadList.isEmpty()) {
            return;
        }
        final int toUploadSize = toUploadList.size();
        // Photos are read from this snapshot, so each index matches the photo's position in the
        // caller's list at the time of the call.
        final List<PhotoModel> uploadingList = new ArrayList<>();
        uploadingList.addAll(toUploadList);
        // Example with four photos: the fourth success takes the counter to 4 and fires
        // onRecordUploadSuccess. A single failure leaves the count below 4, so the whole-list
        // callback never fires for this call.
        final AtomicInteger callSuccessCount = new AtomicInteger();
        for (int i = 0; i < toUploadSize; i++) {
            final int uploadingIndex = i;
            final PhotoModel photoModel = uploadingList.get(i);

            PutObject.UploadListener uploadListener = new PutObject.UploadListener() {

                @Override
                public void onUploadingListener(long currentSize, long totalSize) {
                    // Progress sizes are ignored; only the uploading index is reported.
                    if (recordUploadListener != null) {
                        recordUploadListener.onRecordUploading(uploadingIndex);
                    }

                }

                @Override
                public void onSuccessListener(String uploadFilePath, String onServerName) {
                    // This counter belongs to this call only. The whole-list callback fires when
                    // it equals this call's list size.
                    final int currentSuccessCount = callSuccessCount.incrementAndGet();
                    if (recordUploadListener != null) {
                        recordUploadListener.onOneItemOfRecordUploadSuccess(uploadingIndex, photoModel,
                                onServerName);
                    }
                    if (currentSuccessCount == toUploadSize) {
                        LogHelper.v(TAG, "--- 图片列表上传成功");
                        if (recordUploadListener != null) {
                            recordUploadListener.onRecordUploadSuccess();
                        }
                    }
                    // Only a cache copy differs from the original path, so only that copy is
                    // deleted; photos uploaded as originals keep their file.
                    if (!photoModel.getOriginalPath().equals(uploadFilePath)) {
                        File tempFile = new File(uploadFilePath);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }

                @Override
                public void onFailListener(String uploadFilePath) {
                    // No index or photo is passed, and the cache copy, if any, stays on disk.
                    if (recordUploadListener != null) {
                        recordUploadListener.onRecordUploadFail();
                    }
                }
            };
            File originalFile = new File(photoModel.getOriginalPath());
            Bitmap bitmap = BitmapHelper.compressAndRotateBitmap(originalFile);
            // Original uploads skip the cache entirely, so their success never deletes a file.
            if (photoModel.isToUploadOriginalImg()) {
                ossHelper.uploadFile(photoModel.getOriginalPath(), uploadListener);
            } else {
                // The name depends only on the original's absolute path, so repeat uploads of one
                // photo overwrite the same cache file.
                File cacheFile = new File(Constant.APP_UPLOADING_DIR, getFilenameForKey(originalFile
                        .getAbsolutePath()));
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                boolean hasException = false;
                try {
                    if (cacheFile.createNewFile()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                        try {
                            // JPEG quality is 85 out of 100; finally closes the stream even if
                            // compress throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    hasException = true;
                    e.printStackTrace();
                } catch (IOException e) {
                    hasException = true;
                    e.printStackTrace();
                }
                // Only an IOException while creating or writing the cache falls back to the
                // original file.
                if (hasException) {
                    ossHelper.uploadFile(photoModel.getOriginalPath(), uploadListener);
                } else {
                    ossHelper.uploadFile(cacheFile.getAbsolutePath(), uploadListener);
                }
            }
        }
    }

    /**
     * 在缓存文件夹中生成文件名
     */
    public static String getFilenameForKey(final String key) {
        String localFilename;
        // The key is split at length / 2 and the decimal hash codes of both halves are joined.
        // Example: "abcd" splits into "ab" and "cd", hashing to 3105 and 3169, so the name is
        // "31053169"; for an odd length the second half gets the extra character.
        int firstHalfLength = key.length() / 2;
        localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    public interface RecordUploadListener {
        public void onRecordUploading(int uploadingIndex);

        public void onRecordUploadSuccess();

        public void onOneItemOfRecordUploadSuccess(int uploadedIndex, PhotoModel photoModel,
                                                   String onServerName);

        public void onRecordUploadFail();
    }

}
