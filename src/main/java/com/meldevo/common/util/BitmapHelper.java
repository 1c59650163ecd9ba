/*
 * Loads a photo at reduced resolution and turns it upright using its EXIF orientation tag. A
 * bounds-only decode reads the size, and a sample size is chosen from the longer side against 900
 * px. A second decode loads the pixels as RGB_565. For 90, 180 or 270 degree tags, the bitmap is
 * rotated into a new one and the decoded one is recycled.
 */
package com.meldevo.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class BitmapHelper {


    /**
     * 将本地的图片按照一定比例进行压缩，并且根据原图选择适合的角度，并做了优化
     *
     * @param picFile
     * @return
     */
    public static Bitmap compressAndRotateBitmap(File picFile) {
        Bitmap resizedBitmap;
        //获取原图像的边长
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
        //根据最新原图计算新的边长
        final int width = options.outWidth;
        final int height = options.outHeight;
        int maxLength = width > height ? width : height;
        final int preferMaxLength = 900;

        if (maxLength > preferMaxLength) {
            // Truncated division: a 2000 px side gives 2, but 1700 gives 1, so the long side can
            // stay above 900.
            options.inSampleSize = maxLength / preferMaxLength;
        }
        options.inJustDecodeBounds = false;
        // Two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        resizedBitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);

        int degree = 0;

        // If EXIF cannot be read, the exception is printed and no rotation is applied; mirrored
        // orientation values also fall to 0.
        try {
            ExifInterface exif = new ExifInterface(picFile.getAbsolutePath());
            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SoftReference<Bitmap> rotatedBitmap;

        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(
                    resizedBitmap, 0, 0, resizedBitmap.getWidth(),
                    resizedBitmap.getHeight(), m, true);
            // In this branch the returned bitmap is always the rotated copy, so the decoded one is
            // freed right away.
            resizedBitmap.recycle();
            resizedBitmap = rotated;
            rotatedBitmap = new SoftReference<Bitmap>(resizedBitmap);
            System.gc();
        } else {
            rotatedBitmap = new SoftReference<Bitmap>(resizedBitmap);
        }
        return resizedBitmap;
    }

}
