/*
 * Requests base data from getBaseInfro.do, sending only version, with no token and no encryption
 * mark.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.manager.Constant;

/**
 * 获取基础数据（代码表、通用配置）；version 为本地已保存的版本
 */
public class GetBaseInfroRequest extends IHttpRequest {
    private String version;

    public GetBaseInfroRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/getBaseInfro.do";
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
