package com.example.paging.paging.data

import com.example.paging.paging.LoadType

/**
 * Holder for paged data.
 */
data class PagingData<Key : Any,  Value>(
    val loadType: LoadType,
    val key: Key?,
    val dataList:List<Value>,
    val other: Any? = null
)
