/*
 * Orders MemberItem objects by title: equal titles tie, "@" sorts before any other title, "#"
 * after any other, and the rest use String.compareTo.
 */
package com.meldevo.usercenter.adapter;

import com.meldevo.usercenter.item.MemberItem;

import java.util.Comparator;

public class TitleComparator implements Comparator<MemberItem> {

	@Override
	public int compare(MemberItem arg0, MemberItem arg1) {
		if (arg0.getTitle().equals(arg1.getTitle())) {
			return 0;
		} else if (arg0.getTitle().equals("@") || arg1.getTitle().equals("#")) {
			return -1;
		} else if (arg0.getTitle().equals("#") || arg1.getTitle().equals("@")) {
			return 1;
		} else {
			return arg0.getTitle().compareTo(arg1.getTitle());
		}
	}
}
