/*
 * Gson deserializer that turns a JSON number into an Int and returns null for anything else, such
 * as strings, booleans, arrays, objects or JSON null.
 */
package com.jaltelio.QDReader.component.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class IntJsonDeserializer : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Int? {
        var result: Int? = null

        if (json.isJsonPrimitive) {
            val primitive: JsonPrimitive = json.asJsonPrimitive
            if (primitive.isNumber) {
                val number = primitive.asNumber
                // Fractional or oversized numbers are narrowed by toInt rather than rejected.
                result = number.toInt()
            }
        }

        return result
    }
}
