/*
 * Stores this device's chat settings in a private preferences file; the only setting so far is
 * whether a new message plays a sound.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings of this device.
 */
public class DemoModel {
    private static final String PREFS = "easemob_settings";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";

    private final SharedPreferences prefs;

    public DemoModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 新消息是否响铃，默认响铃 */
    public boolean getSettingMsgSound() {
        // With no saved value the answer is true.
        return prefs.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean enabled) {
        // apply updates the preferences at once and writes to disk in the background.
        prefs.edit().putBoolean(KEY_MSG_SOUND, enabled).apply();
    }
}
