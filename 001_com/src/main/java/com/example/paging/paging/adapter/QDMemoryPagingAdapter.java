/*
 * Keeps only a bounded amount of paged data in memory. Each loaded page is recorded as a
 * PagingMemoryData node in cachedLinkedList, and append and prepend point at the tail and head of
 * that chain. After the base class inserts a page, whole pages are dropped from the opposite end
 * until mDataList is no larger than mMaxSize. Each removed range is notified, and the engine is
 * told that page's key. When any page is dropped, the engine's end state for that side is cleared,
 * and refresh resets the chain before the base reload.
 */
package com.example.paging.paging.adapter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.example.paging.paging.PagingEngine;
import com.example.paging.paging.PagingSource;
import com.example.paging.paging.PagingConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 只在内存中缓存一定数量的数据
 */
public abstract class QDMemoryPagingAdapter<K, T> extends QDPagingAdapter<K, T> {

    /**
     * Pages in display order, head first. The order must match the order of their items in
     * mDataList, because removal offsets are worked out from page sizes alone.
     */
    protected LinkedList<PagingMemoryData<K, T>> cachedLinkedList = new LinkedList<>();
    /**
     * Tail and head nodes of the chain. Either may be null after trimming or refresh, and is then
     * fetched again from the list.
     */
    protected PagingMemoryData<K, T> append;
    protected PagingMemoryData<K, T> prepend;

    public QDMemoryPagingAdapter(Context context, UIStateCallback<T> uiStateCallback
            , PagingConfig pagingConfig, K initKey,
                                 PagingSource<K, T> pagingSource
            , LifecycleOwner lifecycleOwner) {
        super(context, uiStateCallback, pagingConfig, initKey, pagingSource, lifecycleOwner);
    }

    @Override
    protected void addDataListOnAppend(final List<T> dataList, K key, int type) {
        // The base class inserts and notifies first, so the size check below sees the list with
        // the new page included.
        super.addDataListOnAppend(dataList, key, type);
        // The first page starts the chain as both head and tail, and no trimming is done.
        if (cachedLinkedList.size() == 0) {
            PagingMemoryData<K, T> pagingMemoryData = new PagingMemoryData<>(dataList,
                    key, null, null);
            cachedLinkedList.add(pagingMemoryData);
            append = pagingMemoryData;
            prepend = pagingMemoryData;
        } else {
            if (append == null) {
                append = cachedLinkedList.get(cachedLinkedList.size() - 1);
            }
            PagingMemoryData<K, T> pagingMemoryData = new PagingMemoryData<>(dataList,
                    key, append, null);
            append.setNext(pagingMemoryData);
            append = pagingMemoryData;
            cachedLinkedList.add(pagingMemoryData);
            int times = 0;
            // Trims from the head, one whole page at a time, until the list fits. With mMaxSize 50
            // and pages of 20, the third append gives 60 items, the first page is dropped, and 40
            // remain.
            while (mDataList.size() > mMaxSize) {
                if (prepend == null) {
                    prepend = cachedLinkedList.get(0);
                }
                if (prepend == null) {
                    break;
                }
                List<T> preDataList = prepend.getDataList();
                if (preDataList.size() != 0) {
                    // The head page occupies the first items of mDataList, so only that range is
                    // removed.
                    mDataList.subList(0, preDataList.size()).clear();
                    notifyContentItemRangeRemoved(0, preDataList.size());
                    // lastItem moves back by the removed count so it still refers to the same item
                    // for direction checks.
                    lastItem -= preDataList.size();
                }
                cachedLinkedList.remove(prepend);
                if (pagingEngine != null) {
                    pagingEngine.clearKeyCacheOnAppend(prepend.getKey());
                }
                // The following node becomes the new head, and both links to the dropped node are
                // cut.
                PagingMemoryData<K, T> pre = prepend.getNext();
                if (pre != null) {
                    pre.setPre(null);
                }
                prepend.setNext(null);
                prepend = pre;
                times++;
            }
            // Only when at least one head page was dropped is the prepend end state cleared, since
            // the start of the data is no longer held.
            if (times != 0) {
                if (pagingEngine != null) {
                    pagingEngine.clearPrependEndState();
                }
            }
        }
    }

    @Override
    protected void addDataListOnPrepend(final List<T> dataList, K key, int type) {
        super.addDataListOnPrepend(dataList, key, type);
        if (cachedLinkedList.size() == 0) {
            PagingMemoryData<K, T> pagingMemoryData = new PagingMemoryData<>(dataList
                    , key, null, null);
            cachedLinkedList.add(pagingMemoryData);
            append = pagingMemoryData;
            prepend = pagingMemoryData;
        } else {
            // Mirrors the append path: the new node becomes the head, and trimming runs from the
            // tail instead.
            if (prepend == null) {
                prepend = cachedLinkedList.get(0);
            }
            PagingMemoryData<K, T> pagingMemoryData = new PagingMemoryData<>(dataList
                    , key, null, prepend);
            prepend.setPre(pagingMemoryData);
            prepend = pagingMemoryData;
            cachedLinkedList.add(0, prepend);
            int times = 0;
            // Removing from the tail leaves earlier positions unchanged, so lastItem is not
            // adjusted here.
            while (mDataList.size() > mMaxSize) {
                if (append == null) {
                    append = cachedLinkedList.get(cachedLinkedList.size() - 1);
                }
                if (append == null) {
                    break;
                }
                List<T> appendDataList = append.getDataList();
                if (appendDataList.size() != 0) {
                    // Notify before the removal, because the start position is taken from the size
                    // before the tail page goes. For example, 50 items and a 10-item page give 40.
                    notifyContentItemRangeRemoved(mDataList.size() - appendDataList.size(), appendDataList.size());
                    mDataList.subList(mDataList.size() - appendDataList.size(), mDataList.size()).clear();
                }
                cachedLinkedList.remove(append);
                if (pagingEngine != null) {
                    pagingEngine.clearKeyCacheOnPrepend(append.getKey());
                }
                PagingMemoryData<K, T> next = append.getPre();
                if (next != null) {
                    next.setNext(null);
                }
                append.setPre(null);
                append = next;
                times++;
            }
            // Dropping any tail page clears the engine's append end state in the same way.
            if (times != 0) {
                if (pagingEngine != null) {
                    pagingEngine.clearAppendEndState();
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Clearing the chain first means the first page of the reload takes the empty-list branch
        // and starts a new chain.
        this.cachedLinkedList.clear();
        this.append = null;
        this.prepend = null;
        super.refresh();
    }
}
