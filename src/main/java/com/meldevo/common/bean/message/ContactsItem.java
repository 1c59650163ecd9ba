/*
 * Subclass of UserInfoItem that adds no fields or behaviour beyond two private constants.
 */
package com.meldevo.common.bean.message;

import com.meldevo.login.UserInfoItem;

public class ContactsItem extends UserInfoItem{
    
    private static final boolean DEBUG = true;
    private static final String TAG = ContactsItem.class.getSimpleName();
}
