package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.util.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;

/**
 * The screens that the settings page (MoreActivity) opens, each from the intent that its row builds,
 * on the manifest's QDApplication: about (and the browser it opens the pact in), eye protection,
 * auto-buy and font setting.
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
public class SettingScreensTest {

    private static <T extends BaseActivity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheNetworkCheckAndThePact() {
        AboutActivity about = open(AboutActivity.class);
        String version = ((TextView) about.findViewById(R.id.version_code)).getText().toString();
        assertTrue(version, version.contains("(Build "));

        about.findViewById(R.id.checkNetView).performClick();
        assertEquals(CheckNetworkActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.privacyView).performClick();
        Intent pact = shadowOf(about).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), pact.getComponent().getClassName());
        assertTrue(pact.getStringExtra("Url").endsWith("pact20211029.html"));
        assertFalse(PrivacyManager.hasVersionUpdate("pre_privacy_version"));

        // the browser screen shows the page it is given
        QDBrowserActivity browser = Robolectric.buildActivity(QDBrowserActivity.class, pact).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pact.getStringExtra("Url"), browser.getWebView().getUrl());
    }

    @Test
    public void aTouchOnThePrivacyRowsDrawnWordOpensThePact() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = about.getWindow().getDecorView();
        TextView word = drawnText(window, "Privacy policy");
        assertTrue("the privacy row shows its word", word != null);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pact = shadowOf(about).getNextStartedActivity();
        assertEquals(QDBrowserActivity.class.getName(), pact.getComponent().getClassName());
        assertTrue(pact.getStringExtra("Url").endsWith("pact20211029.html"));
    }

    /** The shown text view, laid out with room, that draws the given word. */
    private static TextView drawnText(View view, String text) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = drawnText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eyeProtectionSwitchAndValuesAreKept() {
        EyeProtectionSettingActivity eye = open(EyeProtectionSettingActivity.class);
        TextView alpha = eye.findViewById(R.id.txvAlphaValue);
        assertEquals("5%", alpha.getText().toString());
        assertEquals(View.GONE, eye.findViewById(R.id.setLayout).getVisibility());

        CompoundButton toggle = eye.findViewById(R.id.tbnSetEyeProtection);
        toggle.setPressed(true);
        toggle.setChecked(true);
        assertEquals(View.VISIBLE, eye.findViewById(R.id.setLayout).getVisibility());
        assertEquals(1, QDThemeManager.getEyeProtection());

        ((SeekBar) eye.findViewById(R.id.seekAlphaValue)).setProgress(40);
        assertEquals("40%", alpha.getText().toString());
        assertEquals("40", QDConfig.getInstance().GetSetting("SettingEyeProAlphaValue", "5"));
        eye.findViewById(R.id.txvResetDefaultSetting).performClick();
        assertEquals("5", QDConfig.getInstance().GetSetting("SettingEyeProAlphaValue", ""));
    }

    @Test
    public void autoBuySwitchesAreKeptAndTheChapterOneAsksForLogin() {
        QDConfig.getInstance().SetSetting("SettingAudioBookAutoBuy", "1");
        QDAutoBuyManagerActivity autoBuy = open(QDAutoBuyManagerActivity.class);
        CompoundButton audio = autoBuy.findViewById(R.id.cbxAutoBuyAudio);
        assertTrue(audio.isChecked());
        audio.setPressed(true);
        audio.setChecked(false);
        assertEquals("0", QDConfig.getInstance().GetSetting("SettingAudioBookAutoBuy", ""));

        // no user: the chapter switch goes back off and the login opens
        CompoundButton chapters = autoBuy.findViewById(R.id.cbxAutoDownloadNextChapter);
        chapters.setPressed(true);
        chapters.setChecked(true);
        assertFalse(chapters.isChecked());
        assertEquals(QDLoginActivity.class.getName(), shadowOf(autoBuy).getNextStartedActivity().getComponent().getClassName());

        autoBuy.findViewById(R.id.normal_autobuy).performClick();
        assertEquals(QDLoginDialogActivity.class.getName(), shadowOf(autoBuy).getNextStartedActivity().getComponent().getClassName());
    }

    /** The auto-buy list request is a native of the shell: the callback that AutoBuyView hands it is kept. */
    @Implements(className = "com.jaltelio.QDReader.component.api.SettingsApi2")
    public static class ShadowSettingsApi2 {
        static ResultCallback list;

        @Implementation
        protected static void a(Context context, boolean enabled, ResultCallback callback) {
            list = callback;
        }
    }

    @Test
    @Config(shadows = ShadowSettingsApi2.class, instrumentedPackages = "com.jaltelio.QDReader.component.api.SettingsApi2")
    public void autoBuyListRefusedOnItsFirstLoadShowsTheEmptyView() {
        AutoBuyActivity autoBuy = open(AutoBuyActivity.class);
        ShadowSettingsApi2.list.onSuccess(new QDHttpResp(true, 0, 200, "{\"Result\":-1,\"Message\":\"busy\"}", 0));
        assertEquals(View.VISIBLE, autoBuy.findViewById(R.id.center_empty_view).getVisibility());
    }

    @Test
    public void fontSettingStoresTheChoiceAndRestartsTheApp() {
        QDFontSettingActivity font = open(QDFontSettingActivity.class);
        font.findViewById(R.id.tvUseXiTong).performClick();
        assertTrue(PreferenceUtils.getBoolean(font, "SWITCH_SYSTEM_FONT"));
        assertEquals(SplashActivity.class.getName(), shadowOf(font).getNextStartedActivity().getComponent().getClassName());
        assertTrue(font.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesTheReadingPreferenceResetOpenAndBackClosesIt() {
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), GuidanceActivity.class);
        reset.putExtra("Type", GuidanceActivity.TYPE_RESET);
        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class, reset).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        guidance.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("a volume key leaves the screen open", guidance.isFinishing());
        guidance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guidance.isFinishing());
    }

    @Test
    public void aNewerBundledPrivacyVersionShowsTheUpdateTipUntilItIsAccepted() {
        AboutActivity about = open(AboutActivity.class);
        PrivacyManager.saveVersion("pre_privacy_version", 0);
        assertTrue(PrivacyManager.showUpdateTipIfNeeded(about, null));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        String content = ((TextView) tip.findViewById(ViewIds.tvContentSubTitle)).getText().toString();
        assertEquals(PrivacyManager.loadUpdateContent(), content);

        tip.findViewById(ViewIds.btnRight).performClick();
        assertFalse(tip.isShowing());
        assertFalse(PrivacyManager.showUpdateTipIfNeeded(about, null));
    }
}
