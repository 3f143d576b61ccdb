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

    /**
     * Equality and hash use only the key and value, so that linked neighbours are not followed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagingNode<*>) return false
        return curKey == other.curKey && value == other.value
    }

    override fun hashCode(): Int {
        return 31 * (curKey?.hashCode() ?: 0) + value.hashCode()
    }
}
