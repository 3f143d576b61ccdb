package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.SubmitFeedBackRecordActivity;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The crash and feedback screens, opened as the crash handler and the web pages' feedback call open
 * them, on the manifest's QDApplication with no user signed in; the feedback form and its history
 * talk to a local server that the server setting names; a refresh of the history shows the records it
 * brings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class FeedbackScreensTest {

    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static String oldServer;
    private static volatile String reviewTitle = "A1  Pages";
    private static volatile String submitReply = "{\"success\":1}";

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ajax/mobileapi.ashx", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            requests.add(exchange.getRequestMethod() + " " + query + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            byte[] body = (query.contains("getreviewlist")
                    ? "{\"success\":1,\"result\":[{\"id\":5,\"createTime\":1700000000000,\"title\":\"" + reviewTitle + "\",\"lastPostTime\":0}]}"
                    : submitReply).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // the server setting, read when QDApplication builds the app's addresses
        oldServer = System.setProperty("qdreader.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("qdreader.server.url", oldServer);
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void feedbackFormIsSentToTheServerAndItsHistoryLoaded() throws Exception {
        requests.clear();
        SubmitFeedBackActivity form = Robolectric.buildActivity(SubmitFeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitFeedBackActivity.class)).setup().get();
        assertEquals(form.getString(R.string.tijiao), ((TextView) form.findViewById(R.id.submitBtn)).getText().toString());
        ((EditText) form.findViewById(R.id.etFeedBack)).setText("Pages turn twice");
        ((EditText) form.findViewById(R.id.etContact)).setText("reader@example.org");
        form.findViewById(R.id.submitBtn).performClick();
        // sent: the button shows its success, then the history opens
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        String sent = requests.get(0);
        assertTrue(sent, sent.startsWith("POST ajaxmethod=addreview "));
        assertTrue(sent, sent.contains("moduleID=244") && sent.contains("content=Pages turn twice||"));
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(SubmitFeedBackRecordActivity.class.getName(), open.getComponent().getClassName());

        SubmitFeedBackRecordActivity history = Robolectric.buildActivity(SubmitFeedBackRecordActivity.class, open).setup().get();
        QDRefreshRecyclerView list = history.findViewById(R.id.listview);
        idleUntil(() -> list.getQDRecycleView().getAdapter() != null);
        assertEquals("GET ajaxmethod=getreviewlist&mid=244&pg=1&pz=20 ", requests.get(1));
        assertTrue(list.getQDRecycleView().getAdapter().getItemCount() >= 1);
        // the served row is laid out on the screen with a height
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getQDRecycleView().getChildCount() >= 1);
        assertTrue(list.getQDRecycleView().getChildAt(0).getHeight() > 0);
    }

    @Test
    public void feedbackTheServerRejectsIsNotShownAsSent() throws Exception {
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        submitReply = "{\"success\":0,\"result\":\"Too many today\"}";
        try {
            SubmitFeedBackActivity form = Robolectric.buildActivity(SubmitFeedBackActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SubmitFeedBackActivity.class)).setup().get();
            ((EditText) form.findViewById(R.id.etFeedBack)).setText("Pages turn twice");
            ((EditText) form.findViewById(R.id.etContact)).setText("reader@example.org");
            TextView button = form.findViewById(R.id.submitBtn);
            button.performClick();
            String sending = form.getString(R.string.tijiaozhong);
            idleUntil(() -> !sending.equals(button.getText().toString()));
            // rejected: the button is at once ready to send again, with no success mark, and no history opens
            assertEquals(form.getString(R.string.tijiao), button.getText().toString());
            assertTrue(button.isEnabled());
            assertNull(shadowOf(form).peekNextStartedActivity());
        } finally {
            submitReply = "{\"success\":1}";
            QDUserManager.getInstance().saveUserToken("");
        }
    }

    private static String shownTitle(QDRefreshRecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getQDRecycleView().getChildCount(); i++) {
            TextView title = list.getQDRecycleView().getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void feedbackHistoryShowsTheRecordsOfARefresh() throws Exception {
        SubmitFeedBackRecordActivity history = Robolectric.buildActivity(SubmitFeedBackRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitFeedBackRecordActivity.class)).setup().get();
        QDRefreshRecyclerView list = history.findViewById(R.id.listview);
        idleUntil(() -> "A1  Pages".equals(shownTitle(list)));
        reviewTitle = "A2  Fonts";
        try {
            // the first page again, as a pull on the list asks for it
            history.loadRecords(true);
            idleUntil(() -> "A2  Fonts".equals(shownTitle(list)));
            assertEquals("A2  Fonts", shownTitle(list));
        } finally {
            reviewTitle = "A1  Pages";
        }
    }

    @Test
    public void crashScreenSendsTheUserToTheCrashHelp() {
        // the extras QDCrashManager's handler puts on the screen's intent
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), QDCrashHandleActivity.class);
        crash.putExtra("EXTRA_STACK_TRACE", "java.lang.IllegalStateException: test");
        crash.putExtra("EXTRA_ERROR_STACK_INFO", "main: java.lang.IllegalStateException: test");
        crash.putExtra("EXTRA_RESTART_ACTIVITY_CLASS", SplashActivity.class);
        QDCrashHandleActivity screen = Robolectric.buildActivity(QDCrashHandleActivity.class, crash).setup().get();
        // each of its three buttons shows a word
        for (int button : new int[] {R.id.btnRestart, R.id.btnCrashFeedback, R.id.btnExit}) {
            assertTrue(((TextView) screen.findViewById(button)).length() > 0);
        }
        screen.findViewById(R.id.btnCrashFeedback).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("Url").startsWith("https://"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void crashFeedbackAsksForLoginThenReturnsToTheShelf() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ActionUrlProcess.processFeedBackBug(host, null, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(QDUserFeedBugActivity.class.getName(), open.getComponent().getClassName());

        QDUserFeedBugActivity feedback = Robolectric.buildActivity(QDUserFeedBugActivity.class, open).setup().get();
        assertEquals(QDLoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the support page returns: after a crash the main screen opens on the shelf
        feedback.onActivityResult(1017, Activity.RESULT_OK, null);
        Intent main = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MainGroupActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("MainScreen", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertTrue(feedback.isFinishing());
    }
}
