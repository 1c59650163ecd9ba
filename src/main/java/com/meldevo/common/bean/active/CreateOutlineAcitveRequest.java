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

 * sex 字段描述 性别 是否需要加密 false 类型 String 备注

 * activeName 字段描述 活动名称 是否需要加密 false 类型 String 备注

 * activeCover 字段描述 活动封面图 是否需要加密 false 类型 String 备注

 * startTime 字段描述 开始时间 是否需要加密 false 类型 String 备注

 * endTime 字段描述 结束时间 是否需要加密 false 类型 String 备注

 * cityCode 字段描述 所在市编码 是否需要加密 false 类型 String 备注

 * activeType 字段描述 活动类型：0或空 公开 1 保密 是否需要加密 false 类型 int 备注

 * identityType 字段描述 身份类型：0 学生 1社会人士 2 其它 是否需要加密 false 类型 int 备注

 * activePics 字段描述 活动图片（多张图片以,分割） 是否需要加密 false 类型 String 备注

 * companyIds 字段描述 邀请公司 是否需要加密 false 类型 String 备注 多个id以,分割

 * friendIds 字段描述 邀请用户 是否需要加密 false 类型 String 备注 多个id以,分割
 * latitude 字段描述 用户当前的纬度 是否需要加密 false 类型 String 备注
 * longitude 字段描述 用户当前的经度 是否需要加密 false 类型 String 备注
 * address 字段描述 活动地址详细信息 是否需要加密 false 类型 String 备注
 */
@EncryptRequest
public class CreateOutlineAcitveRequest extends IHttpRequest{

    @EncryptField
    private String userToken;
    private String sex;
    private String activeName;
    private String activeCover;
    private String startTime;
    private String endTime;
    /**
     * provinceCode, description and activeFee have setters but no row in the parameter table.
     */
    private String provinceCode;
    private String cityCode;
    /**
     * An int defaults to 0, which the table reads as public, so an activity never set to 1 goes
     * out as public.
     */
    private int activeType;
    /**
     * Also defaults to 0, which the table lists as student; 1 and 2 must be set explicitly.
     */
    private int identityType;
    /**
     * activePics, companyIds and friendIds are comma-joined strings, for example "12,34" for two
     * ids.
     */
    private String activePics;
    private String companyIds;
    private String friendIds;
    private String description;
    private String activeFee;
    /**
     * Latitude and longitude are strings, so the caller formats the coordinates before setting
     * them.
     */
    private String latitude;
    private String longitude;
    private String address;
    public CreateOutlineAcitveRequest(){
        // Keep the path spelled exactly as written; it shares the class name's spelling.
        url = Constant.WEB_BASE_ADDRESS + "2_00_2/createOutlineAcitve.do";
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveCover(String activeCover) {
        this.activeCover = activeCover;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActiveFee(String activeFee) {
        this.activeFee = activeFee;
    }

    public void setActivePics(String activePics) {
        this.activePics = activePics;
    }

    public void setFriendIds(String friendIds) {
        this.friendIds = friendIds;
    }

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
    }
}
