package com.jaltelio.QDReader.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingVerticalActivity;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The action URLs that pages, pushes and banners hand to the app: each family opens its screen or runs its command. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ActionUrlProcessTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String url) {
        assertEquals(-1, ActionUrlProcess.process(host, Uri.parse(url)));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void webAddressOpensTheBrowserOverHttpsWithoutTheAppKey() {
        Intent intent = open("http://pages.example.org/event?QDKEY=54D727CF-3D0E-4c35-958E-76BADB30F6DC");
        assertEquals(QDBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pages.example.org/event", intent.getStringExtra("Url"));
    }

    @Test
    public void bookAddressesOpenTheDetailOrTheReaderAtTheChapter() {
        Intent detail = open("QDReader://ShowBook/100");
        assertEquals(QDBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(100L, detail.getLongExtra("ShowBookDetailBookId", 0));

        Intent reader = open("QDReader://OpenBook/100/200");
        assertEquals(QDReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(100L, reader.getLongExtra("QDBookId", 0));
        assertEquals(200L, reader.getLongExtra("ChapterId", 0));

        Intent update = open("QDReader://UpdateBook/100/300");
        assertEquals(300L, update.getLongExtra("ChapterId", 0));
        assertTrue(update.getBooleanExtra("NeedUpdateChapterList", false));

        Intent external = open("android-app://com.jaltelio.QDReader/book/101/301");
        assertEquals(QDReaderActivity.class.getName(), external.getComponent().getClassName());
        assertEquals(101L, external.getLongExtra("QDBookId", 0));
        assertEquals(301L, external.getLongExtra("ChapterId", 0));
    }

    @Test
    public void tabAddressesOpenTheMainScreenAtTheirTab() {
        String[] urls = {"QDReader://Bookshelf", "QDReader://Bookstore", "QDReader://Find", "QDReader://UserCenter"};
        for (int tab = 0; tab < urls.length; tab++) {
            Intent intent = open(urls[tab]);
            assertEquals(MainGroupActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[tab], tab, intent.getIntExtra("MainScreen", -1));
        }
    }

    @Test
    public void namedScreenGetsTheTypedExtrasAndTheRequestCode() {
        assertEquals(-1, ActionUrlProcess.process(host, Uri.parse("QDReader://com.jaltelio.QDReader.RankingActivity"
                + "?I.id=5&L.siteId=9000000000&B.fromPush=true&title=week&requestCode=7")));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("id", 0));
        assertEquals(9000000000L, intent.getLongExtra("siteId", 0));
        assertTrue(intent.getBooleanExtra("fromPush", false));
        assertEquals("week", intent.getStringExtra("title"));

        Intent ranking = open("QDReader://TopList/12");
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(12, ranking.getIntExtra("id", 0));
    }

    @Test
    public void audioAndComicAddressesOpenTheirPlayerAndReader() {
        Intent audio = open("QDReader://AudioBook/AudioPlay?query=" + Uri.encode("{\"adid\":\"300\",\"acid\":5}"));
        assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(300L, audio.getLongExtra("AudioAdid", 0));
        assertEquals(5L, audio.getLongExtra("AudioBookChapterId", 0));

        Intent detail = open("QDReader://Comic/ComicDetail?query=" + Uri.encode("{\"comicId\":100}"));
        assertEquals(DalsaTorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100", detail.getStringExtra("ComicId"));

        Intent reader = open("QDReader://Comic/ComicRead?query=" + Uri.encode("{\"comicId\":\"100\",\"sectionId\":\"s2\"}"));
        assertEquals(DalsaTorReadingVerticalActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("100", reader.getStringExtra("comicId"));
        assertEquals("s2", reader.getStringExtra("sectionId"));
    }

    @Test
    public void pageCommandsGoThroughTheAppPlugin() {
        Intent reader = open("QDReader://app/openBookReader?query=" + Uri.encode("{\"bookId\":5,\"chapterId\":7}"));
        assertEquals(QDReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(5L, reader.getLongExtra("QDBookId", 0));
        assertEquals(7L, reader.getLongExtra("ChapterId", 0));
        assertEquals("bookinfo", reader.getStringExtra("FromSource"));

        Intent ranking = open("QDReader://app/RankingList?query=" + Uri.encode("{\"title\":\"Monthly\",\"topId\":3,\"categoryId\":21}"));
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("Monthly", ranking.getStringExtra("title"));
        assertEquals(3, ranking.getIntExtra("listId", 0));
        assertEquals(21L, ranking.getLongExtra("categoryId", 0));

        Intent web = open("QDReader://app/openWebView?query=" + Uri.encode("{\"actionUrl\":\"http://pages.example.org/help\"}"));
        assertEquals(QDBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://pages.example.org/help", web.getStringExtra("Url"));
    }

    @Test
    public void commandsAnswerTheirCodesAndOpenNothing() {
        assertEquals(11, ActionUrlProcess.process(host, Uri.parse("QDReader://Mcms/DaShang/100")));
        assertEquals(12, ActionUrlProcess.process(host, Uri.parse("QDReader://Mcms/YuePiao/100")));
        assertEquals(14, ActionUrlProcess.process(host, Uri.parse("QDReader://Toast?text=Saved")));
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString());
        assertEquals(-1, ActionUrlProcess.process(host, Uri.parse("QDReader://NoSuchAction")));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
