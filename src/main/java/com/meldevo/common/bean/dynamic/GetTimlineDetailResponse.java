/*
 * Wraps one TimelineMap as a RequestReponse body; the field has package access, so same-package
 * code can also reach it directly.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

@EncryptRequest
public class GetTimlineDetailResponse extends RequestReponse {

    TimelineMap dateMap;

    public TimelineMap getDateMap() {
        return dateMap;
    }

    public void setDateMap(TimelineMap dateMap) {
        this.dateMap = dateMap;
    }
}
