package com.ixlefen.push.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixlefen.push.callback.YWPushCallback;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.callback.YWPushRegisterCallback;
import com.ixlefen.push.message.YWPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * JPush's connection broadcasts: a lost link, or a link without a registration id, fails the registration.
 * A clicked notification reaches the app with the link that its extras carry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPushReceiverTest {

    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        YWPushCallbackManager.getInstance().setRegisterCallback(null);
        YWPushCallbackManager.getInstance().setPushCallback(null);
    }

    private void receive(Intent intent) {
        YWPushCallbackManager.getInstance().setRegisterCallback(new YWPushRegisterCallback() {
            @Override
            public void onSuccess(String message) {
                results.add("ok " + message);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }
        });
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void connectionChangesFailTheRegistration() {
        String connection = "cn.jpush.android.intent.CONNECTION";
        receive(new Intent(connection));
        receive(new Intent(connection).putExtra("cn.jpush.android.CONNECTION_CHANGE", false));
        receive(new Intent(connection).putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertEquals("-1 jpush connect fail", results.get(0));
        assertEquals("-1 jpush connect fail", results.get(1));
        assertEquals(JPushReceiver.ERROR_CODE_TOKEN_IS_NULL + " token is null", results.get(2));
    }

    @Test
    public void clickedNotificationKeepsItsLink() {
        List<String> urls = new ArrayList<>();
        YWPushCallbackManager.getInstance().setPushCallback(new YWPushCallback() {
            @Override
            public void onNotificationShowed(Context context, YWPushMessage message) {
            }

            @Override
            public void onNotificationClicked(Context context, YWPushMessage message) {
                urls.add(message.getUrl());
            }

            @Override
            public void onPassThrough(Context context, YWPushMessage message) {
            }
        });
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                        .putExtra("cn.jpush.android.MSG_ID", "42")
                        .putExtra("cn.jpush.android.TITLE", "New chapter")
                        .putExtra("cn.jpush.android.NOTIFICATION_URL", "https://example.com/book/7"));
        assertEquals("[https://example.com/book/7]", urls.toString());
    }
}
