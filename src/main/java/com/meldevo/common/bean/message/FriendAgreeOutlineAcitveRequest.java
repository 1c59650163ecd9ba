/*
 * Request approving a field activation for a company, posted to the endpoint fixed in the
 * constructor. It holds the user token, the only field tagged for encryption, together with the
 * activation id and the company id; each field has a plain getter and setter.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 同意外勤激活请求
 * 
 *
 */
@EncryptRequest
public class FriendAgreeOutlineAcitveRequest extends IHttpRequest {

    /**
     *  用户token
     */
    @EncryptField
    private String userToken;

    /**
     *  外勤激活id
     */
    private String outlineActiveId;
    /**
     *  当前激活公司id
     */
    private String companyId;
    
    
    
    public FriendAgreeOutlineAcitveRequest(){
        // The path names a company-side action and uses a different versioned segment from the
        // friend requests.
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/companyAgreeOutlineAcitve.do";
    }
    
    
    
    public String getUserToken() {
        return userToken;
    }
    
    
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
    
    
    public String getOutlineActiveId() {
        return outlineActiveId;
    }
    
    
    public void setOutlineActiveId(String outlineActiveId) {
        this.outlineActiveId = outlineActiveId;
    }
    
    
    public String getCompanyId() {
        return companyId;
    }
    
    
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    
    

}
