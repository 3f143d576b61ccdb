package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;

/** The app's common two-button and one-button tip dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUICommonTipDialogTest {

    private final List<String> events = new ArrayList<>();

    private QDUICommonTipDialog.Builder builder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new QDUICommonTipDialog.Builder(activity)
                .setTitle("Delete the book?")
                .setOnDismissListener(d -> events.add("dismiss"))
                .setOnCancelListener(d -> events.add("cancel"));
    }

    @Test
    public void rightButtonAnswersPositiveAndCloses() {
        QDUICommonTipDialog dialog = builder()
                .setLeftText("Cancel").setRightText("Delete")
                .setRightListener((d, which) -> events.add("right " + which))
                .build();
        dialog.show(false);
        assertEquals("Delete the book?", ((TextView) dialog.findViewById(ViewIds.tvContentTitle)).getText().toString());

        dialog.findViewById(ViewIds.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("right " + DialogInterface.BUTTON_POSITIVE, events.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("dismiss"));
    }

    @Test
    public void withoutAutoDismissTheCallerCloses() {
        QDUICommonTipDialog dialog = builder()
                .setLeftText("Cancel").setRightText("Delete")
                .setAutoDismiss(false)
                .setLeftListener((d, which) -> events.add("left"))
                .build();
        dialog.show(false);
        dialog.findViewById(ViewIds.btnLeft).performClick();
        assertEquals("left", events.get(0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void singleButtonStyleShowsOkOnlyWithTextAndCloseCancels() {
        QDUICommonTipDialog noOk = builder().setButtonType(0).build();
        noOk.show(false);
        assertEquals(View.GONE, noOk.findViewById(ViewIds.btnOk).getVisibility());

        QDUICommonTipDialog dialog = builder().setButtonType(0).setOkText("OK").build();
        dialog.show(false);
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.btnOk).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.bottomButtonLayout).getVisibility());

        dialog.findViewById(ViewIds.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains("cancel"));
    }
}
