// Stand-in for the IM UI kit's chat input (the kit is not available): an input bar (the default one
// or the caller's) above an emoji panel that its emoji button opens; text sent goes to
// ChatInputMenuListener.onSendMessage.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenu;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.List;

public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        /**
         * This stub never calls this method, since its bar has no press-to-speak button; the kit's
         * input bar passes that button's touches here.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private EaseChatPrimaryMenuBase primaryMenu;
    private FrameLayout emojiconContainer;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The input bar to use instead of the default; set before init. */
    public void setCustomPrimaryMenu(EaseChatPrimaryMenuBase customPrimaryMenu) {
        primaryMenu = customPrimaryMenu;
    }

    public EaseChatPrimaryMenuBase getPrimaryMenu() {
        return primaryMenu;
    }

    /** Builds the bar and the emoji panel; null groups give the built-in emojis. */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        removeAllViews();
        if (primaryMenu == null) {
            primaryMenu = new EaseChatPrimaryMenu(getContext());
        }
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emojiconContainer = new FrameLayout(getContext());
        emojiconContainer.setVisibility(GONE);
        EaseEmojiconMenu emojiconMenu = new EaseEmojiconMenu(getContext());
        emojiconMenu.init(emojiconGroupList);
        emojiconContainer.addView(emojiconMenu);
        addView(emojiconContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        primaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleEmojiconClicked() {
                if (emojiconContainer.getVisibility() == VISIBLE) {
                    hideExtendMenuContainer();
                } else {
                    emojiconContainer.setVisibility(VISIBLE);
                }
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                } else {
                    primaryMenu.onEmojiconInputEvent(EaseSmileUtils.getSmiledText(getContext(), emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                primaryMenu.onEmojiconDeleteEvent();
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void hideExtendMenuContainer() {
        if (emojiconContainer != null) {
            emojiconContainer.setVisibility(GONE);
        }
        if (primaryMenu != null) {
            primaryMenu.onExtendMenuContainerHide();
        }
    }

    /** Back closes an open emoji panel first: false when it did so. */
    public boolean onBackPressed() {
        if (emojiconContainer != null && emojiconContainer.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }
}
