/*
 * Holds the parameters for checking an outline-active report: the caller's token, the active id
 * and the id of the user being checked. The endpoint URL is fixed in the constructor, and callers
 * fill in the parameters through the setters.
 */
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

 * checkUserId 字段描述 审核人id（被审核人id） 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class CheckOutlineActiveReportRequest extends IHttpRequest{

    @EncryptField
    private String userToken;
    private String outlineActiveId;
    private String checkUserId;

    public CheckOutlineActiveReportRequest(){
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/checkOutlineActiveReport.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }
}
