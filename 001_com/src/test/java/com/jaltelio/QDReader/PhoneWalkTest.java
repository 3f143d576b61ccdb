package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.SplashActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The way in from the start by touch, on a phone of 360 by 740 dp drawn with native graphics: the agreement dialog's
 * Agree, each tab of the main screen, and on the "my" tab of a logged-out user the login row, which opens the login
 * screen. On each screen every shown control has room, lies on the screen and takes a touch at its centre; one in a
 * scrolling list or strip is checked where it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity", "com.ixlefen.ywlogin.callback.LoginCallbackAdapter"})
public class PhoneWalkTest {

    private HttpServer server;
    private String oldBaseUrl;

    /** The "my" tab asks a local server for the account page; an empty page is a logged-out user's. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/argus/api/v2/user/getaccountpage", exchange -> {
            byte[] body = "{\"Result\":0,\"Data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        oldBaseUrl = RetrofitManager.baseUrl;
        pointServicesAt("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        pointServicesAt(oldBaseUrl);
        server.stop(0);
    }

    private static void pointServicesAt(String base) {
        RetrofitManager.baseUrl = base;
        ReflectionHelpers.<Map<?, ?>>getStaticField(RetrofitManager.class, "serviceCache").clear();
    }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        QDApplication app = (QDApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        PrivacyManager.showPrivacyIfNeeded(splash, null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        touch(dialog, dialog.findViewById(R.id.btnAgree));
        assertTrue(PrivacyManager.isPrivacyAgreed(app));
        app.initByUserAgreePrivacy();
        NavigationHelper.openMainGroup(splash, true, true, "", null);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();

        View screen = main.getWindow().getDecorView();
        ViewGroup tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < 4; i++) {
            touch(screen, tabs.getChildAt(i));
            assertEquals(i, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
            for (int wait = 0; wait < 50; wait++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertUsable(screen);
        }
        touch(screen, main.findViewById(R.id.viewLogin));
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(QDLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        QDLoginActivity login = Robolectric.buildActivity(QDLoginActivity.class, toLogin).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertUsable(login.getWindow().getDecorView());
    }

    /** A tap as a finger gives it, at the control's drawn centre, once the control is found usable there. */
    private static void touch(View screen, View control) {
        assertNotNull(control);
        assertUsable(screen, control);
        int[] at = centre(control);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    private static void assertUsable(View screen) {
        List<View> controls = new ArrayList<>();
        collectControls(screen, controls);
        for (View control : controls) {
            if (shownOutsideScrollers(control)) {
                assertUsable(screen, control);
            }
        }
    }

    private static void assertUsable(View screen, View control) {
        String name = control.getClass().getSimpleName() + " " + (control.getId() == View.NO_ID ? "" : control.getResources().getResourceEntryName(control.getId()));
        assertTrue(name + " has room", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        int[] at = centre(control);
        assertTrue(name + " is on the screen", at[0] >= 0 && at[1] >= 0 && at[0] < screen.getWidth() && at[1] < screen.getHeight());
        View hit = hit(screen, at[0], at[1]);
        while (hit != null && hit != control) {
            hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
        }
        assertTrue(name + " takes a touch at its centre", hit == control);
    }

    private static void collectControls(View view, List<View> controls) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            controls.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectControls(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    /** A control with room inside a list, pager or scroll view counts where it shows; the rest of it is scrolled to. */
    private static boolean shownOutsideScrollers(View control) {
        if (control.getWidth() == 0 || control.getHeight() == 0) {
            return true;
        }
        for (View parent = control; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            View scroller = (View) parent.getParent();
            if (scroller instanceof ViewPager || scroller instanceof RecyclerView || scroller instanceof AbsListView
                    || scroller instanceof ScrollView || scroller instanceof NestedScrollView || scroller instanceof HorizontalScrollView) {
                Rect shown = new Rect();
                return control.getGlobalVisibleRect(shown) && shown.contains(centre(control)[0], centre(control)[1]);
            }
        }
        return true;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The view that a touch at (x, y) goes to: children on top first, as a ViewGroup hands a touch on; one that is tapped takes it. */
    private static View hit(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                View found = hit(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view.hasOnClickListeners() ? view : null;
    }
}
