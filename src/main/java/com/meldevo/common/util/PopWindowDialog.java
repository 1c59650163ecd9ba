/*
 * Builds a full-screen dialog with a transparent background that lists icon-and-label menu rows,
 * separated by one-pixel dividers, and reports which row was tapped. The constructor records the
 * longest label length plus one and builds the dialog once. refreshView can run again later to
 * rebuild every row, adding unread dots and widening the dividers. Tapping a row passes its index
 * to the listener and then dismisses the dialog. Tapping the content outside the rows, or
 * cancelling, also dismisses it.
 */
package com.meldevo.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevo.manager.R;
import com.renneza.util.UIUtil;

public class PopWindowDialog {
	private Context context;
	private int[] drawables;
	String[] strings;
	/**
	 * Longest label length plus one, used by refreshView to size the dividers at 24dp per
	 * character.
	 */
	private int length = 0;
	
	/**
	 * The strings must not be null, or the loop throws. With no labels, length ends as 1. For
	 * labels "Scan" and "Add friend" the longest is 10, so length becomes 11.
	 */
	public PopWindowDialog(Context context,int[]drawables,String[] strings) {
		this.context = context;
		this.drawables = drawables;
		this.strings = strings;
		for (String string : strings) {
			if (length < string.length()) {
				length = string.length();
			}
		}
		length ++;
		initView();
	}
	/**
	 * Created once in initView and reused by show, dismiss and every refresh.
	 */
	Dialog mDialog;
	private PopDialogListenser popDialogListenser; 
	
	public void setPopDialogListenser(PopDialogListenser popDialogListenser) {
		this.popDialogListenser = popDialogListenser;
	}
	
	/**
	 * Called with no arguments from the constructor, so unreadCounts is empty and the first build shows no
	 * unread dots.
	 */
	private void initView(int... unreadCounts) {
		// 获取screenView视图
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dynamicfilter, null);
		// 创建Dialog实例
		mDialog = new Dialog(context, R.style.MessageTopMenuAdd);
		mDialog.setContentView(contentView);
		mDialog.getWindow().setWindowAnimations(R.style.dialog_anim);
		// A cancel also goes through dismiss, so every way of closing ends in the same dismissed
		// state.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mDialog.dismiss();
			}
		});
		Window win = mDialog.getWindow();
		win.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams params = win.getAttributes();
		// Falls back to fresh params so the gravity and the full-screen size below can always be
		// applied.
		if (params == null) {
			params = new WindowManager.LayoutParams();
		}
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);
		refreshView(unreadCounts);
		// The row TextViews take their own clicks, so this handler only fires for taps on the
		// content view outside the rows.
		contentView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 如果触摸位置在窗口外面则销毁
				mDialog.dismiss();
			}
		});
	}
	
	/**
	 * 刷新菜单项,unreadCounts中大于0的项显示未读红点
	 */
	public void refreshView(int... unreadCounts) {
		// Divider width is 24dp per character. For example, length 5 at density 2 gives 240px,
		// plus another 24dp (48px) if any unreadCounts entry is nonzero. The += narrows the double back to
		// int.
		int width = (int) (length * 24*UIUtil.getDensity(context));
		for (int i : unreadCounts) {
			if (i != 0) {
				width +=  24.0*UIUtil.getDensity(context);
				break;
			}
		}
		// Removing all views first lets repeated refreshes rebuild the rows instead of appending
		// duplicates.
		LinearLayout line = (LinearLayout) mDialog.findViewById(R.id.dialogcontain);
		line.removeAllViews();
		// The row count comes from drawables.length. If strings is shorter than drawables,
		// strings[i] throws an out-of-range exception.
		for (int i = 0; i < drawables.length; i++) {
			TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.popdialog_text, null);
			text.setText(strings[i]);
			// If a drawable resource is missing, the stack trace is printed and the row is still
			// added, with its text only.
			try {
				Drawable draw = context.getResources().getDrawable(drawables[i]);
				if (draw != null) {
					Drawable dotDrawable = null;
					// A dot is shown only when unreadCounts has exactly one entry per drawable and that
					// entry is above 0. A negative entry still widens the dividers but shows no
					// dot.
					if (unreadCounts.length == drawables.length && unreadCounts[i] > 0) {
						dotDrawable = context.getResources().getDrawable(
								com.easemob.easeui.R.drawable.ease_unread_dot);
						if (dotDrawable != null) {
							dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(),
									dotDrawable.getMinimumHeight());
						}
					}
					draw.setBounds(0, 0, draw.getMinimumWidth(),
							draw.getMinimumHeight());
					text.setCompoundDrawables(draw, null, dotDrawable, null);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			line.addView(text);
			// Dividers go only between rows, so n rows get n-1 dividers.
			if (i != drawables.length -1) {
				View v = new View(context);
				v.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
				v.setBackgroundResource(R.color.divider);
				line.addView(v);
			}
			// Copies the loop index into a final local so that each listener reports its own row.
			final int x = i;
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popDialogListenser!=null) {
						popDialogListenser.clickitem(x);
					}
					dismissDialog();
				}
			});
		}
	}
	
	
	/**
	 * 显示
	 */
	public void showDialog() {
		mDialog.show();
	}
	
	
	public void dismissDialog() {
		mDialog.dismiss();
	}
	
	public interface PopDialogListenser {
		public void clickitem(int id);
	}
}
