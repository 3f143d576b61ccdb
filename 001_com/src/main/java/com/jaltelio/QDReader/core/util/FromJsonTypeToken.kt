package com.jaltelio.QDReader.core.util

import com.google.gson.reflect.TypeToken

// reified type parameters are only allowed in inline functions
@Suppress("NOTHING_TO_INLINE")
internal inline fun <reified T> FromJsonTypeToken(): TypeToken<T> {
  // The anonymous subclass keeps T's full generic type, which Gson reads at runtime.
  return object : TypeToken<T>() {}
}
