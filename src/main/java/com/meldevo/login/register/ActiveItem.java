/*
 * Empty class with no fields or methods; the grid adapter holds lists of it.
 */
package com.meldevo.login.register;

public class ActiveItem {

}
