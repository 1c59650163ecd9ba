/*
 * Chat conversation subclass that adds a selection flag, so lists can mark conversations as
 * checked. Each constructor passes its arguments straight to the matching EMConversation
 * constructor; the flag starts false.
 */
package com.meldevo.common.bean.message;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 继承EMConversation，添加是否被选中的标识
 * 
 *
 */
public class EMConversationCheckable extends EMConversation {
    
    /**
     * Protected, so subclasses can read or set it without going through the accessors.
     */
    protected boolean isChecked = false;
    
    
    public EMConversationCheckable(String username, boolean isGroup) {
        super(username, isGroup);
    }
    
    public EMConversationCheckable(String userName){
        super(userName);
    }
    
    public EMConversationCheckable(String username, List<EMMessage> messages, EMConversationType emConversationType, Long lastMsgTime){
        super(username, messages, emConversationType, lastMsgTime);
    }


    /**
     * 当前会话是否被选中
     * @return
     */
    public boolean isChecked() {
        return isChecked;
    }
    
    /**
     * 设置当前会话选中状态
     * @param isChecked
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    

}
