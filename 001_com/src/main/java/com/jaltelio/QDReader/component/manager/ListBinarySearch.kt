package com.jaltelio.QDReader.component.manager

/**
 * Returns the first index in [fromIndex, toIndex) whose element does not compare below zero.
 */
fun <T> List<T>.binarySearch(fromIndex: Int = 0, toIndex: Int = size,
    compare: (T) -> Int): Int {
    // Compare results must be nondecreasing over the range. Levels [1,3,5] searched for 3 give 1,
    // and for 6 give toIndex.
    var low = fromIndex
    var high = toIndex
    while (low < high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = get(mid)
        val cmp = compare(midVal)
        if (cmp < 0)
            low = mid + 1
        else
            high = mid
    }
    return low
}
