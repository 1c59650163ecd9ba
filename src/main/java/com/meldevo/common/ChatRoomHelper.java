/*
 * Stores and reads a single joined chat-room id in a private SharedPreferences file held by the
 * application instance. Saving overwrites any earlier id. Reading falls back to the default passed
 * to getString when nothing has been saved.
 */
package com.meldevo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldevo.TTJApplication;

public class ChatRoomHelper {
    private static final String CHAT_ROOM = "chat_room";
    private static final String CHAT_ROOM_ID = "chat_room_id";

    /**
     * Only static access is intended; the private constructor blocks instances.
     */
    private ChatRoomHelper(){

    }

    public static void saveChatRoomId(String chatRoomId){
        SharedPreferences sp = TTJApplication.getInstance().getSharedPreferences(CHAT_ROOM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHAT_ROOM_ID, chatRoomId);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static String getJoinedChatRoomId(){
        return TTJApplication.getInstance().getSharedPreferences(CHAT_ROOM, Context.MODE_PRIVATE).getString(CHAT_ROOM_ID,"");
    }
}
