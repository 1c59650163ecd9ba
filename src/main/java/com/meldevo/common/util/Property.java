/*
 * Runtime-kept field annotation that gives a column name, plus a column type that defaults to
 * varchar(60) and a default value that defaults to empty.
 */
package com.meldevo.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	String column();
	String type() default "varchar(60)";
	String defaultValue() default "";
}
