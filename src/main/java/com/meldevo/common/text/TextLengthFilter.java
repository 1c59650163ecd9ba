/*
 * Input filter that caps text at mMax chars, cutting insertions short and showing a toast with the
 * limit once no room is left.
 */
package com.meldevo.common.text;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class TextLengthFilter implements InputFilter {
	private final int mMax;
	private Context context;
	public TextLengthFilter(int max,Context context) {
		mMax = max;
		this.context = context;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Room left after the replaced range is removed; e.g. max 10, existing length 8, replacing
		// 2 chars gives keep = 10 - 6 = 4.
		int keep = mMax - (dest.length() - (dend - dstart));

		if (keep <= 0) {
			Toast.makeText(context, "字数不能超过"+mMax, Toast.LENGTH_SHORT).show();
			return "";
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
			keep += start;
			// Never splits a surrogate pair at the cut; if that leaves nothing, nothing is
			// inserted.
			if (
				Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					return "";
				}
			}
			return source.subSequence(start, keep);
		}
	}

	/**
	 * @return the maximum length enforced by this input filter
	 */
	public int getMax() {
		return mMax;
	}
}
