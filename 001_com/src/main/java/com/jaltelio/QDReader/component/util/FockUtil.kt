/*
 * Declares a singleton facade whose functions all run in native code through JNI. The Kotlin side
 * holds only their signatures plus private fields for a key map, its string form and a previous
 * user key. Its functions take a context and user key to initialize, add encrypted keys with a
 * version, request keys for a book as a coroutine Job, and unlock encrypted data into a
 * Fock.FockResult. That result can then be passed to report along with the chapter and whether a
 * key existed before unlocking.
 */
package com.jaltelio.QDReader.component.util

import android.content.Context
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.ixlefen.fock.Fock
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

object FockUtil {
    private const val PREF_FOCK_KEY = "pref_fock_key"
    private var keyMapString: String? = null
    private var keyMap: Map<String, String>? = null

    private var preUserKey: String? = null

    /**
     * Coroutine exception handler registered in a context under the given key, carrying the bookId
     * for its native handleException.
     */
    class RequestKeyExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val bookId: Long
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Like every external here, calling it before its native library is loaded throws
         * UnsatisfiedLinkError.
         */
        external override fun handleException(context: CoroutineContext, exception: Throwable)
    }

    external fun getPreUserKey(): String?

    external fun setPreUserKey(userKey: String?)

    private external fun addMap(map: Map<String, String>)

    private external fun reportRequestKeyError(bookId: Long, code: Int, message: String)

    external fun report(
        bookId: Long,
        chapterItem: ChapterItem?,
        unlockResult: Fock.FockResult?,
        isHasKeyBeforeUnlock: Boolean
    )

    private external fun save(context: Context, key: String, version: String)

    private external fun loadLocalKey(context: Context): Map<String, String>

    private external fun getKeyMap(context: Context): Map<String, String>

    private external fun requestKey(context: Context)

    external fun isHasKey(): Boolean

    external fun add(encryptedKeys: String, version: String)

    external fun init(context: Context, userKey: String?)

    /**
     * The returned Job lets the caller join or cancel the key request for this book.
     */
    external fun requestKey(context: Context, bookId: Long): Job

    external fun unlock(encryptedData: String, additionalKey: String): Fock.FockResult
}
