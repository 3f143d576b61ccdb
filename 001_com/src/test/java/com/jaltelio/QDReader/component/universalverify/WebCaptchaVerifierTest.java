package com.jaltelio.QDReader.component.universalverify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

/** Cancelling the web captcha with the back key ends the verification as cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCaptchaVerifierTest {

    @Test
    public void backKeyCancelEndsTheVerificationAsCancelled() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebCaptchaVerifier verifier = new WebCaptchaVerifier();
        verifier.initCaptcha(activity);
        int[] cancelled = new int[1];
        verifier.showCaptcha("about:blank", () -> {
            cancelled[0]++;
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("times the verification was ended as cancelled", 1, cancelled[0]);
    }
}
