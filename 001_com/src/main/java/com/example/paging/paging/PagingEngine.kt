/*
 * Drives paged loading from a PagingSource. Refresh, append and prepend each run source.load on
 * the IO executor, record key links in a map of PagingNode entries, and post one PagingData per
 * successful load to liveData on the main executor. The three load states live in one shared
 * LoadStates object. Each setter changes one field and, only on a real change, posts a listener
 * notification to the main thread. EndOfList is written just before a load starts and makes later
 * calls of the same kind return at once. Refresh must succeed first, because it clears the map and
 * seeds the appendNode and prependNode cursors that append and prepend walk.
 */
package com.example.paging.paging

import androidx.lifecycle.MutableLiveData
import com.example.paging.paging.data.PagingData
import com.example.paging.paging.exception.ExceptionHandler2
import com.example.paging.paging.exception.QDServerResponseException
import com.example.paging.paging.executor.PagingArchTaskExecutor
import common.util.ui.click.FastClickGuard
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * initKey is the key every refresh loads, with config.initialLoadSize; append and prepend load
 * with config.pageSize and take their keys from cached nodes.
 */
class PagingEngine<Key : Any, Value : Any>(
        private val source: PagingSource<Key, Value>,
        private val config: PagingConfig,
        private val initKey: Key)
{
    /**
     * One mutable object shared by all paths: the setters write it on the IO thread, the public
     * methods read it on the calling thread for their guards, and listeners receive it on the main
     * thread.
     */
    private val loadStates: LoadStates
    private val loadStatesObservers: MutableList<LoadStatesListener>
    private val ioThread: Executor
    private val mainThread: Executor
    /**
     * Observers get only the single newest page, tagged with its LoadType and key, and never an
     * accumulated list.
     */
    val liveData: MutableLiveData<PagingData<Key, Value>>
    /**
     * Node of the most recently appended page (or initKey after refresh); its nextKey names the
     * page the next append fetches. It is null before any refresh, so append then only reports
     * complete.
     */
    private var appendNode: PagingNode<Key>? = null
    /**
     * Node at the front of the loaded range; its preKey names the page the next prepend fetches.
     */
    private var prependNode: PagingNode<Key>? = null
    /**
     * Key-to-node map whose nodes link to each other through preKey and nextKey. value is true
     * once a page's data has arrived, and false for a placeholder created ahead of loading or for
     * a page marked cleared.
     */
    private val posCached: HashMap<Key, PagingNode<Key>>
    /**
     * It is only read here and is never set false in this class, so every load call passes this
     * check.
     */
    private val isValid: AtomicBoolean
    /**
     * Turns an exception thrown during a load into a QDNetException, whose code and msg become the
     * LoadStateError.
     */
    private var exceptionHandler: ExceptionHandler2

    fun setExceptionHandler(handler: ExceptionHandler2){
        AppMethodBeat.i(53211)
        this.exceptionHandler = handler
        AppMethodBeat.o(53211)
    }

    /**
     * It runs inside a task posted by a setter and passes the live loadStates object. A listener
     * therefore sees the state at run time, which can be newer than the change that posted the
     * task.
     */
    private fun notifyLoadStatesChange() {
        AppMethodBeat.i(53187)
        if (loadStatesObservers.size > 0) {
            for (observer in loadStatesObservers) {
                observer.onStatesChanged(loadStates)
            }
        }
        AppMethodBeat.o(53187)
    }

    init {
        AppMethodBeat.i(53230)
        loadStates = LoadStates(LoadState.NotLoading.incomplete,
                LoadState.NotLoading.incomplete, LoadState.NotLoading.incomplete)
        loadStatesObservers = ArrayList()
        ioThread = PagingArchTaskExecutor.getIOThreadExecutor()
        mainThread = PagingArchTaskExecutor.getMainThreadExecutor()
        liveData = MutableLiveData()
        posCached = HashMap<Key, PagingNode<Key>>()
        isValid = AtomicBoolean(true)
        exceptionHandler = DefaultExceptionHandler
        AppMethodBeat.o(53230)
    }
    /**
     * Called by refresh before loading, so links from an earlier chain do not survive a new
     * refresh.
     */
    private fun clearCachedMap() {
        AppMethodBeat.i(53191)
        if (posCached.size > 0) {
            posCached.clear()
        }
        AppMethodBeat.o(53191)
    }

    /**
     * Marks curKey as received and links it to the page in front of it. When preKey's node is
     * missing, a placeholder with value false is created with nextKey pointing at curKey. Example:
     * loading key 5 with preKey 4 creates placeholder 4 with 4.nextKey = 5 and 5.preKey = 4, so
     * the next prepend loads key 4.
     */
    private fun onPrependKeyGet(curKey:Key,preKey: Key?){
        AppMethodBeat.i(53126)
        if (posCached[curKey] == null) {
            //保证流的连续性，不够就创建；
            // 接收到新页数据value设为true，该页数据被清理value设为false
            posCached.put(
                curKey, PagingNode(
                    null, curKey, true, null
                )
            )
        } else if (posCached[curKey] != null
            && posCached[curKey]!!.value == false
        ) {
            //仅当当前页宽的value没设true过才设为true
            posCached[curKey]!!.value = true
        }
        // A null preKey means curKey is the first page. Its preKey link is cleared so the next
        // prepend reports complete instead of loading.
        if (preKey == null) {
            //当前页是第一页
            if (posCached[curKey] != null) {
                posCached[curKey]!!.preKey = null
            }
            AppMethodBeat.o(53126)
            return
        }
        val curNode: PagingNode<Key>? = posCached[curKey]
        var preNode = posCached[preKey]
        // Either create the missing placeholder or repoint an existing node whose forward link
        // refers to another node.
        if (preNode == null) {
            preNode = PagingNode(null, preKey, false, curNode)
            posCached.put(preKey, preNode)
        } else if (preNode.nextKey != curNode) {
            posCached[preKey]!!.nextKey = curNode
        }
        curNode?.preKey = preNode
        AppMethodBeat.o(53126)
    }

    /**
     * Mirror of onPrependKeyGet for the forward direction. Example: refresh with initKey 1
     * returning nextKey 2 yields node 1 (true, nextKey = 2) and placeholder 2 (false, preKey = 1),
     * so the first append loads key 2.
     */
    private fun onAppendKeyGet(curKey:Key,nextKey: Key?){
        AppMethodBeat.i(53083)
        if (posCached[curKey] == null) {
            //保证流的连续性，不够就创建；
            // 接收到新页数据value设为true，该页数据被清理value设为false
            posCached.put(
                curKey, PagingNode(
                    null, curKey, true, null
                )
            )
        } else if (posCached[curKey] != null
            && posCached[curKey]!!.value == false
        ) {
            //仅当当前页宽的value没设true过才设为true
            posCached[curKey]!!.value = true
        }
        // A null nextKey marks the last page. Clearing the link makes the next append report
        // complete without calling the source.
        if (nextKey == null) {
            //当前页是最后一页
            if (posCached[curKey] != null) {
                posCached[curKey]!!.nextKey = null
            }
            AppMethodBeat.o(53083)
            return
        }

        val curNode: PagingNode<Key>? = posCached[curKey]
        var nextNode: PagingNode<Key>? = posCached[nextKey]
        if (nextNode == null) {
            nextNode = PagingNode(curNode, nextKey, false, null)
            posCached.put(nextKey, nextNode)
        } else if (nextNode.preKey != curNode) {
            posCached[nextKey]!!.preKey = curNode
        }
        curNode?.nextKey = nextNode
        AppMethodBeat.o(53083)
    }

    /**
     * The equality check suppresses duplicate notifications. The field changes at once on the
     * calling thread, while listeners hear about it later on the main thread.
     */
    private fun setAppendState(newState: LoadState) {
        AppMethodBeat.i(53169)
        if (loadStates.append == newState) {
            AppMethodBeat.o(53169)
            return
        }
        loadStates.append = newState
        mainThread.execute(Runnable {
            AppMethodBeat.i(53014)
            notifyLoadStatesChange()
            AppMethodBeat.o(53014)
        })
        AppMethodBeat.o(53169)
    }

    private fun setPrependState(newState: LoadState) {
        AppMethodBeat.i(53174)
        if (loadStates.prepend == newState) {
            AppMethodBeat.o(53174)
            return
        }
        loadStates.prepend = newState
        mainThread.execute(Runnable {
            AppMethodBeat.i(53023)
            notifyLoadStatesChange()
            AppMethodBeat.o(53023)
        })
        AppMethodBeat.o(53174)
    }

    private fun setRefreshState(newState: LoadState) {
        AppMethodBeat.i(53164)
        if (loadStates.refresh == newState) {
            AppMethodBeat.o(53164)
            return
        }
        loadStates.refresh = newState
        mainThread.execute(Runnable {
            AppMethodBeat.i(53032)
            notifyLoadStatesChange()
            AppMethodBeat.o(53032)
        })
        AppMethodBeat.o(53164)
    }

    /**
     * Guards run in order: fast-click throttle, validity, any refresh or append already in flight
     * (EndOfList), and an append state that reports end of pagination.
     */
    fun append() {
        AppMethodBeat.i(53095)
        if (FastClickGuard.isFastClick()) {
            AppMethodBeat.o(53095)
            return
        }
        if (!isValid.get()) {
            AppMethodBeat.o(53095)
            return
        }
        if (loadStates.refresh is LoadState.EndOfList
                || loadStates.append is LoadState.EndOfList) {
            AppMethodBeat.o(53095)
            return
        }
        if (loadStates.append.endOfPaginationReached) {
            AppMethodBeat.o(53095)
            return
        }
        ioThread.execute(Runnable {
            AppMethodBeat.i(52928)
            // This check runs on the IO thread against the current cursor. With no cursor or no
            // known next key, the state becomes complete and nothing loads.
            if (appendNode == null || appendNode!!.nextKey == null) {
                setAppendState(LoadState.NotLoading.complete)
                AppMethodBeat.o(52928)
                return@Runnable
            }
            // Marks the append as in flight so further append calls return at the guard until a
            // Page, Error or exception replaces this state.
            setAppendState(LoadState.EndOfList)
            try {
                val key = appendNode?.let { appNode ->
                    appNode.nextKey?.curKey
                }!!
                val result: PagingSource.LoadResult<Key, Value> = source.load(
                        PagingSource.LoadParams.create(LoadType.APPEND,
                                key,
                                config.pageSize))
                if (result is PagingSource.LoadResult.Page) {
                    val resultData = result
                    // Records the loaded page's own next key, then moves the cursor onto the
                    // loaded page so the following append follows that key.
                    onAppendKeyGet(appendNode!!.nextKey!!.curKey,result.nextKey)
                    appendNode = posCached[key]
                    // A null data list from the source becomes an empty list.
                    val page = PagingData(LoadType.APPEND, key,
                            resultData.data ?: emptyList(), result.other)
                    //数据为空就设为到底
                    if (page.dataList == null
                            || page.dataList!!.isEmpty()
                            ) {
                        setAppendState(LoadState.NotLoading.complete)
                    } else {
                        setAppendState(LoadState.NotLoading.incomplete)
                    }
                    // 回到主线程给liveData赋值
                    mainThread.execute {
                        AppMethodBeat.i(52904)
                        liveData.value = page
                        AppMethodBeat.o(52904)
                    }
                } else if (result is PagingSource.LoadResult.Error) {
                    // The cursor is not moved on an error, so a later append retries the same key.
                    setAppendState(LoadState.LoadStateError(result.e, result.msg))
                }
            } catch (e: Exception) {
                // The original exception is not kept; only the converted code (wrapped in
                // QDServerResponseException) and message reach the listeners.
                val qdNetException = exceptionHandler.convertError(e)
                setAppendState(LoadState.LoadStateError(
                    QDServerResponseException(qdNetException.code), qdNetException.msg))
            }
            AppMethodBeat.o(52928)
        })
        AppMethodBeat.o(53095)
    }

    /**
     * Mirror of append for the front of the list: it reads preKey links from prependNode, tracks
     * in-flight state with EndOfList in prepend, and is blocked while a refresh runs.
     */
    fun prepend() {
        AppMethodBeat.i(53106)
        if (FastClickGuard.isFastClick()) {
            AppMethodBeat.o(53106)
            return
        }
        if (!isValid.get()) {
            AppMethodBeat.o(53106)
            return
        }
        if (loadStates.refresh is LoadState.EndOfList
                || loadStates.prepend is LoadState.EndOfList) {
            AppMethodBeat.o(53106)
            return
        }
        if (loadStates.prepend.endOfPaginationReached) {
            AppMethodBeat.o(53106)
            return
        }
        ioThread.execute(Runnable {
            AppMethodBeat.i(52975)
            if (prependNode == null || prependNode!!.preKey == null) {
                setPrependState(LoadState.NotLoading.complete)
                AppMethodBeat.o(52975)
                return@Runnable
            }
            setPrependState(LoadState.EndOfList)
            try {
                // The key is taken once here and reused below, so the link update and the cursor
                // move both use the key actually loaded.
                val key = prependNode?.preKey?.curKey
                val result: PagingSource.LoadResult<Key, Value> = source.load(
                        PagingSource.LoadParams.create(LoadType.PREPEND, key!!, config.pageSize))
                if (result is PagingSource.LoadResult.Page) {
                    // Links the page to its result.preKey, then moves the front cursor onto it.
                    onPrependKeyGet(key,result.preKey)
                    prependNode = posCached[key]
                    val page = PagingData(LoadType.PREPEND, key,
                            result.data ?: emptyList(), result.other)
                    if (page.dataList == null || page.dataList!!.isEmpty() ) {
                        setPrependState(LoadState.NotLoading.complete)
                    } else {
                        setPrependState(LoadState.NotLoading.incomplete)
                    }
                    // 回到主线程给liveData赋值
                    mainThread.execute {
                        AppMethodBeat.i(52946)
                        liveData.value = page
                        AppMethodBeat.o(52946)
                    }
                } else if (result is PagingSource.LoadResult.Error) {
                    // prependNode stays where it was, so the same key is retried next time.
                    setPrependState(LoadState.LoadStateError(result.e, result.msg))
                }
            } catch (e: Exception) {
                val qdNetException = exceptionHandler.convertError(e)
                setPrependState(LoadState.LoadStateError(
                    QDServerResponseException(qdNetException.code), qdNetException.msg))
            }
            AppMethodBeat.o(52975)
        })
        AppMethodBeat.o(53106)
    }

    /**
     * Only an in-flight refresh or an end-of-pagination refresh state blocks this. A refresh can
     * start while an append or prepend is still running.
     */
    fun refresh() {
        AppMethodBeat.i(53053)
        if (FastClickGuard.isFastClick()) {
            AppMethodBeat.o(53053)
            return
        }
        if (!isValid.get()) {
            AppMethodBeat.o(53053)
            return
        }
        if ((loadStates.refresh is LoadState.EndOfList
                        || loadStates.refresh.endOfPaginationReached)) {
            AppMethodBeat.o(53053)
            return
        }
        ioThread.execute(Runnable {
            AppMethodBeat.i(53008)
            // Order matters: refresh is marked in flight first, append and prepend are reset so
            // they may load again, and the old key chain is dropped before the new first page is
            // linked.
            setRefreshState(LoadState.EndOfList)
            setAppendState(LoadState.NotLoading.incomplete)
            setPrependState(LoadState.NotLoading.incomplete)
            clearCachedMap()
            try {
                val result: PagingSource.LoadResult<Key, Value> = source.load(
                        PagingSource.LoadParams.create(LoadType.REFRESH,
                                initKey, config.initialLoadSize))
                if (result is PagingSource.LoadResult.Page) {
                    // Only the forward link is recorded, so the initKey node keeps the null preKey
                    // it was created with.
                    onAppendKeyGet(initKey,result.nextKey)
                    // Both cursors start on the initKey node: append follows its nextKey and
                    // prepend its preKey.
                    appendNode = posCached[initKey]
                    prependNode= posCached[initKey]
                    val page = PagingData(LoadType.REFRESH, initKey,
                            result.data ?: emptyList(), result.other)
                    //数据为空就设为到底
                    if (page.dataList == null || page.dataList!!.isEmpty() ) {
                        // An empty first page sets refresh to complete; clearRefreshEndState turns
                        // it back into incomplete.
                        setRefreshState(LoadState.NotLoading.complete)
                    } else {
                        setRefreshState(LoadState.NotLoading.incomplete)
                    }
                    // 回到主线程给liveData赋值
                    mainThread.execute {
                        AppMethodBeat.i(52980)
                        liveData.value = page
                        AppMethodBeat.o(52980)
                    }
                } else if (result is PagingSource.LoadResult.Error) {
                    // Append and prepend were already reset and the map cleared before this error,
                    // and the cursors are not updated here.
                    setRefreshState(LoadState.LoadStateError(result.e,result.msg))
                }
            } catch (e: Exception) {
                val qdNetException = exceptionHandler.convertError(e)
                setRefreshState(LoadState.LoadStateError(
                    QDServerResponseException(qdNetException.code), qdNetException.msg))
            }
            AppMethodBeat.o(53008)
        })
        AppMethodBeat.o(53053)
    }

    /**
     * Adding a listener that is already present does nothing, so each listener is notified at most
     * once per change.
     */
    fun registerLoadStatesListener(listener: LoadStatesListener) {
        AppMethodBeat.i(53198)
        if (!loadStatesObservers.contains(listener)) {
            loadStatesObservers.add(listener)
        }
        AppMethodBeat.o(53198)
    }

    fun unRegisterLoadStatesListener(listener: LoadStatesListener) {
        AppMethodBeat.i(53202)
        if (loadStatesObservers.contains(listener)) {
            loadStatesObservers.remove(listener)
        }
        AppMethodBeat.o(53202)
    }

    fun removeAllLoadStatesListener() {
        AppMethodBeat.i(53205)
        loadStatesObservers.clear()
        AppMethodBeat.o(53205)
    }

    /**
     * Only a complete append state is reset; an error or in-flight state is left alone. This lets
     * append try again after an empty page.
     */
    fun clearAppendEndState() {
        AppMethodBeat.i(53151)
        if (loadStates.append == LoadState.NotLoading.complete) {
            setAppendState(LoadState.NotLoading.incomplete)
        }
        AppMethodBeat.o(53151)
    }

    fun clearPrependEndState() {
        AppMethodBeat.i(53156)
        if (loadStates.prepend == LoadState.NotLoading.complete) {
            setPrependState(LoadState.NotLoading.incomplete)
        }
        AppMethodBeat.o(53156)
    }

    fun clearRefreshEndState() {
        AppMethodBeat.i(53142)
        if (loadStates.refresh == LoadState.NotLoading.complete) {
            setRefreshState(LoadState.NotLoading.incomplete)
        }
        AppMethodBeat.o(53142)
    }

    /**
     * Marks the node as cleared and moves the front cursor to the following node. The next prepend
     * then reloads this key through that node's preKey. Example: with pages 3, 4 and 5 loaded,
     * clearing 3 makes 4 the cursor, and prepend loads 3 again. An unknown key sets the cursor to
     * null, so prepend then reports complete.
     */
    fun clearKeyCacheOnAppend(key:Key) {
        AppMethodBeat.i(53133)
        val curRemoveNode = posCached[key]
        curRemoveNode?.value = false
        prependNode = curRemoveNode?.nextKey
        AppMethodBeat.o(53133)
    }

    /**
     * Symmetric to clearKeyCacheOnAppend: the back cursor moves to the previous node, so the next
     * append reloads the cleared key.
     */
    fun clearKeyCacheOnPrepend(key:Key) {
        AppMethodBeat.i(53139)
        val curRemoveNode = posCached[key]
        curRemoveNode?.value = false
        appendNode = curRemoveNode?.preKey
        AppMethodBeat.o(53139)
    }
}
