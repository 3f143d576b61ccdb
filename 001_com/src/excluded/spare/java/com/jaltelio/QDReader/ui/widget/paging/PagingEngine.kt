/*
 * Loads pages from a PagingSource in three directions: refresh from the fixed initKey, append
 * forward and prepend backward. Each load runs on the IO executor and posts its page to liveData,
 * tagged with its LoadType and key. Seen keys form a doubly linked chain of PagingNode entries in
 * posCached. appendNode and prependNode mark the outer pages from which the next key is read. All
 * three states live in one LoadStates object that is pushed to listeners on change, and a
 * successful refresh must come first because it seeds both boundary nodes.
 */
package com.jaltelio.QDReader.ui.widget.paging

import androidx.lifecycle.MutableLiveData
import com.example.paging.paging.PagingNode
import com.example.paging.paging.PagingSource
import com.example.paging.paging.data.PagingData
import com.example.paging.paging.exception.QDServerResponseException
import com.example.paging.paging.executor.PagingArchTaskExecutor
import com.ixlefen.vodupload.exception.ExceptionHandler
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class PagingEngine<Key, Value>(
        private val source: PagingSource<Key, Value>,
        private val config: PagingConfig,
        private val initKey: Key
) {
    /**
     * All three directions start in the same NotLoading state that a successful non-empty load
     * sets.
     */
    private val loadStates = LoadStates(
            State.NotLoading.allowPagination(),
            State.NotLoading.allowPagination(),
            State.NotLoading.allowPagination()
    )
    /**
     * Listeners are called in registration order, on whichever thread applies the state change.
     */
    private val loadStatesObservers = mutableListOf<LoadStatesListener>()
    private val ioThread: Executor = PagingArchTaskExecutor.getIOThreadExecutor()
    private val mainThread: Executor = PagingArchTaskExecutor.getMainThreadExecutor()
    val liveData = MutableLiveData<PagingData<Key, Value>>()
    /**
     * A node with value false is a key known only through a neighbour's link, or one cleared by
     * clearKeyCacheOnAppend or clearKeyCacheOnPrepend.
     */
    private val posCached = HashMap<Key, PagingNode<Key>>()
    /**
     * Front of the loaded range; prepend loads the key of its preKey node.
     */
    private var prependNode: PagingNode<Key>? = null
    /**
     * End of the loaded range; append loads the key of its nextKey node.
     */
    private var appendNode: PagingNode<Key>? = null
    private val isValid = AtomicBoolean(true)

    private fun clearCachedMap() {
        if (posCached.size > 0) {
            posCached.clear()
        }
    }

    private fun notifyLoadStatesChange() {
        if (loadStatesObservers.size > 0) {
            for (observer in loadStatesObservers) {
                observer.onStatesChange(loadStates)
            }
        }
    }

    // Marks curKey as loaded and links it with the node of the following page.
    private fun onAppendKeyGet(curKey: Key, nextKey: Key?) {
        // Example: curKey 1 with nextKey 2 gives node 1 (value true), whose nextKey is a new node
        // 2 (value false) whose preKey is node 1; a later call for key 2 flips that node to true
        // and reuses it.
        if (posCached[curKey] == null) {
            posCached[curKey] = PagingNode(preKey = null, curKey = curKey, value = true, nextKey = null)
        } else if (!posCached[curKey]!!.value) {
            posCached[curKey]!!.value = true
        }

        // A null nextKey cuts the forward link, so the next append finds nothing and sets
        // endOfPagination without calling the source.
        if (nextKey == null) {
            posCached[curKey]?.nextKey = null
        } else {
            val curNode = posCached[curKey]
            if (posCached[nextKey] == null) {
                posCached[nextKey] = PagingNode(preKey = curNode, curKey = nextKey, value = false, nextKey = null)
            } else if (posCached[nextKey]!!.preKey != curNode) {
                posCached[nextKey]!!.preKey = curNode
            }
            curNode?.nextKey = posCached[nextKey]
        }
    }

    // Marks curKey as loaded and links it with the node of the preceding page.
    private fun onPrependKeyGet(curKey: Key, preKey: Key?) {
        if (posCached[curKey] == null) {
            posCached[curKey] = PagingNode(preKey = null, curKey = curKey, value = true, nextKey = null)
        } else if (!posCached[curKey]!!.value) {
            posCached[curKey]!!.value = true
        }

        // A null preKey cuts the backward link, so the next prepend stops at endOfPagination.
        if (preKey == null) {
            posCached[curKey]?.preKey = null
        } else {
            val curNode = posCached[curKey]
            if (posCached[preKey] == null) {
                posCached[preKey] = PagingNode(preKey = null, curKey = preKey, value = false, nextKey = curNode)
            } else if (posCached[preKey]!!.nextKey != curNode) {
                posCached[preKey]!!.nextKey = curNode
            }
            curNode?.preKey = posCached[preKey]
        }
    }

    /**
     * The inequality check runs on the caller's thread, but the assignment and the listener calls
     * run later on the main executor, so a read straight after this call can still see the old
     * refresh state.
     */
    private fun setRefreshState(newState: State) {
        if (loadStates.refreshState != newState) {
            mainThread.execute {
                loadStates.refreshState = newState
                notifyLoadStatesChange()
            }
        }
    }

    /**
     * Unlike setRefreshState, this assigns and notifies on the calling thread, which is the IO
     * executor when called from prepend.
     */
    private fun setPrependState(newState: State) {
        if (loadStates.prependState != newState) {
            loadStates.prependState = newState
            notifyLoadStatesChange()
        }
    }

    private fun setAppendState(newState: State) {
        if (loadStates.appendState != newState) {
            loadStates.appendState = newState
            notifyLoadStatesChange()
        }
    }

    fun prepend() {

        if (!isValid.get()) {
            return
        }

        // These guards read the state on the caller's thread before the IO task is queued, so no
        // prepend starts while a refresh or another prepend is marked Loading.
        if (loadStates.refreshState is State.Loading || loadStates.prependState is State.Loading) {
            return
        }


        if (loadStates.prependState.isDone()) {
            return
        }

        ioThread.execute {

            // Before the first refresh, or once the front page has no previous key, there is
            // nothing to load.
            if (prependNode == null || prependNode!!.preKey == null) {
                setPrependState(State.NotLoading.endOfPagination())
                return@execute
            }

            setPrependState(State.Loading)
            try {
                val prependKey = prependNode?.preKey?.curKey!!
                when (val result = source.load(PagingSource.LoadParams.create(LoadType.PREPEND, prependKey, config.pageSize))) {
                    is PagingSource.LoadResult.Page -> {
                        onPrependKeyGet(prependKey, result.preKey)
                        // The loaded page becomes the new front, so the following prepend asks for
                        // its preKey.
                        prependNode = posCached[prependKey]
                        val data = PagingData(
                                loadType = LoadType.PREPEND,
                                loadKey = prependKey,
                                dataList = result.data ?: emptyList(),
                                other = result.other
                        )
                        // An empty page ends prepending even when the source still returned a
                        // preKey.
                        if (data.dataList.isNullOrEmpty()) {
                            setPrependState(State.NotLoading.endOfPagination())
                        } else {
                            setPrependState(State.NotLoading.allowPagination())
                        }
                        liveData.postValue(data)
                    }
                    is PagingSource.LoadResult.Error -> setPrependState(State.Error(result.e, result.msg))
                }
            } catch (e: Exception) {
                // Thrown exceptions are turned into a code and a message by ExceptionHandler and
                // become an Error state instead of escaping the executor task.
                val error = ExceptionHandler.handleException(e)
                setPrependState(State.Error(QDServerResponseException(error.code), error.msg))
            }
        }
    }

    fun append() {

        if (!isValid.get()) {
            return
        }

        if (loadStates.refreshState is State.Loading || loadStates.appendState is State.Loading) {
            return
        }

        if (loadStates.appendState.isDone()) {
            return
        }

        ioThread.execute {

            if (appendNode == null || appendNode!!.nextKey == null) {
                setAppendState(State.NotLoading.endOfPagination())
                return@execute
            }

            // The append path mirrors prepend, walking nextKey links and updating appendNode.
            setAppendState(State.Loading)
            try {
                val appendKey = appendNode?.nextKey?.curKey!!
                when (val result = source.load(PagingSource.LoadParams.create(LoadType.APPEND, appendKey, config.pageSize))) {
                    is PagingSource.LoadResult.Page -> {
                        onAppendKeyGet(appendNode?.nextKey?.curKey!!, result.nextKey)
                        // Example: an appendNode for key 2 whose nextKey node is key 3 loads key
                        // 3, and key 3's node then becomes appendNode.
                        appendNode = posCached[appendKey]
                        val data = PagingData(
                                loadType = LoadType.APPEND,
                                loadKey = appendKey,
                                dataList = result.data ?: emptyList(),
                                other = result.other
                        )
                        if (data.dataList.isNullOrEmpty()) {
                            setAppendState(State.NotLoading.endOfPagination())
                        } else {
                            setAppendState(State.NotLoading.allowPagination())
                        }
                        liveData.postValue(data)
                    }
                    is PagingSource.LoadResult.Error -> setAppendState(State.Error(result.e, result.msg))
                }
            } catch (e: Exception) {
                val error = ExceptionHandler.handleException(e)
                setAppendState(State.Error(QDServerResponseException(error.code), error.msg))
            }
        }
    }

    fun refresh() {

        if (!isValid.get()) {
            return
        }

        // A refresh already marked Loading, or one whose state reports isDone, is not started
        // again.
        if (loadStates.refreshState is State.Loading || loadStates.refreshState.isDone()) {
            return
        }

        ioThread.execute {
            // The states are reset and the key map is emptied before the load, so a failed refresh
            // leaves posCached empty.
            setRefreshState(State.Loading)
            setAppendState(State.NotLoading.allowPagination())
            setPrependState(State.NotLoading.allowPagination())
            clearCachedMap()
            try {
                when (val result = source.load(PagingSource.LoadParams.create(LoadType.REFRESH, initKey, config.initialLoadSize))) {
                    is PagingSource.LoadResult.Page -> {
                        // Only the forward link of initKey is recorded here, and both boundary
                        // pointers start at its node.
                        onAppendKeyGet(initKey, result.nextKey)
                        appendNode = posCached[initKey]
                        prependNode = posCached[initKey]
                        val data = PagingData(
                                loadType = LoadType.REFRESH,
                                loadKey = initKey,
                                dataList = result.data ?: emptyList(),
                                other = result.other
                        )
                        // The empty-page test is applied to the refresh state only; append and
                        // prepend stay at allowPagination.
                        if (data.dataList.isNullOrEmpty()) {
                            setRefreshState(State.NotLoading.endOfPagination())
                        } else {
                            setRefreshState(State.NotLoading.allowPagination())
                        }
                        liveData.postValue(data)
                    }
                    is PagingSource.LoadResult.Error -> setRefreshState(State.Error(result.e, result.msg))
                }
            } catch (e: Exception) {
                val error = ExceptionHandler.handleException(e)
                setRefreshState(State.Error(QDServerResponseException(error.code), error.msg))
            }
        }
    }

    /**
     * The state changes only when isEnd reports true; any other refresh state is left as it is.
     */
    fun clearRefreshEndState() {
        if (loadStates.refreshState.isEnd()) {
            setRefreshState(State.NotLoading.allowPagination())
        }
    }

    fun clearAppendEndState() {
        if (loadStates.appendState.isEnd()) {
            setAppendState(State.NotLoading.allowPagination())
        }
    }

    fun clearPrependEndState() {
        if (loadStates.prependState.isEnd()) {
            setPrependState(State.NotLoading.allowPagination())
        }
    }

    /**
     * Marks key as not loaded and moves prependNode to the node after it, so the next prepend
     * reloads key. Example: with pages A, B and C linked in order, clearKeyCacheOnAppend(A) makes
     * B the prependNode, and the next prepend loads A again.
     */
    fun clearKeyCacheOnAppend(key: Key) {
        posCached[key]?.value = false
        prependNode = posCached[key]?.nextKey
    }

    /**
     * Mirror of clearKeyCacheOnAppend: with A, B and C linked, clearKeyCacheOnPrepend(C) makes B
     * the appendNode, so the next append reloads C; an unknown key sets appendNode to null and the
     * next append ends.
     */
    fun clearKeyCacheOnPrepend(key: Key) {
        posCached[key]?.value = false
        appendNode = posCached[key]?.preKey
    }

    fun registerLoadStatesListener(listener: LoadStatesListener) {
        // Registering a listener that is already present is ignored.
        if (loadStatesObservers.contains(listener).not()) {
            loadStatesObservers.add(listener)
        }
    }

    fun unRegisterLoadStatesListener(listener: LoadStatesListener) {
        if (loadStatesObservers.contains(listener)) {
            loadStatesObservers.remove(listener)
        }
    }

    fun removeAllLoadStatesListener() {
        loadStatesObservers.clear()
    }
}
