/*
 * A plain serializable holder of one shared item (title, text, image URL, link URL and share
 * type), with a getter and setter for each field. No field is checked or given a default beyond
 * Java's own.
 */
package com.meldevo.message;

import java.io.Serializable;

/**
 * 分享到聊天的内容（以 Gson 放进消息）；shareType 4 = 链接
 */
public class ZYShareParams implements Serializable {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    /**
     * An int, so 0 when never set. Only 4 is given a meaning in the class comment.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
