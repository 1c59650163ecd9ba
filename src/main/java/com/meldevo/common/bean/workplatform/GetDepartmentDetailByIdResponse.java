/*
 * Response body with two lists of the same type, SubYouthCompanyDepartment: members and
 * subDepartments. Either list may be null if it was never set.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

import java.util.List;

public class GetDepartmentDetailByIdResponse extends RequestReponse {
    private List<SubYouthCompanyDepartment> members;
    /**
     * The field is named subDepartments, but its accessors use the name
     * subYouthCompanyDepartments. Code that binds by field name and code that binds by property
     * name therefore see different names.
     */
    private List<SubYouthCompanyDepartment> subDepartments;

    public List<SubYouthCompanyDepartment> getMembers() {
        return members;
    }

    public void setMembers(List<SubYouthCompanyDepartment> members) {
        this.members = members;
    }

    public List<SubYouthCompanyDepartment> getSubYouthCompanyDepartments() {
        return subDepartments;
    }

    public void setSubYouthCompanyDepartments(List<SubYouthCompanyDepartment> subYouthCompanyDepartments) {
        this.subDepartments = subYouthCompanyDepartments;
    }
}
