/*
 * Models the state of one paging load: not loading (with a flag for whether pagination ended), end
 * of list, or an error carrying a throwable and an optional message.
 */
package com.example.paging.paging

sealed class LoadState constructor(
    val endOfPaginationReached: Boolean
) {
    class NotLoading constructor(
        endOfPaginationReached: Boolean
    ) : LoadState(endOfPaginationReached) {

        companion object {

            val complete = NotLoading(true)

            val incomplete = NotLoading(false)
        }
    }

    object EndOfList : LoadState(false)

    class LoadStateError constructor(
        val error: Throwable,
        val errorMessage: String?
    ) : LoadState(false)

    /**
     * Normalizes a state, so that any NotLoading(true) becomes the shared complete instance;
     * isIncomplete compares by reference and would not match a separately built one.
     */
    fun reset(): LoadState = when {
        isError() -> this.run { this as LoadStateError
            LoadStateError(this.error, this.errorMessage) }
        isEndOfList() -> EndOfList
        this.endOfPaginationReached -> NotLoading.complete
        else -> NotLoading.incomplete
    }

    /**
     * Maps this state to an index: 0 for an error, 1 for the end of the list,
     * 2 for [NotLoading.complete], 3 otherwise
     */
    fun getStateIndex(): Int {
        return when {
            this.isError() -> 0
            this.isEndOfList() -> 1
            this.isIncomplete() -> 2
            else -> 3
        }
    }

    fun isIncomplete(): Boolean {
        return this == NotLoading.complete
    }

    fun isError(): Boolean {
        return this is LoadStateError
    }

    fun isEndOfList(): Boolean {
        return this == EndOfList
    }
}
