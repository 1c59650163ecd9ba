// Stand-in for the UI kit's contact entity (the kit is not available), with the profile fields
// the app keeps for each contact.
package com.easemob.easeui.domain;

import com.easemob.util.HanziToPinyin;

import java.util.List;

public class EaseUser {
    private final String username;
    private String nickName;
    private String userId;
    private String headFilePath;
    private String remark;
    private int sex;
    private String memberNo;

    public EaseUser(String username) {
        this.username = username;
    }

    /** The IM account name. */
    public String getUsername() {
        return username;
    }

    /** The name shown: the nickname, else the account name. */
    public String getNick() {
        return nickName != null && nickName.length() > 0 ? nickName : username;
    }

    /** Upper-case first letter of the shown name's pinyin, or "#". */
    public String getInitialLetter() {
        String nick = getNick();
        if (nick == null || nick.length() == 0) {
            return "#";
        }
        List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(nick.substring(0, 1));
        char letter = Character.toUpperCase(tokens.get(0).target.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadFilePath() {
        return headFilePath;
    }

    public void setHeadFilePath(String headFilePath) {
        this.headFilePath = headFilePath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    @Override
    public String toString() {
        return getNick();
    }
}
