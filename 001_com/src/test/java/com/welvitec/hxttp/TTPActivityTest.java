package com.welvitec.hxttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web-log debug screen keeps the server it was opened with and its switches for the next visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTPActivityTest {

    private TTPActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTPActivity.class);
        if (url != null) {
            intent.putExtra("websocket_url", url);
        }
        return Robolectric.buildActivity(TTPActivity.class, intent).setup().get();
    }

    @Test
    public void serverAndSwitchAreKeptForTheNextVisit() {
        TTPActivity first = open("ws://weblog.example:9000/log");
        assertEquals("ws://weblog.example:9000/log", ((EditText) first.findViewById(ResourceIds.server_et)).getText().toString());
        ((Switch) first.findViewById(ResourceIds.switch1)).performClick();

        TTPActivity again = open(null);
        assertEquals("ws://weblog.example:9000/log", ((EditText) again.findViewById(ResourceIds.server_et)).getText().toString());
        assertTrue(((Switch) again.findViewById(ResourceIds.switch1)).isChecked());
    }
}
