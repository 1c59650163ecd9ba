/*
 * Field annotation kept at runtime so reflection can read it, with an optional column name.
 */
package com.meldevo.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD })
public @interface Id {
	String column() default "";
}
