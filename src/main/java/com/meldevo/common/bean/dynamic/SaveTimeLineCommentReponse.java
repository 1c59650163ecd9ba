/*
 * Holds a single Comment as the body of a RequestReponse, readable through getCommentMap and null
 * until set.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

@EncryptRequest
public class SaveTimeLineCommentReponse extends RequestReponse {
    private Comment commentMap;

    public Comment getCommentMap() {
        return commentMap;
    }

    public void setCommentMap(Comment commentMap) {
        this.commentMap = commentMap;
    }
}
