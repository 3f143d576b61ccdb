/*
 * Extends the base paging adapter so each appended or prepended page is also kept as a
 * PagingMemoryData node in cachedLinkedList, with append pointing at the tail node and prepend at
 * the head node. After a page is added at one end, whole pages are evicted from the opposite end
 * while mDataList holds more than mMaxSize items. Each eviction removes that page's items from
 * mDataList, notifies the removed range, asks the paging engine to forget the page's key, and
 * unlinks the node. If anything was evicted, the engine's end state for the trimmed side is
 * cleared. refresh empties the chain before delegating, so the next page starts a new chain.
 */
package com.jaltelio.QDReader.ui.widget.paging.adapter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.paging.PagingConfig;
import com.jaltelio.QDReader.ui.widget.paging.PagingEngine;
import com.example.paging.paging.PagingSource;
import com.example.paging.paging.adapter.PagingMemoryData;

import java.util.LinkedList;
import java.util.List;

public abstract class QDMemoryPagingAdapter<K, V> extends QDPagingAdapter<K, V> implements QDSuperRefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Nodes are kept in the same order as their items in mDataList, head page first.
     */
    protected LinkedList<PagingMemoryData<K, V>> cachedLinkedList = new LinkedList<>();
    protected PagingMemoryData<K, V> append;
    protected PagingMemoryData<K, V> prepend;

    public QDMemoryPagingAdapter(Context mContext, QDSuperRefreshLayout qdSuperRefreshLayout, PagingConfig config, K initKey, PagingSource<K, V> dataSource, LifecycleOwner lifecycleOwner) {
        super(mContext, qdSuperRefreshLayout, config, initKey, dataSource, lifecycleOwner);
    }

    @Override
    protected void addDataListOnAppend(List<V> dataList, K nextKey, int lastNotifyType) {
        // The base call runs first, so mDataList already contains the new items when the size
        // check below runs.
        super.addDataListOnAppend(dataList, nextKey, lastNotifyType);
        if (cachedLinkedList.size() != 0) {
            // Prepend-side trimming can leave append null, so the tail is re-read from the list.
            if (append == null) {
                append = cachedLinkedList.get(cachedLinkedList.size() - 1);
            }
            // The new page is linked behind the current tail and becomes the new tail.
            PagingMemoryData<K, V> data = new PagingMemoryData<>(dataList, nextKey, append, null);
            append.setNext(data);
            append = data;
            cachedLinkedList.add(data);
            boolean clear = false;
            // Drop pages from the head while the list exceeds the configured maximum size
            while (mDataList.size() > mMaxSize) {
                if (prepend == null) {
                    prepend = cachedLinkedList.get(0);
                }
                if (prepend == null) {
                    break;
                }
                List<V> needClearList = prepend.getDataList();
                if (needClearList.size() != 0) {
                    // Removing n head items shifts every remaining index down by n, so lastItem
                    // moves with them; lastItem 45 with a 20-item page removed becomes 25, which
                    // keeps the scroll-direction check in dispatchLoadAround pointing at the same
                    // item.
                    mDataList.subList(0, needClearList.size()).clear();
                    notifyContentItemRangeRemoved(0, needClearList.size());
                    lastItem = lastItem - needClearList.size();
                }
                cachedLinkedList.remove(prepend);
                if (pagingEngine != null) {
                    pagingEngine.clearKeyCacheOnAppend(prepend.getKey());
                }
                // The node after the removed head becomes the new head, and its back link is cut.
                PagingMemoryData<K, V> preMemoryData = prepend.getNext();
                if (preMemoryData != null) {
                    preMemoryData.setPre(null);
                }
                prepend.setNext(null);
                prepend = preMemoryData;
                clear = true;
            }
            if (clear) {
                if (pagingEngine != null) {
                    // Head pages were dropped, so the engine must be allowed to prepend again to
                    // reload them.
                    pagingEngine.clearPrependEndState();
                }
            }
        } else {
            // The first page of a chain is both head and tail.
            PagingMemoryData<K, V> data = new PagingMemoryData<>(dataList, nextKey, null, null);
            cachedLinkedList.add(data);
            append = data;
            prepend = data;
        }
    }

    @Override
    protected void addDataListOnPrepend(List<V> dataList, K preKey, int lastNotifyType) {
        // As with append, the base call has already inserted the items at the front of mDataList.
        super.addDataListOnPrepend(dataList, preKey, lastNotifyType);
        if (cachedLinkedList.size() != 0) {
            if (prepend == null) {
                prepend = cachedLinkedList.get(0);
            }
            // The new page is linked in front of the current head and becomes the new head.
            PagingMemoryData<K, V> data = new PagingMemoryData<>(dataList, preKey, null, prepend);
            prepend.setPre(data);
            prepend = data;
            cachedLinkedList.add(0, data);
            boolean clear = false;
            // Drop pages from the tail while the list exceeds the configured maximum size
            while (mDataList.size() > mMaxSize) {
                if (append == null) {
                    // Append-side trimming can leave prepend null, so the head is re-read from the
                    // list.
                    append = cachedLinkedList.get(cachedLinkedList.size() - 1);
                }
                if (append == null) {
                    break;
                }
                List<V> needClearList = append.getDataList();
                if (needClearList.size() != 0) {
                    // The start index uses the size before removal, so notifying before the removal
                    // gives the first index of the tail page.
                    notifyContentItemRangeRemoved(mDataList.size() - needClearList.size(), needClearList.size());
                    // Clears the last n items; removing from the tail leaves earlier indices, and
                    // therefore lastItem, unchanged.
                    mDataList.subList(mDataList.size() - needClearList.size(), mDataList.size()).clear();
                }
                cachedLinkedList.remove(append);
                if (pagingEngine != null) {
                    pagingEngine.clearKeyCacheOnPrepend(append.getKey());
                }
                // The node before the removed tail becomes the new tail, and its forward link is
                // cut.
                PagingMemoryData<K, V> nextMemoryData = append.getPre();
                if (nextMemoryData != null) {
                    nextMemoryData.setNext(null);
                }
                append.setPre(null);
                append = nextMemoryData;
                clear = true;
            }
            if (clear) {
                if (pagingEngine != null) {
                    // Tail pages were dropped, so the engine must be allowed to append again to
                    // reload them.
                    pagingEngine.clearAppendEndState();
                }
            }
        } else {
            PagingMemoryData<K, V> data = new PagingMemoryData<>(dataList, preKey, null, null);
            cachedLinkedList.add(data);
            append = data;
            prepend = data;
        }
    }

    @Override
    public void refresh() {
        // Clearing before super.refresh means the first page after refresh takes the empty-chain
        // branch and starts a new chain.
        cachedLinkedList.clear();
        append = null;
        prepend = null;
        super.refresh();
    }
}
