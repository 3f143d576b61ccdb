/*
 * Callback that receives a LoadStates snapshot of the refresh, append and prepend states.
 */
package com.example.paging.paging

interface LoadStatesListener {
    fun onStatesChanged(states: LoadStates)
}
