package com.jaltelio.QDReader.component.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** Each server answer: its cmfuToken cookie is kept, and a failed login of a signed-in user is told on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCookieHandlerTest {

    private static Response answer(int code, String message, String cookie) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message(message);
        if (cookie != null) {
            builder.header("Set-Cookie", cookie);
        }
        return builder.build();
    }

    @Test
    public void tokenIsKeptAndFailedLoginIsTold() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        QDConfig.getInstance().SetSetting("SettingYWKey", "key1");
        int[] told = new int[1];
        ResponseCookieHandler handler = new ResponseCookieHandler(() -> told[0]++);

        handler.handleResponse(answer(200, "OK", "cmfuToken=abc; Path=/; HttpOnly"), null);
        handler.handleResponse(answer(401, "Unauthorized", "other=1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", CookieHelper.getInstance().getCmfuToken());
        assertEquals(0, told[0]);

        handler.handleResponse(answer(401, "LoginFailed", null), null);
        assertEquals(0, told[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);

        QDConfig.getInstance().SetSetting("SettingYWKey", "");
        handler.handleResponse(answer(401, "LoginFailed", null), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);
    }

    @Test
    public void tokenEndingInEqualsSignsIsKeptWhole() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        new ResponseCookieHandler(() -> { }).handleResponse(answer(200, "OK", "cmfuToken=YWJjZA==; Path=/"), null);
        assertEquals("YWJjZA==", CookieHelper.getInstance().getCmfuToken());
    }
}
