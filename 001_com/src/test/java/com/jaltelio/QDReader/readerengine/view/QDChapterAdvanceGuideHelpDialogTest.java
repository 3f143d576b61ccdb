package com.jaltelio.QDReader.readerengine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.App;

/** The reader's chapter-comment guide: shows its tip (a built-in one when none is given); only a touch on the grown highlight closes it and tells the listener; back does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDChapterAdvanceGuideHelpDialogTest {

    private static MotionEvent down(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void onlyTheHighlightCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        QDReaderUserSetting.getInstance().setFullScreen(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;

        QDChapterAdvanceGuideHelpDialog dialog = new QDChapterAdvanceGuideHelpDialog(activity, new RectF(100, 200, 140, 240));
        int[] clicked = {0};
        dialog.setDismissListener(() -> clicked[0]++);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup overlay = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("双倍的看文乐趣，\n从打开本章说开始~!", ((TextView) overlay.getChildAt(0)).getText().toString());

        dialog.onBackPressed();
        overlay.dispatchTouchEvent(down(100 - 21 * density, 220));
        overlay.dispatchTouchEvent(down(120, 240 + 13 * density));
        assertTrue(dialog.isShowing());
        assertEquals(0, clicked[0]);

        overlay.dispatchTouchEvent(down(100 - 19 * density, 200 - 11 * density));
        assertFalse(dialog.isShowing());
        assertEquals(1, clicked[0]);

        QDChapterAdvanceGuideHelpDialog custom = new QDChapterAdvanceGuideHelpDialog(activity, new RectF(0, 0, 10, 10), "点这里看本章说");
        custom.show();
        ViewGroup customOverlay = (ViewGroup) ((ViewGroup) custom.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("点这里看本章说", ((TextView) customOverlay.getChildAt(0)).getText().toString());
    }
}
