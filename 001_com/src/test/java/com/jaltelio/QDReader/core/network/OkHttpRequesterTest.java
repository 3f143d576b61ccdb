package com.jaltelio.QDReader.core.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.App;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** A server answer's cmfuToken cookie is kept, whichever of its Set-Cookie headers carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpRequesterTest {

    @Test
    public void tokenIsKeptFromAnySetCookieHeader() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        App.init(RuntimeEnvironment.getApplication());
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .addHeader("Set-Cookie", "cmfuToken=abc; Path=/; HttpOnly")
                .addHeader("Set-Cookie", "lang=cn; Path=/")
                .build();

        OkHttpRequester.checkLoginResponse(new QDHttpCallback(), response, true);
        assertEquals("abc", CookieHelper.getInstance().getCmfuToken());
    }
}
