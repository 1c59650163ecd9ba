/*
 * Response type for updating a company department. It returns the updated department in the same
 * shape as the save response, an AdminDepartmentMap.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

@EncryptRequest
public class UpdateCompanyDepartmentResponse extends RequestReponse{
    /**
     * The field name follows the save response's spelling, so both responses expose the same
     * accessor names.
     */
    private AdminDepartmentMap comapnyDepartMentMap;

    public AdminDepartmentMap getComapnyDepartMentMap() {
        return comapnyDepartMentMap;
    }

    public void setComapnyDepartMentMap(AdminDepartmentMap comapnyDepartMentMap) {
        this.comapnyDepartMentMap = comapnyDepartMentMap;
    }
}
