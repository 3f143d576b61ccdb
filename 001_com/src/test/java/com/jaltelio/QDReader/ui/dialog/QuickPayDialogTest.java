package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The quick-pay sheet: its title follows the title type, and paying tells the caller and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickPayDialogTest {

    private QuickPayDialog open(Activity activity, int titleType, StringBuilder calls) {
        QuickPayDialog dialog = new QuickPayDialog(activity);
        dialog.setTitleType(titleType);
        dialog.setQuickPayCallback(() -> {
            calls.append("pay;");
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNoUseCallback(() -> {
            calls.append("no;");
            return kotlin.Unit.INSTANCE;
        });
        dialog.setupWidget();
        dialog.show();
        return dialog;
    }

    /** Clicks closer than half a second apart are taken as one. */
    private static void pauseBetweenClicks() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void titleFollowsTypeAndPayingCloses() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();

        QuickPayDialog first = open(activity, 1, calls);
        assertEquals(activity.getString(R.string.dbg), ((TextView) first.findViewById(ViewIds.tvTitle)).getText().toString());
        pauseBetweenClicks();
        first.findViewById(ViewIds.btnQuickPay).performClick();
        assertFalse(first.isShowing());

        QuickPayDialog second = open(activity, 2, calls);
        assertEquals(activity.getString(R.string.cqe), ((TextView) second.findViewById(ViewIds.tvTitle)).getText().toString());
        pauseBetweenClicks();
        second.findViewById(ViewIds.noUseLayout).performClick();
        assertFalse(second.isShowing());
        assertEquals("", ((TextView) open(activity, 0, calls).findViewById(ViewIds.tvTitle)).getText().toString());
        assertEquals("pay;no;", calls.toString());
    }
}
