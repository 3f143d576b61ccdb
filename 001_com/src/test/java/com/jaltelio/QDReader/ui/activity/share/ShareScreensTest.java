package com.jaltelio.QDReader.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem;
import com.jaltelio.QDReader.util.ChapterShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The share screens for a chapter comment and for a marked passage, opened with the item their callers hand over. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ShareScreensTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).create().get();

    private Activity openStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void chapterCommentShareShowsTheCommenter() {
        // As the paragraph comment composer shares a published comment: the writer's name goes in the fifth text slot.
        ChapterShareHelper.shareChapterComment(caller, 1L, 2L, "书名", "第一章",
                "评论的内容", "读者甲", "", "", 3L, 0L, "作者", 2);
        Activity activity = openStarted(ChapterCommentShareActivity.class);
        assertTrue(((TextView) activity.findViewById(R.id.tvNickName)).getText().toString().startsWith("读者甲"));
    }

    @Test
    public void markShareShowsTheMarkedPassage() {
        MarkShareActivity.start(caller, new MarkShareItem(1L, "书名", 2L, "第一章",
                1_600_000_000_000L, "读者甲", "", " 划线的一段话 ", 3L, "作者", 0L));
        Activity activity = openStarted(MarkShareActivity.class);
        assertEquals("划线的一段话", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("读者甲", ((TextView) activity.findViewById(R.id.tvNickName)).getText().toString());
    }
}
