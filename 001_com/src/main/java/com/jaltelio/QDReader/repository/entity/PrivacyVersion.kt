/*
 * Holds four mutable integer version numbers, each defaulting to zero.
 */
package com.jaltelio.QDReader.repository.entity

data class PrivacyVersion(
        var service: Int = 0,
        var privacy: Int = 0,
        var sdk: Int = 0,
        var childPrivacy: Int = 0
)
