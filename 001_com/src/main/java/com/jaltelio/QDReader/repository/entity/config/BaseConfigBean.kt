package com.jaltelio.QDReader.repository.entity.config

/**
 * A configuration that ConfigLoader reads from a JSON file or a server reply; isValid tells
 * whether a parsed bean holds usable data.
 */
interface BaseConfigBean {
    fun isValid(): Boolean
}
