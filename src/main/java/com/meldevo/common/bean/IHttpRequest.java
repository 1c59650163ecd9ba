package com.meldevo.common.bean;

/**
 * Base of every request body. Subclasses set url in their constructors; the url is not part of
 * the JSON body (transient).
 */
public class IHttpRequest {

    public transient String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
