/*
 * Holds paging sizes; initialLoadSize defaults to pageSize, and maxSize defaults to
 * Integer.MAX_VALUE.
 */
package com.example.paging.paging

class PagingConfig constructor(
    @JvmField
    val pageSize: Int,

    @JvmField
    val prefetchDistance: Int,

    @JvmField
    val initialLoadSize: Int = pageSize,

    @JvmField
    val maxSize: Int = Integer.MAX_VALUE
)
