/*
 * Declares the contract for a source that loads one page of data for a refresh, prepend or append
 * request. Callers build a LoadParams through create, which maps a LoadType to the matching
 * subtype, then pass it to load. load answers with either a Page holding the data and its
 * neighbouring keys or an Error holding the cause.
 */
package com.jaltelio.QDReader.ui.widget.paging

import com.example.paging.paging.LoadType
import java.io.IOException

/**
 * a PagingSource can load data either append, refresh or prepend.
 */
abstract class PagingSource<Key, Value> {
    @Throws(IOException::class)
    abstract fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    //params
    abstract class LoadParams<Key> private constructor(val loadSize: Int, val pageSize: Int = loadSize) {

        // pageSize falls back to loadSize when omitted, and @JvmOverloads gives Java callers that
        // shorter constructor too.
        class Refresh<Key> @JvmOverloads constructor(override val key: Key?, loadSize: Int, pageSize: Int = loadSize) : LoadParams<Key>(loadSize, pageSize)

        class Append<Key : Any> @JvmOverloads constructor(override val key: Key, loadSize: Int, pageSize: Int = loadSize) :
            LoadParams<Key>(loadSize, pageSize)

        class Prepend<Key : Any> @JvmOverloads constructor(override val key: Key, loadSize: Int, pageSize: Int = loadSize) :
            LoadParams<Key>(loadSize, pageSize)

        companion object {
            /**
             * Only refresh accepts a null key. For example, create(REFRESH, null, 20) yields
             * Refresh(null, 20) with pageSize 20, while prepend or append with a null key throws
             * IllegalArgumentException from require.
             */
            fun <Key : Any> create(loadType: LoadType, key: Key?, loadSize: Int): LoadParams<Key> {
                return when (loadType) {
                    LoadType.REFRESH -> Refresh(key, loadSize)
                    LoadType.PREPEND -> {
                        require(key != null) { "key cannot be null for prepend" }
                        Prepend(key, loadSize)
                    }
                    LoadType.APPEND -> {
                        require(key != null) { "key cannot be null for append" }
                        Append(key, loadSize)
                    }
                }
            }
        }

        abstract val key: Key?

    }

    //result
    abstract class LoadResult<Key, Value> private constructor() {
        data class Page<Key, Value>(
            val data: List<Value>?,
            val preKey: Key?,
            val nextKey: Key?,
            val other: Any?
        ) : LoadResult<Key, Value>() {

            /**
             * This constructor leaves other as null.
             */
            constructor(data: List<Value>, preKey: Key?, nextKey: Key?) : this(data, preKey, nextKey, null)

            companion object {
                // Shared empty page.
                private val EMPTY = Page<Any, Any>(emptyList(), null, null)
            }
        }

        data class Error<Key, Value>(val e: Throwable, val msg: String?) : LoadResult<Key, Value>()
    }
}
