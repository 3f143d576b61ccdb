package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bridge.ComicFetcherImpl;
import com.jaltelio.QDReader.comicbridge.api.ComicOrderParams;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.live.ui.activity.QDAudienceActivity;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.service.WallOfferGameDownLoadService;
import com.jaltelio.QDReader.ui.activity.new_msg.SocialMsgListActivity;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.qd.ui.component.util.ShadowPagSoUtil;
import com.qd.ui.component.widget.QDUITopBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Screens that show what their caller hands over (another site's book, a comic section to pay for, a comic's contents, a message category, a live room, a game) or bind their own service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, ShadowPagSoUtil.class}, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        "com.jaltelio.QDReader.component.api"})
public class CallerExtrasScreensTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).create().get();

    private <T extends Activity> T openStarted(Class<T> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void notQdBookShowsTheBookItWasHanded() {
        ShowBookDetailItem book = new ShowBookDetailItem(7L);
        book.mBookName = "别处的书";
        book.mAuthor = "作者";
        // As a ranking row opens a book from another site.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBookForNotQdActivity.class).putExtra("ShowBookDetailItem", book);
        ShowBookForNotQdActivity activity = Robolectric.buildActivity(ShowBookForNotQdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("别处的书", ((TextView) activity.findViewById(R.id.tvBookName)).getText().toString());
    }

    @Test
    public void discussAreaTakesTheKeyboardsSendKey() {
        // As the action link of a book's discuss area opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussAreaActivity.class)
                .putExtra("QDBookId", 7L).putExtra("BookName", "书名");
        DiscussAreaActivity activity = Robolectric.buildActivity(DiscussAreaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText input = activity.findViewById(R.id.msg_edittext);
        input.setText("你好");
        // The soft keyboard's action key hands the listener no key event.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void comicSectionPayShowsTheSectionsName() {
        ComicHelper.getInstance().init(caller);
        Bundle bundle = new Bundle();
        bundle.putString("key_comic_id", "100");
        bundle.putString("key_section_id", "s1");
        bundle.putInt("key_buy_type", 1);
        bundle.putString("key_comic_title", "漫画");
        bundle.putString("key_section_title", "第一话 重逢");
        // As the comic reader asks the app to open the pay page for a locked section.
        new ComicFetcherImpl().openSectionPay(caller, bundle, 0, 0, null);
        DalsaTorSectionPayActivity activity = openStarted(DalsaTorSectionPayActivity.class);
        assertEquals("重逢", ((TextView) activity.findViewById(R.id.tvSectionName)).getText().toString());
    }

    @Test
    public void comicDirectoryOpensForTheComic() {
        ComicHelper.getInstance().init(caller);
        // As the comic reader opens its table of contents.
        new ComicFetcherImpl().openComicDirectory(caller, "100", "漫画", 1, false, 0, false, 0);
        DalsaTorDirectoryActivity activity = openStarted(DalsaTorDirectoryActivity.class);
        assertEquals(activity.getString(R.string.comic_directory_title), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void messageListOpensOnItsTabBoundToTheMessageService() throws Exception {
        // The phone hands the screen the binder of the manifest's message service.
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MsgService.class), service.onBind(new Intent()));
        // Through its own start(...), on its second tab.
        MsgListActivity.start(caller, 1);
        MsgListActivity activity = openStarted(MsgListActivity.class);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        java.lang.reflect.Field bound = MsgListActivity.class.getDeclaredField("mService");
        bound.setAccessible(true);
        assertSame(service, bound.get(activity));
    }

    @Test
    public void gameDetailBindsTheDownloadService() throws Exception {
        WallOfferGameDownLoadService service = Robolectric.buildService(WallOfferGameDownLoadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WallOfferGameDownLoadService.class), service.onBind(new Intent()));
        // As the game list opens a tapped game's detail.
        caller.startActivityForResult(new Intent(caller, WallOfferGameDetailActivity.class).putExtra("id", 5), 112);
        WallOfferGameDetailActivity activity = openStarted(WallOfferGameDetailActivity.class);
        java.lang.reflect.Field bound = WallOfferGameDetailActivity.class.getDeclaredField("mService");
        bound.setAccessible(true);
        assertSame(service, bound.get(activity));
    }

    @Test
    public void comicDetailOffersToShelveTheComic() {
        // As the comic reader's bridge opens a comic's detail.
        new ComicFetcherImpl().openComicDetail(caller, "100", "漫画", 0);
        DalsaTorDetailActivity activity = openStarted(DalsaTorDetailActivity.class);
        assertTrue(activity.findViewById(R.id.addBookShelfLayout).isEnabled());
    }

    @Test
    public void comicDownloadOpensWithNothingChosenToBuy() {
        ComicHelper.getInstance().init(caller);
        // As the comic reader asks for the download and order screen of a section.
        new ComicFetcherImpl().showOrderDialog(caller, new ComicOrderParams("100", "s1", "", 0, 0));
        DalsaTorDownloadActivity activity = openStarted(DalsaTorDownloadActivity.class);
        assertFalse(activity.findViewById(R.id.buy_chapter_buy).isEnabled());
    }

    @Test
    public void socialMessageListIsTitledWithItsCategory() {
        // As the message centre opens a category's list.
        SocialMsgListActivity.start(caller, new int[] {3, 7}, "评论与回复");
        SocialMsgListActivity activity = openStarted(SocialMsgListActivity.class);
        assertEquals("评论与回复", ((QDUITopBar) activity.findViewById(R.id.mTopBar)).getTitle().toString());
    }

    @Test
    public void audienceScreenOpensTheRoomItWasHanded() throws Exception {
        // As the web page's app API opens a live room.
        QDAudienceActivity.start(caller, "room-1", 9L);
        QDAudienceActivity activity = openStarted(QDAudienceActivity.class);
        java.lang.reflect.Field roomId = QDAudienceActivity.class.getDeclaredField("mRoomId");
        roomId.setAccessible(true);
        assertEquals("room-1", roomId.get(activity));
    }

    @Test
    public void ownBookListsFlowersShowOnlyTheOwnersTitle() throws Exception {
        // As a web page's action opens the flowers given to the user's own book list.
        ActionUrlProcess.processSinceV650(caller, "RecomBookListFlowers", new JSONObject().put("id", "8").put("isSelfCreate", true));
        QDRecomBookListFlowersActivity activity = openStarted(QDRecomBookListFlowersActivity.class);
        assertTrue(activity.findViewById(R.id.createBtnBack).isShown());
        // the title bar for another's list and the footer with the reader's own flowers are hidden with their groups
        assertFalse(activity.findViewById(R.id.btnBack).isShown());
        assertFalse(activity.findViewById(R.id.loginTv).isShown());
    }

    @Test
    public void bookSelectionListsTheShelfByTheFilterItWasHanded() throws InterruptedException {
        BookItem audio = new BookItem();
        audio.QDBookId = 4401L;
        audio.BookName = "Audio book";
        audio.Type = "audio";
        assertTrue(QDBookManager.getInstance().addBook(audio, false).blockingGet());
        // As the web page's bridge asks to pick a book of the shelf without the local ones (filter 11): audio books are in.
        BookSelectionActivity.start(caller, "", "", "", 11, 1, 1032);
        BookSelectionActivity activity = openStarted(BookSelectionActivity.class);
        QDRecyclerViewAdapter<?> books = ((QDSuperRefreshLayout) activity.findViewById(R.id.qdRefreshRecycleView)).getAdapter();
        for (int i = 0; i < 100 && books.getContentViewCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, books.getContentViewCount());
        assertEquals(4401L, ((BookItem) books.getItem(0)).QDBookId);
    }
}
