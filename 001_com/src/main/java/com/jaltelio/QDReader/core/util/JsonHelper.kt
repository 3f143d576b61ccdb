package com.jaltelio.QDReader.core.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Safe reads of Gson JsonObject values: an absent object, an absent key, a JSON null or a value
 * of another type gives "" for a string and 0 for a number instead of throwing.
 */
object JsonHelper {

    @JvmStatic
    fun optStringValue(json: JsonObject?, key: String): String {
        val element = valueOf(json, key) ?: return ""
        return try {
            element.asString
        } catch (e: Exception) {
            // An object or array has no single string value.
            ""
        }
    }

    @JvmStatic
    fun optIntValue(json: JsonObject?, key: String): Int {
        val element = valueOf(json, key) ?: return 0
        return try {
            element.asInt
        } catch (e: Exception) {
            // Text that is no number, or an object or array.
            0
        }
    }

    @JvmStatic
    fun optLongValue(json: JsonObject?, key: String): Long {
        val element = valueOf(json, key) ?: return 0L
        return try {
            element.asLong
        } catch (e: Exception) {
            0L
        }
    }

    private fun valueOf(json: JsonObject?, key: String): JsonElement? {
        val element = json?.get(key)
        return if (element == null || element.isJsonNull) null else element
    }
}

fun optStringValue(json: JsonObject?, key: String): String = JsonHelper.optStringValue(json, key)

fun optIntValue(json: JsonObject?, key: String): Int = JsonHelper.optIntValue(json, key)

@JvmName("optStringValueOf")
fun JsonObject.optStringValue(key: String): String = JsonHelper.optStringValue(this, key)

@JvmName("optIntValueOf")
fun JsonObject.optIntValue(key: String): Int = JsonHelper.optIntValue(this, key)

fun JsonObject.optLongValueOf(key: String): Long = JsonHelper.optLongValue(this, key)
