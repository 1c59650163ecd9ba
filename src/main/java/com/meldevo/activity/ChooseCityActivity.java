/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.meldevo.activity;

public class ChooseCityActivity {
}
