package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListEditOrAddBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "add to book list" rows: the user's book lists, bound inside a RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDRecomBooklistBottomAdapterTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void aRowReboundToAnOpenListTakesATapAfterAFullListWasTapped() {
        QDRecomBookListMineTabItem full = list("Full list", 0);
        QDRecomBooklistBottomAdapter adapter = new QDRecomBooklistBottomAdapter(activity);
        adapter.setBookItem(new ShowBookDetailItem(1001L));
        adapter.setItems(new ArrayList<>(Collections.singletonList(full)));
        RecyclerView lists = new RecyclerView(activity);
        lists.setLayoutManager(new LinearLayoutManager(activity));
        lists.setAdapter(adapter);
        activity.setContentView(lists);
        ShadowLooper.idleMainLooper();

        // A tap on a list that can't take the book opens nothing.
        tap(lists.findViewHolderForAdapterPosition(0).itemView);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The lists reload; the same row now shows a list that can take the book.
        List<QDRecomBookListMineTabItem> reloaded = new ArrayList<>();
        reloaded.add(list("Open list", 1));
        adapter.setItems(reloaded);
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        tap(lists.findViewHolderForAdapterPosition(0).itemView);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a tap on the open list opens the editor", editor);
        assertEquals(QDRecomBookListEditOrAddBookActivity.class.getName(), editor.getComponent().getClassName());
    }

    private static QDRecomBookListMineTabItem list(String name, int isAdd) {
        QDRecomBookListMineTabItem item = new QDRecomBookListMineTabItem(0);
        item.mListId = 7;
        item.mListName = name;
        item.mIsAdd = isAdd;
        return item;
    }

    private static void tap(View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
