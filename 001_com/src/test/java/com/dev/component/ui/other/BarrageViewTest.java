package com.dev.component.ui.other;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The barrage list: its endless rows map back onto the messages, blank rows first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarrageViewTest {

    @Test
    public void aRowPastTheMessagesGivesTheMessageItShows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView barrage = new BarrageView(host, null);
        barrage.setData(new ArrayList<>(Arrays.asList("m0", "m1", "m2", "m3", "m4")));

        // Three blank rows come first, so row 9 shows message (9 - 3) % 5 = 1.
        assertEquals("m1", barrage.getItemAtPosition(9));
    }
}
