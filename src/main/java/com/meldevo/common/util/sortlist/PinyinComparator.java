package com.meldevo.common.util.sortlist;

import com.meldevo.usercenter.item.MemberItem;

import java.util.Comparator;

/**
 * Orders members by their index letter (held in nickname once the list is filled): "@" first,
 * "#" last, the letters alphabetically between.
 */
public class PinyinComparator implements Comparator<MemberItem> {

    @Override
    public int compare(MemberItem o1, MemberItem o2) {
        String l1 = o1.getNickname() == null ? "#" : o1.getNickname();
        String l2 = o2.getNickname() == null ? "#" : o2.getNickname();
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        }
        if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }
}
