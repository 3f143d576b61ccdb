/*
 * Marks fields with a runtime-visible annotation that has no members, for code to check by
 * reflection.
 */
package com.jaltelio.QDReader.repository.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
}
