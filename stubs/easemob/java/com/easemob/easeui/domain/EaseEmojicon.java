// Stand-in for the IM UI kit's emoji (the kit is not available): an icon and the text that stands
// for it in a message.
package com.easemob.easeui.domain;

public class EaseEmojicon {
    public enum Type {NORMAL, BIG_EXPRESSION}

    private final int icon;
    private final String emojiText;
    private final Type type;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = Type.NORMAL;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }
}
