// Stand-in for the IM UI kit's built-in emoji set (the kit is not available): each emoji is a
// bracketed word in the text and a small face picture on screen.
package com.easemob.easeui.model;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseEmojicon;

public class EaseDefaultEmojiconDatas {
    private static final EaseEmojicon[] DATA = {
            new EaseEmojicon(R.drawable.ee_1, "[微笑]"),
            new EaseEmojicon(R.drawable.ee_2, "[开心]"),
            new EaseEmojicon(R.drawable.ee_3, "[惊讶]"),
            new EaseEmojicon(R.drawable.ee_4, "[无语]"),
            new EaseEmojicon(R.drawable.ee_5, "[得意]"),
            new EaseEmojicon(R.drawable.ee_6, "[难过]"),
            new EaseEmojicon(R.drawable.ee_7, "[大笑]"),
            new EaseEmojicon(R.drawable.ee_8, "[发呆]"),
    };

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}
