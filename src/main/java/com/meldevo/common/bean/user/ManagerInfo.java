/*
 * Read-only holder for a company manager's name.
 */
package com.meldevo.common.bean.user;

import java.io.Serializable;

/**
 * 单位管理员
 */
public class ManagerInfo implements Serializable {
	private String managerName;

	public String getManagerName() {
		return managerName;
	}
}
