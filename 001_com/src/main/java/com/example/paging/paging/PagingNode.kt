package com.example.paging.paging

internal data class PagingNode<Key>(
    var preKey: PagingNode<Key>?,
    val curKey: Key,
    var value: Boolean,
    var nextKey: PagingNode<Key>?
) {
    /**
     * Only the key and value are printed; the default data class output would follow preKey and
     * nextKey into neighbouring nodes.
     */
    override fun toString(): String {
        return "key: $curKey value: $value"
    }
}
