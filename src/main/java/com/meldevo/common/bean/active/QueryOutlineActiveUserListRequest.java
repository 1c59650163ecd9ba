package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称

 * pageNum 字段描述 页码 是否需要加密 false 类型 int 备注

 * pageSize 字段描述 每页显示数 是否需要加密 false 类型 int 备注

 * userToken 字段描述 操作token 是否需要加密 true 类型 String 备注

 * outlineActiveId 字段描述 线下活动ID 是否需要加密 false 类型 String 备注

 * agree 字段描述 agree == 1 查询审核已经通过 agree==2 查询审核未通过 是否需要加密 false 类型 int 备注
 */
@EncryptRequest
public class QueryOutlineActiveUserListRequest extends IHttpRequest{

    /**
     * Only the token is marked for encryption.
     */
    @EncryptField
    private String userToken;
    private String outlineActiveId;
    private int pageNum;
    private int pageSize;
    /**
     * Per the table, 1 lists approved users and 2 lists unapproved ones; left unset, it is sent as
     * 0.
     */
    private int agree;

    public QueryOutlineActiveUserListRequest(){
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryOutlineActiveUserList.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }
}
