package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleApplyEntity;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.fragment.circle.MyCircleFavoriteListFragment;
import com.jaltelio.QDReader.ui.fragment.circle.MyCirclePostListFragment;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The circle application screen as the circle page's web bridge opens it to edit a circle, and the
 * tag picker it opens, on the manifest's QDApplication; the circle home, its detail served by a local server and
 * its posts handed to the post list's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, CircleScreensTest.ShadowCircleApi.class}, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity",
        // the circle home's post list, and the list of my own posts
        "com.jaltelio.QDReader.component.api.CircleApi", "com.jaltelio.QDReader.component.api.CommentApi"})
public class CircleScreensTest {

    /** The post list's request is a native of the shell: the callback that the circle home's post list hands it is kept. */
    @Implements(className = "com.jaltelio.QDReader.component.api.CircleApi")
    public static class ShadowCircleApi {
        static ICommonListCallBack<PostBasicBean> posts;

        @Implementation
        protected static void N(Context context, int startPage, long tag, long posterId, int pageSize, long tagId, long prevId,
                                int circleId, ICommonListCallBack<PostBasicBean> callback) {
            posts = callback;
        }
    }

    private HttpServer server;
    private String oldBaseUrl;
    private Map<?, ?> services;

    @Before
    public void serveCircleDetail() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/argus/api/v1/circle/getcircledetail", exchange -> {
            byte[] body = "{\"Result\":0,\"Data\":{\"CircleBasicInfo\":{\"CircleId\":5,\"CircleType\":1,\"Name\":\"Readers\",\"BookId\":7}}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // the services are cached per type with the base URL they were made with: drop them so they are made again
        oldBaseUrl = RetrofitManager.baseUrl;
        services = ReflectionHelpers.getStaticField(RetrofitManager.class, "serviceCache");
        RetrofitManager.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        services.clear();
    }

    @After
    public void stopServer() {
        ShadowChoreographer.setPaused(false);
        RetrofitManager.baseUrl = oldBaseUrl;
        services.clear();
        server.stop(0);
    }

    /** The circle home as a book's circle opens it from the main screen, once its detail is shown. */
    private static CircleHomePageActivity openBookCircleHome() throws Exception {
        // frames come only as the clock is moved, so a screen that never stops laying out cannot hold the test
        ShadowChoreographer.setPaused(true);
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        NavigationHelper.startCircleHomePage(host, 5L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, 0L, 7L, 0);
        CircleHomePageActivity home = Robolectric.buildActivity(CircleHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = home.findViewById(R.id.headerView).findViewById(R.id.tvName);
        for (int i = 0; i < 250 && !"Readers".contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("Readers", name.getText().toString());
        return home;
    }

    @Test
    public void circleEditShowsTheTagsAndTakesThePickersChoice() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        CircleApplyActivity.start(host, "", new CircleApplyEntity("88", "", "Readers", "About books",
                new String[] {"adventures", "mystery"}));
        Intent open = shadowOf(host).getNextStartedActivity();
        CircleApplyActivity apply = Robolectric.buildActivity(CircleApplyActivity.class, open).setup().get();
        // tags are cut to six characters; the unused slot is hidden
        assertEquals("advent", ((QDUIButton) apply.findViewById(R.id.tv_tag1)).getText().toString());
        assertEquals("myster", ((QDUIButton) apply.findViewById(R.id.tv_tag2)).getText().toString());
        assertEquals(View.GONE, apply.findViewById(R.id.tv_tag3).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.group_protocol).getVisibility());

        apply.findViewById(R.id.iv_add_tags).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(CircleApplyAddTagActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"advent", "myster"}, pick.intent.getStringArrayExtra("circle_tags"));

        CircleApplyAddTagActivity picker = Robolectric.buildActivity(CircleApplyAddTagActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.tag_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(2, chosen.getCharSequenceArrayExtra(CircleApplyAddTagActivity.TAGS_ARRAY).length);

        // one tag left: the picker's result reaches the circle screen
        chosen.putExtra(CircleApplyAddTagActivity.TAGS_ARRAY, new CharSequence[] {"poems"});
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("poems", ((QDUIButton) apply.findViewById(R.id.tv_tag1)).getText().toString());
        assertEquals(View.GONE, apply.findViewById(R.id.tv_tag2).getVisibility());
    }

    @Test
    public void circleLogoFromTheCameraSurvivesTheScreenBeingRecreated() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        CircleApplyActivity.start(host, "", new CircleApplyEntity("88", "", "Readers", "About books", new String[] {"mystery"}));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        // storage mounted, the camera allowed, and a camera app to take the capture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        ActivityController<CircleApplyActivity> controller = Robolectric.buildActivity(CircleApplyActivity.class, open).setup();

        // the logo's chooser: take a photo
        controller.get().findViewById(R.id.iv_choose_img).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView items = chooser.findViewById(ViewIds.listview);
        items.getAdapter().getView(0, null, items).performClick();
        assertEquals(20, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);

        // the screen is made again while the camera is open; the photo then comes back and goes on to the crop
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(20, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(CircleApplyLogoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
    }

    @Test
    public void circleHomeSettlesOnceItsDetailIsShown() throws Exception {
        CircleHomePageActivity home = openBookCircleHome();
        // a few frames on, the header's card has its height and asks for no more layout
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertFalse(home.getWindow().getDecorView().isLayoutRequested());
    }

    @Test
    public void circleHomeDrawsARowForEachPostOfItsList() throws Exception {
        CircleHomePageActivity home = openBookCircleHome();
        ShadowCircleApi.posts.onSuccess(new Gson().<ArrayList<PostBasicBean>>fromJson(
                "[{\"Id\":101,\"CircleId\":5,\"UserName\":\"Reader 1\",\"BodyRichText\":\"First<br>post\"},"
                        + "{\"Id\":102,\"CircleId\":5,\"UserName\":\"Reader 2\",\"BodyRichText\":\"Second<br>post\"}]",
                new TypeToken<ArrayList<PostBasicBean>>() { }.getType()));
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // the post list has room under the header, and scrolled through shows each post's row, its writer named
        RecyclerView list = ((QDSuperRefreshLayout) home.findViewById(R.id.qdRefreshRecycleView)).getQDRecycleView();
        assertTrue(list.getHeight() > 0);
        List<String> writers = new ArrayList<>();
        for (int i = 0; i < 20 && writers.size() < 2; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                TextView writer = row.findViewById(R.id.user_name);
                if (writer != null && row.getHeight() > 0 && row.getTop() < list.getHeight() && !writers.contains(writer.getText().toString())) {
                    writers.add(writer.getText().toString());
                }
            }
            list.scrollBy(0, list.getHeight());
        }
        assertEquals(Arrays.asList("Reader 1", "Reader 2"), writers);
    }

    @Test
    public void myPostsOpenedOnFavoritesSurviveTheScreenBeingRecreated() {
        // as MyCirclePostListActivity.start builds it, on the favorites tab: that page is made first
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyCirclePostListActivity.class);
        open.putExtra(MyCirclePostListActivity.TAB_INDEX, 1);
        ActivityController<MyCirclePostListActivity> controller = Robolectric.buildActivity(MyCirclePostListActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // made again (say, turned), the screen comes back with each page at its own tab
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof MyCirclePostListFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MyCircleFavoriteListFragment);
    }
}
