package com.meldevo.common.bean.active;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 参数名称
 * userToken 字段描述 操作token 是否需要加密 true
 * 类型 String 备注
 *
 * pageNum 字段描述 页码 是否需要加密 false 类型 int 备注

 * pageSize 字段描述 每页显示数 是否需要加密 false 类型 int 备注

 * cityCode 字段描述 所在市查询条件 是否需要加密 false 类型 String 备注

 * startTime 字段描述 开始时间查询条件 是否需要加密 false 类型 String 备注
 *
 * provinceCode 所在省id
 * identityType 身份类型（0学生 1社会人士）
 */
@EncryptRequest
public class QueryOutlineActiveListRequest extends IHttpRequest {

    /**
     * getPageNum is the only getter, so the page can be read back from the request.
     */
    public int getPageNum() {
        return pageNum;
    }

    @EncryptField
    private String userToken;
    /**
     * Paging ints default to 0 unless set.
     */
    private int pageNum;
    private int pageSize;
    private String cityCode;
    /**
     * A String here, unlike the int in CreateOutlineAcitveRequest; per the table "0" is student
     * and "1" is other people.
     */
    private String identityType;
    /**
     * provinceCode and identityType are filters, listed at the end of the table.
     */
    private String provinceCode;
    /**
     * The table calls this the start-time filter.
     */
    private String startTime;

    public QueryOutlineActiveListRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/queryOutlineActiveList.do";
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
