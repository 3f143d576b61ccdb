package com.jaltelio.QDReader.repository.util

/**
 * Kotlin access to [GsonUtil]: a JSON array text into a list of entities.
 */
object GsonUtils {

    @JvmStatic
    fun <T> parseString2List(json: String?, clazz: Class<T>): List<T> = GsonUtil.parseList(json, clazz)
}
