package com.meldevo.common.bean.message;

import com.meldevo.login.UserInfoItem;

/**
 * 企业群成员
 */
public class CompanyMemberInfo extends UserInfoItem {
}
