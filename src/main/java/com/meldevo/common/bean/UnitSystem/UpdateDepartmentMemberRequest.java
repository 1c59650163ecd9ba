/*
 * Holds one member's details for the department member endpoints: the constructor points at the
 * update address, and since url is public and has a setter in the base class, a caller can point
 * the same body at another endpoint before sending it.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * Edits a department member. A new member (empty id) is sent to saveDepartmentMember.do by the caller through setUrl.
 */
@EncryptRequest
public class UpdateDepartmentMemberRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /**
     * Nothing in this class reads this id or changes url from it; choosing the address for an
     * empty id is left to the caller.
     */
    private String departmentMemberId;
    /**
     * Kept as a string, not a number, so no range or ordering is checked here.
     */
    private String order;
    private String departmentId;
    private String companyId;
    private String phone;
    private String position;
    private String realName;
    private String sex;

    public UpdateDepartmentMemberRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/updateDepartmentMember.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setDepartmentMemberId(String departmentMemberId) {
        this.departmentMemberId = departmentMemberId;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
