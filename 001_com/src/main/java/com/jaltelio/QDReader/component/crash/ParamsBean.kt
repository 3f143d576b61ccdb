/*
 * Immutable pair of strings, key and field, compared by value like any data class.
 */
package com.jaltelio.QDReader.component.crash

data class ParamsBean(val key: String, val field: String)
