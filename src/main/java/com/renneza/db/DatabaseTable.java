package com.renneza.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table is present table name, can not present other meanings
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseTable {

    /**
     * @see DatabaseTable#tableName()
     */
    public String value() default "";

    // When empty, OrmSupport uses the entity class's simple name as the table name.
    public String tableName() default "";
}
