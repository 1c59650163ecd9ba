/*
 * Sends one company's tag value to the updateCompanyTag endpoint; the constructor fixes the
 * address and the setters supply token, companyId and companyTag, each a plain string.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 更新企业TAG
 */
@EncryptRequest
public class UpdateCompanyTagRequest extends IHttpRequest {
    @EncryptField
    private String userToken;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private String companyId;
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String companyTag;
    public void setCompanyTag(String companyTag) {
        this.companyTag = companyTag;
    }

    /**
     * The path is concatenated without adding a slash, so the base address must supply it.
     */
    public UpdateCompanyTagRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateCompanyTag.do";
    }

}
