package com.ixlefen.midpage.entity

/**
 * Marks a String field of a mid-page model that holds an image URL to preload;
 * YWMidPagePreloadUtils finds these fields by reflection.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class YWMidPageImageCache
