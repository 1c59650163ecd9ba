package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称
 * pageNum 字段描述 页码 是否需要加密 false 类型 int 备注
 *

 * pageSize 字段描述 每页显示数 是否需要加密 false 类型 int 备注

 * userToken 字段描述 操作token 是否需要加密 true 类型 String 备注
 * theUserId 被访用户编号 默认本人
 */
@EncryptRequest
public class QueryMyReportedOutlineActiveRequest extends IHttpRequest{

    /**
     * Both paging ints default to 0 unless set.
     */
    private int pageNum;
    private int pageSize;
    @EncryptField
    private String userToken;
    /**
     * Per the table, this defaults to the requesting user when left unset.
     */
    private String theUserId;

    public QueryMyReportedOutlineActiveRequest(){
        // The path names joined activities, although the class name says reported.
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryUserJoinedOutlineActive.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTheUserId(String theUserId) {
        this.theUserId = theUserId;
    }
}
