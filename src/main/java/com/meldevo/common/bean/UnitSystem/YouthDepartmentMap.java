/*
 * Holds the top youth department of a company: its id, level, name, organization type, a has-sub
 * flag kept as text, its members, and its sub-departments. It is the payload DepartmentsMap wraps.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.usercenter.item.MemberItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this object also serializes both lists, so AdminDepartmentMap and MemberItem must be
 * Serializable as well.
 */
public class YouthDepartmentMap implements Serializable {
    private String id;
    private String hasSub;
    private String departmentLevel;
    private String departmentName;
    /**
     * The children are AdminDepartmentMap objects, not YouthDepartmentMap. They have no
     * sub-department list of their own, so this type describes only one level of nesting.
     */
    private ArrayList<AdminDepartmentMap> subYouthCompanyDepartments;
    /**
     * These are the members of this top department itself; each child department holds its own
     * members list.
     */
    private ArrayList<MemberItem> members;
    /**
     * organizationType is a String, like the same field on AdminDepartmentMap.
     */
    private String organizationType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<AdminDepartmentMap> getSubYouthCompanyDepartments() {
        return subYouthCompanyDepartments;
    }

    public void setSubYouthCompanyDepartments(ArrayList<AdminDepartmentMap> subYouthCompanyDepartments) {
        this.subYouthCompanyDepartments = subYouthCompanyDepartments;
    }

    public String getHasSub() {
        return hasSub;
    }

    public void setHasSub(String hasSub) {
        this.hasSub = hasSub;
    }

    public String getDepartmentLevel() {
        return departmentLevel;
    }

    public void setDepartmentLevel(String departmentLevel) {
        this.departmentLevel = departmentLevel;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public ArrayList<MemberItem> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberItem> members) {
        this.members = members;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }
}
