/*
 * Keyword search contract with an optional ISearchOverListener, which SearchActivity uses to end
 * its progress display.
 */
package com.meldevo.message.Search;

/**
 * 搜索接口
 */
public interface ISearchAble {

    void search(String keyword);

    void search(String keyword, ISearchOverListener searchOverListener);

    public interface ISearchOverListener {
        void onSearchOver();
    }
}
