package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.repository.entity.BookStoreCardItem;
import com.jaltelio.QDReader.ui.modules.bookstore.BookStoreRebornAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The bookstore's editor-picks card, bound by the store list's adapter from a card as the store
 * page answers it, on the manifest's QDApplication.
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
public class BookStoreEditorPicksTest {

    /** An editor-picks card of the given number of books, parsed and wrapped as the store page does. */
    private static BookStoreCardItem editorPicks(int books) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= books; i++) {
            if (i > 1) items.append(',');
            items.append("{\"BookId\":").append(i).append(",\"BookName\":\"Book ").append(i).append("\"}");
        }
        BookStoreCardItem card = new Gson().fromJson(
                "{\"CardType\":5,\"Title\":\"Editor picks\",\"Data\":{\"Items\":[" + items + "]}}", BookStoreCardItem.class);
        card.buildWrapper();
        return card;
    }

    @Test
    public void picksAnsweredAgainWithOneBookOpenThatBookOnATap() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BookStoreRebornAdapter adapter = new BookStoreRebornAdapter(activity, 0);
        adapter.getItems().add(editorPicks(3));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The carousel waits one 2.5 s cycle, then moves on a book each cycle: to the third book.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));

        // A refresh of the store page answers the card with one book.
        adapter.getItems().set(0, editorPicks(1));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        View book = list.findViewById(ViewIds.layOne);
        long down = SystemClock.uptimeMillis();
        book.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        book.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(QDBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("ShowBookDetailBookId", 0L));
    }
}
