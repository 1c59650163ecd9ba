package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称
 * userToken 字段描述 操作token 是否需要加密 true 类型 String 备注
 *

 * outlineActiveId 字段描述 活动Id 是否需要加密 false 类型 String 备注

 * reportUserId 字段描述 报名用户id 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class DeleteOutlineActiveReportUserRequest extends IHttpRequest{

    /**
     * Only the token is marked for encryption; both ids are sent unmarked.
     */
    @EncryptField
    private String userToken;
    private String outlineActiveId;
    /**
     * The id of the registered user to remove from the activity given by outlineActiveId.
     */
    private String reportUserId;

    public DeleteOutlineActiveReportUserRequest(){
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/deleteOutlineActiveReportUser.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }
}
