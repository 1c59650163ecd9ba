package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称
 * userToken 字段描述 操作token 是否需要加密 true 类型 String 备注
 *

 * outlineActiveId 字段描述 线下活动id，必须发送者强相关 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class DeleteOutlineActiveRequest extends IHttpRequest{

    /**
     * Only the token is marked for encryption; the activity id is sent unmarked.
     */
    @EncryptField
    private String userToken;
    /**
     * Per the table, the activity must belong to the sender.
     */
    private String outlineActiveId;

    public DeleteOutlineActiveRequest(){
        // This endpoint is under 2_00_4, unlike the 2_00_2 info and list requests.
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/deleteOutlineActive.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }
}
