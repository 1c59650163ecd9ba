package com.meldevo.common.util.section;

/**
 * A section of a sectioned list. Only declared by its user (CadreListActivity.mSections).
 */
public class Section {
}
