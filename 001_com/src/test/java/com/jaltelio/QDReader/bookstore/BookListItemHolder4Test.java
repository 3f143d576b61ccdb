package com.jaltelio.QDReader.bookstore;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.cache.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import app.App;

/** A search-result row shows the cover of the book it is bound to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookListItemHolder4Test {

    @Test
    @SuppressWarnings("unchecked")
    public void bindShowsTheBoundBooksCover() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(application);
        App.init(application);
        Field map = Urls.class.getDeclaredField("urlMap");
        map.setAccessible(true);
        Map<String, String> urlMap = (Map<String, String>) map.get(null);
        String oldUrl = urlMap.put("HDCoverImageUrl", "http://covers.example/%1$d/%2$d");
        try {
            Bitmap coverBitmap = Bitmap.createBitmap(3, 4, Bitmap.Config.ARGB_8888);
            ImageCache.putBitmap(Urls.getBookCoverUrlDefault(1001L), coverBitmap);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View row = activity.getLayoutInflater().inflate(R.layout.book_list_item, null);
            BookListItemHolder4 holder = new BookListItemHolder4(row);
            ReadingHistoryItem item = new ReadingHistoryItem();
            item.bookId = 1001L;
            item.bookName = "书名";
            item.authorName = "作者";
            holder.setEntity(item);
            holder.bind();

            Drawable cover = ((ImageView) row.findViewById(R.id.bookstore_booklist_item_cover)).getDrawable();
            assertTrue("no cover shown", cover instanceof BitmapDrawable);
            assertSame(coverBitmap, ((BitmapDrawable) cover).getBitmap());
        } finally {
            if (oldUrl == null) {
                urlMap.remove("HDCoverImageUrl");
            } else {
                urlMap.put("HDCoverImageUrl", oldUrl);
            }
        }
    }
}
