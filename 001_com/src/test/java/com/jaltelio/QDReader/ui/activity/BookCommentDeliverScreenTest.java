package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.user.QDUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The book comment editor, opened with BookCommentDeliverActivity.start as the book's comment pages do, on the
 * manifest's QDApplication: an unsent comment is kept as a draft and comes back, ready to send, next time.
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
public class BookCommentDeliverScreenTest {

    @After
    public void logOut() {
        QDUserManager.getInstance().saveUserToken("");
    }

    @Test
    public void anUnsentCommentComesBackAsADraftReadyToSend() {
        // the editor is for signed-in users only
        QDUserManager.getInstance().saveUserToken("101|reader|pt|0|0|Reader|x");
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        BookCommentDeliverActivity.start(host, 0, 42L, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(42L, open.getLongExtra("qdBookId", -1));

        ActivityController<BookCommentDeliverActivity> first = Robolectric.buildActivity(BookCommentDeliverActivity.class, open).setup();
        assertFalse(first.get().isFinishing());
        // nothing stored yet: empty box, nothing to send
        assertEquals("", ((EditText) first.get().findViewById(R.id.edittext)).getText().toString());
        assertFalse(first.get().findViewById(R.id.submitBtn).isEnabled());
        ((EditText) first.get().findViewById(R.id.edittext)).setText("A fine story");
        first.pause().stop().destroy();

        BookCommentDeliverActivity again = Robolectric.buildActivity(BookCommentDeliverActivity.class, open).setup().get();
        assertEquals("A fine story", ((EditText) again.findViewById(R.id.edittext)).getText().toString());
        assertTrue(again.findViewById(R.id.submitBtn).isEnabled());
    }
}
