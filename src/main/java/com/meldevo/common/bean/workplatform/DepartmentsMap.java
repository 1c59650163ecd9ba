/*
 * Wrapper that holds a single YouthDepartmentMap. The map stays null until setYouthDepartmentMap
 * is called, and the getter returns the same object that was set.
 */
package com.meldevo.common.bean.workplatform;

public class DepartmentsMap {
    private YouthDepartmentMap youthDepartmentMap;

    public void setYouthDepartmentMap(YouthDepartmentMap youthDepartmentMap) {
        this.youthDepartmentMap = youthDepartmentMap;
    }

    public YouthDepartmentMap getYouthDepartmentMap() {
        return youthDepartmentMap;
    }
}
