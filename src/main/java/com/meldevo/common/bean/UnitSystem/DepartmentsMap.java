/*
 * Wraps a single YouthDepartmentMap under the departmentsMap field of
 * GetDepartmentByCompanyIdReponse. Unlike the map it holds, it does not implement Serializable.
 */
package com.meldevo.common.bean.UnitSystem;

public class DepartmentsMap {
    private YouthDepartmentMap youthDepartmentMap;

    public YouthDepartmentMap getYouthDepartmentMap() {
        return youthDepartmentMap;
    }

    public void setYouthDepartmentMap(YouthDepartmentMap youthDepartmentMap) {
        this.youthDepartmentMap = youthDepartmentMap;
    }
}
