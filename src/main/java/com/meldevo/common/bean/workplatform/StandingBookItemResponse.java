/*
 * Response bean holding a list of modules, each a ModuleList with an id and a name.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import java.util.List;

/**
 * 台账模块列表响应
 */
public class StandingBookItemResponse extends RequestReponse {
	private List<ModuleList> moduleList;

	public List<ModuleList> getModuleList() {
		return moduleList;
	}

	/**
	 * As a non-static inner class, each ModuleList needs an enclosing StandingBookItemResponse
	 * instance to be created.
	 */
	public class ModuleList {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		/** 以 id 判等，列表按 id 查找、移除模块。 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof ModuleList)) {
				return false;
			}
			String other = ((ModuleList) o).id;
			// For example, modules with id "5" and names "A" and "B" are equal, and two modules
			// with null ids are equal. hashCode returns 0 for a null id to stay consistent with
			// this.
			return id == null ? other == null : id.equals(other);
		}

		@Override
		public int hashCode() {
			return id == null ? 0 : id.hashCode();
		}
	}
}
