package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The ticket purchase prompt: texts by ticket type; buying asks the listener and stays open, "not now" closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketBuyDialogTest {

    private Dialog show(Activity activity, int type, String description, int[] buys) {
        TicketBuyDialog dialog = new TicketBuyDialog(activity, 7, () -> buys[0]++);
        dialog.setTicketType(type);
        dialog.setDescription(description);
        dialog.showAtCenter();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void textsByTypeAndButtons() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] buys = {0};

        Dialog common = show(activity, 0, null, buys);
        assertEquals(activity.getString(R.string.a7y), text(common, R.id.tv_ticket));
        assertEquals(String.format(activity.getString(R.string.a7x), 7), text(common, R.id.tv_common_ticket_num));
        common.findViewById(R.id.tv_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, buys[0]);
        assertTrue(common.isShowing());
        common.findViewById(R.id.tv_dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(common.isShowing());

        Dialog other = show(activity, 1, "限时加送", buys);
        assertEquals(activity.getString(R.string.a91), text(other, R.id.tv_ticket));
        assertEquals("限时加送", text(other, R.id.tv_common_ticket_num));

        Dialog unknown = show(activity, 5, null, buys);
        assertEquals("", text(unknown, R.id.tv_ticket));
        assertEquals("", text(unknown, R.id.tv_common_ticket_num));
    }
}
