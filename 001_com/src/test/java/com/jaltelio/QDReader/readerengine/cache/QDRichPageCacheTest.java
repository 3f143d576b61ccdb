package com.jaltelio.QDReader.readerengine.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Vector;

/** The built-page cache: a book's buy pages are dropped after a purchase, other books' pages stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDRichPageCacheTest {

    private static QDRichPageCacheItem buyPage() {
        QDRichPageItem page = new QDRichPageItem();
        page.setPageType(QDRichPageType.PAGE_TYPE_BUY);
        Vector<QDRichPageItem> pages = new Vector<>();
        pages.add(page);
        QDRichPageCacheItem item = new QDRichPageCacheItem();
        item.setPageItems(pages);
        return item;
    }

    @Test
    public void removingABooksBuyPagesKeepsTheOtherBooks() {
        QDRichPageCache cache = QDRichPageCache.getInstance();
        // Chapter id first, then book id, as the chapter loaders call it.
        cache.putCacheItem(5L, 12L, buyPage());
        cache.putCacheItem(123L, 5L, buyPage());

        cache.removeByType(12L, QDRichPageType.PAGE_TYPE_BUY);

        assertNull(cache.getCacheItem(5L, 12L));
        assertNotNull(cache.getCacheItem(123L, 5L));
    }
}
