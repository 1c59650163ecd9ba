/*
 * Read-only model of one timeline entry. It declares getters only, so nothing in the class assigns
 * its fields, and it implements Serializable so an entry can be passed whole. The int fields type,
 * identityType, hasUrl and urlCanSkip read as 0 when never filled. None of the codes listed in the
 * field comments uses 0.
 */
package com.meldevo.common.bean.dynamic;

import java.io.Serializable;

/**
 * A timeline (动态) entry.
 */
public class Timeline implements Serializable {

    private String id;
    /** 6 long text, 7 shared article */
    private int type;
    /** posted as 1 user, 2 company, 3 committee */
    private int identityType;
    private String content;
    /**
     * createTime is kept as the received text; no parsing happens here.
     */
    private String createTime;
    private String companyId;
    private String companyName;
    private String logoUrl;
    /**
     * companyId, companyName, logoUrl and committeeName are plain fields; the class ties none of
     * them to a particular identityType.
     */
    private String committeeName;
    /** picture addresses joined by commas */
    private String sourceUrl;
    /** 1 when content holds url */
    private int hasUrl;
    private String url;
    /** 1 when url may be opened */
    private int urlCanSkip;
    /**
     * The article fields are plain strings beside content; nothing in the class links them to type
     * 7.
     */
    private String articleId;
    private String articleTitle;
    private String articleCover;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCommitteeName() {
        return committeeName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getHasUrl() {
        return hasUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlCanSkip() {
        return urlCanSkip;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleCover() {
        return articleCover;
    }
}
