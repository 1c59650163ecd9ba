package com.meldevo.common.bean.dynamic;

import java.io.Serializable;

public class MarqueeAdvertise implements Serializable {

    private String picPath;
    /** opened when the ad is tapped; may be empty */
    private String url;

    public String getPicPath() {
        return picPath;
    }

    public String getUrl() {
        return url;
    }
}
