/*
 * Holds only DummyItem, a nested item type with no fields or methods.
 */
package com.meldevo.nearby.dummy;

/**
 * 列表交互回调里的条目类型（NearbyFragment.OnListFragmentInteractionListener）。
 */
public class DummyContent {

    public static class DummyItem {
    }
}
