// Stand-in for the IM UI kit's user lookup (the kit is not available): the app's demo layer names
// where contacts come from (setUserProfileProvider); unknown users give null.
package com.easemob.easeui.utils;

import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;

public class EaseUserUtils {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUserProfileProvider provider;

    public static void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        provider = userProfileProvider;
    }

    public static EaseUser getUserInfo(String username) {
        return provider == null || username == null ? null : provider.getUser(username);
    }

    /** Shows the user's nickname, or his IM name when he is unknown. */
    public static void setUserNickName(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        textView.setText(user != null ? user.getNick() : username);
    }
}
