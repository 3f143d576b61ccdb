package com.jaltelio.QDReader.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;

/** The shelf tab of the main screen: a book on the shelf is listed by its name, and a tap opens it in the reader. */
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
public class QDBookShelfPagerFragmentTest {

    @Test
    public void shelfBookIsListedAndOpensInTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "shelf book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第1章 One\n　　Text.\n".getBytes("UTF-8"));
        }
        BookItem book = QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView shelf = null;
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(main.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BookShelfListAdapter) {
                shelf = (RecyclerView) view;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = shelf.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(shelf, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        boolean named = false;
        views.add(row.itemView);
        while (!views.isEmpty()) {
            View view = views.poll();
            named |= view instanceof TextView && "shelf book".equals(((TextView) view).getText().toString());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        assertEquals(true, named);

        row.itemView.performClick();
        Intent reading = shadowOf(main).getNextStartedActivity();
        assertEquals(QDReaderActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(book._Id, reading.getIntExtra("BookId", -1));
    }

    @Test
    public void aListTypeChosenWhileTheShelfWasAwayIsKeptWhenItComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "grid book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("第1章 One\n　　Text.\n".getBytes("UTF-8"));
        }
        QDBookManager.getInstance().addLocalBookFile(file.getAbsolutePath(), 0);
        String listType = QDConfig.getInstance().GetSetting("SettingListType", "-1");
        QDConfig.getInstance().SetSetting("SettingListType", "1");
        try {
            ActivityController<MainGroupActivity> controller = Robolectric.buildActivity(MainGroupActivity.class).setup();
            ShadowLooper.idleMainLooper();

            // another shelf screen stores the grid while the main screen is paused
            controller.pause();
            QDConfig.getInstance().SetSetting("SettingListType", "0");
            controller.resume();
            RecyclerView.Adapter<?> adapter = null;
            for (int i = 0; i < 250 && !(adapter instanceof BookShelfGridAdapter); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                adapter = shelfAdapter(controller.get().getWindow().getDecorView());
            }
            assertEquals("0", QDConfig.getInstance().GetSetting("SettingListType", "1"));
            assertEquals(true, adapter instanceof BookShelfGridAdapter);
        } finally {
            // the setting outlives the test in this process
            QDConfig.getInstance().SetSetting("SettingListType", listType);
        }
    }

    private static RecyclerView.Adapter<?> shelfAdapter(View root) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof RecyclerView && (((RecyclerView) view).getAdapter() instanceof BookShelfListAdapter
                    || ((RecyclerView) view).getAdapter() instanceof BookShelfGridAdapter)) {
                return ((RecyclerView) view).getAdapter();
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
