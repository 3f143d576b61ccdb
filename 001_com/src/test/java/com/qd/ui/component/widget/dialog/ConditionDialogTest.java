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

import com.qd.ui.component.widget.QDUIButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewIds;

/** The fan-condition dialog: it shows only the parts it is given, and the right button agrees and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConditionDialogTest {

    @Test
    public void showsTheGivenPartsAndAgreesOnTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = {0};
        ConditionDialog dialog = new ConditionDialog.Builder(activity)
                .setTitle("粉丝值不足").setFansLevel("学徒")
                .setLeftText("取消").setRightText("去打赏")
                .setRightListener((d, which) -> answer[0] = which)
                .build();
        dialog.show(false);

        assertEquals("粉丝值不足", ((TextView) dialog.findViewById(ViewIds.tvContentTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.tvFansLevel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tvFansValue).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tvContentSubTitle).getVisibility());
        assertEquals("去打赏", ((QDUIButton) dialog.findViewById(ViewIds.btnRight)).getText().toString());

        dialog.findViewById(ViewIds.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, answer[0]);
        assertFalse(dialog.isShowing());
    }
}
