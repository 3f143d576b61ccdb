package com.qq.reader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that a build-time hook puts in place of the target class wherever the target is
 * created.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ReplaceClazz {

    /** Fully qualified name of the class that is replaced. */
    String target();
}
