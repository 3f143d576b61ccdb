package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertTrue;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreNextClassicsItem;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.repository.entity.search.SearchRecommendBookItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.search.SearchAssociateAdapter;
import com.jaltelio.QDReader.ui.adapter.search.SearchResultAdapter;
import com.jaltelio.QDReader.ui.fragment.DalsaTorStorePagerFragment;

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
 * Rows that a list makes from one item of their type, each made and bound by its adapter inside a
 * RecyclerView: the store's classics card, a search result's tag zone, the comic square's update log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RowLayoutsTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    /** The texts that the list's first row shows. */
    private String shownTexts(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        return texts(list.getChildAt(0));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view.isShown() && view.getHeight() > 0 && view instanceof TextView
                ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static BookStoreItem book(long id, String name) {
        BookStoreItem book = new BookStoreItem();
        book.BookId = id;
        book.BookName = name;
        book.Description = name + "的简介";
        return book;
    }

    @Test
    public void storeClassicsCardShowsItsBookAndCandidates() {
        BookStoreDynamicItem item = new BookStoreDynamicItem();
        item.ItemType = 22;
        item.Title = "经典投票";
        item.currentClassicsItem = book(1, "本期经典");
        item.NextClassicsItems = new ArrayList<>(Arrays.asList(new BookStoreNextClassicsItem(3, 0, book(2, "候选一")),
                new BookStoreNextClassicsItem(5, 0, book(3, "候选二"))));
        QDBookStoreAdapter adapter = new QDBookStoreAdapter(activity, "BookStore");
        adapter.setData(new ArrayList<>(Arrays.asList(item)), 0, 0);
        String shown = shownTexts(new RecyclerView(activity), adapter);
        for (String text : new String[]{"经典投票", "本期经典", "本期经典的简介", "候选一", "候选二"}) {
            assertTrue(shown, shown.contains(text));
        }
    }

    @Test
    public void searchTagZoneShowsItsTagAndBooks() {
        SearchItem item = new SearchItem();
        item.Type = 15;
        item.TagTitle = "穿越";
        item.TagDesc = "主角穿越时空的书";
        SearchRecommendBookItem book = new SearchRecommendBookItem();
        book.BookId = 5;
        book.BookName = "穿越之书";
        item.TagRecommendsBooks = new ArrayList<>(Arrays.asList(book));
        SearchResultAdapter adapter = new SearchResultAdapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(item)));
        String shown = shownTexts(new RecyclerView(activity), adapter);
        assertTrue(shown, shown.contains("穿越\n") && shown.contains("主角穿越时空的书") && shown.contains("穿越之书"));
    }

    @Test
    public void searchAssociateListShowsItsBookBesideARowOfUnknownType() {
        SearchItem book = new SearchItem();
        book.Type = 1;
        book.BookName = "斗破苍穹";
        SearchItem unknown = new SearchItem();
        unknown.Type = 99;
        SearchAssociateAdapter adapter = new SearchAssociateAdapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(book, unknown)));
        String shown = shownTexts(new RecyclerView(activity), adapter);
        assertTrue(shown, shown.contains("斗破苍穹"));
    }

    @Test
    public void comicUpdateLogShowsTodaysTabAndComics() throws Exception {
        // The comic store page hands itself to the adapter as the pager's fragment host; here it is
        // added unseen, as a pager keeps a page that it does not show, so it loads nothing.
        DalsaTorStorePagerFragment page = new DalsaTorStorePagerFragment();
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(page, "comic").commitNow();
        ComicSquareItem item = new ComicSquareItem();
        item.setViewType(5);
        item.setName("更新日志");
        SparseArray<ArrayList<ComicBookItem>> days = new SparseArray<>();
        for (int day = 0; day < 7; day++) {
            days.put(day, new ArrayList<>(Arrays.asList(new ComicBookItem(new JSONObject("{\"CmId\":" + day + ",\"ComicName\":\"漫画" + day + "\"}")))));
        }
        item.setComicSquareUpdateItems(days);
        RecyclerView list = new RecyclerView(activity);
        ComicSquareAdapter adapter = new ComicSquareAdapter(activity, list, ComicSquareAdapter.FROM_ALL, "DalsaTorStorePagerFragment");
        adapter.setBasePagerFragment(page);
        adapter.setComicSquareItems(new ArrayList<>(Arrays.asList(item)));
        String shown = shownTexts(list, adapter);
        assertTrue(shown, shown.contains("更新日志") && shown.contains(activity.getString(R.string.b27)) && shown.contains("漫画6"));
    }

    @Test
    public void recommendedRedPacketRowOfAnotherSubTypeShowsItsBook() throws Exception {
        // only sub types 1 and 2 carry an amount text; a row of sub type 3 has none
        HourHongBaoSquareAdItem item = new HourHongBaoSquareAdItem(new JSONObject(
                "{\"BookId\":7,\"BookName\":\"红包之书\",\"AuthorName\":\"某作者\",\"SendUserName\":\"送书人\",\"SubType\":3}"), 0);
        RecommendRedpacketListAdapter adapter = new RecommendRedpacketListAdapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(item)));
        String shown = shownTexts(new RecyclerView(activity), adapter);
        assertTrue(shown, shown.contains("红包之书") && shown.contains("送书人"));
    }

    @Test
    public void findChapterCommentLikeStaysUsableAfterATap() throws Exception {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        try {
            // a chapter comment (type 1) in the discovery list, liked by a signed-in reader
            DiscoveryItem item = new DiscoveryItem(new JSONObject(
                    "{\"CommentType\":1,\"UserName\":\"读者\",\"BookName\":\"一本书\",\"BookReview\":\"好看\"}"),
                    DiscoveryItem.ST_DIS_CONTENT);
            FindListAdapter adapter = new FindListAdapter(activity);
            adapter.setListData(new ArrayList<>(Arrays.asList(item)));
            RecyclerView list = new RecyclerView(activity);
            shownTexts(list, adapter);
            View like = list.getChildAt(0).findViewById(R.id.likeLayout);
            like.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue("the like control is left disabled", like.isEnabled());
        } finally {
            QDUserManager.getInstance().saveUserToken("");
        }
    }

    @Test
    public void redPacketSquareAdRowOfAnotherSubTypeShowsItsBook() throws Exception {
        // the same ad row of sub type 3 as above, in the red-packet square below its header
        HourHongBaoSquareAdItem item = new HourHongBaoSquareAdItem(new JSONObject(
                "{\"Type\":1,\"BookId\":7,\"BookName\":\"红包之书\",\"AuthorName\":\"某作者\",\"SendUserName\":\"送书人\",\"SubType\":3}"), 0);
        HourHongBaoSquareAdapter adapter = new HourHongBaoSquareAdapter(activity, null);
        adapter.setContentData(new ArrayList<>(Arrays.asList(item)));
        RecyclerView list = new RecyclerView(activity);
        shownTexts(list, adapter);
        String shown = texts(list.getChildAt(1));
        assertTrue(shown, shown.contains("红包之书") && shown.contains("送书人"));
    }
}
