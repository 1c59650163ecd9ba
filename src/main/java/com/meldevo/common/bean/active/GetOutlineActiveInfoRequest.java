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

 * outlineActiveId 字段描述 线下活动ID 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class GetOutlineActiveInfoRequest extends IHttpRequest{

    /**
     * Only the token is marked for encryption; the activity id is sent unmarked.
     */
    @EncryptField
    private String userToken;
    private String outlineActiveId;

    public GetOutlineActiveInfoRequest(){
        // Pairs with GetOutlineActiveInfoResponse, which carries the activity, its companies and
        // its group.
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/getOutlineActiveInfo.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }
}
