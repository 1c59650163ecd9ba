/*
 * Response type for saving a department member. It returns the saved member as a single
 * MemberItem.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.usercenter.item.MemberItem;

@EncryptRequest
public class SaveDepartmentMemberReponse extends RequestReponse {

    // 成员信息
    private MemberItem memberMap;

    public MemberItem getMemberMap() {
        return memberMap;
    }

    public void setMemberMap(MemberItem memberMap) {
        this.memberMap = memberMap;
    }

}
