package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.App;

/** The play-speed sheet: the speed under the finger is told once the touch ends; cancel closes without telling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaySpeedDialogTest {

    @Test
    public void tellsTheSpeedWhenTheTouchEnds() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaySpeedDialog dialog = new PlaySpeedDialog(activity);
        List<Float> told = new ArrayList<>();
        dialog.setSpeedListener(told::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        View bar = dialog.findViewById(ViewIds.speedBar);
        int radius = (int) (14 * activity.getResources().getDisplayMetrics().density);
        int width = 2 * radius + 1500;
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, 100);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, radius + 1010, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, radius + 1290, 10, 0));
        assertEquals(0, told.size());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, radius + 1290, 10, 0));
        assertEquals(1, told.size());
        assertEquals(1.8f, told.get(0), 0.001f);

        dialog.findViewById(ViewIds.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, told.size());
    }
}
