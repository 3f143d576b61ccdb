package com.qq.reader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method that a build-time hook puts in place of the same-named method of the
 * target class; the first parameter stands for the replaced call's receiver.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceMethod {

    /** Fully qualified name of the class whose method is replaced. */
    String target();
}
