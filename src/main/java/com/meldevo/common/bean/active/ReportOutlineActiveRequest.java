package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称
 * userToken 字段描述 操作token 是否需要加密 true
 * 类型 String 备注
 *

 * outlineActiveId 字段描述 活动id 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class ReportOutlineActiveRequest extends IHttpRequest{

    /**
     * Only the token is marked for encryption; the activity id is sent unmarked.
     */
    @EncryptField
    private String userToken;
    private String outlineActiveId;

    public ReportOutlineActiveRequest(){
        // Under 2_00_4, like the add-group and delete requests.
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/reportOutlineActive.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }
}
