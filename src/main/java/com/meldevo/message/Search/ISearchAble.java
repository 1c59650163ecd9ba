package com.meldevo.message.Search;

/**
 * 搜索接口
 */
public interface ISearchAble {

    void search(String searchEditText);

    void search(String searchEditText, ISearchOverListener searchOverListener);

    /**
     * SearchActivity uses onSearchOver to hide its progress bar.
     */
    public interface ISearchOverListener {
        void onSearchOver();
    }
}
