/*
 * A GridView that reports a tap on empty space, meaning no item is under the finger, to an
 * OnTouchBlankPositionListener. Touches on items get normal GridView handling. A touch that starts
 * on blank space counts as a tap only if it is released within 250 ms and moves no more than 100
 * times densty pixels on either axis. Without a listener, every event goes straight to GridView.
 */
package com.meldevo.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renneza.util.UIUtil;

/**
 * 
 *空白区域点击
 */
public class CustomGridView extends GridView {
	
	private OnTouchBlankPositionListener mTouchBlankPosListener; 
	
	public interface OnTouchBlankPositionListener{ 
		/**  
		 * 当空白区域被点击时触发 
		 */
		void onTouchClick(); 
	}
	
	/**
	 * True from a blank-area down until the 250 ms timer, a cancel or a large move clears it.
	 */
	private boolean isClick;
	
	Runnable mTimerForUpEvent = new Runnable() {
		
		@Override
		public void run() {
			isClick = false;
		}
	};
	
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		densty = UIUtil.getDensity(context);
	} 

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		densty = UIUtil.getDensity(context);
	} 


	public CustomGridView(Context context) { 
		super(context);
		densty = UIUtil.getDensity(context);
	} 
	
	private float mTouchY;
	private float mTouchX;
	private float moveX;
	private float moveY;
	private double densty;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		boolean consumed = false; 
		if (mTouchBlankPosListener != null) { 
			// A disabled view still consumes touches when clickable or long-clickable, as View
			// does, but reports nothing.
			if (!isEnabled()) {  
				return isClickable() || isLongClickable(); 
			} 
			
			final int action = event.getActionMasked();
			final float x = event.getX();
			final float y = event.getY();
			
			final int position = pointToPosition((int) x, (int) y); 
		  
			// 触摸点落在子项上时按常规处理
			if (position != AdapterView.INVALID_POSITION) {
				if (action == MotionEvent.ACTION_DOWN)
					isClick = false;
				return super.onTouchEvent(event);
			}else
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					
					isClick = true;
					mTouchX = x;
					mTouchY = y;
					
					postDelayed(mTimerForUpEvent, 250);
					break;
				case MotionEvent.ACTION_CANCEL:
					isClick = false;
					removeCallbacks(mTimerForUpEvent);
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = (int) event.getX();
					moveY = (int) event.getY();
					// With densty 2 the limit is 200 pixels; beyond it the gesture no longer
					// counts as a tap.
					if(Math.abs(moveX - mTouchX) > 100 * densty || Math.abs(moveY - mTouchY) > 100 * densty){
						isClick = false;
						removeCallbacks(mTimerForUpEvent);
					}
					break;
				case MotionEvent.ACTION_UP:
					moveX = (int) event.getX();
					moveY = (int) event.getY();
					if(Math.abs(moveX - mTouchX) > 100 * densty || Math.abs(moveY - mTouchY) > 100 * densty){
						removeCallbacks(mTimerForUpEvent);
						break;
					}
					removeCallbacks(mTimerForUpEvent);
					
					// The up event is passed on only after the listener runs; every other up event
					// reaches the same super call at the end.
					if(isClick){
						mTouchBlankPosListener.onTouchClick();
						return super.onTouchEvent(event);
					}else break;
				default:
					break;
				
				
				}
			
		} 
		
		consumed = super.onTouchEvent(event); 

		return consumed; 
	} 

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) { 
		this.mTouchBlankPosListener = listener; 
	} 

}
