/*
 * Response body that holds a List of FareCollectionItem entries under the name userList. The list
 * stays null until setUserList is called.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.activity.item.FareCollectionItem;
import com.meldevo.common.bean.RequestReponse;

import java.util.List;

public class FareCollectionResponse extends RequestReponse {
    private List<FareCollectionItem> userList;

    public List<FareCollectionItem> getUserList() {
        return userList;
    }

    public void setUserList(List<FareCollectionItem> userList) {
        this.userList = userList;
    }
}
