/*
 * Names the three kinds of page load: initial, forward and backward.
 */
package com.example.paging.paging

enum class LoadType {
    REFRESH,
    APPEND,
    PREPEND
}
