package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The role gift dialog, opened by the "showRoleGiftDialog" action as a role page's link opens it and by the role
 * page's gift button, on the manifest's QDApplication with the gift list served by a local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RoleSendGiftDialogTest {

    private HttpServer server;
    private Map<String, String> urlMap;
    private String oldBase;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{\"Result\":-1}";
            if (exchange.getRequestURI().getPath().endsWith("/bookrole/giftsdetail")) {
                reply = "{\"Result\":0,\"Data\":{\"Balance\":{\"Balance\":500},\"UserNickName\":\"Reader\",\"BookName\":\"Book\","
                        + "\"RoleIdentity\":\"Hero\",\"RoleName\":\"Lin\",\"LargeDonateTypeList\":[],\"GiftList\":["
                        + "{\"GiftId\":1,\"GiftName\":\"Flower\",\"GiftPrice\":10,\"Type\":0},"
                        + "{\"GiftId\":2,\"GiftName\":\"Cake\",\"GiftPrice\":50,\"Type\":0},"
                        + "{\"GiftId\":3,\"GiftName\":\"Chest\",\"GiftPrice\":10000,\"Type\":1}]}}";
            }
            byte[] body = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Field map = Class.forName("com.jaltelio.QDReader.component.api.Urls").getDeclaredField("urlMap");
        map.setAccessible(true);
        urlMap = (Map<String, String>) map.get(null);
        oldBase = urlMap.put("QdBaseUrl", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        urlMap.put("QdBaseUrl", oldBase);
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void actionOpensTheGiftDialog() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ActionUrlProcess.processSinceV650(activity, "showRoleGiftDialog", new JSONObject().put("bookId", "1001").put("roleId", "2002"));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.viewPagerContent));
        assertNotNull(dialog.findViewById(R.id.tv_action_button));
    }

    @Test
    public void rolePagesGiftButtonShowsTheServedGiftsAndATapChoosesOne() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        QDRoleDetailActivity.start(host, 1001L, 2002L);
        Intent open = shadowOf(host).getNextStartedActivity();
        QDRoleDetailActivity role = Robolectric.buildActivity(QDRoleDetailActivity.class, open).setup().get();
        role.findViewById(ViewIds.giftLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager2 pages = dialog.findViewById(R.id.viewPagerContent);
        RecyclerView pageList = (RecyclerView) pages.getChildAt(0);
        idleUntil(() -> pageList.findViewHolderForAdapterPosition(0) != null);
        assertTrue(dialog.isShowing());

        // the normal gifts' page: its grid holds the two normal gifts, and a tap on one chooses it
        GridView grid = pageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_view);
        assertEquals(2, grid.getChildCount());
        View cake = grid.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        cake.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cake.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(dialog.findViewById(R.id.tv_action_button).isEnabled());
        assertEquals(role.getString(R.string.q7, "50"), ((TextView) dialog.findViewById(R.id.tv_pay)).getText().toString());

        // the big gifts' page: the card names the reader, the list holds the big gift
        pages.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View big = pageList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Reader", ((TextView) big.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(1, ((RecyclerView) big.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
