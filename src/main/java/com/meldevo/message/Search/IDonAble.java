/*
 * Declares one callback, done(), with no arguments and no result.
 */
package com.meldevo.message.Search;

public interface IDonAble {

    public void done();
}
