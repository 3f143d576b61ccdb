/*
 * Marker annotation without members, kept in source only and dropped from compiled classes.
 */
package com.jaltelio.QDReader.component.recharge

@Retention(AnnotationRetention.SOURCE)
annotation class RechargePageType
