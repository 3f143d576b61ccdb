/*
 * Wraps Intent extra getters so that an exception thrown while reading an extra is logged and
 * replaced by the caller's default, or by null for strings. Each getter is one try/catch/finally,
 * and the finally block closes the AppMethodBeat trace on both the normal path and the fallback
 * path, after the return value is already computed.
 */
package com.jaltelio.QDReader.component.util

import android.content.Intent
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object IntentExtrasUtils {

    @JvmStatic
    fun getBooleanExtra(intent: Intent, name: String, detaultValue: Boolean): Boolean {
        AppMethodBeat.i(136276)
        try {
            // An extra stored under another type returns the default from Intent itself; the catch
            // covers only failures that are thrown while reading the extras.
            return intent.getBooleanExtra(name, detaultValue)
        } catch (ex: Exception) {
            Logger.exception(ex)
            return detaultValue
        } finally {
            AppMethodBeat.o(136276)
        }
    }

    @JvmStatic
    fun getIntExtra(intent: Intent, name: String?, defaultValue: Int): Int {
        AppMethodBeat.i(136286)
        try {
            return intent.getIntExtra(name, defaultValue)
        } catch (ex: Exception) {
            Logger.exception(ex)
            return defaultValue
        } finally {
            AppMethodBeat.o(136286)
        }
    }

    @JvmStatic
    fun getLongExtra(intent: Intent, name: String?, defaultValue: Long): Long {
        AppMethodBeat.i(136287)
        try {
            return intent.getLongExtra(name, defaultValue)
        } catch (ex: Exception) {
            Logger.exception(ex)
            return defaultValue
        } finally {
            AppMethodBeat.o(136287)
        }
    }

    @JvmStatic
    fun getStringExtra(intent: Intent, name: String?): String? {
        AppMethodBeat.i(136294)
        try {
            // Null comes back both when the extra is absent and when reading fails, so callers
            // cannot tell these two cases apart.
            return intent.getStringExtra(name)
        } catch (ex: Exception) {
            Logger.exception(ex)
            return null
        } finally {
            AppMethodBeat.o(136294)
        }
    }
}
