package com.renneza.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseField {

    // Fields marked SERIALIZABLE get no column in inserts and are skipped when query rows are read
    // back, so they never reach the database.
    static enum DataType {
        SERIALIZABLE, STRING, INTERGER
    }

    /**
     * The database defined name for the field.
     */
    public String name() default "";

    /** is primary key*/
    public boolean isPrimaryKey() default false;

    /**
     * Is an auto-incremented integer primary key column
     */
    public boolean generatedId() default false;

    /**
     * Indicates whether this column is allowed to contain null values.
     */
    public boolean canBeNull() default false;

    public DataType dataType() default DataType.STRING;

}
