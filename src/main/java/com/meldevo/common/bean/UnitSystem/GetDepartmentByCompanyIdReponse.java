/*
 * Response type for the departments of a company. Its payload sits one level down, under
 * departmentsMap and then youthDepartmentMap.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

@EncryptRequest
public class GetDepartmentByCompanyIdReponse extends RequestReponse {

    private DepartmentsMap departmentsMap;

    public DepartmentsMap getDepartmentsMap() {
        return departmentsMap;
    }

    public void setDepartmentsMap(DepartmentsMap departmentsMap) {
        this.departmentsMap = departmentsMap;
    }
}
