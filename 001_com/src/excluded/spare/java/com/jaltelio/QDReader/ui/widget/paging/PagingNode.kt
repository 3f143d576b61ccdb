/*
 * A page key linked both ways to neighbouring nodes; value marks loading, and toString omits the
 * links.
 */
package com.jaltelio.QDReader.ui.widget.paging

data class PagingNode<Key> (
        var preKey: PagingNode<Key>?,
        val curKey: Key,
        var value: Boolean,
        var nextKey: PagingNode<Key>?
) {

    override fun toString(): String {
        return "key: $curKey value: $value"
    }
}
