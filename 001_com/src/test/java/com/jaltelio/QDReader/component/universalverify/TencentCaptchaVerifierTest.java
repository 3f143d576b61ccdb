package com.jaltelio.QDReader.component.universalverify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** A Tencent captcha that cannot be loaded ends the verification as cancelled, so its caller does not wait forever. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentCaptchaVerifierTest {

    @Test
    public void captchaThatCannotLoadCancelsTheVerification() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentCaptchaVerifier verifier = new TencentCaptchaVerifier();
        verifier.initCaptcha(activity);
        int[] cancelled = new int[1];
        verifier.verify("1", () -> {
            cancelled[0]++;
            return Unit.INSTANCE;
        }, (ticket, randStr) -> Unit.INSTANCE);
        assertEquals("times the verification was ended as cancelled", 1, cancelled[0]);
    }
}
