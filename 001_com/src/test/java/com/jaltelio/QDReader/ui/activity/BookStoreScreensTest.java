package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.component.api.BookLibraryApi;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookLibraryFilterLineItem;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem;
import com.jaltelio.QDReader.repository.entity.CreationItem;
import com.jaltelio.QDReader.ui.adapter.BookItemAdapter;
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRebornAdapter;
import com.jaltelio.QDReader.ui.view.BookItemView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screens that the bookstore's action links open, from the link as ActionUrlProcess reads it,
 * on the manifest's QDApplication: the category and tag pages, the book list with its page served by a local
 * server, and the book library with the books its list request answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, BookStoreScreensTest.ShadowBookLibraryApi.class}, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        "com.jaltelio.QDReader.component.api.BookLibraryApi"})
public class BookStoreScreensTest {

    /** The library's two requests are natives of the shell: the callbacks that BookLibraryActivity hands them are kept. */
    @Implements(BookLibraryApi.class)
    public static class ShadowBookLibraryApi {
        static BookLibraryApi.BookLibraryFilterListener filters;
        static BookLibraryApi.BookLibraryListListener books;

        @Implementation
        protected static void a(Context context, long siteId, BookLibraryApi.BookLibraryFilterListener listener) {
            filters = listener;
        }

        @Implementation
        protected static void b(Context context, int page, int size, String filter, BookLibraryApi.BookLibraryListListener listener) {
            books = listener;
        }
    }

    private HttpServer server;
    private String query;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String asked = exchange.getRequestURI().getQuery();
            // A list's later pages are empty: two rows don't fill the window, so the list asks for page 2
            boolean later = asked != null && asked.matches(".*\\bpg=([2-9]|\\d\\d+).*");
            if (!later) {
                query = asked;
            }
            byte[] body = (later ? "{\"Result\":0,\"Data\":[]}" : "{\"Result\":0,\"Data\":[{\"BookId\":301,\"BookName\":\"First book\",\"AuthorName\":\"A\"},"
                    + "{\"BookId\":302,\"BookName\":\"Second book\",\"AuthorName\":\"B\"}]}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void categoryPageOpensTheLibraryOfItsSite() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processOpenCategory(host, new JSONObject("{\"siteId\":21}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(QDBookCategoryActivity.class.getName(), open.getComponent().getClassName());

        QDBookCategoryActivity categories = Robolectric.buildActivity(QDBookCategoryActivity.class, open).setup().get();
        categories.findViewById(R.id.mMoreTextView).performClick();
        Intent library = shadowOf(categories).getNextStartedActivity();
        assertEquals(BookLibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals(21, library.getIntExtra("siteId", 0));
    }

    @Test
    public void libraryShowsTheBooksItsListServes() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookLibraryActivity.class).putExtra("siteId", 21);
        BookLibraryActivity library = Robolectric.buildActivity(BookLibraryActivity.class, open).setup().get();
        // the site's filter line, then a page of two books, as the shell answers them
        ShadowBookLibraryApi.filters.onSuccess(new ArrayList<>(Arrays.asList(BookLibraryFilterLineItem.getDefaultSiteLine(21))));
        ShadowBookLibraryApi.books.onListLoaded(0, new ArrayList<>(Arrays.asList(
                new BookLibraryItem(new JSONObject("{\"BookId\":301,\"BookName\":\"First book\"}")),
                new BookLibraryItem(new JSONObject("{\"BookId\":302,\"BookName\":\"Second book\"}")))));
        shadowOf(Looper.getMainLooper()).idle();
        // the first book's row is laid out whole in the list
        RecyclerView rows = ((QDSuperRefreshLayout) library.findViewById(R.id.recycleView)).getQDRecycleView();
        assertTrue(rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("First book", ((TextView) first.findViewById(R.id.tvBookName)).getText().toString());
        assertTrue(first.getHeight() > 0);
        assertTrue(first.getBottom() <= rows.getHeight());
    }

    @Test
    public void tagPageOpensOnTheSiteItsLinkNames() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(host, "openTagsHomePage", new JSONObject("{\"site\":\"2\",\"sortType\":\"hot\"}"));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(QDBookTagActivity.class.getName(), open.getComponent().getClassName());

        QDBookTagActivity tags = Robolectric.buildActivity(QDBookTagActivity.class, open).setup().get();
        ViewPager pages = tags.findViewById(ViewIds.qdViewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals(tags.getString(R.string.bjl), pages.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void bookListShowsThePageItsLinkNamesAndOpensABook() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        String page = "http://localhost:" + server.getAddress().getPort() + "/list";
        ActionUrlProcess.process(host, "QDReader://BookList?GroupName=Weekly&Url=" + URLEncoder.encode(page, "UTF-8") + "&B.UsePg=true");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), open.getComponent().getClassName());

        BookListActivity list = Robolectric.buildActivity(BookListActivity.class, open).setup().get();
        assertEquals("Weekly", list.getTitle().toString());
        BookItemView books = list.findViewById(R.id.main_container);
        for (int i = 0; i < 200 && (books.getAdapter() == null || books.getAdapter().getContentViewCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BookItemAdapter rows = (BookItemAdapter) books.getAdapter();
        assertEquals(2, rows.getContentViewCount());
        assertEquals("Second book", rows.getItem(1).BookName);
        assertEquals("pg=1&pz=20", query);

        RecyclerView recycler = books.getQDRecycleView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(rows.getHeaderItemCount() + 1).itemView.findViewById(R.id.layoutRoot).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(QDBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.toUri(0), detail.toUri(0).contains("302"));
    }

    /** A story-creation card (type 16) as the bookstore's list shows it, with its button's text and link. */
    private static BookStoreCardItem creationCard(String actionText, String actionUrl) {
        BookStoreCardItem card = new BookStoreCardItem();
        card.setCardType(16);
        CreationItem creation = new CreationItem();
        creation.setTitle("Your story");
        creation.setActionText(actionText);
        creation.setActionUrl(actionUrl);
        card.setStoryCreationData(creation);
        return card;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aCreationCardWithoutALinkDoesNotOpenTheLinkOfTheCardItsRowShowedBefore() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        BookStoreRebornAdapter cards = new BookStoreRebornAdapter(host, 0);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(cards);
        cards.setItems(new ArrayList<>(Arrays.asList(creationCard("Write now", "https://example.com/write"))));
        cards.notifyDataSetChanged();
        layOut(list);
        list.getChildAt(0).findViewById(R.id.btnWrite).performClick();
        assertEquals(QDBrowserActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // a refresh brings the card again, now with no button link: its row is bound anew
        cards.setItems(new ArrayList<>(Arrays.asList(creationCard(null, null))));
        cards.notifyDataSetChanged();
        layOut(list);
        list.getChildAt(0).findViewById(R.id.btnWrite).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A banner card (type 1) with one page, read from the page's JSON as the bookstore reads it. */
    private static BookStoreCardItem bannerCard(String actionUrl) {
        BookStoreCardItem card = new Gson().fromJson("{\"CardType\":1,\"Data\":{\"Items\":[{\"ImgUrl\":\"https://example.com/b.png\","
                + "\"ActionUrl\":\"" + actionUrl + "\"}]}}", BookStoreCardItem.class);
        card.buildWrapper();
        return card;
    }

    @Test
    public void aBannerBoundAgainOpensTheLinkOfItsNewPage() throws Exception {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        BookStoreRebornAdapter cards = new BookStoreRebornAdapter(host, 0);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(cards);
        cards.setItems(new ArrayList<>(Arrays.asList(bannerCard("https://example.com/old"))));
        cards.notifyDataSetChanged();
        layOut(list);

        // a refresh brings a banner of as many pages, with another link: its row is bound anew
        cards.setItems(new ArrayList<>(Arrays.asList(bannerCard("https://example.com/new"))));
        cards.notifyDataSetChanged();
        layOut(list);
        QDUIScrollBanner banner = list.getChildAt(0).findViewById(R.id.scrollBanner);
        banner.getViewByPos(banner.getPageView().getCurrentItem()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/new", opened.getStringExtra("Url"));
    }
}
