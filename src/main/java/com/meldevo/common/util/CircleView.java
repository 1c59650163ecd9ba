/*
 * Draws a percentage ring: a filled circle, then a pie sector from 12 o'clock clockwise for
 * mpercent out of 100. An inner circle in the same colour covers all of the sector but a
 * colorWidth-wide ring, and the value is drawn as centred white text. setPercent counts mpercent
 * up from 0 on a background thread and redraws each step; animGeneration lets a newer call stop an
 * older count.
 */
package com.meldevo.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldevo.manager.R;

public class CircleView extends View {
	private int mpercent;
	private int totalpercent=100;
	private int sectorColor;
	private int circleColor;
	private float mCenterTextSize;
	private float mRadius;
	private float colorWidth;
	private float x,y;
	private int width,height;
	private volatile int animGeneration;
	/**
	 * The one-argument constructor calls super directly. The attribute defaults below
	 * apply only through the two- and three-argument constructors.
	 */
	public CircleView(Context context) {
		super(context,null);
	}
	
	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults are raw pixel values (ring width 30, text size 20, radius 100), and the percent
		// starts at 0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, defStyle, 0);
		colorWidth = a.getDimension(R.styleable.CircleView_colorWidth, 30);
		mpercent = a.getInteger(R.styleable.CircleView_percent,0);
		sectorColor= a.getColor(R.styleable.CircleView_sectorColor, 0xffafb4db);
		circleColor= a.getColor(R.styleable.CircleView_circleColor, 0xff6950a1);
		mCenterTextSize = a.getDimensionPixelSize(R.styleable.CircleView_centerTextSize, 20);
		mRadius = a.getDimensionPixelSize(R.styleable.CircleView_circleRadius,100);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mesureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int mesureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int mesureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int mesureHeight = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY/EXACTLY takes the given size. Any other mode pair sizes the view from mRadius.
		// Radius comes from width alone.
		if(mesureModeWidth==MeasureSpec.EXACTLY && mesureModeHeight==MeasureSpec.EXACTLY){
			mRadius = mesureWidth/2;
			x=mesureWidth/2;
			y=mesureHeight/2;
			width = mesureWidth;
			height = mesureHeight;
		}
		else{
			// Otherwise the view is a square of 2 * mRadius centred at (mRadius, mRadius); the
			// default radius 100 gives 200x200.
			width = (int) mRadius*2;
			height = (int) mRadius*2;
			x= mRadius;
			y=mRadius;
			
		}
		setMeasuredDimension(width,height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer math: 25 gives 25 * 360 / 100 = 90 degrees. Start angle 270 is the top, since
		// canvas angles run clockwise from 3 o'clock.
		int EndAngle = mpercent*360/totalpercent;
		//大圆
		Paint bigpaint=new Paint();
		bigpaint.setAntiAlias(true);
		bigpaint.setColor(circleColor);
		canvas.drawCircle(x, y, mRadius, bigpaint);
		//扇形
		Paint sectorpaint=new Paint();
		sectorpaint.setAntiAlias(true);
		sectorpaint.setColor(sectorColor);
		RectF rect= new RectF(0, 0, width, height);
		canvas.drawArc(rect, 270, EndAngle, true, sectorpaint);

		//小圆
		Paint smallpaint=new Paint();
		smallpaint.setAntiAlias(true);
		smallpaint.setColor(circleColor);
		canvas.drawCircle(x, y, mRadius-colorWidth, smallpaint);
		
		//文字
		Paint textpaint=new Paint();
		String text=mpercent+"%";
		textpaint.setTextSize(mCenterTextSize);
		float textlength=textpaint.measureText(text);
		textpaint.setColor(Color.WHITE);
		// x is centred by the measured width; y is the baseline, so the text sits just above
		// centre.
		canvas.drawText(text, x-textlength/2, y, textpaint);


	}
	public void setPercent(int percent){
		setCurPercent(percent);
	}
	// Animates the displayed percentage from 0 up to the given value
	private void setCurPercent(final int percent){
		// mpercent holds the target until the thread's first step, about 3 ms later, sets it to 0.
		mpercent = percent;
		// Each call bumps the volatile counter; a running thread that sees a newer value returns,
		// so only the latest call keeps counting.
		final int generation = ++animGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int sleepTime = 1;
				// The sleep grows by 2 ms every 20 steps: steps 0 to 19 wait 3 ms and 20 to 39
				// wait 5 ms, so counting to 100 takes about 713 ms.
				for (int i = 0; i <= percent; i++) {
					if (i % 20 == 0) {
						sleepTime += 2;
					}
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (generation != animGeneration) {
						return;
					}
					mpercent = i;
					// postInvalidate, because this runs off the UI thread.
					postInvalidate();
				}
			}
		}).start();
	}
}
