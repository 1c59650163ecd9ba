/*
 * Request body for 4_10_3/updateCompanyGroup.do naming a group by id with a name and a
 * description; the constructor fixes the address.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class UpdateCompanyGroupRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /**
     * The id picks the group; name and description are stored as given, and any left unset stays
     * null.
     */
    private String groupId;
    private String groupName;
    private String groupDesc;

    public UpdateCompanyGroupRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateCompanyGroup.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }
}
