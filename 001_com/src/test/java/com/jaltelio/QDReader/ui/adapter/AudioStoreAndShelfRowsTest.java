package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows of the audio store and the book shelf, each made and bound by its adapter inside a
 * RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class AudioStoreAndShelfRowsTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    /** The texts that the list's first row shows. */
    private String shownTexts(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        return texts(list.getChildAt(0));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view.isShown() && view.getHeight() > 0 && view instanceof TextView
                ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void audioTopicRowWithAnEmptyFirstEntryShowsTheNextTopicsCaption() {
        BookStoreAdItem topic = new BookStoreAdItem();
        topic.TopicId = 7;
        topic.ActionText = "有声专题";
        AudioStoreDynamicItem item = new AudioStoreDynamicItem();
        item.setViewType(AudioStoreDynamicItem.VIEW_TYPE_BOOK_TOPIC);
        item.setConfigList(new ArrayList<>(Arrays.asList(null, topic)));
        RecyclerView list = new RecyclerView(activity);
        QDAudioStoreAdapter adapter = new QDAudioStoreAdapter(activity, list, "QDAudioStoreFragment");
        adapter.setSquareItems(new ArrayList<>(Arrays.asList(item)));
        String shown = shownTexts(list, adapter);
        assertTrue(shown, shown.contains("有声专题"));
    }

    @Test
    public void unreadLocalBookOnTheShelfShowsTheUnreadLabel() {
        BookItem book = new BookItem();
        book.QDBookId = 9;
        book.BookName = "本地书";
        book.Type = "txt";
        book.ReadPercent = 0f;
        BookShelfListAdapter adapter = new BookShelfListAdapter(activity, false, false, false);
        adapter.setData(new ArrayList<>(Arrays.asList(new BookShelfItem(book))));
        String shown = shownTexts(new RecyclerView(activity), adapter);
        assertTrue(shown, shown.contains("本地书") && shown.contains(activity.getString(R.string.cpn) + "\n"));
    }

    @Test
    public void audioBookInTheLibraryShowsItsPlayCount() throws Exception {
        BookLibraryItem book = new BookLibraryItem(new JSONObject("{\"BookId\":5,\"BookName\":\"有声书\",\"ReadAll\":888}"));
        BookLibraryViewAdapter adapter = new BookLibraryViewAdapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(book)), QDBookType.AUDIO.getValue());
        String shown = shownTexts(new RecyclerView(activity), adapter);
        assertTrue(shown, shown.contains("有声书") && shown.contains("888\n"));
    }
}
