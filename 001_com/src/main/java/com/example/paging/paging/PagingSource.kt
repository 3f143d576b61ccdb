/*
 * Defines a keyed page source. Subclasses implement load, which takes LoadParams built from a load
 * type, key and size. It returns either a Page of data with the keys on each side or an Error with
 * a throwable and message. Refresh may start with a null key; append and prepend need one.
 */
package com.example.paging.paging

import java.io.IOException

abstract class PagingSource<Key : Any, Value : Any> {

    @Throws(IOException::class)
    abstract fun load(params: LoadParams<Key>):LoadResult<Key, Value>

    /**
     * pageSize defaults to loadSize; create passes only loadSize, so its params always have equal
     * sizes.
     */
    sealed class LoadParams<Key : Any> constructor(
        val loadSize: Int,
        val pageSize: Int = loadSize
    ) {
        abstract val key: Key?

        companion object {

            @Suppress("FunctionName")
            fun <Key : Any> create(
                loadType: LoadType,
                key: Key?,
                loadSize: Int
            ): LoadParams<Key> {
                // Chooses the subclass by load type. For PREPEND or APPEND, a null key throws
                // IllegalArgumentException, so the caller must already have the adjacent page's
                // key.
                return when (loadType) {
                    LoadType.REFRESH -> Refresh(
                        key = key,
                        loadSize = loadSize
                    )
                    LoadType.PREPEND -> Prepend(
                        loadSize = loadSize,
                        key = key ?: throw IllegalArgumentException(
                            "key cannot be null for prepend"
                        )
                    )
                    LoadType.APPEND -> Append(
                        loadSize = loadSize,
                        key = key ?: throw IllegalArgumentException(
                            "key cannot be null for append"
                        )
                    )
                }
            }
        }

        class Refresh<Key : Any> @JvmOverloads constructor(
            override val key: Key?,
            loadSize: Int,
            pageSize: Int = loadSize
        ) : LoadParams<Key>(
            loadSize,
            pageSize
        )
        class Append<Key : Any> @JvmOverloads constructor(
            override val key: Key,
            loadSize: Int,
            pageSize: Int = loadSize
        ) : LoadParams<Key>(
            loadSize,
            pageSize
        )
        class Prepend<Key : Any> @JvmOverloads constructor(
            override val key: Key,
            loadSize: Int,
            pageSize: Int = loadSize
        ) : LoadParams<Key>(
            loadSize,
            pageSize
        )
    }

    sealed class LoadResult<Key : Any, Value : Any> {
        /**
         * other is an extra payload; the three-argument constructor sets it to null and requires
         * non-null data.
         */
        data class Page<Key : Any, Value : Any> constructor(
            val data: List<Value>?,
            val preKey: Key?,
            val nextKey: Key?,
            val other: Any?
        ) : LoadResult<Key, Value>() {

            constructor(
                data: List<Value>,
                preKey: Key?,
                nextKey: Key?
            ) : this(data, preKey, nextKey, null)

            companion object {
                private val EMPTY = Page(listOf(), null, null)
            }
        }

        data class Error<Key : Any, Value : Any> (
            val e: Throwable,
            val msg: String?
        ) : LoadResult<Key, Value>()
    }
}
