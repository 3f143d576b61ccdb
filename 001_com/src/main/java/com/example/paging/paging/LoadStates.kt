package com.example.paging.paging

/**
 * Fields are mutable, so equals and hashCode change when any state is reassigned.
 */
data class LoadStates constructor(
    var refresh: LoadState,
    var append: LoadState,
    var prepend: LoadState
) {
    /**
     * Convenience function for checking if any of [refresh], [append] or [prepend] is
     * [LoadState.LoadStateError]
     */
    fun isIdle() = refresh.isError() || append.isError() || prepend.isError()

    override fun toString() =
        "LoadStates(refresh=$refresh, append=$append, prepend=$prepend)"
}
