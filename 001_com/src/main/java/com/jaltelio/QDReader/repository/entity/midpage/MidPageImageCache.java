package com.jaltelio.QDReader.repository.entity.midpage;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解过程中，系统给该图片注解缓存
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MidPageImageCache {
    /**
     * 预备缓存列表地址
     */
    String[] alternate() default {};

}
