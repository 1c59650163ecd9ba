/*
 * Database row linking a huanxinId to user id, nickname and portrait; huanxinId is the primary
 * key, so there is one row per id.
 */
package com.meldevo.common.bean.message;

import com.renneza.db.DatabaseField;
import com.renneza.db.DatabaseTable;

/**
 * 环信用户的扩展信息表（由 DBHelper 建表）
 */
@DatabaseTable
public class EaseUserExInfo {
    @DatabaseField(isPrimaryKey = true)
    private String huanxinId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String portraitUrl;
}
