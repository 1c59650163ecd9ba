/*
 * Renders small bitmaps for inline use. generateTag draws a string onto a transparent bitmap sized
 * to fit it. generateTaga draws a drawable resource, scaled to fit with its aspect ratio kept and
 * centred, onto a white canvas of the given size.
 */
package com.meldevo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class AtHelper {

	private static final String TAG = AtHelper.class.getSimpleName();
	
	public static Bitmap generateTag(String text, float textSize, int lineHeight, int textColor) {
		Paint mTxtPaint = new Paint();
		mTxtPaint.setAntiAlias(true);
		mTxtPaint.setTextSize(textSize);
		mTxtPaint.setColor(textColor);
		// The bitmap is the measured text width by the ascent-to-descent height, both truncated to
		// int; empty text gives width 0, which createBitmap does not accept.
		float textLength = mTxtPaint.measureText(text);
		Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.ascent;

		int height = (int) textHeight;
		Bitmap bitmap = Bitmap.createBitmap((int) textLength, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint mBgPaint = new Paint();
		mBgPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0, 0, textLength, height, mBgPaint);
		// The baseline is about the text height minus the font's bottom; e.g. ascent -15, descent
		// 4, bottom 5 gives 9 + 9.5 - 5 = 13.5.
		float tagStartY = height / 2 + textHeight / 2 - fontMetrics.bottom;
		canvas.drawText(text, 0, tagStartY, mTxtPaint);
		return bitmap;
	}

	public static Bitmap generateTaga(Context context, int drawableId, int width, int height){
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		Bitmap foregroundBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		// A non-positive width falls back to the drawable's own width; height is used as given.
		if(width <= 0){
			width = foregroundBitmap.getWidth();
		}
		Log.d(TAG, "---- height " + height + " width " + width);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		//向画布中绘制矩形
		canvas.drawRect(0, 0, width, height, paint);

		//准备前景方块及将要在画布上绘制的矩形
		Rect srcRect = new Rect(0, 0, foregroundBitmap.getWidth(), foregroundBitmap.getHeight());
		float widthScale = (float)foregroundBitmap.getWidth() / width;
		float heightScale = (float)foregroundBitmap.getHeight() / height;
		// Dividing by the larger ratio makes the image fit both sides and leaves a band on the
		// other; e.g. a 200x100 image in 100x100 gives ratios 2 and 1, so it is drawn 100x50 from
		// y 25.
		float scale = widthScale > heightScale ? widthScale : heightScale;
		float desWidth = foregroundBitmap.getWidth() / scale;
		float desHeight = foregroundBitmap.getHeight() / scale;
		int desStartX = (int) ((width - desWidth) / 2);
		int desStartY = (int) ((height - desHeight) / 2);
		Rect desRect = new Rect(desStartX, desStartY, (int)(desStartX + desWidth), (int)(desStartY + desHeight));
		
		//向画布上绘制前景方块
		canvas.drawBitmap(foregroundBitmap, srcRect, desRect , paint);
		return bitmap;
	}
}
