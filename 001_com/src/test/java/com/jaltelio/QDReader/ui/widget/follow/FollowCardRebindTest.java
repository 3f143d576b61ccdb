package com.jaltelio.QDReader.ui.widget.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.FollowContentModule;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A feed card that a list reuses: bound first to a module it cannot show (error layout), then to
 * a valid one, it shows the valid module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class FollowCardRebindTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    private static FollowContentModule module(String json) {
        return new Gson().fromJson(json, FollowContentModule.class);
    }

    @Test
    public void bookCardShowsTheValidBookAfterAnErrorBind() {
        BookCardView card = new BookCardView(activity);
        card.bindData(module("{\"Type\":3}"));
        card.bindData(module("{\"Type\":3,\"Book\":{\"BookId\":1001,\"BookName\":\"第二本书\",\"AuthorName\":\"作者\"}}"));

        TextView name = card.findViewById(R.id.tvBookName);
        assertNotNull("the card still shows the error layout", name);
        assertEquals("第二本书", name.getText().toString());
    }

    @Test
    public void chapterCommentCardShowsTheCommentAfterAnEmptyOne() {
        ChapterCommentCardView card = new ChapterCommentCardView(activity);
        card.bindData(module("{\"Type\":7,\"Chapter\":{\"Id\":5,\"BookId\":1001,\"BookName\":\"书一\",\"Comment\":\"\"}}"));
        card.bindData(module("{\"Type\":7,\"Chapter\":{\"Id\":6,\"BookId\":1002,\"BookName\":\"书二\",\"ChapterName\":\"第一章\",\"Comment\":\"好看\"}}"));

        TextView content = card.findViewById(R.id.mCCContentTv);
        assertNotNull("the card still shows the error layout", content);
        assertEquals("好看", content.getText().toString());
        TextView from = card.findViewById(R.id.mCCFromInfoTv);
        assertEquals(true, from.getText().toString().contains("《书二》"));
    }

    @Test
    public void chapterCommentCardDropsTheOldBookLinkWhenTheNewChapterHasNoBookName() {
        ChapterCommentCardView card = new ChapterCommentCardView(activity);
        card.bindData(module("{\"Type\":7,\"Chapter\":{\"Id\":5,\"BookId\":1001,\"BookName\":\"书一\",\"Comment\":\"一评\"}}"));
        card.bindData(module("{\"Type\":7,\"Chapter\":{\"Id\":6,\"BookId\":1002,\"Comment\":\"二评\"}}"));

        TextView from = card.findViewById(R.id.mCCFromInfoTv);
        assertEquals("", from.getText().toString());
    }
}
