package com.qq.reader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the fully qualified parameter types of the replacing method, receiver first, so the hook
 * can match the replaced call's descriptor.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceParameter {

    String[] value();
}
