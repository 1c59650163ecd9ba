/*
 * Manages a text field that can switch between the soft keyboard and an emoji panel. initView must
 * run first: it finds the extension area, the two toggle icons and the emoji container under the
 * given root view, inflates and fills the emoji menu, and registers the click, key and layout
 * listeners. Chosen emojis are inserted at the cursor as smiley spans. A global layout listener
 * shows the extension area while the root view is much shorter than the window. The host forwards
 * configuration changes and back presses to keep the extension area in step.
 */
package com.meldevo.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.meldevo.manager.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 和表情输入有关的
 */
public class InputMethodViewControll implements View.OnClickListener {

	private Context context;
	private EditText dynamic_content;
	private View v;

	/**
	 * Created on the first initView call and reused after that; processExtMenu needs it to exist
	 * before it attaches the menu listener.
	 */
	protected EaseEmojiconMenuBase emojiconMenu;
	private View mEmojiconImageView;
	private View mKeyboardImageView;
	private FrameLayout emojiconsContainerLayout;
	private View mExtLayout;

	public InputMethodViewControll(Context context, View v,
			EditText dynamic_content) {
		this.context = context;
		this.v = v;
		this.dynamic_content = dynamic_content;
	}

	public void initView() {
		mExtLayout = v.findViewById(R.id.layout_extend);
		mEmojiconImageView = v.findViewById(R.id.iv_face_normal);
		mKeyboardImageView = v.findViewById(R.id.iv_set_mode_keyboard);
		emojiconsContainerLayout = (FrameLayout) v
				.findViewById(R.id.layout_emojicon);
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		int defaultEmojiconGroupIndex = 0;
		ArrayList<EaseEmojiconGroupEntity> emojiconGroupList = null;
		if (emojiconMenu == null) {

			emojiconMenu = (EaseEmojiconMenu) layoutInflater.inflate(
					R.layout.ease_layout_emojicon_menu, null);
			// The index is always 0 here, so a fresh menu always gets the one default emoji group.
			if (defaultEmojiconGroupIndex == 0) {
				emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
				emojiconGroupList.add(new EaseEmojiconGroupEntity(
						R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas
								.getData())));
			}
			((EaseEmojiconMenu) emojiconMenu).init(emojiconGroupList);
		}
		emojiconsContainerLayout.addView(emojiconMenu);

		dynamic_content.setOnKeyListener(onKeyListener);
		dynamic_content.setOnClickListener(this);
		mEmojiconImageView.setOnClickListener(this);
		mKeyboardImageView.setOnClickListener(this);
		processExtMenu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dynamic_content:
			// Tapping the text field keeps the extension area but swaps the emoji panel for
			// keyboard mode, showing the face icon again.
			mExtLayout.setVisibility(View.VISIBLE);
			emojiconsContainerLayout.setVisibility(View.GONE);
			mEmojiconImageView.setVisibility(View.VISIBLE);
			mKeyboardImageView.setVisibility(View.GONE);
			break;
		case R.id.iv_face_normal:
			emojiconsContainerLayout.setVisibility(View.VISIBLE);
			mEmojiconImageView.setVisibility(View.GONE);
			mKeyboardImageView.setVisibility(View.VISIBLE);
			// The keyboard is hidden so the emoji panel can take its place below the field.
			hideImm();
			break;
		case R.id.iv_set_mode_keyboard:
			// The soft input is toggled rather than shown outright; refocusing the field
			// afterwards sends typed keys to it.
			toggleIMM();
			emojiconsContainerLayout.setVisibility(View.GONE);
			mEmojiconImageView.setVisibility(View.VISIBLE);
			mKeyboardImageView.setVisibility(View.GONE);
			dynamic_content.requestFocus();
			break;
		}
	}

	private void hideImm() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(dynamic_content.getWindowToken(), 0);
		}
	}

	private void toggleIMM() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Unlike hideImm, this uses the service without a null check.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Other keyboardHidden values leave the extension area unchanged. The face icon's listener
		// is set again after the visibility change.
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			mExtLayout.setVisibility(View.VISIBLE);
		} else if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			mExtLayout.setVisibility(View.GONE);
		}
		v.findViewById(R.id.iv_face_normal).setOnClickListener(this);
	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Returning false lets every key go on to the field's normal handling.
			return false;
		}
	};

	private void processExtMenu() {
		emojiconMenu
				.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

					@Override
					public void onExpressionClicked(EaseEmojicon emojicon) {
						// Big expressions are ignored, as are emojis with no text, so only small
						// text-backed emojis reach the field.
						if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
							if (emojicon.getEmojiText() != null) {
								insertEmotion(EaseSmileUtils.getSmiledText(
										context, emojicon.getEmojiText()));

							}
						}
					}

					@Override
					public void onDeleteImageClicked() {

						// The delete event is only sent when there is text, so pressing delete on
						// an empty field does nothing.
						if (!TextUtils.isEmpty(dynamic_content.getText())) {
							// simulated DEL key press
							KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,
									0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
							// Only the down event is sent.
							dynamic_content.dispatchKeyEvent(event);
						}
					}
				});

		v.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int acvitiyHeight = v.getRootView().getHeight();
						int rootHeight = v.getHeight();
						// Example: a 1920-pixel root and a 1100-pixel view leave a gap of 820, so
						// the keyboard counts as open. With a gap of 100 or less, the area is
						// hidden unless the emoji panel is showing, which keeps the panel up while
						// the keyboard is closed.
						if (acvitiyHeight - rootHeight > 100) {
							mExtLayout.setVisibility(View.VISIBLE);
						} else {
							if (InputMethodViewControll.this.emojiconsContainerLayout
									.getVisibility() != View.VISIBLE)
								mExtLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	private void insertEmotion(Spannable insertEmotion) {
		String oriContent = dynamic_content.getText().toString();
		// With no selection the start is -1, so the emoji is inserted at the start of the text.
		int index = Math.max(dynamic_content.getSelectionStart(), 0);
		StringBuilder sBuilder = new StringBuilder(oriContent);
		sBuilder.insert(index, insertEmotion);
		// The text is rebuilt from a plain string, which loses the existing spans, so the whole
		// string is run through getSmiledText again to restore every smiley.
		Spannable spannableString = EaseSmileUtils.getSmiledText(context,
				sBuilder.toString());
		dynamic_content.setText(spannableString);
		// Example: text "ab" with the cursor at 1 and an inserted text of length 4 puts the cursor
		// at 5, just after the emoji.
		dynamic_content.setSelection(index + insertEmotion.length());
	}

	public void onBackPressed() {
		// Does nothing when the extension area is hidden. When the face icon is visible, meaning
		// the emoji panel is not open, the host activity is finished; the context must be an
		// Activity for that cast.
		if (isExtInputMode()) {
			if (mEmojiconImageView.getVisibility() == View.VISIBLE) {
				((Activity) context).finish();
			}
			mExtLayout.setVisibility(View.GONE);
		}
	}

	private boolean isExtInputMode() {
		return mExtLayout.getVisibility() == View.VISIBLE;
	}
}
