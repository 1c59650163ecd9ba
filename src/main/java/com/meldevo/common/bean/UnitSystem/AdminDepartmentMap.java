/*
 * Holds one department node as received from the server. It carries an id, a department level and
 * name, an organization type, the top department id, a has-sub flag kept as text, and its member
 * list. It is Serializable, so it can be passed as a whole object.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.usercenter.item.MemberItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object also serializes the member list, so MemberItem must be
 * Serializable too, or writing fails at runtime.
 */
public class AdminDepartmentMap implements Serializable {
    private String id;
    /**
     * This flag is a String, not a boolean, so callers must compare its text value.
     */
    private String hasSub;
    private String departmentLevel;
    private String departmentName;
    /**
     * The members are held directly on the department. A null list and an empty list are both
     * possible, and the two mean different things.
     */
    private ArrayList<MemberItem> members;
    private String organizationType;
    private String topDepartmentId; //顶级部门id

    public String getTopDepartmentId() {
        return topDepartmentId;
    }

    public void setTopDepartmentId(String topDepartmentId) {
        this.topDepartmentId = topDepartmentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
