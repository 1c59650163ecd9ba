package com.meldevo.common.bean.workplatform;

import java.util.List;

/**
 * A plain holder, not a RequestReponse, for one department. Its sub-departments and its members
 * are both lists of SubYouthCompanyDepartment.
 */
public class YouthDepartmentMap {
	private String id;
	private List<SubYouthCompanyDepartment> subYouthCompanyDepartments;
	/**
	 * hasSub, departmentLevel and organizationType are ints that stay 0 until set. The two lists
	 * stay null, not empty, until set.
	 */
	private int hasSub;
	private int departmentLevel;
	private String departmentName;
	private List<SubYouthCompanyDepartment> members;
	private int organizationType;
	/**
	 * @param id the id to setId
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param subYouthCompanyDepartments the subYouthCompanyDepartments to setSubYouthCompanyDepartments
	 */
	public void setSubYouthCompanyDepartments(
			List<SubYouthCompanyDepartment> subYouthCompanyDepartments) {
		this.subYouthCompanyDepartments = subYouthCompanyDepartments;
	}
	/**
	 * @return the subYouthCompanyDepartments
	 */
	public List<SubYouthCompanyDepartment> getSubYouthCompanyDepartments() {
		// Returns the stored list itself, so the caller's changes show up here. The same is true
		// of getMembers.
		return subYouthCompanyDepartments;
	}
	/** 
	 * @param hasSub the hasSub to setHasSub
	 */
	public void setHasSub(int hasSub) {
		this.hasSub = hasSub;
	}
	/**
	 * @return the hasSub
	 */
	public int getHasSub() {
		return hasSub;
	}
	/**
	 * @param departmentLevel the departmentLevel to setDepartmentLevel
	 */
	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}
	/**
	 * @return the departmentLevel
	 */
	public int getDepartmentLevel() {
		return departmentLevel;
	}
	/**
	 * @param departmentName the departmentName to setDepartmentName
	 */
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	/**
	 * @return the departmentName
	 */
	public String getDepartmentName() {
		return departmentName;
	}
	/**
	 * @param members the members to setMembers
	 */
	public void setMembers(List<SubYouthCompanyDepartment> members) {
		this.members = members;
	}
	/**
	 * @return the members
	 */
	public List<SubYouthCompanyDepartment> getMembers() {
		return members;
	}
	/**
	 * @return the organizationType
	 */
	public int getOrganizationType() {
		return organizationType;
	}
	/**
	 * @param organizationType the organizationType to setOrganizationType
	 */
	public void setOrganizationType(int organizationType) {
		this.organizationType = organizationType;
	}
	
}
