/*
 * Request bean for a cadre statistics summary over an area and a date range. Unlike the list
 * requests it has no paging fields. Each filter has both a getter and a setter, so a caller can
 * read the current filter back.
 */
package com.meldevo.common.bean.user.statistics;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 团干部统计汇总请求（单位、青年汇总由调用方 setUrl）
 */
@EncryptRequest
public class QueryCadreStatisticsRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    private String areaId;
    private String areaType;
    /**
     * Dates are plain Strings, and no format is enforced here.
     */
    private String startDate;
    private String endDate;

    public QueryCadreStatisticsRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/queryCadreStatistics.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
