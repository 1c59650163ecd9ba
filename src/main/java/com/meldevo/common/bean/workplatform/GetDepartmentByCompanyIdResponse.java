/*
 * Response body that nests a DepartmentsMap, which in turn holds a YouthDepartmentMap, so readers
 * must null-check both levels.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;

public class GetDepartmentByCompanyIdResponse extends RequestReponse {

    private DepartmentsMap departmentsMap;


    public void setDepartmentsMap(DepartmentsMap departmentsMap) {
        this.departmentsMap = departmentsMap;
    }

    public DepartmentsMap getDepartmentsMap() {
        return departmentsMap;
    }
}
