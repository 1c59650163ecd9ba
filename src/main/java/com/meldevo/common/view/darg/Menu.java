package com.meldevo.common.view.darg;

/**
 * An entry of a drag list's menu.
 */
public class Menu {
}
