/*
 * Base-data reply holding update, version and two lists, each read through getters with no
 * setters.
 */
package com.meldevo.common.bean.login;

import com.meldevo.common.bean.BaseInfro;
import com.meldevo.common.bean.Config;
import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**
 * 基础数据：update 为 true 时 codeList 为新版本的代码表
 */
public class GetBaseInfroResponse extends RequestReponse {
    /**
     * A primitive, so a reply without this flag reads as false.
     */
    private boolean update;
    private String version;
    /**
     * Getters return the lists themselves, so changes a caller makes show in this response.
     */
    private ArrayList<BaseInfro> codeList;
    private ArrayList<Config> commonConfigList;

    public boolean isUpdate() {
        return update;
    }

    public String getVersion() {
        return version;
    }

    public ArrayList<BaseInfro> getCodeList() {
        return codeList;
    }

    public ArrayList<Config> getCommonConfigList() {
        return commonConfigList;
    }
}
