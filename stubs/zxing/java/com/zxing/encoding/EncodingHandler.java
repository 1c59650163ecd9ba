// Stand-in for com.zxing.encoding.EncodingHandler (the zxing scanner module's QR encoder): encodes
// text with zxing core into a square black-on-white android Bitmap, optionally with a picture in
// the middle.
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class EncodingHandler {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private EncodingHandler() {
    }

    public static Bitmap createQRCode(String content, int size) throws WriterException {
        return encode(content, size, ErrorCorrectionLevel.M);
    }

    /** The picture covers the middle fifth of the code; high error correction keeps it readable. */
    public static Bitmap createQRCode(String content, int size, Bitmap logo) throws WriterException {
        Bitmap code = encode(content, size, ErrorCorrectionLevel.H);
        if (logo != null) {
            int side = code.getWidth() / 5;
            int left = (code.getWidth() - side) / 2;
            new Canvas(code).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        }
        return code;
    }

    private static Bitmap encode(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // at least size wide; wider when the code needs more modules than size pixels
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
