// Stand-in for the IM UI kit's emoji text helper (the kit is not available): shows each emoji word
// of the built-in set as its picture.
package com.easemob.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.model.EaseDefaultEmojiconDatas;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String s = spannable.toString();
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            String key = emojicon.getEmojiText();
            for (int at = s.indexOf(key); at >= 0; at = s.indexOf(key, at + key.length())) {
                Drawable drawable = context.getResources().getDrawable(emojicon.getIcon());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), at, at + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
