package com.jaltelio.QDReader.ui.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem;
import com.jaltelio.QDReader.ui.activity.ShareActivity;
import com.jaltelio.QDReader.ui.activity.ShareWeiboActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.util.ChapterShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share screens for a chapter comment and for a marked passage, opened with the item their callers hand over
 * (the chapter comment's also from a context that is no activity);
 * Weibo chosen in the share dialog opens the Weibo share screen.
 */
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
    public void chapterCommentShareStartsFromAContextThatIsNoActivity() {
        // As a reply row of the paragraph comment list shares with its view's context, here the application's:
        // outside an activity the screen must be started in a task of its own.
        Application app = RuntimeEnvironment.getApplication();
        ChapterShareHelper.shareChapterComment(app, 1L, 2L, "书名", "第一章",
                "评论的内容", "读者甲", "", "", 3L, 0L, "作者", 2);
        assertEquals(ChapterCommentShareActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markShareShowsTheMarkedPassage() {
        MarkShareActivity.start(caller, new MarkShareItem(1L, "书名", 2L, "第一章",
                1_600_000_000_000L, "读者甲", "", " 划线的一段话 ", 3L, "作者", 0L));
        Activity activity = openStarted(MarkShareActivity.class);
        assertEquals("划线的一段话", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("读者甲", ((TextView) activity.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void weiboChoiceOpensTheWeiboShareScreen() {
        ShareItem item = new ShareItem();
        item.ShareType = 18;
        item.Title = "帖子";
        item.Url = "https://example.com/post";
        // As the share dialog's callers pass on the chosen target (Weibo is 5).
        new ShareDialogBuilder(caller, item).selectItem(5);

        Activity share = openStarted(ShareActivity.class);
        Intent open = shadowOf(share).getNextStartedActivity();
        ActivityInfo screen = share.getPackageManager().resolveActivity(open, 0).activityInfo;
        assertEquals(ShareWeiboActivity.class.getName(), screen.name);
        Activity weiboShare = Robolectric.buildActivity(ShareWeiboActivity.class, open.setClassName(share, screen.name)).setup().get();
        ShadowLooper.idleMainLooper();
        // The Weibo SDK stand-in finds no Weibo app.
        assertTrue(weiboShare.isFinishing());
        assertEquals("分享失败，请安装新浪微博客户端后重试",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.qdtoast_text)).getText().toString());
    }
}
