package com.ixlefen.push.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixlefen.push.callback.YWPushCallback;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.message.YWPushServerType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A tapped vendor notification comes through this page, which hands the message to the app's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWPushProxyActivityTest {

    private final List<YWPushMessage> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        YWPushCallbackManager.getInstance().setPushCallback(new YWPushCallback() {
            @Override
            public void onNotificationShowed(Context context, YWPushMessage message) {
            }

            @Override
            public void onNotificationClicked(Context context, YWPushMessage message) {
                clicked.add(message);
            }

            @Override
            public void onPassThrough(Context context, YWPushMessage message) {
            }
        });
    }

    @After
    public void tearDown() {
        YWPushCallbackManager.getInstance().setPushCallback(null);
    }

    private YWPushMessage tap(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), YWPushProxyActivity.class);
        YWPushProxyActivity activity = Robolectric.buildActivity(YWPushProxyActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(1, clicked.size());
        return clicked.get(0);
    }

    @Test
    public void huaweiTapReachesTheApp() {
        YWPushMessage message = tap(new Intent().setData(Uri.parse(
                "{\"msg_id\":\"581\",\"n_title\":\"更新了\",\"n_content\":\"第12章\",\"rom_type\":2}")));
        assertEquals("jpush581", message.getId());
        assertEquals("更新了", message.getTitle());
        assertEquals("第12章", message.getMessage());
        assertEquals(YWPushServerType.HuaWei, message.getServerType());
    }

    @Test
    public void oppoTapKeepsTheServerMessageId() {
        YWPushMessage message = tap(new Intent().putExtra("JMessageExtra",
                "{\"msg_id\":\"7\",\"n_title\":\"t\",\"rom_type\":4,\"n_extras\":{\"mc_msgid\":\"mc-9\"}}"));
        assertEquals("mc-9", message.getId());
        assertEquals("{\"mc_msgid\":\"mc-9\"}", message.getExtra());
        assertEquals(YWPushServerType.OPPO, message.getServerType());
    }
}
