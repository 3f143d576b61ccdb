package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens that the my-page tab and the personal file open, each from the intent that its
 * caller builds, on the manifest's QDApplication: the ticket pages, the reading time, the nickname
 * and the self-introduction editors.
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
public class AccountScreensTest {

    @Test
    public void ticketBrowserOpensOnTheMonthTicketPage() {
        // as AccountHeaderPresenter builds it for the month ticket row
        Intent tickets = new Intent(RuntimeEnvironment.getApplication(), TabBrowserActivity.class);
        tickets.putExtra("Url", "https://tickets.example/recommend;https://tickets.example/month");
        tickets.putExtra("titles", "Recommend;Month");
        tickets.putExtra("pageIndex", 1);
        tickets.putExtra("viewMode", "4");
        TabBrowserActivity browser = Robolectric.buildActivity(TabBrowserActivity.class, tickets).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = browser.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Month", pages.getAdapter().getPageTitle(1).toString());
        assertEquals("https://tickets.example/month", browser.getWebView().getUrl());
    }

    @Test
    public void aTabbedBrowserWithExtraArgumentsOpensEachPageOnItsOwnUrl() {
        Intent square = new Intent(RuntimeEnvironment.getApplication(), TabBrowserActivity.class);
        square.putExtra("Url", "https://tickets.example/recommend;https://tickets.example/month");
        square.putExtra("titles", "Recommend;Month");
        square.putExtra("pageIndex", 0);
        square.putExtra("viewMode", "4");
        square.putExtra("PacketSquare", "");
        TabBrowserActivity browser = Robolectric.buildActivity(TabBrowserActivity.class, square).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = browser.findViewById(R.id.viewpager);
        assertEquals(0, pages.getCurrentItem());
        assertEquals("https://tickets.example/recommend", browser.getWebView().getUrl());
    }

    @Test
    public void readingTimePageShowsTheStoredReminder() {
        QDConfig.getInstance().SetSetting("SettingDailyReadingMsgSwitchKey", "0");
        ReadTimeMainPageActivity page = Robolectric.buildActivity(ReadTimeMainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadTimeMainPageActivity.class)).setup().get();
        assertTrue(((CompoundButton) page.findViewById(R.id.switchReadAlert)).isChecked());
    }

    @Test
    public void nicknameEditorSavesOnlyAChangedName() {
        Intent fromFile = new Intent(RuntimeEnvironment.getApplication(), QDModifyUserNameActivity.class);
        fromFile.putExtra("name", "Reader1");
        fromFile.putExtra("nickHelp", "");
        fromFile.putExtra("tips", "");
        QDModifyUserNameActivity editor = Robolectric.buildActivity(QDModifyUserNameActivity.class, fromFile).setup().get();
        EditText name = editor.findViewById(R.id.editName);
        TextView save = editor.findViewById(R.id.mMoreTextView);
        assertEquals("Reader1", name.getText().toString());
        assertFalse(save.isEnabled());
        name.setText("Reader2");
        assertTrue(save.isEnabled());
        name.setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void selfIntroEditorCountsAndLimitsTheText() {
        Intent fromFile = new Intent(RuntimeEnvironment.getApplication(), QDModifySelfIntroActivity.class);
        fromFile.putExtra("Introduction", "Hello");
        QDModifySelfIntroActivity editor = Robolectric.buildActivity(QDModifySelfIntroActivity.class, fromFile).setup().get();
        EditText intro = editor.findViewById(R.id.editSelfIntro);
        TextView save = editor.findViewById(R.id.mMoreTextView);
        assertFalse(save.isEnabled());
        intro.setText("Hello there");
        assertEquals("11/100", ((TextView) editor.findViewById(R.id.tvNums)).getText().toString());
        assertTrue(save.isEnabled());
        intro.setText(new String(new char[101]).replace('\0', 'a'));
        assertEquals("101/100", ((TextView) editor.findViewById(R.id.tvNums)).getText().toString());
        assertFalse(save.isEnabled());
    }
}
