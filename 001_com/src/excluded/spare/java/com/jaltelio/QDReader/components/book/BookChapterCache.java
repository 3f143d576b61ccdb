/*
 * LRU cache of BookChapterManager instances keyed by book id. Each entry weighs 1, so maxSize is
 * simply a count of books. The raw LruCache callbacks are overridden to cast their arguments and
 * forward to the typed versions.
 */
package com.jaltelio.QDReader.components.book;

import androidx.collection.LruCache;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class BookChapterCache extends LruCache
{

	BookChapterCache(int maxSize)
	{
		super(maxSize);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	protected void entryRemoved(boolean isEvictedByLruPolicy, Long key,
			BookChapterManager oldBook, BookChapterManager newBook)
	{
		super.entryRemoved(isEvictedByLruPolicy, key, oldBook, newBook);
	}

	/**
	 * Example: with weight 1 and a max size of 3, putting a fourth book evicts the least recently
	 * used one.
	 */
	protected int weightOf(Long bookId, BookChapterManager chapters)
	{
		return 1;
	}

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.entryRemoved(evicted, (Long)key, (BookChapterManager)oldValue, (BookChapterManager)newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.weightOf((Long)key, (BookChapterManager)value);
    }

}
