package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader's more-settings screen, opened with the intent the reader menu builds (goToMoreSetting in
 * QDReaderActivity), on the manifest's QDApplication: a tap on a page turn and on a line spacing is saved, and
 * leaving the screen hands both to the reader as result 1012; the stored screen-off time shows its label, and a tap on
 * it lists the five times in a dialog.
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
public class ReaderMoreSettingScreenTest {

    @Test
    public void pageTurnAndLineSpacingAreSavedAndHandedToTheReader() {
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        setting.setPageSwitch(0);
        setting.setLineHeight(3);
        setting.setWakeLock(10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QDReaderSettingActivity.class)
                .putExtra("isQDReader", true).putExtra("isQDEpubReader", false).putExtra("isQDFLReader", false)
                .putExtra("currentPageType", QDRichPageType.PAGE_TYPE_CONTENT.ordinal());
        QDReaderSettingActivity screen = Robolectric.buildActivity(QDReaderSettingActivity.class, intent).setup().get();
        RadioGroup flip = screen.findViewById(R.id.radioPageFlip);
        assertEquals(R.id.rbn_filp_no, flip.getCheckedRadioButtonId());
        // The stored screen-off time (10 minutes, the fourth of five choices) shows its label
        assertEquals("10分钟", ((TextView) screen.findViewById(R.id.txvScreenCloseTime)).getText().toString());

        screen.findViewById(R.id.rbn_filp_real).performClick();
        screen.findViewById(R.id.rbn_line_padding_5).performClick();
        assertEquals(R.id.rbn_filp_real, flip.getCheckedRadioButtonId());
        assertFalse(((RadioButton) screen.findViewById(R.id.rbn_filp_no)).isChecked());
        assertEquals("1", QDConfig.getInstance().GetSetting("SettingPageSwitch", ""));
        assertEquals("5", QDConfig.getInstance().GetSetting("SettingLineHeight", ""));

        screen.finish();
        assertEquals(1012, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, result.getIntExtra("SettingPageSwitch", -1));
        assertEquals("仿真翻页", result.getStringExtra("SettingPageSwitchName"));
        assertEquals(5, result.getIntExtra("SettingLineHeight", -1));
    }

    @Test
    public void screenOffChoicesShowInTheirDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QDReaderSettingActivity.class)
                .putExtra("isQDReader", true).putExtra("currentPageType", QDRichPageType.PAGE_TYPE_CONTENT.ordinal());
        QDReaderSettingActivity screen = Robolectric.buildActivity(QDReaderSettingActivity.class, intent).setup().get();
        screen.findViewById(R.id.layoutScreenCloseTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // each of the five screen-off times is a row of the dialog's list, laid out with a height
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(5, choices.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(choices.getChildAt(i).getHeight() > 0);
            assertTrue(choices.getChildAt(i).getBottom() <= choices.getHeight());
        }
        assertEquals("10分钟", ((TextView) choices.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());
    }
}
