package com.meldevo.common.bean.UnitSystem;

/**
 * The department request of the work platform, under the name GroupSystemActivity imports.
 */
public class GetDepartmentByCompanyIdRequest extends com.meldevo.common.bean.workplatform.GetDepartmentByCompanyIdRequest {
}
