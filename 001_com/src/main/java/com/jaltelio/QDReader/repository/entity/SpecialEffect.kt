/*
 * Holds an effect's type, show type and text, any of which may be null.
 */
package com.jaltelio.QDReader.repository.entity

data class SpecialEffect(
    val EffectType: String?,
    val ShowType: String?,
    val Text: String?
)
