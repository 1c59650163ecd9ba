/*
 * Carries the extension payload of a system message as one flat set of optional fields that
 * different message kinds fill in part: sender details, company and group names, activity,
 * question and job references, rich-link data and a nested company. Only richMsgAskPermission and
 * command can be changed after construction; every other field is read-only here and stays null
 * unless filled.
 */
package com.meldevo.common.bean.message;

import com.meldevo.usercenter.item.CompanyContent.CompanyItem;
import java.io.Serializable;
import java.util.List;

/**
 * 系统消息扩展属性 "dataMap" 的内容
 */
public class DataMap implements Serializable {
    private String companyName;
    private String companyId;
    private String content;
    private String groupName;
    private String fromNickname;
    private String fromUserId;
    private String fromPortraitUrl;
    private String fromReportPosition;
    private String activeName;
    private String nickname;
    private String status;
    private String keyMsg;
    /**
     * getKeyList returns this list itself, not a copy, so a change made through it is seen by
     * every holder of this DataMap.
     */
    private List<String> keyList;
    private String jobPositionName;
    private String jobPositionId;
    private String outlineActiveId;
    private String questionId;
    private String answerId;
    /**
     * Start of the rich-link fields (title, date, link, image, permission flag); only the
     * permission flag has a setter, so a caller can adjust it without replacing the map.
     */
    private String richTitle;
    private String richMsgDate;
    private String richUrl;
    private String richImg;
    private String richMsgAskPermission;
    private String command;
    /**
     * Java serialization of a DataMap with this set also needs CompanyItem to be Serializable, or
     * writeObject throws NotSerializableException.
     */
    private CompanyItem companyVo;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContent() {
        return content;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromPortraitUrl() {
        return fromPortraitUrl;
    }

    public String getFromReportPosition() {
        return fromReportPosition;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    public String getKeyMsg() {
        return keyMsg;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public String getJobPositionName() {
        return jobPositionName;
    }

    public String getJobPositionId() {
        return jobPositionId;
    }

    public String getOutlineActiveId() {
        return outlineActiveId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getRichTitle() {
        return richTitle;
    }

    public String getRichMsgDate() {
        return richMsgDate;
    }

    public String getRichUrl() {
        return richUrl;
    }

    public String getRichImg() {
        return richImg;
    }

    public String getRichMsgAskPermission() {
        return richMsgAskPermission;
    }

    public void setRichMsgAskPermission(String richMsgAskPermission) {
        this.richMsgAskPermission = richMsgAskPermission;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public CompanyItem getCompanyVo() {
        return companyVo;
    }
}
