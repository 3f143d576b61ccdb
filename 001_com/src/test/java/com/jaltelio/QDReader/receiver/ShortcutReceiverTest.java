package com.jaltelio.QDReader.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutReceiverTest {

    @Test
    public void shortcutIsPassedOnAsGameShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        Intent shortcut = new Intent(app, ShortcutReceiver.class).putExtra("gameId", "42");
        new ShortcutReceiver().onReceive(app, shortcut);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent passed = sent.get(sent.size() - 1);
        assertEquals("action_shortcut_game", passed.getAction());
        assertEquals("42", passed.getStringExtra("gameId"));
    }
}
