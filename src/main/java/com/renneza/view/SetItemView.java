/*
 * Base settings row: a vertical LinearLayout that inflates item_set into itself and exposes its
 * icon and more image views to subclasses. The two-argument constructor calls initAttr and then
 * initView, so XML values (title, more image, enable, left icon, bottom divider) are in fields
 * before the views are built. The one-argument constructor skips initAttr and uses the field
 * defaults. Subclasses override both hooks, call super first, then fill the stub_import ViewStub
 * with their own layout. These hooks run inside this constructor, before subclass field
 * initializers have run.
 */
package com.renneza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneza.R;

public class SetItemView extends LinearLayout {

	private final static String TAG = SetItemView.class.getSimpleName();
	private final static boolean DEBUG = true;

	protected ImageView mIconImageView;
	protected ImageView mMoreImageView;

	private String mTitle;
	private TextView mTitleTextView;
	private View mDivider;

	private Drawable mMoreDrawable;
	private boolean mIsShowBottomDivider = true;
	private boolean mEnable = true;
	private RelativeLayout mItemLayout;
	private Drawable drawableleft;
	private Context mContext;
	public SetItemView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public SetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initAttr(attrs);
		initView(context);
	}

	protected void initView(Context context) {

		setOrientation(LinearLayout.VERTICAL);

		// An enabled row is clickable as a whole and keeps focus from reaching its children. A
		// disabled row is neither clickable nor enabled, and its title is disabled further down.
		if (mEnable) {
			setClickable(true);
			setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			setEnabled(true);
		} else {
			setClickable(false);
			setEnabled(false);
		}

		// Keeps a background given in XML, which the LinearLayout constructor has already applied,
		// and falls back to white only when there is none.
		if (this.getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}

		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as the root, inflate attaches item_set and returns the row itself, so the
		// lookups below search its newly added children.
		View view = factory.inflate(R.layout.item_set, this);
		mItemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
		mIconImageView = (ImageView) view.findViewById(R.id.img_icon);
		mMoreImageView = (ImageView) view.findViewById(R.id.img_more);

		mTitleTextView = (TextView) view.findViewById(R.id.txtView_title);
		mDivider = view.findViewById(R.id.view_divider);

		mTitleTextView.setText(mTitle);

		if (null != drawableleft) {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager mWm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			mWm.getDefaultDisplay().getMetrics(metric);
			// Gives 16 dp of right padding in pixels; for example, density 2.0 gives 32 px, and
			// the int cast drops any fraction.
			int padding = (int) (16 * metric.density);
			mIconImageView.setImageDrawable(drawableleft);
			mIconImageView.setPadding(0, 0, padding, 0);
		}

		if (mMoreDrawable != null) {
			mMoreImageView.setImageDrawable(mMoreDrawable);
		}

		if (!mEnable) {
			mTitleTextView.setEnabled(false);
		}

		if (mIsShowBottomDivider) {
			mDivider.setVisibility(View.VISIBLE);
		} else {
			mDivider.setVisibility(View.GONE);
		}

	}

	protected void initAttr(AttributeSet attrs) {

		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.SetItemView);


		mTitle = ta.getString(R.styleable.SetItemView_title);

		mMoreDrawable = ta.getDrawable(R.styleable.SetItemView_more_img);
		mEnable = ta.getBoolean(R.styleable.SetItemView_enable, true);

		drawableleft = ta.getDrawable(R.styleable.SetItemView_drawable_left_icon);

		mIsShowBottomDivider = ta.getBoolean(R.styleable.SetItemView_bottom_divider_show, true);

		ta.recycle();

	}

	public void setTitle(String title) {
		mTitle = title;
		mTitleTextView.setText(mTitle);
	}

	/**
	 * Unlike initView, this clears the padding when the drawable is null, so removing the icon
	 * also removes its gap. It uses the context saved in the constructor.
	 */
	public void setDrawableleft(Drawable drawable) {
		drawableleft = drawable;
		mIconImageView.setImageDrawable(drawableleft);
		if (null != drawableleft) {
			DisplayMetrics metric = new DisplayMetrics();
			WindowManager mWm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			mWm.getDefaultDisplay().getMetrics(metric);
			int padding = (int) (16 * metric.density);
			mIconImageView.setPadding(0, 0, padding, 0);
		}else {
			mIconImageView.setPadding(0, 0, 0, 0);
		}
	}


}
