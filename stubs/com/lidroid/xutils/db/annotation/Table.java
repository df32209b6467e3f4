// Stands in for xUtils 2's @Table: the table an entity class is read from.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    String name();

    // SQL for when the table is made; this stand-in only reads tables that exist.
    String execAfterTableCreated() default "";
}
