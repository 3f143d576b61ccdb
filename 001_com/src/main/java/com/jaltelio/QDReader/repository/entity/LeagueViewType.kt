/*
 * Marker annotation with source retention, so it is dropped during compilation.
 */
package com.jaltelio.QDReader.repository.entity

import kotlin.annotation.AnnotationRetention

@Retention(
        AnnotationRetention.SOURCE
)
annotation class LeagueViewType
