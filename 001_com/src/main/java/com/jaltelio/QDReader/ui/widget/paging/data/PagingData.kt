package com.jaltelio.QDReader.ui.widget.paging.data

import com.jaltelio.QDReader.ui.widget.paging.LoadType

/**
 * Holder for paged data.
 */
data class PagingData<Key : Any,  Value>(
    val loadType: LoadType,
    val key: Key?,
    val dataList:List<Value>,
    val other: Any? = null
)
