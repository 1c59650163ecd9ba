/*
 * Reply to a department detail query that adds two lists to the base result and messages: the
 * department's members and its sub-departments, each left null if the reply omits it.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.MemberItem;
import java.util.ArrayList;

public class GetDepartmentDetailByIdReponse extends RequestReponse {

    private ArrayList<MemberItem> members;
    private ArrayList<AdminDepartmentMap> subDepartments;

    public ArrayList<MemberItem> getMembers() {
        return members;
    }

    public ArrayList<AdminDepartmentMap> getSubDepartments() {
        return subDepartments;
    }
}
