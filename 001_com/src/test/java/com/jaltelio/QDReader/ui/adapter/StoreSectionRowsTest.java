package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows made and bound by their list's adapter inside a RecyclerView, as RowLayoutsTest makes them:
 * a book-store grid section bound again with no books, a discovery dual row without children, and
 * a book-store topic row whose first entry is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class StoreSectionRowsTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view.isShown() && view instanceof TextView
                ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static BookStoreDynamicItem gridSection(String title, BookStoreItem... books) {
        BookStoreDynamicItem item = new BookStoreDynamicItem();
        item.ItemType = 31;
        item.Title = title;
        item.BookList = new ArrayList<>(Arrays.asList(books));
        return item;
    }

    private static BookStoreItem book(long id, String name) {
        BookStoreItem book = new BookStoreItem();
        book.BookId = id;
        book.BookName = name;
        return book;
    }

    @Test
    public void gridSectionRefreshedWithNoBooksNoLongerOffersTheOldOnes() {
        QDBookStoreAdapter adapter = new QDBookStoreAdapter(activity, "BookStore");
        adapter.setData(new ArrayList<>(Arrays.asList(gridSection("排行", book(1, "旧书一"), book(2, "旧书二")))), 0, 0);
        RecyclerView list = show(adapter);
        assertEquals(2, ((GridView) list.getChildAt(0).findViewById(R.id.gridView)).getCount());

        // the store is refreshed and the same section now comes with no books
        adapter.setData(new ArrayList<>(Arrays.asList(gridSection("排行"))), 0, 0);
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        GridView grid = list.getChildAt(0).findViewById(R.id.gridView);
        // a book left in the grid would be looked up in the empty list when tapped
        assertEquals(0, grid.getCount());
    }

    @Test
    public void dualRowWithoutChildrenShowsItsGroup() throws Exception {
        FindListAdapter adapter = new FindListAdapter(activity);
        adapter.setListData(new ArrayList<>(Arrays.asList(new DiscoveryItem(
                new JSONObject("{\"ShowType\":4,\"ShowName\":\"游戏中心\",\"HasChild\":0}"), 0))));
        RecyclerView list = show(adapter);
        String shown = texts(list.getChildAt(0));
        assertTrue(shown, shown.contains("游戏中心"));
    }

    @Test
    public void topicRowWhoseFirstEntryIsEmptyCaptionsItsFirstPage() {
        BookStoreDynamicItem item = new BookStoreDynamicItem();
        item.ItemType = 5;
        BookStoreAdItem topic = new BookStoreAdItem();
        topic.ActionText = "本周专题";
        // the row skips an empty entry, so the topic gets the first page
        item.ConfigList = new ArrayList<>(Arrays.asList(null, topic));
        QDBookStoreAdapter adapter = new QDBookStoreAdapter(activity, "BookStore");
        adapter.setData(new ArrayList<>(Arrays.asList(item)), 0, 0);
        RecyclerView list = show(adapter);
        assertEquals("本周专题", ((TextView) list.getChildAt(0).findViewById(R.id.tvTopicTitle)).getText().toString());
    }
}
