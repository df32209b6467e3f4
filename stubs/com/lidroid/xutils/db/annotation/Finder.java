// Stands in for xUtils 2's @Finder: a lazy list of the rows of another table that point at this row.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {

    String valueColumn();

    String targetColumn();
}
