/*
 * Holds only MemberItem, an empty Serializable nested type with no fields.
 */
package com.meldevo.usercenter.item;

import java.io.Serializable;

/**
 * 单位成员列表内容
 */
public class MemberContent {

    public static class MemberItem implements Serializable {
    }
}
