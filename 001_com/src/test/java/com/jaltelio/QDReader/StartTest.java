package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.manager.AbTestManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.SplashActivity;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.BookShelfFragment;
import com.jaltelio.QDReader.ui.fragment.FindFragment;
import com.jaltelio.QDReader.ui.fragment.QDStorePagerFragment;
import com.jaltelio.QDReader.ui.fragment.QDUserAccountFragment;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookShelfMaterialView;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindSplitViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindTopIconViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.QDFindHotCircleViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start as the phone runs it: the manifest's QDApplication, the launcher, the agreement dialog,
 * then the main screen, visible on the default window, with its four tabs (bookshelf, bookstore, discover, my page),
 * each shown in turn; the shelf lists the local books as rows. Once ready,
 * the main screen asks a local server for the day's check-in status; the discover tab lays out a row of each kind
 * that its list's reply holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, StartTest.ShadowShelfApi.class}, instrumentedPackages = {
        // The protection shell binds these classes' natives; it cannot load here, so Robolectric makes each native a no-op.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class StartTest {

    /**
     * Activity.getWindow() as a device answers it: null until attach has made the window. BaseActivity.getDelegate()
     * asks for it inside attachBaseContext, where Robolectric's own shadow builds a window too early and fails.
     */
    @Implements(Activity.class)
    public static class ShadowDeviceWindowActivity extends ShadowActivity {
        @RealObject private Activity realActivity;

        @Implementation
        @Override
        public Window getWindow() {
            Window window = ReflectionHelpers.getField(realActivity, "mWindow");
            return window == null && ReflectionHelpers.getField(realActivity, "mBase") != null ? super.getWindow() : window;
        }
    }

    /** The discover list's request is a native of the shell: the callback that FindFragment hands it is kept. */
    @Implements(className = "com.jaltelio.QDReader.component.api.ShelfApi")
    public static class ShadowShelfApi {
        static ResultCallback discover;

        @Implementation
        protected static void a(int page, int size, boolean status, ResultCallback callback) {
            discover = callback;
        }
    }

    private HttpServer server;
    private String oldBaseUrl;
    private final ArrayList<Integer> localBooks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/Atom.axd/Api/CheckIn/GetUserDetailCheckInInfoV2", exchange -> {
            byte[] body = "{\"Result\":0,\"Data\":{\"HasCheckIn\":1}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        oldBaseUrl = RetrofitManager.baseUrl;
        pointServicesAt("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** The book manager keeps its books across cases: the shelf's local books go again. */
    @After
    public void tearDown() {
        QDBookManager.getInstance().deleteBooksAsync(localBooks).blockingGet();
        pointServicesAt(oldBaseUrl);
        server.stop(0);
    }

    /** The services are cached per type with the base URL they were made with: drop them so they are made again. */
    private static void pointServicesAt(String base) {
        RetrofitManager.baseUrl = base;
        ReflectionHelpers.<Map<?, ?>>getStaticField(RetrofitManager.class, "serviceCache").clear();
    }

    @Test
    public void startReachesTheMainScreenWithItsTabs() throws Exception {
        QDApplication app = (QDApplication) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        // All of the launcher's own behaviour is in the shell's natives: it is created, then the run goes on as its go2Main hands over.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).create().get();

        PrivacyManager.showPrivacyIfNeeded(splash, null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        assertTrue(PrivacyManager.isPrivacyAgreed(app));
        app.initByUserAgreePrivacy();
        ShadowLooper.idleMainLooper();
        for (int i = 1; i <= 3; i++) {
            File book = new File(Environment.getExternalStorageDirectory(), "book" + i + ".txt");
            book.getParentFile().mkdirs();
            Files.write(book.toPath(), ("Chapter 1\nBook " + i + "\n").getBytes("UTF-8"));
            localBooks.add(QDBookManager.getInstance().addLocalBookFile(book.getAbsolutePath(), 0)._Id);
            // a local book's id is the time it is added: each is added in its own moment, as a user adds one at a time
            for (long added = System.currentTimeMillis(); System.currentTimeMillis() == added; ) {
                Thread.sleep(1);
            }
        }

        NavigationHelper.openMainGroup(splash, true, true, "", null);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, toMain).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // once ready, the main screen asks for today's check-in status and takes the answer in
        for (int i = 0; i < 250 && !AbTestManager.getInstance().isCheckedIn(); i++) {
            Thread.sleep(20);
        }
        assertTrue(AbTestManager.getInstance().isCheckedIn());

        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // drawn, the pager has the room above the tab strip, and the shelf's list shows a row of some height per local book
        assertTrue(pager.getHeight() > 0);
        RecyclerView shelf = ((BookShelfMaterialView) main.findViewById(R.id.bookshelf_booklist)).getRecyclerView();
        int bookRows = 0;
        for (int i = 0; i < shelf.getChildCount(); i++) {
            View row = shelf.getChildAt(i);
            if (shelf.getChildViewHolder(row) instanceof BookShelfBookViewHolder && row.getHeight() > 0 && row.getBottom() <= shelf.getHeight()) {
                bookRows++;
            }
        }
        assertEquals(3, bookRows);
        Class<?>[] tabs = {BookShelfFragment.class, QDStorePagerFragment.class, FindFragment.class, QDUserAccountFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            assertEquals(i, MainGroupActivity.MainScreen);
            BasePagerFragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (tabs[i].isInstance(fragment)) {
                    shown = (BasePagerFragment) fragment;
                }
            }
            assertNotNull(tabs[i].getSimpleName(), shown);
            assertTrue(tabs[i].getSimpleName() + " shown", shown.getUserVisibleHint() && shown.isLoad && shown.getView() != null);
        }

        // the discover list's reply, a row of each kind: top icons, book lists, events with a banner, hot circles
        pager.setCurrentItem(2);
        ShadowShelfApi.discover.onSuccess(new QDHttpResp(true, 200, 200, "{\"Result\":0,\"Data\":{\"Items\":["
                + "{\"ShowType\":1,\"GroupId\":1,\"ShowName\":\"Ranks\"},"
                + "{\"ShowType\":2,\"ShowName\":\"Book lists\",\"ChildItems\":[{\"ShowName\":\"L\",\"Content\":\"1;2\"},{\"ShowName\":\"R\",\"Content\":\"3\"}]},"
                + "{\"ShowType\":3,\"ShowName\":\"Events\",\"ChildItems\":[{\"ShowName\":\"E1\"},{\"ShowName\":\"E2\"},{\"ShowName\":\"E3\"}]},"
                + "{\"ShowType\":8,\"ShowName\":\"Hot circles\",\"ChildItems\":[{\"ShowName\":\"C1\",\"Content\":\"12\"}]}]}}", 0));
        RecyclerView rows = ((QDSuperRefreshLayout) main.findViewById(R.id.qdRefreshLayout)).getQDRecycleView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Class<?>[] holders = {FindTopIconViewHolder.class, FindSplitViewHolder.class, FindSplitViewHolder.class, QDFindHotCircleViewHolder.class};
        int[] titles = {R.id.top_title, R.id.group_name, R.id.group_name, R.id.tv_title};
        String[] names = {"Ranks", "Book lists", "Events", "Hot circles"};
        for (int i = 0; i < holders.length; i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            assertTrue("row " + i, holders[i].isInstance(row));
            assertEquals(names[i], ((TextView) row.itemView.findViewById(titles[i])).getText().toString());
        }
        assertEquals("E3", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.scroll_banner_item)).getText().toString());
        assertEquals("12", ((TextView) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_member)).getText().toString());
    }
}
